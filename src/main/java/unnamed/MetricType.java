package unnamed;

/** The measured attributes of a prism. */
public enum MetricType implements AttributeKey {
	HEIGHT,
	AREA,
	AREAUV,
	VOLUME,
	TOP_VERTEX_TABLE
}
