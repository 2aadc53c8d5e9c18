package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;

/**
 * The faces of a box given in a frame's local coordinates (from one corner to the opposite one); each of its six faces
 * (-X, +X, -Y, +Y, -Z, +Z) can be shown or left open.
 */
public class BoxSides extends Sides {

	private Basis frame = new Basis();
	private final double[] min = new double[3];
	private final double[] max = new double[3];
	private boolean[] faceFlags = { true, true, true, true, true, true };

	public BoxSides(AppContext3 context, Project project) {
		super(context, project);
	}

	/** Places the box in the frame, between the local corners (x0, y0, z0) and (x1, y1, z1). */
	public void setBounds(Basis frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = new Basis(frame);
		min[0] = Math.min(x0, x1);
		min[1] = Math.min(y0, y1);
		min[2] = Math.min(z0, z1);
		max[0] = Math.max(x0, x1);
		max[1] = Math.max(y0, y1);
		max[2] = Math.max(z0, z1);
	}

	/** Which faces are shown: index 0..5 for -X, +X, -Y, +Y, -Z, +Z. */
	public void setFaceFlags(boolean[] flags) {
		this.faceFlags = flags.clone();
	}

	public boolean isFaceShown(int face) {
		return face >= 0 && face < faceFlags.length && faceFlags[face];
	}

	/** The eight corners in world coordinates. */
	public List<Point32> getCorners() {
		List<Point32> corners = new ArrayList<>(8);
		for (int i = 0; i < 8; i++) {
			corners.add(frame.toPoint((i & 1) == 0 ? min[0] : max[0], (i & 2) == 0 ? min[1] : max[1], (i & 4) == 0 ? min[2] : max[2]));
		}
		return corners;
	}

	/** The triangles of the shown faces, two per face, wound outwards. */
	@Override
	protected List<Point32> getTriangles() {
		List<Point32> c = getCorners();
		// corners of each face (index 0..5 for -X, +X, -Y, +Y, -Z, +Z), counter-clockwise seen from outside
		int[][] faces = { { 0, 4, 6, 2 }, { 1, 3, 7, 5 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 }, { 0, 2, 3, 1 }, { 4, 5, 7, 6 } };
		List<Point32> corners = new ArrayList<>();
		for (int f = 0; f < faces.length; f++) {
			if (!isFaceShown(f))
				continue;
			int[] q = faces[f];
			corners.add(c.get(q[0]));
			corners.add(c.get(q[1]));
			corners.add(c.get(q[2]));
			corners.add(c.get(q[0]));
			corners.add(c.get(q[2]));
			corners.add(c.get(q[3]));
		}
		return corners;
	}
}
