package unnamed;

public final class Image {

}
