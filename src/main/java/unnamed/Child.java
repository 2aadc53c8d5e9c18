package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Calendar;

import geometry.Matrix42;

/**
 * The data of a node of the workspace's tree: a named entry (starting at its date) of a type (1 for a diary entry)
 * holding its data, its entries and its placement; the root node belongs to no other.
 */
public class Child extends ContainerIndex implements Named {

	public static final int TYPE_DIARY = 1;

	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final Workspace workspace;
	private int type;
	private Object data;
	private boolean root;
	private boolean enabled = true;

	public Child(Workspace workspace) {
		super(source(), "", "", 0L, identity());
		this.workspace = workspace;
	}

	/** The main frame the node's entries act in (their menus' actions take it). */
	private static ItemSource source() {
		return MainFrame7.getInstance() instanceof ItemSource source ? source : null;
	}

	private static Matrix42 identity() {
		Matrix42 m = new Matrix42();
		m.setIdentity();
		return m;
	}

	/** The timeline entries placed under this node: the items of its container. */
	public ArrayList<Item4> getTasks() {
		return getItems();
	}

	public void addTask(Item4 task) {
		if (!getItems().contains(task)) getItems().add(task);
	}



	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	/** Keeps the diary entry as this node's data. */
	public void save(DiaryEntry entry) {
		Object old = data;
		data = entry;
		type = TYPE_DIARY;
		changes.firePropertyChange("data", old, entry);
	}

	/** The node's entries as its rows list them: its timeline entries. */
	public ArrayList<Entry3> getEntries() {
		return new ArrayList<>(getItems());
	}

	/** The date of the node: the start of its entry. */
	public Calendar getDate() {
		return getStart();
	}

	public void setDate(Calendar date) {
		setStart(date);
	}

	/** The placement of the node: the transform of its container. */
	public Matrix42 getMatrix() {
		return getTransform();
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		changes.firePropertyChange("enabled", old, enabled);
	}

	/**
	 * Writes the node to the writer: the header line, then the node (name, date, type) and one line per entry
	 * (start, duration), the fields joined by the separator. Entries the filter (a predicate, if given) refuses are
	 * left out unless {@code all}.
	 */
	@SuppressWarnings("unchecked")
	public void writeTo(OutputWriter out, String header, String separator, Object filter, boolean all, Object options) {
		out.println(header);
		out.println(getName() + separator + getDate().getTime() + separator + getType());
		for (Entry3 e : getEntries()) {
			if (!all && filter instanceof java.util.function.Predicate
					&& !((java.util.function.Predicate<Object>) filter).test(e))
				continue;
			out.println(e.getStart().getTime() + separator + e.getDuration());
		}
		out.flush();
	}

	/** Tells the listeners to show the node again. */
	public void refresh() {
		changes.firePropertyChange("refresh", null, this);
	}

	@Override
	public String getLabel() {
		return getName();
	}

	/** The node's context menu (a right click on its row in the Clips table): the entries' actions on it. */
	@Override
	public java.util.List<MenuItem2> build(ContextEvent2 event) {
		ItemSource source = source();
		java.util.List<MenuItem2> items = new ArrayList<>();
		items.add(MenuItemFactory.createItem("Edit", "", true, false, () -> EntryActions.editChild(source, this)));
		items.add(MenuItemFactory.createItem("Duplicate", "", true, false,
				() -> EntryActions.duplicateChild(source.getWorkspace(), this)));
		items.add(MenuItemFactory.createItem("Camera path", "", true, false, () -> EntryActions.openCameraPath(source, this)));
		items.add(MenuItemFactory.createItem("Event", "", true, false, () -> EntryActions.assignToEvent(source, this)));
		items.add(MenuItemFactory.createItem("Calendar", "", true, false, () -> EntryActions.openCalendar(source, this)));
		items.add(MenuItemFactory.createItem("Export", "", true, false, () -> EntryActions.exportChild(source, this)));
		items.add(MenuItemFactory.createItem(enabled ? "Disable" : "Enable", "", true, false,
				() -> EntryActions.setChildEnabled(source, this, !enabled)));
		items.add(MenuItemFactory.createItem("Delete", "", true, false, () -> EntryActions.deleteChild(source, this)));
		return items;
	}

	@Override
	public String toString() {
		return getName();
	}
}
