package unnamed;

public final class ImageSaver {

}
