package unnamed;

/** The shape an intersection of items produces, limited to a box. */
public interface IntersectionShape {
	/**
	 * Six values are expected: min x, y, z, then max x, y, z. Intersector treats null or fewer
	 * values as an unlimited box.
	 */
	void setBounds(double[] bounds);

	/** What the shape costs to build: the smaller, the better the fit it comes from. */
	double getCost();

	/** Builds the shape from the imported entries less the excluded ones, against the colliders. */
	void build(java.util.List<Collider> colliders, java.util.List<?> imports, java.util.List<?> excludes, boolean visualize,
			int typeId, Project project, java.util.Map<ItemKey, ItemKey> hints, int requestedTypeId);
}
