package unnamed;

/** A filter criterion: the text of a field of an element compared with a value by an operator. */
public class Criterion {

	private final String value;
	private final FilterType type;
	private final String text;
	private final FilterOperator operator;

	public Criterion(String value, FilterType type, String text, FilterOperator operator) {
		this.value = value;
		this.type = type;
		this.text = text;
		this.operator = operator;
	}


	/** The value typed in the filter field, trimmed; null when empty. */
	public static String parseValue(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		return s.trim();
	}

	/** The operator named by the text, or null. */
	public static FilterOperator parseOperator(String s) {
		if (s == null)
			return null;
		for (FilterOperator op : FilterOperator.values())
			if (op.name().equalsIgnoreCase(s.trim()) || op.toString().equalsIgnoreCase(s.trim()))
				return op;
		return null;
	}

	/**
	 * Compares the text of the element's field (the element itself when the filter names none) with the typed text:
	 * equal, starting, ending or containing, negated by NOT.
	 */
	public boolean matches(Object element) {
		if (text == null)
			return true;
		Object field = element instanceof Evaluator e && value != null ? e.evaluate(value) : ExpressionEvaluator.evaluate(value, element);
		String s = field == null ? "" : field.toString().toLowerCase();
		String v = text.toLowerCase();
		String op = operator == null ? "" : operator.name();
		boolean r;
		if (op.contains("EQUAL"))
			r = s.equals(v);
		else if (op.contains("START"))
			r = s.startsWith(v);
		else if (op.contains("END"))
			r = s.endsWith(v);
		else
			r = s.contains(v);
		return op.contains("NOT") ? !r : r;
	}
}
