package unnamed;

import java.util.EventListener;

/** Follows the selection of items. */
public interface ItemSelectionListener extends EventListener {
	void onSelectionCleared(ItemSelectionEvent ev);

	void onViewChanged(ItemSelectionEvent ev);

	void onItemSelected(ItemSelectionEvent ev);

	void onItemDeselected(ItemSelectionEvent ev);

	void onHoverChanged(ItemSelectionEvent ev);
}
