package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Shares the item selected in one view with the other views that listen. */
public class SelectionService {

	private static final SelectionService instance = new SelectionService();

	private final List<Consumer<ItemData>> listeners = new CopyOnWriteArrayList<>();
	private ItemData selectedItem;

	public static SelectionService getInstance() {
		return instance;
	}



	/** Makes the item the selected one and tells the listeners when it changed. */
	public void selectItem(ItemData item) {
		if (item == selectedItem) return;
		selectedItem = item;
		for (Consumer<ItemData> listener : listeners) {
			listener.accept(item);
		}
	}

}
