package unnamed;

/** One argument of a processing task, as written in the script. */
public class TaskArgument {
	private final String value;

	public TaskArgument(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
