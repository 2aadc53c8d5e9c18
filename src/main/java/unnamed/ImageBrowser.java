package unnamed;

public class ImageBrowser {

}
