package unnamed;

/** A notification of a model change with its parameters (the kind of change, the items concerned). */
public class ChangeEvent3 {

	private final Object source;
	private final Settings parameters;

	public ChangeEvent3(Object source, Settings parameters) {
		this.source = source;
		this.parameters = parameters != null ? parameters : new Settings();
	}


	public Settings getSettings() {
		return parameters;
	}

	public Object getParameter(String key) {
		return parameters.getValue(key);
	}
}
