package unnamed;

/** Control flags set for the filters; null while none are set. */
public final class ControlFlags {

	private static volatile int[] flags;

	private ControlFlags() {
	}

	public static int[] get() {
		return flags;
	}

}
