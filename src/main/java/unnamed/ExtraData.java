package unnamed;

public class ExtraData {
}
