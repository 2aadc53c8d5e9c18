package unnamed;

/** The kinds of mission groups. */
public enum GroupType {
	AUTOLOAD,
	LEVEL,
	POINT_CLOUD;

	/** The type's name as shown and stored (lower case), empty for no type. */
	public static String nameOf(GroupType type) {
		return type == null ? "" : type.name().toLowerCase();
	}
}
