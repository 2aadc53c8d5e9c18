package unnamed;

import geometry.Dimension2;

/** Maps cells of a sampled grid back to the pixels of the image they were taken from. */
public final class Tracer {

    private Tracer() {
    }

    /**
     * The image pixel of grid cell (x, y): the grid was sampled every {@code subsampleRate} pixels (or spread over
     * the image width when the rate is not given), starting at column {@code offset}.
     */
    public static Dimension2 trace(int x, int y, int offset, int gridWidth, int subsampleRate, int imageWidth) {
        double step = subsampleRate > 0 ? subsampleRate : (double) imageWidth / Math.max(1, gridWidth);
        int px = (int) ((offset + x) * step);
        int py = (int) (y * step);
        px = Math.max(0, Math.min(imageWidth - 1, px));
        return new Dimension2(px, Math.max(0, py));
    }

    /** The pixel of a width x height panorama that the direction (c up, x, y across) points at: longitude across, latitude down. */
    public static geometry.Point2 toPoint(float c, float x, float y, int width, int height) {
        double longitude = Math.atan2(y, x);
        double latitude = Math.atan2(c, Math.hypot(x, y));
        double px = (longitude + Math.PI) / (2 * Math.PI) * width;
        double py = (Math.PI / 2 - latitude) / Math.PI * height;
        return new geometry.Point2(Math.min(width - 1, px), Math.min(height - 1, py));
    }
}
