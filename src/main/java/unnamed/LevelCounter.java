package unnamed;

/** Splits the brightness of a colour setting into levels: as many as its strength times a scale, at least one. */
public class LevelCounter {
	private final double[] levels;

	public LevelCounter(ColorSettings settings, float scale) {
		levels = new double[levelCount(settings, scale)];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = settings.getBrightness() * (i + 1) / levels.length;
		}
	}

	private static int levelCount(ColorSettings settings, double scale) {
		return Math.max(1, (int) Math.round(settings.getStrength() * scale));
	}

	public int size() {
		return levels.length;
	}

	/** The number of entries of the render reached at the point (u, v) of the unit square: its share of the brightest level. */
	public int count(double u, double v, ColorSettings settings, RenderOptions options) {
		double value = settings.getBrightness() * (1 - Math.hypot(u - 0.5, v - 0.5) / Math.sqrt(0.5));
		int reached = 0;
		while (reached < levels.length && levels[reached] <= value) {
			reached++;
		}
		return (int) Math.round((double) options.size() * reached / levels.length);
	}

	/** The brightness level (from 0) of the pixel (x, y) of a width x height image seen at the distance: it fades with distance and towards the bottom rows. */
	public static int count(ColorSettings settings, double distance, double x, double y, int width, int height) {
		int n = levelCount(settings, 1);
		if (width <= 0 || height <= 0 || x < 0 || x >= width || y < 0 || y >= height) {
			return 0;
		}
		double value = settings.getBrightness() * (1 - y / height) / Math.max(1, distance);
		return Math.max(0, Math.min(n - 1, (int) (value * n)));
	}
}
