package unnamed;

/** A mutable count that lambdas can update. */
public class Counter {

	private int value;

	public Counter(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

}
