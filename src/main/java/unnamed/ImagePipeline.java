package unnamed;

public class ImagePipeline {

}
