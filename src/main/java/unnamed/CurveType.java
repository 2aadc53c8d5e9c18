package unnamed;

public enum CurveType {
	BOUNDING_BOX_INTERSECTS_FRUSTUM,
	LEGACY;
}
