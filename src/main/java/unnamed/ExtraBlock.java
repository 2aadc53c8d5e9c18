package unnamed;

public class ExtraBlock {
}
