package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** What happened to a task, with the attributes of the task (its worker, ...). */
public class TaskEvent {
	private final Settings attributes;

	public TaskEvent(Settings attributes) {
		this.attributes = attributes;
	}

	public Settings getAttributes() {
		return attributes;
	}

	/** The attributes as a map of key to value. */
	public Map<Object, Object> getContext() {
		Map<Object, Object> context = new LinkedHashMap<>();
		if (attributes != null) {
			for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
				context.put(entry.getKey(), entry.getValue());
			}
		}
		return context;
	}
}
