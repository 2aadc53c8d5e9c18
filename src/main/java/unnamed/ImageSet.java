package unnamed;

public class ImageSet {

}
