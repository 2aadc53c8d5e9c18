package unnamed;

public class ExpressionEvaluator {
}
