package unnamed;

import java.util.List;

/** Something registered with the tuning that holds items. */
public interface ContextItem {

	List<ItemData> getItems();
}
