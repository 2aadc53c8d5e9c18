package unnamed;

import imaging.Grid;

import java.awt.image.BufferedImage;
import java.util.Arrays;

/** Turns a grid of values into a scaled grey preview, stretched between two quantiles of its values. */
public final class ImageScaler {

	private ImageScaler() {
	}

	/**
	 * @param size     the width of the result (FULL) or the longer side (FIT)
	 * @param low      the quantile (0..1) shown black
	 * @param high     the quantile (0..1) shown white, counted from the top
	 * @param channels 1 for a grey image, 3 for an RGB one
	 * @param invert   white for low values instead
	 * @return the preview, or null for an empty grid
	 */
	public static BufferedImage scale(Grid grid, int size, double low, double high, int channels, boolean invert,
			ScaleMode mode) {
		if (grid == null || grid.width() == 0 || grid.height() == 0) {
			return null;
		}
		int width = size;
		if (mode == ScaleMode.FIT && grid.height() > grid.width()) {
			width = Math.max(1, size * grid.width() / grid.height());
		}
		Grid scaled = grid.resize(width, true);
		int w = scaled.width();
		int h = scaled.height();
		double[] values = new double[w * h];
		int n = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double v = scaled.valueAt(x, y);
				if (Double.isFinite(v)) {
					values[n++] = v;
				}
			}
		}
		if (n == 0) {
			return null;
		}
		double[] sorted = Arrays.copyOf(values, n);
		Arrays.sort(sorted);
		double min = sorted[(int) Math.min(n - 1, Math.max(0, Math.floor(low * (n - 1))))];
		double max = sorted[(int) Math.min(n - 1, Math.max(0, Math.ceil((1 - high) * (n - 1))))];
		double span = max > min ? max - min : 1;
		BufferedImage image = new BufferedImage(w, h, channels == 3 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double v = scaled.valueAt(x, y);
				int g = Double.isFinite(v) ? (int) Math.round(255 * Math.max(0, Math.min(1, (v - min) / span))) : 0;
				if (invert) {
					g = 255 - g;
				}
				image.setRGB(x, y, 0xff000000 | (g << 16) | (g << 8) | g);
			}
		}
		return image;
	}
}
