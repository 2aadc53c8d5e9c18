package unnamed;

public class ExpressionNode {
}
