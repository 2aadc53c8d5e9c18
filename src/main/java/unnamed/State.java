package unnamed;

/**
 * A state: the state of a parse (the table it fills, whether it is active, the position and the source read), or a
 * launch state given by its value.
 */
public class State {

	/** Launch state of a project opened from a secured launch file. */
	public static final State SECUREDLAUNCHFILE = new State(2);

	public AppContext2 context;
	public boolean active;
	public int index;
	public Source source;
	private final int value;

	public State(int value) {
		this.value = value;
	}


	public int getValue() {
		return value;
	}
}
