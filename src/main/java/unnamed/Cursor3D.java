/*
 * Keeps one 3D cursor point and moves it in three ways: placing it at mapped coordinates, casting
 * a ray from the target's camera onto the horizontal plane at the cursor's height, or sliding it
 * along the camera-to-cursor line. Each move writes into the same Point32 and announces itself
 * through the model with PROPAGATE_CURSOR3D_CHANGE. The constructor reads appearance values from
 * the model's settings under keys in the static strings table, and createCursorGroup turns them
 * into a Java 3D branch: a translucent sphere plus a line. Ray and distance moves return early
 * until setTarget accepts a target.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.utils.geometry.Sphere;

import geometry.Point32;
import geometry.RgbColor;
import geometry.Vector3;

public class Cursor3D
{
	// material colour of the cursor sphere
	private RgbColor materialColor;

	// cursor appearance
	private RgbColor	color;
	/**
	 * shininess goes to the sphere material and transparency to the blended transparency shared
	 * with the line. radius sizes both sphere and polyline, and lineWidth goes to the line
	 * attributes.
	 */
	private double		shininess;
	private double		transparency;
	private double		radius;
	private double		lineWidth;

	/**
	 * Set only through setPivot, which writes into this instance, and printed with anchor in the
	 * failure log of moveCursor.
	 */
	private Point32 pivot;
	private Point32 anchor;
	// cursor location
	private Point32 cursor;
	/**
	 * Supplies the camera whose position starts every ray and distance move; it stays null until
	 * setTarget accepts one.
	 */
	private AudioDevice		target;
	private AppContext3	model;

	protected ArrayList<Filter2> items;

	/**************************************************************************/
	public void setColor(Color color)
	{
		// A null colour is ignored; otherwise the existing RgbColor is updated in place.
		if (color != null)
			this.color.set(color.getRed(), color.getGreen(), color.getBlue());
	} // ============================================================ end method

	/**************************************************************************/
	public Point32 getCursor()
	{
		// Returns the live instance, which later moves overwrite through set, so a caller holding
		// it sees each update.
		return cursor;
	} // ============================================================ end method

	/**************************************************************************/
	public double getDistance()
	{
		// Needs a target to be set already, since its camera position is read without a check.
		return Geom.distance(cursor, target.getCamera().getPosition(null));
	} // ============================================================ end method

	/**************************************************************************/
	public AudioDevice getTarget()
	{
		return target;
	} // ============================================================ end method

	/**************************************************************************/
	public void setPivot(Point32 point)
	{
		pivot.set(point);
	} // ============================================================ end method

	/**************************************************************************/
	public Cursor3D(AppContext3 model)
	{
		materialColor	= new RgbColor(1.0f, 0.9529412f, 0.60784316f);
		color			= new RgbColor(0.0f, 1.0f, 0.0f);
		shininess		= 64;
		transparency	= 0.6f;
		radius			= 0.02f;
		lineWidth		= 2;
		pivot			= new Point32(0, 0, 0);
		anchor			= new Point32(0, 0, 0);
		cursor			= new Point32(0, 0, -1);
		target			= null;
		items			= new ArrayList<Filter2>();
		this.model		= model;
		// Runs after the defaults so the numeric settings fall back to them, while the two colours
		// are taken from the settings with no fallback passed. model must be non-null here.
		loadSettings(this.model.getSettings());
		if (Flags.getFlags() != null)
			CustomCursor.setIntCache(new int[2]);
	} // end method

	/**************************************************************************/
	private void loadSettings(Settings settings)
	{	
		materialColor	= settings.getAs(strings[3], RgbColor.class);
		color			= settings.getAs(strings[2], RgbColor.class);
		shininess		= settings.getDouble(strings[1], shininess);
		transparency	= settings.getDouble(strings[10], transparency);
		radius			= settings.getDouble(strings[6], radius);
		lineWidth 		= settings.getDouble(strings[7], lineWidth);
	} // end method
	
	/**************************************************************************/
	public void setTarget(AudioDevice target)
	{
		// Null targets, targets without a camera and the current target are all ignored, so once a
		// target is set it cannot be cleared here.
		if (this.target == target || target == null || target.getCamera() == null)
			return;
		this.target = target;
	} // ============================================================ end method

	/**************************************************************************/
	public void placeCursor(Point32 point, ColorMap colorMap)
	{
		if (point == null)
			return;
		setCursor(point.x, point.y, point.z, colorMap);
	} // ============================================================ end method

	/**************************************************************************/
	public void setCursor(double x, double y, double z, ColorMap colorMap)
	{
		// The coordinates pass through ColorMap.toPoint with the given map before being copied
		// into cursor.
		Point32 point = ColorMap.toPoint(x, y, z, colorMap);
		cursor.set(point);
		model.dispatch(Action2.PROPAGATE_CURSOR3D_CHANGE, null);
	} // ============================================================ end method

	/**************************************************************************/
	public void moveCursor(Vector3 direction, ColorMap colorMap)
	{	
		final int[] depth = CustomCursor.getIntCache();
		if (target == null)
			return;
		if (target.getCamera() == null)
			return;

		Vector3 aimRay = null;
		try
		{
			// The direction is mapped through ColorMap.toVector and normalized before it serves as
			// the ray from the camera.
			aimRay = new Vector3(direction);
			aimRay = ColorMap.toVector(aimRay, colorMap);
			aimRay.normalize();
			Point32 cameraLocation = target.getCamera().getPosition(null);
			// The plane passes through (0, cursor.y, 0) with normal (0, 1, 0), so a hit keeps the
			// cursor at its current height.
			Point32 cursorLocation =
				Geom.intersectPlane(new Point32(0, cursor.y, 0), new Vector3(0, 1, 0),
						cameraLocation, aimRay);
			// A null result leaves the cursor unchanged and sends no change event.
			if (cursorLocation != null)
			{
				cursor.set(cursorLocation);
				model.dispatch(Action2.PROPAGATE_CURSOR3D_CHANGE, null);
			}
		}
		catch (Exception e)
		{
			// A failure is logged rather than thrown: the stack trace and state values go out at
			// debug level, labelled with entries of the strings table, and then the message goes
			// out at error level.
			Log.logger.debug(Log.stackTrace(e));
			Log.logger.debug(strings[11]);
			Log.logger.debug(strings[15] + direction);
			Log.logger.debug(aimRay == null ? strings[8] : strings[16] + aimRay);
			Log.logger.debug(cursor == null ? strings[12] : strings[9] + cursor);
			if (pivot == null)
				Log.logger.debug(strings[4]);
			if (pivot != null || depth != null)
				Log.logger.debug(strings[13] + pivot);
			if (anchor == null)
				Log.logger.debug(strings[14]);
			if (anchor != null || depth != null)
				Log.logger.debug(strings[18] + anchor);
			if (target.getCamera() == null)
				Log.logger.debug(strings[0]);
			if (target.getCamera() != null || depth != null)
			{
				if (target.getCamera().getPosition(null) == null)
					Log.logger.debug(strings[5]);
				if (target.getCamera().getPosition(null) != null || depth != null)
					Log.logger.debug(strings[17] + target.getCamera().getPosition(null));
			}
			if (e.getMessage() != null)
				Log.logger.error(e.getMessage());
		}
	} // ============================================================ end method

	/**************************************************************************/
	public void advanceCursor(double distance)
	{
		if (target == null)
			return;

		final Point32 cameraLocation = target.getCamera().getPosition(null);
		// Here distance is relative, because the current camera-to-cursor distance is added. A
		// cursor 5 away advanced by 2 ends 7 away on the same ray, and a negative step moves it
		// toward the camera.
		distance += Geom.distance(cursor, cameraLocation);

		Vector3 aim = new Vector3(
			cursor.x - cameraLocation.x,
			cursor.y - cameraLocation.y,
			cursor.z - cameraLocation.z
		);
		aim.normalize();
		cursor.set(
			cameraLocation.x + distance * aim.x,
			cameraLocation.y + distance * aim.y,
			cameraLocation.z + distance * aim.z
		);
		model.dispatch(Action2.PROPAGATE_CURSOR3D_CHANGE, null);
	} // ============================================================ end method

	/**************************************************************************/
	public void setCursorDistance(double distance)
	{
		if (target == null)
			return;

		// Unlike in advanceCursor, distance is absolute. With the camera at the origin, the cursor
		// at (0, 0, -1) and distance 3, aim is (0, 0, -1) and the cursor moves to (0, 0, -3).
		final Point32 cameraLocation = target.getCamera().getPosition(null);
		Vector3 aim = new Vector3(
			cursor.x - cameraLocation.x,
			cursor.y - cameraLocation.y,
			cursor.z - cameraLocation.z
		);
		aim.normalize();
		cursor.set(
			cameraLocation.x + distance * aim.x,
			cameraLocation.y + distance * aim.y,
			cameraLocation.z + distance * aim.z
		);
		model.dispatch(Action2.PROPAGATE_CURSOR3D_CHANGE, null);
	} // ============================================================ end method

	/**************************************************************************/
	public void updateCursor(
		Point32 point, ColorMap pointMap,
		Vector3 direction, ColorMap directionMap,
		boolean absolute, boolean free
	) {
		final int[] depth = CustomCursor.getIntCache();
		// Only a call that is both absolute and free places the cursor directly at point; any
		// other call goes through moveCursor with the direction.
		if (absolute && free)
		{
			placeCursor(point, pointMap);
			if (depth == null)
				return;
		}
		moveCursor(direction, directionMap);
	} // ============================================================ end method

	/**************************************************************************/
	public BranchGroup createCursorGroup(Color color, Point32 from, Point32 to)
	{
		return createCursorGroup(new RgbColor(color), from, to);
	} // ============================================================ end method

	/**************************************************************************/
	public BranchGroup createCursorGroup(RgbColor color, Point32 from, Point32 to)
	{
		BranchGroup root = new BranchGroup();
		// Not pickable, so picking in the scene passes through the cursor.
		root.setPickable(false);

		Transform3D		transform		= new Transform3D();
		TransformGroup	cursorTransform	= null;
		
		transform.setTranslation(new Vector3(to));
		cursorTransform = new TransformGroup(transform);

		final int[] depth = CustomCursor.getIntCache();
		// Lets the sphere's translation be rewritten after the branch is live.
		cursorTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		
		Appearance		ball		= new Appearance();
		Material		body		= new Material();
		TransparencyAttributes trans = new TransparencyAttributes();
		// The material uses materialColor for ambient, diffuse and specular light with no
		// emission; the colour parameter colours only the line.
		body.setAmbientColor(materialColor);
		body.setEmissiveColor(0, 0, 0);
		body.setDiffuseColor(materialColor);
		body.setSpecularColor(materialColor);
		body.setShininess((float) shininess);
		ball.setMaterial(body);
		trans.setTransparencyMode(TransparencyAttributes.BLENDED);
		trans.setTransparency((float) transparency);
		ball.setTransparencyAttributes(trans);
		// Flag 1 asks Java 3D to generate normals, which lit materials need, and 20 sets the
		// number of divisions.
		Sphere			sphere		= new Sphere((float)radius, 1, (int)20f, ball);

		final int[] depth2 = depth;
		cursorTransform.addChild(sphere);
		root.addChild(cursorTransform);

		final ArrayList<Point32> vertices = new ArrayList<Point32>();
		vertices.add(to);
		vertices.add(from);

		Appearance v = new Appearance();
		// The third argument turns on line antialiasing. The TransparencyAttributes object is
		// shared with the sphere, so changing it affects both.
		v.setLineAttributes(new LineAttributes((float)lineWidth, LineAttributes.PATTERN_SOLID, true));
		v.setTransparencyAttributes(trans);
		root.addChild(MeshBuilder.createPolyline(vertices, false, color, (float) radius, v, false));
		if (depth2 != null)
			Flags.setFlags(new int[5]);
		return root;
	} // ============================================================ end method

	/**
	 * Filled once by the static block below before any instance exists; its entries serve as
	 * settings keys and log labels.
	 */
	private static final String[] strings;
	static {
		// Two packed strings are cut into chunks. The first chunk length is fixed per string (28,
		// then 20), and each later length is read from the character just after the previous
		// chunk. Every character is xored with the string's key combined with a seven-value cycle,
		// and each result is interned into the next of 19 slots.
		String[] decoded = new String[19];
		int count = 0;
		String packed = "C9\027,'\b\032p4\006,;\b\0337?\035,0\b\005r#\023, \f\034\020t$\000\u007f<\033Fd9\033b:\007\rd\"\ft$\000\u007f<\033Ft>\036c!";
		int packedLength = packed.length();
		int chunkLength = 28;
		int offset = -1;
		int key = 4;
		boolean lastPart = false;
		while (true) {
			// Skips the length character; starting offset at -1 makes the first chunk begin at 0.
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			// every character is xor-ed with the part key and a seven-step pattern
			int n = 0;
			do {
				int step;
				switch (n % 7) {
				case 0:
					step = 19;
					break;
				case 1:
					step = 85;
					break;
				case 2:
					step = 118;
					break;
				case 3:
					step = 8;
					break;
				case 4:
					step = 87;
					break;
				case 5:
					step = 109;
					break;
				default:
					step = 108;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ step));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			// Once the offset runs past the end, the second string is loaded a single time and
			// lastPart ends the loop after it.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			packed = "D\0240O\f+vJ\0006Y\02109K\"-P\f+\bi\016bL\n/7S\032s\t'\034\00085B\023#\034\0138+\007\017-\034\0236+N\025+S\r\rD\0240O\f+vU\000&U\026*\020D\0240O\f+vK\b,Y40<S\t\ni\016b]\n4xU\000;\bd\0240O\f+b\007\023D\0240O\f+vS\023#R\020)9U\004,_\032\035d\0167P\007y6H\025bL\0178;BA6T\006ykcA!I\021*7U\022i\016b_\026++H\023bL\f*1S\b-R\007w\b4S\027cx\ti\016b]\r:0H\023\013c\b0Y\000-1H\017x\034\tf\b/\034\0218!\035A\021d\000/Y\0218xW\0161U\02707I[b\bf\017!T\f+b\007";
			packedLength = packed.length();
			chunkLength = 20;
			offset = -1;
			key = 52;
			lastPart = true;
		}
		strings = decoded;
	}
	

	/** The cursor at the position, seen from the eye of the view transform. */
	public BranchGroup createCursor(Color color, org.jogamp.vecmath.Matrix4d viewTransform, org.jogamp.vecmath.Tuple3d position)
	{
		// The eye is the translation column (m03, m13, m23) of the view matrix, so the line runs
		// from the eye to the cursor at position.
		Point32 eye = new Point32(viewTransform.m03, viewTransform.m13, viewTransform.m23);
		return createCursorGroup(color, eye, new Point32(position));
	}

	public BranchGroup createCursorGroup(Color color, geometry.Point33 from, Point32 to)
	{
		return createCursorGroup(color, new Point32(from), to);
	}
} // end class
