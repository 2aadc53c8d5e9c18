package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A tab of the items window: the items its filter accepts, the document and table that show them. */
public class ItemTab implements ContextItem, ItemController {
	private final App app;
	private final MainWindow3 window;
	private final Predicate<ItemData> filter;
	private final List<ItemData> items = new ArrayList<>();
	private final Document3 document = new Document3();
	private Counter3 counters;
	private ItemSelectionTable table;

	public ItemTab(App app, MainWindow3 window, Predicate<ItemData> filter) {
		this.app = app;
		this.window = window;
		this.filter = filter;
	}





	@Override
	public List<ItemData> getItems() {
		return Collections.unmodifiableList(items);
	}

	public void forEachItem(Consumer<ItemData> consumer) {
		new ArrayList<>(items).forEach(consumer);
	}

	public void bindCounters(Counter3 counters) {
		this.counters = counters;
	}


	public Document3 getDocument() {
		return document;
	}

	public void setTable(ItemSelectionTable table) {
		this.table = table;
	}

	public ItemSelectionTable getTable() {
		return table;
	}

	@Override
	public ItemNode getRoot() {
		return table == null ? null : (ItemNode) table.getColumnTreeModel().getRoot();
	}
}
