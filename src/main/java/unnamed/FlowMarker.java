package unnamed;

/** Flags of the release information; null until set. */
public final class FlowMarker {

	private static volatile int[] flags;

	private FlowMarker() {
	}


	public static void mark(int[] value) {
		flags = value;
	}
}
