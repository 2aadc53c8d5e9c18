package unnamed;

/** Adds containers and items to the document tree of a project. */
public class ContentManager {
	private final Project project;

	public ContentManager(Project project) {
		this.project = project;
	}


	/** Adds the document as a container below the parent layer and returns the container's layer. */
	public Layer addContainer(DocumentInfo info, Layer parent, boolean notify) {
		info.setProject(project);
		Layer layer = new Layer(info);
		if (parent != null) {
			if (parent.getInfo() != null) {
				parent.getInfo().addChild(info);
			}
			parent.addChild(layer);
			if (notify && parent.getEvents() != null) {
				parent.getEvents().fire(ArtifactEvent.STRUCTURE_MODIFIED, parent, false, layer);
			}
		}
		return layer;
	}

	/**
	 * Adds the item to the layer's document at the index (negative: at the end), shown and locked as the options say;
	 * with notify the layer's listeners are told. The origin is the item it was made from, if any.
	 */
	public boolean addEntity(Entity2 item, Layer layer, InsertOptions options, boolean notify, int index, Entity2 origin) {
		if (item == null || layer == null || layer.getInfo() == null) {
			return false;
		}
		if (options != null) {
			item.setVisible(options.isVisible() || item.isVisibleNode());
			item.setLocked(options.isLocked());
		}
		layer.getInfo().addEntity(item, index);
		if (notify && layer.getEvents() != null) {
			layer.getEvents().fire(ArtifactEvent.ITEM_ADDED, layer, false, item);
		}
		return true;
	}
}
