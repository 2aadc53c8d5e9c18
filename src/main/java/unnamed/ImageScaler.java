package unnamed;

public final class ImageScaler {

}
