package unnamed;

/** An element of a document that edits can be applied to. */
public interface Element {

	/**
	 * Text describing the element; its format is left to each implementation.
	 */
	String describe();

	/** Whether the element can be edited in {@code mode} through {@code filter}. */
	boolean supports(EditMode mode, Filter2 filter);
}
