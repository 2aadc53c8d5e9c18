package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The items an item source keeps enabled; disabled items are taken out. */
public class Store2 {

	private final List<Object> items = new ArrayList<>();
	private boolean available = true;

	/** Whether the store can be changed now (it is not locked by a running save or load). */
	public synchronized boolean isAvailable() {
		return available;
	}



	/** Puts the item back, at the front. */
	public synchronized void insert(Object item) {
		if (item != null && !items.contains(item)) items.add(0, item);
	}

	public synchronized boolean remove(Object item) {
		return items.remove(item);
	}


}
