package unnamed;

public class ChainedModel {
}
