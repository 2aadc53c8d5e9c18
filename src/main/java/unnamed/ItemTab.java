package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A tab of the items window: the items of the project's documents that its filter accepts, the document and table
 * that show them (a row an item, given as its context menu, whose entries the tab carries out).
 */
public class ItemTab implements ContextItem, ItemController, MenuContext, MenuContext.Dispatcher {
	private final App app;
	private final MainWindow3 window;
	private final Predicate<ItemData> filter;
	private final List<ItemData> items = new ArrayList<>();
	private Document3 document = new Document3();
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
		reload();
	}

	/** Takes again the items of the counters' stores that the filter accepts, and builds the document of their rows. */
	private void reload() {
		items.clear();
		Document3 root = new Document3();
		root.add(new EntityTransferable(null));
		Set<DocumentInfo> stores = new HashSet<>();
		for (ViewType type : ViewType.values()) {
			DocumentInfo store = counters != null ? counters.getStore(type) : null;
			if (store != null && stores.add(store))
				store.forEachEntity(e -> {
					if (e instanceof ItemData item && filter.test(item)) {
						items.add(item);
						root.add(new ItemContextMenu(this, item).build(false));
					}
				});
		}
		document = root;
		Tuning.markDirty();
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

	/** The root of the table's rows, built anew from the project's items. */
	@Override
	public ItemNode getRoot() {
		if (table == null) return null;
		reload();
		table.getColumnTreeModel().reload(document);
		return (ItemNode) table.getColumnTreeModel().getRoot();
	}

	@Override
	public Dispatcher getDispatcher() {
		return this;
	}

	/** Selects the item and shows it in the window's viewers. */
	@Override
	public void open(ItemData item) {
		app.select(item);
		window.focusObject(item);
	}

	/** Drops what was worked out for the item: it is reset and shown again. */
	@Override
	public void handle(ItemData item) {
		window.refreshObject(item);
	}

	/** Processes the items in the window. */
	@SuppressWarnings("unchecked")
	@Override
	public void handleAll(List<?> items) {
		window.startProcessing((List<ItemData>) items);
	}
}
