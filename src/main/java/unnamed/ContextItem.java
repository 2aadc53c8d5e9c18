package unnamed;

import java.util.List;
import java.util.function.Consumer;

/** Something registered with the tuning that holds items. */
public interface ContextItem {

	List<ItemData> getItems();

	default void forEachItem(Consumer<ItemData> consumer) {
		getItems().forEach(consumer);
	}
}
