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

	/** Whether a store tracks the document. */
	public static boolean isTracked(DocumentInfo info) {
		return info != null && info.getOwner() != null;
	}

	public String getPath() {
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
		if (stores.put(type, store) == null)
			count++;
		store.setOwner(this);
		if (mainStore == null)
			mainStore = store;
	}

	public DocumentInfo getMainStore() {
		return mainStore;
	}

	public DocumentInfo getDocumentInfo() {
		return current != null ? current : mainStore;
	}

	/** The current document; if {@code orMain} the main store when there is none. */
	public DocumentInfo get(boolean orMain) {
		return current != null || !orMain ? current : mainStore;
	}

	/** Sets the current document; if {@code track} this becomes its owner. */
	public void set(DocumentInfo info, boolean track) {
		current = info;
		if (track && info != null)
			info.setOwner(this);
	}
}
