package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of event records. */
public class EventGroup extends EventItem {

	private final List<EventRecord> records = new ArrayList<>();
	private boolean enabled = true;

	public List<EventRecord> getRecords() {
		return records;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
