package unnamed;

/** Where a coordinate profile comes from: shipped with the program or defined by the user. */
public enum ProfileScope {
	BUILT_IN, USER_DEFINED
}
