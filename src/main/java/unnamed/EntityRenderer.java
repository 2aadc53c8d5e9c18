package unnamed;

/** Puts the entities read for a map into the document tree. */
public interface EntityRenderer {

	/**
	 * Adds the entity to the document of the group: first if asked, else at the index (negative: at the end). The
	 * options are those of the read; the origin is the entity it was made from, if any.
	 */
	void render(Entity2 entity, Context group, Options2 options, boolean first, int index, Entity2 origin);

	/** Adds each entity to its group's document. */
	EntityRenderer DEFAULT = (entity, group, options, first, index, origin) -> {
		DocumentInfo document = group == null ? null : group.getDocument();
		if (document != null) {
			document.addEntity(entity, first ? 0 : index);
		}
	};
}
