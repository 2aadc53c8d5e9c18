package unnamed;

import java.util.Iterator;

/**
 * A condition: either a comparison of a script (left operand, operator, right operand) or a filter criterion,
 * linked to the next condition by a logical operator.
 */
public class Condition {

	public ScriptValue left;
	public ScriptValue right;
	public OperatorKind operator;
	private final boolean inverse;
	private final Criterion criterion;
	private Condition next;
	private LogicalOperator nextOperator;

	public Condition(OperatorKind operator, boolean inverse) {
		this.operator = operator;
		this.inverse = inverse;
		this.criterion = null;
	}

	public Condition(Criterion criterion) {
		this.inverse = false;
		this.criterion = criterion;
	}


	/** The condition with each operand naming an attribute of the item replaced by the attribute's value. */
	public static Condition resolve(Condition c, Model4 item) {
		Condition r = new Condition(c.operator, c.inverse);
		r.left = resolveValue(c.left, item);
		r.right = resolveValue(c.right, item);
		return r;
	}

	private static ScriptValue resolveValue(ScriptValue v, Model4 item) {
		if (v == null || item == null || !v.isText())
			return v;
		Iterator<AttributeKey> keys = item.getKeys().iterator();
		while (keys.hasNext()) {
			AttributeKey key = keys.next();
			if (key.name().equalsIgnoreCase(v.getText())) {
				Object value = item.getValue(key);
				return new LiteralValue(value == null ? "" : value.toString());
			}
		}
		return v;
	}

	public void swap() {
		ScriptValue t = left;
		left = right;
		right = t;
	}

	public boolean isComplete() {
		return left != null && right != null && operator != null;
	}

	public String getLeftText() {
		return left == null ? "" : left.getText();
	}

	public String getRightText() {
		return right == null ? "" : right.getText();
	}

	public void trace(boolean value, int lineNumber) {
		Log.logger.debug(lineNumber + ": " + getLeftText() + " " + operator + " " + getRightText() + " -> " + value);
	}

	public void link(Condition next, LogicalOperator operator) {
		this.next = next;
		this.nextOperator = operator;
	}

	/** Whether the element meets this criterion, joined with the linked conditions. */
	public boolean matches(Buildable element) {
		boolean result = criterion == null || criterion.matches(element);
		if (inverse)
			result = !result;
		if (next != null)
			result = nextOperator.apply(result, next.matches(element));
		return result;
	}
}
