package unnamed;

public class CheckTreeNode {
}
