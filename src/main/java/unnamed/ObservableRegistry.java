package unnamed;

/** Holds the observers currently registered for the running animations. */
public final class ObservableRegistry {

	private static volatile ObservableBase[] current;

	private ObservableRegistry() {
	}

	public static ObservableBase[] current() {
		return current;
	}

}
