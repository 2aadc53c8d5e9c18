package unnamed;

public interface ImportOwner {

}
