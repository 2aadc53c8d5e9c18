package unnamed;

/**
 * The current edit selection: what is selected, by whom, in which edit mode, and the state captured for it.
 */
public class Selection {

	private static final Selection current = new Selection();

	private EditMode mode;
	private Object source;
	private Object owner;
	private Action2 target;
	private SelectionResult result = new SelectionResult();

	public static Selection current() {
		return current;
	}

	public static Selection getCurrent() {
		return current;
	}

	/** Starts a new selection of the owner's target in the edit mode; the state captured so far is dropped. */
	public synchronized void select(EditMode mode, Object source, Object owner, Action2 target) {
		this.mode = mode;
		this.source = source;
		this.owner = owner;
		this.target = target;
		this.result = new SelectionResult();
	}







	public synchronized SelectionResult getResult() {
		return result;
	}

	public synchronized Settings getSettings() {
		return result;
	}

	/** The captured state of the selection. */
	public synchronized SelectionResult getState() {
		return result;
	}
}
