package unnamed;

/** What happened to a shared request, as shown in the notification tray. */
public enum Event2 {
	/**
	 * One constant per kind of event a shared request can show in the tray.
	 */
	CREATION, MODIFICATION, DELETION, SHARE, VALIDATION, FINALIZE_VALIDATION, REFUSAL, FINALIZE_REFUSAL,
	ASK_FOR_VALIDATION, REFUSAL_IS_SENT, SHARE_WITH_VALIDATION
}
