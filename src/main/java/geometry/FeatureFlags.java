package geometry;

public class FeatureFlags {
	private static boolean on;
	private static boolean alternate;

	public static boolean isOn() {
		return on;
	}

	public static void setOn(boolean value) {
		on = value;
	}

	public static boolean isAlternate() {
		return alternate;
	}
}
