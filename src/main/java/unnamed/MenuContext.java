package unnamed;

import java.util.List;

/** What an item context menu works on: the root its entries are looked up from, the dispatcher of its actions, and the opening of items. */
public interface MenuContext {

	Object getRoot();

	Dispatcher getDispatcher();

	void open(ItemData item);

	/** Runs the actions of the menu on one item or on several. */
	interface Dispatcher {

		void handle(ItemData item);

		void handleAll(List<?> items);
	}
}
