package unnamed;

import geometry.Dimensions;
import geometry.Matrix4;
import geometry.MutableVector3;
import geometry.Point32;

import java.util.List;

import org.jogamp.vecmath.TexCoord2f;

/**
 * A small mesh that marks something in the view: its points (or vertices), normals and texture coordinates, the
 * material groups of its faces, its transform, and the dimensions it was matched to.
 */
public class Indicator {
	private final Object owner;
	public Point32[] points;
	public Point32[] vertices;
	public MutableVector3[] normals;
	public TexCoord2f[] texCoords;
	public List<Filter> filters;
	public List<Filter> groups;
	public Dimensions[] matches;
	public Matcher2 mode;
	private Matrix4 transform;
	private double[] bounds;

	public Indicator(Object owner) {
		this.owner = owner;
	}



	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public void setMatrix(Matrix4 matrix) {
		setTransform(matrix);
	}


	/** Recomputes the bounds from the points (or, without points, the vertices). */
	public void update() {
		Point32[] p = points != null ? points : vertices;
		if (p == null || p.length == 0) {
			bounds = null;
			return;
		}
		double[] b = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE,
				-Double.MAX_VALUE };
		for (Point32 q : p) {
			if (q == null) {
				continue;
			}
			b[0] = Math.min(b[0], q.x);
			b[1] = Math.min(b[1], q.y);
			b[2] = Math.min(b[2], q.z);
			b[3] = Math.max(b[3], q.x);
			b[4] = Math.max(b[4], q.y);
			b[5] = Math.max(b[5], q.z);
		}
		bounds = b;
	}

	/** Takes the matched dimensions as the mesh's points and recomputes the bounds; without matches the mesh is empty. */
	public void run() {
		if (matches == null) {
			points = null;
		} else {
			points = new Point32[matches.length];
			for (int i = 0; i < matches.length; i++) {
				points[i] = new Point32(matches[i].x, matches[i].y, matches[i].z);
			}
		}
		update();
	}

	/** An item of the project showing the mesh, visible and locked as asked. */
	public SceneItem build(boolean colored, AppContext app, Project project, boolean visible, boolean locked) {
		SceneItem item = new SceneItem(this, colored, AppContext3.getInstance(), project);
		item.setVisible(visible);
		item.setLocked(locked);
		return item;
	}

	/** Ends the building of the mesh. */
	public void finish() {
		update();
	}

	/** A text put on a face of the mesh: the face, the text, its tags and its number among the labels. */
	public static class FaceLabel {
		public final FilterEntry face;
		public final String text;
		public final String tags;
		public final int number;

		public FaceLabel(FilterEntry face, String text, String tags, int number) {
			this.face = face;
			this.text = text;
			this.tags = tags;
			this.number = number;
		}
	}

	private final java.util.List<FaceLabel> faceLabels = new java.util.ArrayList<>();


	/**
	 * Puts the text on the face when the faces are {@code filled} (without a text, the name of that number among the
	 * names); returns the number of the next label.
	 */
	public int appendFace(FilterEntry face, ColorMap map, String text, String tags, int counter, List<String> names,
			boolean filled, double inflation, double denseness, int lineTag, boolean vertical, Object font) {
		if (face == null || !filled) {
			return counter;
		}
		String label = text;
		if ((label == null || label.isEmpty()) && names != null && counter >= 0 && counter < names.size()) {
			label = names.get(counter);
		}
		faceLabels.add(new FaceLabel(face, label, tags, counter));
		return counter + 1;
	}
}
