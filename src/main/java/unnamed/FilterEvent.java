package unnamed;

import java.util.EventObject;

/** The filter bar's filter was set (its settings hold the first condition) or cleared (no settings). */
public class FilterEvent extends EventObject {
	private final transient Settings settings;

	public FilterEvent(Settings settings) {
		super(settings == null ? new Object() : settings);
		this.settings = settings;
	}

}
