package unnamed;

/** The measured attributes every shape has: its point count, vertex table, components and area. */
public enum BaseMetric implements AttributeKey {
	NUM_POINTS,
	VERTEX_TABLE,
	COMPONENTS,
	AREA
}
