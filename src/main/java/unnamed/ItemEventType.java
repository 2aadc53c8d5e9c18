package unnamed;

/** The changes to a watched item that are reported. */
public enum ItemEventType {
	CREATION,
	MODIFICATION,
	DELETION,
	FINALIZE_VALIDATION,
	FINALIZE_REFUSAL,
	REFUSAL_IS_SENT;
}
