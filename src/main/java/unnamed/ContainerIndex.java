package unnamed;

public class ContainerIndex {
}
