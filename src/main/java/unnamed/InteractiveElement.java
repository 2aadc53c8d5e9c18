package unnamed;

public interface InteractiveElement {

}
