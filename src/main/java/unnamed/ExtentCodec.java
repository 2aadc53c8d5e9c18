package unnamed;

public class ExtentCodec {
}
