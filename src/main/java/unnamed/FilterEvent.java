package unnamed;

import java.util.EventObject;

/** The filter bar's filter was set (its settings hold the first condition) or cleared (no settings). */
public class FilterEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final transient Settings settings;

	public FilterEvent(Settings settings) {
		super(settings == null ? new Object() : settings);
		this.settings = settings;
	}

	public Settings getSettings() {
		return settings;
	}
}
