package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The document stores of a project, one per view type, with the current document and the type of the stores'
 * owner; documents it holds know it as their owner.
 */
public class Counter3 {

	private final Map<ViewType, DocumentInfo> stores = new HashMap<>();
	private final String path;
	private final int typeId;
	private DocumentInfo mainStore;
	private DocumentInfo current;
	private int count;

	public Counter3(String path, int typeId) {
		this.path = path;
		this.typeId = typeId;
	}

	/** Whether a task (a request's task reference) tracks the document. */
	public static boolean isTracked(DocumentInfo info) {
		return info != null && info.getTaskRef() != null;
	}

	public String getPath() {
		return path;
	}

	/** Where the debug output of the project's tasks goes: the stores' path. */
	public String getDebugPath() {
		return path;
	}

	public int getTypeId() {
		return typeId;
	}

	/** The code of the documents' type, as the document rows store it. */
	public int getCode() {
		return getTypeId();
	}

	public int getCount() {
		return count;
	}

	public DocumentInfo getStore(ViewType type) {
		return stores.get(type);
	}

	public DocumentInfo getView(ViewType type) {
		return stores.get(type);
	}

	/** The document kept for the view type; the main one when the type has none. */
	public DocumentInfo getDocument(ViewType type) {
		DocumentInfo store = stores.get(type);
		return store != null ? store : mainStore;
	}

	public void putStore(ViewType type, DocumentInfo store) {
		// count is the number of distinct view types; replacing the store of a known type leaves
		// it unchanged.
		if (stores.put(type, store) == null)
			count++;
		// store must be non-null, since it is given this owner.
		store.setOwner(this);
		// The first store put becomes the main store for good. Later, different stores are also
		// registered in the main store's views under their type.
		if (mainStore == null)
			mainStore = store;
		else if (store != mainStore)
			mainStore.getViews().put(type, store);
	}

	/**
	 * Makes the document of the view type the key names, titled, under the document of the given id in the main store
	 * (a new main store when there is none), with the settings as its variables, and keeps it for that type.
	 */
	public DocumentInfo createDocument(String key, String title, long parentId, Settings settings) {
		ViewType type = ViewType.fromKey(key);
		DocumentInfo info;
		// Without a main store, parentId and settings are not used; the new document becomes the
		// main store through putStore.
		if (mainStore == null) {
			info = new DocumentInfo();
			info.setTitle(title, false);
		} else {
			info = mainStore.getViews().open(title, type.getCode(), parentId, settings);
		}
		putStore(type, info);
		return info;
	}

	public DocumentInfo getMainStore() {
		return mainStore;
	}

	public DocumentInfo getDocumentInfo() {
		return current != null ? current : mainStore;
	}

	/** The current document; if {@code orMain} the main store when there is none. */
	public DocumentInfo get(boolean orMain) {
		// With orMain false, current is returned even when it is null.
		return current != null || !orMain ? current : mainStore;
	}

	/** Sets the current document; if {@code track} this becomes its owner. */
	public void set(DocumentInfo info, boolean track) {
		current = info;
		if (track && info != null)
			info.setOwner(this);
	}

	/**
	 * Adds the item to the document of the context (the current document when there is no context) at the index
	 * (negative: at the end), shown as the options say; with {@code notify} the context's listeners are told. The
	 * origin is the item it was made from, if any. False when there is no document or no item.
	 */
	public boolean insert(Entity2 item, Context context, InsertOptions options, boolean notify, int index, Entity2 origin) {
		// The context's document wins; otherwise the current document, then the main store.
		DocumentInfo doc = context != null && context.getDocument() != null ? context.getDocument() : get(true);
		if (doc == null || item == null)
			return false;
		if (options != null) {
			// The options are applied before the item is added, so it enters the document already
			// in that state.
			item.setVisible(options.isVisible());
			item.setLocked(options.isLocked());
			item.setExpanded(options.isExpanded());
		}
		doc.addEntity(item, index);
		if (notify && context != null && context.getEvents() != null)
			context.getEvents().fire(ArtifactEvent.ITEM_ADDED, context, false, item);
		return true;
	}

	/**
	 * Adds the item to the document of the context (the current document when there is no context) at the index
	 * (negative: at the end); with {@code replace} an item of the same name there is taken out first, with
	 * {@code select} the item becomes the application's selection, and the context's listeners are told when
	 * {@code notify} or the options ask for a refresh. False when there is no document or no item.
	 */
	public boolean insert(Entity2 item, Context context, Options2 options, boolean notify, int index, Entity2 origin) {
		DocumentInfo doc = context != null && context.getDocument() != null ? context.getDocument() : get(true);
		if (doc == null || item == null)
			return false;
		if (options != null && options.isReplace() && item.getName() != null) {
			// A one-slot array, because the lambda cannot assign a local. If several entries share
			// the name, only the last one seen is removed. The item itself is never matched, so
			// re-inserting it does not remove it.
			Entity2[] same = new Entity2[1];
			doc.forEachEntity(e -> {
				if (e != item && item.getName().equals(e.getName()))
					same[0] = e;
			});
			if (same[0] != null)
				doc.removeEntity(same[0]);
		}
		doc.addEntity(item, index);
		if (options != null && options.isSelect() && AppContext3.getInstance() != null)
			AppContext3.getInstance().select(item);
		// A refresh option fires the event even when notify is false.
		if ((notify || options != null && options.isRefresh()) && context != null && context.getEvents() != null)
			context.getEvents().fire(ArtifactEvent.ITEM_ADDED, context, false, item);
		return true;
	}

	/** The current document; if {@code orMain} the main store when there is none. */
	public DocumentInfo load(boolean orMain) {
		return get(orMain);
	}
}
