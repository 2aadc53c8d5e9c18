package unnamed;

public class InputSource {

}
