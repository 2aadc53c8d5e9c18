package unnamed;

public interface ItemProcessor {

}
