package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

import geometry.Matrix42;

/**
 * A container entry of the workspace, such as the sequence of a camera path: its name, description, start, transform,
 * camera mode and entries.
 */
public class ContainerIndex extends Entry3 implements TimedEntry {

	private final ItemSource source;
	private String name;
	private String description;
	private boolean started;
	private Matrix42 transform;
	private CameraMode mode = CameraMode.LOOKAT;
	private ArrayList<Item4> items = new ArrayList<>();
	private boolean markers = true;

	public ContainerIndex(ItemSource source, String name, String description, long start, Matrix42 transform) {
		this.source = source;
		this.name = name;
		this.description = description;
		this.transform = transform;
		if (start > 0L) {
			getStart().setTimeInMillis(start);
			started = true;
		}
	}

	public ItemSource getSource() {
		return source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public Matrix42 getTransform() {
		return transform;
	}

	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}

	public CameraMode getMode() {
		return mode;
	}

	public void setMode(CameraMode mode) {
		this.mode = mode;
	}

	/** The model the entries of the container move: that of its first entry; null when it has none. */
	public Document4 getDocument() {
		return items.isEmpty() ? null : items.get(0).getModel();
	}

	public ArrayList<Item4> getItems() {
		return items;
	}

	/** The linked entry of the given name, or null. */
	public Item4 findLink(String name) {
		for (Item4 item : items) {
			if (name != null && name.equals(item.getName())) {
				return item;
			}
		}
		return null;
	}

	/** Unlinks the entry: it no longer belongs to the sequence. */
	public void setPrevious(Item4 item) {
		items.remove(item);
	}

	public void setItems(ArrayList<Item4> items) {
		this.items = items;
	}

	public boolean showsMarkers() {
		return markers;
	}


	/** The start of the entry; null if it has none. */
	public Calendar getStartDate() {
		return started ? getStart() : null;
	}

	@Override
	public void setStart(Calendar start) {
		super.setStart(start);
		started = start != null;
	}

	/** The end of the entry (its start plus its duration); null if it has no start. */
	public Calendar getEndDate() {
		return started ? getEnd() : null;
	}

	public String getTitle() {
		return name;
	}

	public String getCode() {
		return description;
	}

	/** The entry that bounds the schedule of the items of this container: the container itself. */
	public TimedEntry getRoot() {
		return this;
	}

	/** The transform of the container in the world; the identity when it has none. */
	public Matrix42 getGlobalMatrix() {
		if (transform == null) {
			Matrix42 m = new Matrix42();
			m.setIdentity();
			return m;
		}
		return transform;
	}
}
