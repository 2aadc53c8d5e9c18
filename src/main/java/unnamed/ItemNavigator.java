package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Brings an item into view: the views that can show items register here and are asked in turn. */
public final class ItemNavigator {
	private static final ItemNavigator INSTANCE = new ItemNavigator();

	private final List<Consumer<ItemData>> views = new CopyOnWriteArrayList<>();

	private ItemNavigator() {
	}

	public static ItemNavigator getInstance() {
		return INSTANCE;
	}



	/** Asks every registered view to show the item. */
	public void reveal(ItemData item) {
		for (Consumer<ItemData> view : views) {
			view.accept(item);
		}
	}
}
