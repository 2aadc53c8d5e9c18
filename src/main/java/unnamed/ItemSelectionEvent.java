package unnamed;

import java.util.EventObject;
import java.util.Map;

/** A change of the item selection, with its values (the selected or deselected item, the view, ...) by key. */
public class ItemSelectionEvent extends EventObject {

	private final transient Map<String, Object> context;

	public ItemSelectionEvent(Object source, Map<String, Object> context) {
		super(source);
		this.context = context;
	}

	public Map<String, Object> getContext() {
		return context;
	}
}
