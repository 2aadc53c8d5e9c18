package unnamed;

/** An item handed to an import or intersection: the entity, how it takes part, its project and its weight. */
public class ImportEntry {
	private final Entity2 entity;
	private final Project project;
	private final SelectionMode mode;
	private final float weight;

	public ImportEntry(Entity2 entity) {
		this(entity, SelectionMode.NONE);
	}

	public ImportEntry(Entity2 entity, SelectionMode mode) {
		this(entity, entity == null ? null : entity.getProject(), mode, 1.0f);
	}

	public ImportEntry(Entity2 entity, Project project, SelectionMode mode, float weight) {
		this.entity = entity;
		this.project = project;
		this.mode = mode;
		this.weight = weight;
	}

	public Entity2 getEntity() {
		return entity;
	}


	public SelectionMode getMode() {
		return mode;
	}

}
