package unnamed;

/** Evaluates a named expression against its own data. */
public interface Evaluator {
	Object evaluate(String expression, Object... args);
}
