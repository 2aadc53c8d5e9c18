package unnamed;

import java.util.EventObject;

/** The filter bar's filter was set (its settings hold the first condition) or cleared (no settings). */
public class FilterEvent extends EventObject {
	private final transient Settings settings;

	public FilterEvent(Settings settings) {
		super(settings == null ? new Object() : settings);
		this.settings = settings;
	}


	/** The first condition of the filter; null when the filter is cleared or no field of it is ticked. */
	public Condition getCondition() {
		return settings == null ? null : (Condition) settings.getValue("condition");
	}
}
