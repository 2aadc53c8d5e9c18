package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A call of a script function: the function and the values given as its arguments. */
public class FunctionCall implements ScriptValue {
	private final FunctionSpec spec;
	/**
	 * A list passed to setArguments is kept as given, so later changes to it show in this call.
	 */
	private List<ScriptValue> arguments = new ArrayList<>();

	public FunctionCall(FunctionSpec spec) {
		this.spec = spec;
	}

	/** The aggregate function or accessor named by the text; null if none. */
	public static FunctionSpec findSpec(String name) {
		// Aggregate functions are tried first, so a name both accept resolves to the aggregate.
		FunctionSpec spec = AggregateFunction.parse(name);
		return spec != null ? spec : AccessorKind.parse(name);
	}


	public void setArguments(List<ScriptValue> arguments) {
		// Null becomes an empty list, so getValues and toString never see null.
		this.arguments = arguments == null ? new ArrayList<>() : arguments;
	}

	/** The function's keyword; empty for a call of no function. */
	@Override
	public String getText() {
		return spec == null ? "" : spec.getKeyword();
	}

	@Override
	public boolean isList() {
		return false;
	}

	@Override
	public FunctionCall getFunction() {
		return this;
	}

	/** A call of no function. */
	@Override
	public boolean isEmpty() {
		return spec == null;
	}

	/** The arguments of the call. */
	@Override
	public List<ScriptValue> getValues() {
		return arguments;
	}

	@Override
	public String toString() {
		// The result reads keyword(a, b), with each argument shown by its text; a call without
		// arguments gives keyword().
		StringBuilder sb = new StringBuilder(getText()).append('(');
		for (int i = 0; i < arguments.size(); i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(arguments.get(i).getText());
		}
		return sb.append(')').toString();
	}
}
