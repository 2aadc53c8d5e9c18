package unnamed;

public class ImageNode {

}
