package unnamed;

/** A change of an element of the model: what happened, to which item, in which model, and whether it was removed. */
public class ChangeEvent2 {

	private final ArtifactEvent event;
	private final Entity2 item;
	private final Element7 model;
	private final boolean removed;

	public ChangeEvent2(ArtifactEvent event, Entity2 item, Element7 model, boolean removed) {
		this.event = event;
		this.item = item;
		this.model = model;
		this.removed = removed;
	}

	public ArtifactEvent getArtifactEvent() {
		return event;
	}

	public ArtifactEvent getType() {
		return event;
	}

	public ArtifactEvent getChangeType() {
		return event;
	}

	public Entity2 getItem() {
		return item;
	}

	public Entity2 getEntity() {
		return item;
	}

	public Element7 getModel() {
		return model;
	}

	public boolean isRemoved() {
		return removed;
	}
}
