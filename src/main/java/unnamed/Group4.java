package unnamed;

/** The validation status of a submitted document or request. */
public enum Group4 {
	PENDING,
	VALIDATED,
	REFUSED
}
