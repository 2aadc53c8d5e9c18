package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Point32;
import geometry.Point33;

import java.awt.Color;
import java.net.MalformedURLException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;

/**
 * The item templates (named sets of properties, read from the program's templates folder) and the line and outline
 * shapes the items draw into their scene groups.
 */
public class TemplateLookup {

	/** The folder of the program's folder that holds one file of properties per template. */
	private static final String TEMPLATE_FOLDER = "templates";
	private static final String TEMPLATE_EXTENSION = ".xml";
	private static final Map<String, Settings> templates = new HashMap<>();

	private TemplateLookup() {
	}

	/** The properties of the named item template (key and value strings), or null if there is no such template. */
	public static synchronized Settings find(String name) {
		if (name == null || name.isEmpty())
			return null;
		if (templates.containsKey(name))
			return templates.get(name);
		Settings settings = null;
		Path path = FileSelection.find(TEMPLATE_FOLDER + "/" + name + TEMPLATE_EXTENSION, true);
		if (path != null) {
			try {
				settings = new Settings();
				settings.loadXml(path.toUri().toURL());
			} catch (MalformedURLException e) {
				Log.logger.error(Log.format(e));
				settings = null;
			}
		}
		templates.put(name, settings);
		return settings;
	}

	/**
	 * A line from (x1, y1, z1) to (x2, y2, z2) in the styled appearance of the label: selected or hovered as given,
	 * with the transparency, picked through {@code pickingFilter}.
	 */
	public static Shape3D createSegment(double x1, double y1, double z1, double x2, double y2, double z2, Color color,
			String label, boolean pickable, float transparency, boolean facet, Filter2 view, boolean selected,
			boolean hovered, String pickingFilter) {
		Point33[] points = { new Point33((float) x1, (float) y1, (float) z1), new Point33((float) x2, (float) y2, (float) z2) };
		return lineShape(points, false, color, label, pickable, transparency, facet, view, selected, hovered, pickingFilter);
	}

	/** Adds the line from (x1, y1, z1) to (x2, y2, z2) to the group; see {@link #createSegment}. */
	public static void drawLine(Group group, double x1, double y1, double z1, double x2, double y2, double z2,
			Color color, String label, boolean pickable, float transparency, boolean facet, Filter2 view,
			boolean selected, boolean hovered, String pickingFilter) {
		Shape3D shape = createSegment(x1, y1, z1, x2, y2, z2, color, label, pickable, transparency, facet, view,
				selected, hovered, pickingFilter);
		if (group != null && shape != null)
			group.addChild(shape);
	}

	/** Adds the line through the points (back to the first one if {@code closed}) to the group. */
	public static void drawPolyline(Group group, List<Point33> points, Color color, String label, boolean closed,
			boolean facet, Filter2 view, boolean selected, boolean hovered, String pickingFilter) {
		if (group == null || points == null || points.size() < 2)
			return;
		Shape3D shape = lineShape(points.toArray(new Point33[0]), closed, color, label, false, 0f, facet, view,
				selected, hovered, pickingFilter);
		group.addChild(shape);
	}

	/**
	 * Adds the outline through the points (closed if {@code closed}) to the group, and with {@code facet} the face
	 * they span too, in the styled appearance of the label.
	 */
	public static void addShell(Group group, List<Point33> points, Color color, String label, boolean closed,
			boolean pickable, float transparency, boolean facet, Filter2 view, boolean selected, boolean hovered,
			String pickingFilter) {
		if (group == null || points == null || points.size() < 2)
			return;
		Point33[] array = points.toArray(new Point33[0]);
		if (facet && array.length >= 3) {
			TriangleFanArray fan = new TriangleFanArray(array.length, GeometryArray.COORDINATES,
					new int[] { array.length });
			fan.setCoordinates(0, array);
			Shape3D face = new Shape3D(fan, Filter2.getStyledAppearance(label, selected, hovered, transparency,
					pickingFilter, null, color, view, true));
			face.setPickable(pickable);
			group.addChild(face);
		}
		group.addChild(lineShape(array, closed, color, label, pickable, transparency, false, view, selected, hovered,
				pickingFilter));
	}

	private static Shape3D lineShape(Point33[] points, boolean closed, Color color, String label, boolean pickable,
			float transparency, boolean facet, Filter2 view, boolean selected, boolean hovered, String pickingFilter) {
		Appearance appearance = Filter2.getStyledAppearance(label, selected, hovered, transparency, pickingFilter, null,
				color, view, facet);
		Color shown = Filter2.resolveColor(selected ? ColorRole.SELECTED : hovered ? ColorRole.HOVERED
				: ColorRole.UNSELECTED, label, color, appearance, view);
		Color3f color3 = shown != null ? new Color3f(shown.getRGBColorComponents(null)) : new Color3f(1f, 1f, 1f);
		Shape3D shape = new Shape3D(MeshBuilder.build(points, closed, color3, 0f), appearance);
		shape.setPickable(pickable);
		return shape;
	}

	/**
	 * The factor a drag to the screen position (x, y) scales the distance of {@code handle} from {@code center} by:
	 * the point of the line from the center through the handle nearest the ray through that pixel, its signed
	 * distance from the center over the handle's; 0 when the line and the ray are parallel.
	 */
	public static double resize(int x, int y, int kind, int index, Filter2 camera, Point32 handle, Point32 center,
			Project project) {
		if (camera == null || handle == null || center == null)
			return 0.;
		Dimensions eye = camera.getEyePoint(project);
		Camera ray = camera.toWorldDirection(x, y, project);
		double ux = handle.x - center.x, uy = handle.y - center.y, uz = handle.z - center.z;
		double length = Math.sqrt(ux * ux + uy * uy + uz * uz);
		if (length == 0.)
			return 0.;
		ux /= length;
		uy /= length;
		uz /= length;
		// nearest points of the lines center + s u and eye + t ray
		double wx = center.x - eye.x, wy = center.y - eye.y, wz = center.z - eye.z;
		double b = ux * ray.x + uy * ray.y + uz * ray.z;
		double c = ray.x * ray.x + ray.y * ray.y + ray.z * ray.z;
		double d = ux * wx + uy * wy + uz * wz;
		double e = ray.x * wx + ray.y * wy + ray.z * wz;
		double denominator = c - b * b;
		if (Math.abs(denominator) < 1e-12)
			return 0.;
		double s = (b * e - c * d) / denominator;
		return s / length;
	}
}
