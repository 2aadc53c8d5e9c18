package unnamed;

/** A set of items shown or cut together; it also keeps the handler that applies the item holders' settings. */
public class Item {
	private static FeatureFlags2 currentFlags;

	/** The producers that keep each shown channel attached. */
	private final java.util.Map<PointShapeGroup, java.util.Set<SceneProducer>> producers = new java.util.HashMap<>();

	/** Shows the channel under the group for the producer; the channel is hung in once. */
	public synchronized void attach(PointShapeGroup channel, org.jogamp.java3d.BranchGroup group, SceneProducer producer) {
		producers.computeIfAbsent(channel, c -> new java.util.HashSet<>()).add(producer);
		if (channel.getParent() == null) {
			group.addChild(channel);
		}
	}

	/** Drops the producer's claim on the channel; the last one takes the channel out of the group. */
	public synchronized void detach(PointShapeGroup channel, org.jogamp.java3d.BranchGroup group, SceneProducer producer) {
		java.util.Set<SceneProducer> set = producers.get(channel);
		if (set == null) {
			return;
		}
		set.remove(producer);
		if (set.isEmpty()) {
			producers.remove(channel);
			if (channel.getParent() == group) {
				channel.detach();
			}
		}
	}

	/** The handler that applies or removes the settings of item holders now, null when none is set. */
	public static FeatureFlags2 currentFlags() {
		return currentFlags;
	}


	private boolean collapsed;

	/** Shows the item's content unfolded. */
	public void expand() {
		collapsed = false;
	}

	/** Shows the item folded. */
	public void collapse() {
		collapsed = true;
	}


	private Graph graph;
	private geometry.Matrix4 transform;
	private boolean temporary;
	private String name;
	/** The entries shown by the item and how each takes part in the selection. */
	private final java.util.Map<ItemData, SelectionMode> entries = new java.util.LinkedHashMap<>();

	public Item() {
	}

	/** An item of the graph, placed by the transform (none: where it stands); a temporary item is not saved. */
	public Item(Graph graph, geometry.Matrix4 transform, boolean temporary, String name) {
		this.graph = graph;
		this.transform = transform;
		this.temporary = temporary;
		this.name = name;
	}

	/** Shows the entry with the item, taking part in the selection as the mode says. */
	public void attach(ItemData entry, SelectionMode mode) {
		if (entry != null) {
			entries.put(entry, mode);
		}
	}

	/** How far the shown entries reach beyond their shapes, by entry. */
	private final java.util.Map<ItemData, Float> margins = new java.util.HashMap<>();

	/** Adds the entry of the project with its selection mode; the margin is how far it reaches beyond its shape. */
	public void add(ItemData entry, Project project, SelectionMode mode, float margin) {
		if (entry == null) {
			return;
		}
		if (entry.getProject() == null && project != null) {
			entry.restore(entry.getAppContext(), project);
		}
		attach(entry, mode);
		margins.put(entry, margin);
	}

	/** Takes the shape out of the set. */
	public void remove(Shape shape) {
		entries.remove(shape);
		margins.remove(shape);
	}


	public java.util.Map<ItemData, SelectionMode> getEntries() {
		return entries;
	}





	/** The entity the set is made for, and the region tools it is cut by. */
	private Entity2 entity;
	private final java.util.List<AbstractTool> flags = new java.util.ArrayList<>();

	public Entity2 getEntity() {
		return entity;
	}


	/** The region tools the set is cut by. */
	public java.util.List<AbstractTool> getFlags() {
		return flags;
	}
}
