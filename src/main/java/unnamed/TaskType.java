package unnamed;

/** The processing tasks a script can call. */
public enum TaskType {
	ASSEMBLY, ADD_META_IMPORT
}
