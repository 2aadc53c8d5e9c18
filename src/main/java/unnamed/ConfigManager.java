package unnamed;

/** Settings of the views held for the whole program: scan modes, colour gradient and area limits, and flags. */
public final class ConfigManager {

	/** The channels a quality setting reads: the first and second texture, and the one within the limit. */
	public static final class Quality {
		private final ColorMode primary;
		private final ColorMode secondary;
		private final ColorMode limited;

		public Quality(ColorMode primary, ColorMode secondary, ColorMode limited) {
			this.primary = primary;
			this.secondary = secondary;
			this.limited = limited;
		}

		public ColorMode getPrimaryChannel() {
			return primary;
		}

		public ColorMode getSecondaryChannel() {
			return secondary;
		}

		public ColorMode currentLimitA() {
			return limited;
		}
	}

	public static final String DEFAULT_MODE = "default";
	public static final boolean VISIBILITY_DEFAULT = true;

	private static final int MAX_DISTANCE_LIMIT = 1000;
	private static final int MIN_DISTANCE_LIMIT = 100;

	private static Quality quality;
	private static boolean noneQuality;

	public static boolean rootScanMode;
	public static boolean scanMode;
	public static boolean autoRefresh;
	public static boolean alignOnSwitch;
	public static boolean throughRoot;
	public static boolean flagS;
	public static boolean flagU;
	public static boolean hookEnabled;
	public static boolean secondaryPanelEnabled;
	public static boolean optionAB;

	public static int areaMin;
	public static int areaMax;
	public static int colorAreaMin;
	public static int colorAreaMax;
	public static float colorGradientMin;
	public static float colorGradientMax;
	public static float gradientMin;
	public static float gradientMax;
	public static float gradientBias;

	static {
		resetDefaults();
	}

	private ConfigManager() {
	}

	public static void resetDefaults() {
		quality = new Quality(ColorMode.COLOR, ColorMode.DEPTH, ColorMode.COLOR);
		noneQuality = false;
		rootScanMode = false;
		scanMode = true;
		autoRefresh = true;
		alignOnSwitch = true;
		throughRoot = false;
		flagS = false;
		flagU = true;
		hookEnabled = false;
		secondaryPanelEnabled = true;
		optionAB = false;
		areaMin = 0;
		areaMax = 255;
		colorAreaMin = 0;
		colorAreaMax = 255;
		colorGradientMin = 0.0f;
		colorGradientMax = 1.0f;
		gradientMin = 0.0f;
		gradientMax = 1.0f;
		gradientBias = 0.0f;
	}

	public static Quality getQuality() {
		return quality;
	}


	public static boolean isNoneQuality() {
		return noneQuality;
	}

	public static int getMaxDistanceLimit() {
		return MAX_DISTANCE_LIMIT;
	}

	public static int getMinDistanceLimit() {
		return MIN_DISTANCE_LIMIT;
	}

	/** Gradient ends in [-1, 1] on sliders of [-100, 100]. */
	public static int toGradientMinSlider(float v) {
		return Math.round(v * 100.0f);
	}

	public static int toGradientMaxSlider(float v) {
		return Math.round(v * 100.0f);
	}

	public static int toGradientBiasSlider(float v) {
		return Math.round(v * 100.0f);
	}

	public static float fromGradientMinSlider(int v) {
		return v / 100.0f;
	}

	public static float fromGradientMaxSlider(int v) {
		return v / 100.0f;
	}

	public static float fromGradientBiasSlider(int v) {
		return v / 100.0f;
	}
}
