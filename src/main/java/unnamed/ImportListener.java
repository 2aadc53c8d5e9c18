package unnamed;

public interface ImportListener {

}
