/*
 * Static helpers that turn traced point data into PNG images and compare rendered grids.
 * renderToPng paints collected points onto an image through a Grid backed by that image, writes
 * the PNG beside the input file name and records the elapsed time. It then calls saveWithPreviews
 * for two downscaled copies. computeKernelSize and computeFrequencies share one angular formula,
 * and computeCount and computeLevel delegate to LevelCounter. computeDifference measures the mean
 * relative difference between two grids and saves a colour-coded residual image, with all log text
 * taken from the messages table filled in the static initializer.
 */
package imaging;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;

import annotations2.MarkerTag;
import geometry.Dimension2;
import geometry.Point2;
import geometry.Region2;
import unnamed.Durations;
import unnamed.ImageFormat;
import unnamed.ImageUtil;
import unnamed.LevelCounter;
import unnamed.ColorSettings;
import unnamed.RenderOptions;
import unnamed.Log;
import unnamed.ProgressWorker;
import unnamed.Tracer;

/**
 * Image rendering helpers
 */
@SuppressWarnings({"WeakerAccess", "SuspiciousNameCombination"})
public class ImageRenderer {
	// Holds no state; the protected constructor leaves instantiation to subclasses and the imaging
	// package.
	protected ImageRenderer() {

	}

	// Kv follows the cosine of row i's angle from the centre row pixelsPerWave/2, and each size is
	// half its span divided by a frequency. Both sizes are then clamped to [minSize, maxSize],
	// with the minimum applied last so minSize wins if it exceeds maxSize. For example, i =
	// pixelsPerWave/2 gives cos(0) = 1 and Kv = 2πc/df, while i = 0 gives cos(π/2) = 0, an
	// infinite hSize that the int cast turns into Integer.MAX_VALUE and the clamp cuts to maxSize.
	public static Dimension2 computeKernelSize(int stationId, int i, int octave0, int pixelsPerWave, double c, double df, int minSize, int maxSize) {
		double Kv = 2 * Math.PI * (Math.cos(Math.PI * (pixelsPerWave / 2.0 - i) / pixelsPerWave) * c) / df;
		double Kh = Math.PI * c / df;
		int hSize = (int) (0.5 * octave0 / Kv);
		int vSize = (int) (0.5 * pixelsPerWave / Kh);
		if (hSize > maxSize) {
			hSize = maxSize;
		}
		if (vSize > maxSize) {
			vSize = maxSize;
		}
		if (hSize < minSize) {
			hSize = minSize;
		}
		if (vSize < minSize) {
			vSize = minSize;
		}
		return new Dimension2(hSize, vSize);
	}

	// Uses the same angular formula as computeKernelSize, but divides by octave0 and pixelsPerWave
	// instead of df; the result is returned as Point2(x = Kv, y = Kh).
	public static Point2 computeFrequencies(int stationId, int i, int octave0, int pixelsPerWave, double c) {
		double Kv = 2 * Math.PI * (Math.cos(Math.PI * (pixelsPerWave / 2.0 - i) / pixelsPerWave) * c) / octave0;
		double Kh = Math.PI * c / pixelsPerWave;
		return new Point2(Kv, Kh);
	}

	// A LevelCounter with more than one entry yields 0; otherwise the count is sampled at the
	// centre point (0.5, 0.5).
	public static int computeCount(float c, ColorSettings colorSettings, RenderOptions renderOptions) {
		LevelCounter levelCounter = new LevelCounter(colorSettings, c);
		if (levelCounter.size() > 1) {
			return 0;
		}
		return levelCounter.count(0.5, 0.5, colorSettings, renderOptions);
	}

	// l is the Euclidean length of (c, x, y), and it is passed along with the point that Tracer
	// maps those same inputs to.
	public static int computeLevel(float c, float x, float y, int pixelsPerWave, int radiosCount, ColorSettings colorSettings) {
		double l = Math.sqrt(c * c + x * x + y * y);
		Point2 xy = Tracer.toPoint(c, x, y, pixelsPerWave, radiosCount);
		return LevelCounter.count(colorSettings, l, xy.x, xy.y, pixelsPerWave, radiosCount);
	}

	public static void renderToPng(ProgressWorker progressWorker, float c, List<Region2> collectedPoints, String tiffFileName, String prefix, int pixelsPerWave, boolean reverseEndianHint,
	                        ColorSettings colorSettings, RenderOptions renderOptions) {
		long startTime = Calendar.getInstance().getTimeInMillis();

		// The image is pixelsPerWave wide and half as tall, and it carries an alpha channel only
		// when the colour settings ask for one.
		int radiosCount = pixelsPerWave / 2;
		BufferedImage image = colorSettings.hasAlpha()
				? new BufferedImage(pixelsPerWave, radiosCount, BufferedImage.TYPE_INT_ARGB)
				: new BufferedImage(pixelsPerWave, radiosCount, BufferedImage.TYPE_INT_RGB);
		// Points are painted through the Grid, which wraps the image, so writing the image below
		// saves them; a null Grid aborts before any file is written.
		Grid mapFast = Grid.fromImage(image, colorSettings);
		if (mapFast == null) {
			Log.logger.error(messages[12]);
			return;
		}

		String file = "";
		for (Region2 point : collectedPoints) {
			mapFast.addPoint(point.x, point.y, point.z, renderOptions);
		}

		if (tiffFileName.endsWith(messages[10])) {
			tiffFileName = tiffFileName.substring(0, tiffFileName.length() - messages[13].length());
		}

		// The PNG path is the possibly shortened input name, followed by a suffix and the PNG
		// extension.
		Path imagePath = Paths.get(tiffFileName + messages[5] + ImageFormat.PNG.extension());
		ImageUtil.write(image, imagePath.toFile(), ImageFormat.PNG);

		// Timing covers image creation, painting and the full-size write, but not the previews.
		Durations.record(messages[11], startTime);

		// save resized versions for quick preview
		saveWithPreviews(mapFast, imagePath);
	}

	public static void saveWithPreviews(@MarkerTag Grid grid, Path path) {
		if (grid == null) {
			Log.logger.error(messages[9]);
			return;
		}
		// A width of 2048 or less only logs a warning; the previews are still produced.
		if (grid.width() <= 2048) {
			Log.logger.warn(messages[16] + path + messages[0] + grid.width());
		}
		int resizedSize;
		// Widths over 5000 give a 4096 preview and all others give 2048, and the second preview is
		// half that size; for example, width 6000 gives 4096 and then 2048.
		if (grid.width() > 5000) {
			resizedSize = 4 * 1024;
		} else {
			resizedSize = 1024 * 2;
		}
		// Each preview path comes from text replacement on the previous path, and the smaller
		// preview is resized from the first preview rather than from the original grid.
		Path resizedPngPath = Paths.get(path.toString().replace(messages[7], messages[4]));
		Grid resized = Grid.resize(grid, resizedSize, false);
		{
			ImageUtil.write(resized.toImage(), resizedPngPath.toFile(), ImageFormat.PNG);
			int smallerSize = resizedSize / 2;
			Path smallerPath = Paths.get(resizedPngPath.toString().replace(messages[6], messages[14]));
			Grid smaller = Grid.resize(resized, smallerSize, false);
			ImageUtil.write(smaller.toImage(), smallerPath.toFile(), ImageFormat.PNG);
		}
	}

	public static double computeDifference(Grid gridA, Grid gridB) {
		// Only widths are compared; when they differ, the wider grid is resized down to the
		// narrower width, so both loops below index within the smaller grid.
		if (gridA.width() != gridB.width()) {
			Log.logger.warn(messages[15]);
			if (gridA.width() > gridB.width()) {
				gridA = Grid.resize(gridA, gridB.width(), true);
			}
			if (gridB.width() > gridA.width()) {
				gridB = Grid.resize(gridB, gridA.width(), true);
			}
		}
		float[][] residual = new float[gridA.width()][gridA.height()];
		Log.logger.debug(String.format(messages[2], gridA.width(), gridA.height()));
		float avgRel = 0;
		float maxRel = 1E-10f;
		int count = 0;
		for (int x = 0; x < gridA.width(); x++) {
			for (int y = 0; y < gridA.height(); y++) {
				double a = gridA.valueAt(x, y);
				double b = gridB.valueAt(x, y);
				// Cells where either value is zero are skipped and stay 0 in residual; rel is
				// relative to gridA, so a = 2 and b = 1.5 give 0.25.
				if (a != 0 && b != 0) {
					double diff = Math.abs(a - b);
					float rel = (float) (diff / a);
					avgRel += rel;
					maxRel = (float) Math.max(maxRel, rel);
					residual[x][y] = rel;
					count++;
				}
			}
		}
		// With no overlapping non-zero cells, the method returns 0 without writing an image.
		if (count == 0) {
			Log.logger.error(messages[3]);
			return 0;
		}
		double mean = avgRel / count;
		// Logs the mean relative difference as a percentage and the share of cells that
		// contributed to it.
		Log.logger.debug(String.format(messages[8],
				100 * mean,
				100.F * count / gridA.width() / gridA.height()));
		// Residuals are scaled by the mean, so a cell exactly at the mean maps to colour value 1
		// and skipped cells map to 0.
		float threshold = (float) mean;

		BufferedImage image = new BufferedImage(gridA.width(), gridA.height(), BufferedImage.TYPE_3BYTE_BGR);
		for (int x = 0; x < gridA.width(); x++) {
			for (int y = 0; y < gridA.height(); y++) {
				float rel = residual[x][y] / threshold;
				image.setRGB(x, y, ImageUtil.toColor(rel).getRGB());
			}
		}
		ImageUtil.saveDebug(image, messages[1] + threshold);
		return mean;
	}

	// Filled once by the static block below, which reads two packed strings in turn and keeps
	// every chunk in a single table.
	private static final String[] messages;

	// decodes the message table, stored in two packed parts
	static {
		String[] decoded = new String[17];
		int count = 0;
		String packed = "\037j\027\020f\006=Lo\027\017*GjVf\002\013|G\nKj\004\0065\017rSf)\036mg\005\n\"\022|S\"\021\021/\003=PdVF\"Ge\037'\022C%\002qSq\023qmV\000#\013qL\"\002\ff\004rRr\027\021#\f`r\004\0060\016xH,\006\r!\004`o\027\023\b`r\004\0060\016xH\004\021r\030\004";
		int packedLength = packed.length();
		char chunkLength = '\u0014';
		int position = -1;
		int mask = 62;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 1;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 72;
						break;
					case 3:
						key = 93;
						break;
					case 4:
						key = 120;
						break;
					case 5:
						key = 89;
						break;
					default:
						key = 35;
						break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "TA1+@3^uE$,\026$\033|V\"*\022a\0367\0266`Ea\0269\001~t\006d\0369K6e\003$WuW\017WKp\"\022(_9P?e\023 M|\0047P9#\tjE& ),Z~A#ZE>+\0175\033kA1!@5S|\00477\t%\033\u007fV?(@5S|\0049(\001&^\0047P9#\006FP80\r#*^V9!\023a_pB6 \022aRw\004',\0045S5\004\" \023(ApJ7e\024)^9H17\007$I\fML5e\0073R}\004?#@";
			packedLength = packed.length();
			chunkLength = ',';
			position = -1;
			mask = 24;
			secondPart = true;
		}
		messages = decoded;
	}

}
