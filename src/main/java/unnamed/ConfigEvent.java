package unnamed;

/** A notification about a configuration (loaded, applied, reset, closed, failed) with its parameters. */
public class ConfigEvent {

	private final Object source;
	private final Settings parameters;

	public ConfigEvent(Object source, Settings parameters) {
		this.source = source;
		this.parameters = parameters != null ? parameters : new Settings();
	}


	public Settings getParameters() {
		return parameters;
	}
}
