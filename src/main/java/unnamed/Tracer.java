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

    /** The keys of the values {@link #trace(int, int, geometry.Matrix4, geometry.Matrix4, geometry.Point32, geometry.Point32)} returns. */
    public static final String ENTRY_ANGLE = "entryAngle", EXIT_ANGLE = "exitAngle", HEIGHTS = "heights", FACE = "face", CURVE = "curve";

    private static final int CURVE_STEPS = 100;

    /** Longitude (x) and latitude (y) of the direction, in radians: longitude in the x-y plane, latitude towards z. */
    public static geometry.Point2 toAngles(double x, double y, double z) {
        return new geometry.Point2(Math.atan2(y, x), Math.atan2(z, Math.hypot(x, y)));
    }

    /** The pixel of a width x height panorama at the longitude (x) and latitude (y), in radians. */
    public static Dimension2 toPixel(geometry.Point2 angles, int width, int height) {
        int px = (int) ((angles.x + Math.PI) / (2 * Math.PI) * width);
        int py = (int) ((Math.PI / 2 - angles.y) / Math.PI * height);
        return new Dimension2(Math.max(0, Math.min(width - 1, px)), Math.max(0, Math.min(height - 1, py)));
    }

    /**
     * The pixel of a width x height panorama that the point (seen from its centre) shows at, in the frame the render
     * probe builds its directions in: y up, -x and z across.
     */
    public static geometry.Point2 project(double x, double y, double z, int width, int height) {
        return toPoint((float) y, (float) -x, (float) z, width, height);
    }

    /** The colour of the panorama in the direction; a one-channel image is read as grey. */
    public static java.awt.Color sampleColor(geometry.Vector3 direction, java.awt.image.BufferedImage image, int channels, Object unused) {
        geometry.Point2 p = project(direction.x, direction.y, direction.z, image.getWidth(), image.getHeight());
        int rgb = image.getRGB((int) p.x, (int) p.y);
        if (channels == 1) {
            int gray = rgb & 0xFF;
            return new java.awt.Color(gray, gray, gray);
        }
        return new java.awt.Color(rgb);
    }

    /** The point in the panorama's own frame: through {@code toLocal} when given. */
    private static geometry.Point32 local(geometry.Matrix4 toLocal, geometry.Point32 p) {
        geometry.Point32 q = new geometry.Point32(p);
        if (toLocal != null) toLocal.transform(q);
        return q;
    }

    /**
     * Traces the segment from start to stop across a width x height panorama placed by {@code toWorld}
     * ({@code toLocal} its inverse): the longitudes where it enters and leaves, the angles of both ends, the end
     * nearer to the centre and the curve of angles it draws. Returned under the keys of this class.
     */
    public static Settings trace(int width, int height, geometry.Matrix4 toWorld, geometry.Matrix4 toLocal, geometry.Point32 start,
            geometry.Point32 stop) {
        geometry.Point32 a = local(toLocal, start);
        geometry.Point32 b = local(toLocal, stop);
        geometry.Point2 first = toAngles(a.x, a.y, a.z);
        geometry.Point2 last = toAngles(b.x, b.y, b.z);
        java.util.ArrayList<geometry.Point2> curve = new java.util.ArrayList<>();
        for (int i = 0; i <= CURVE_STEPS; i++) {
            double t = (double) i / CURVE_STEPS;
            curve.add(toAngles(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), a.z + t * (b.z - a.z)));
        }
        Settings result = new Settings();
        result.putValue(ENTRY_ANGLE, first.x);
        result.putValue(EXIT_ANGLE, last.x);
        result.putValue(HEIGHTS, new geometry.Point2[] { first, last });
        result.putValue(FACE, a.distanceSquared(new geometry.Point32()) <= b.distanceSquared(new geometry.Point32()) ? start : stop);
        result.putValue(CURVE, curve);
        return result;
    }

    /** The pixel bounds (left, top, right, bottom as x, y, z, w) of the face on a width x height panorama. */
    public static geometry.Quad trace(int width, int height, geometry.Matrix4 toWorld, geometry.Matrix4 toLocal,
            java.util.List<geometry.Point32> face) {
        double left = Double.MAX_VALUE, top = Double.MAX_VALUE, right = -Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
        for (geometry.Point32 p : face) {
            geometry.Point32 q = local(toLocal, p);
            Dimension2 px = toPixel(toAngles(q.x, q.y, q.z), width, height);
            left = Math.min(left, px.x);
            right = Math.max(right, px.x);
            top = Math.min(top, px.y);
            bottom = Math.max(bottom, px.y);
        }
        return new geometry.Quad(left, top, right, bottom);
    }
}
