package unnamed;

/** Counts what a read has gone through (documents, entries), for the progress and log of an archive load. */
public class ReadState {
	private int count;

	public void increment() {
		count++;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
