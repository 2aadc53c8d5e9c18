package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import geometry.Dimensions;
import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Vector3;
import imaging.Texture;

/** The result of a pick: the points hit (the last one is the point), its normal, transform and attributes. */
public class Cursor2Impl implements Cursor2 {

	private final List<Dimensions> points = new ArrayList<>();
	private MutableVector3 normal;
	private Matrix42 transform;
	private int argb;
	private float alpha = 1.0f;
	private int mode;
	private long[] ids;
	private int index;
	private Texture texture;
	private float depth;

	@Override
	public void setColor(float r, float g, float b) {
		argb = ColorUtil.pack(Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f), Math.round(alpha * 255f));
	}

	@Override
	public void setArgb(int argb) {
		this.argb = argb;
		this.alpha = ColorUtil.getChannel(argb, Channel.ALPHA) / 255f;
	}

	@Override
	public void setRgba(int r, int g, int b, int a) {
		setArgb(ColorUtil.pack(r, g, b, a));
	}

	@Override
	public void setAlpha(float a) {
		alpha = a;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void setLongValues(long[] ids) {
		this.ids = ids == null ? null : ids.clone();
	}

	@Override
	public void setLongValue(long id, int index) {
		if (ids == null || ids.length <= index) {
			long[] grown = new long[index + 1];
			if (ids != null)
				System.arraycopy(ids, 0, grown, 0, ids.length);
			ids = grown;
		}
		ids[index] = id;
	}

	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	@Override
	public void setDepth(float depth) {
		this.depth = depth;
	}

	public int getArgb() {
		return argb;
	}

	public float getAlpha() {
		return alpha;
	}

	public int getMode() {
		return mode;
	}

	public int getIndex() {
		return index;
	}

	public Texture getTexture() {
		return texture;
	}

	public float getDepth() {
		return depth;
	}

	@Override
	public void add(Dimensions point) {
		points.add(point);
	}


	@Override
	public Dimensions getPoint() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	@Override
	public Dimensions getPosition() {
		return getPoint();
	}

	@Override
	public MutableVector3 getNormal() {
		return normal;
	}

	@Override
	public void setNormal(Vector3 n) {
		normal = n == null ? null : new MutableVector3(n);
	}

	/** Sets the transform to world coordinates and moves the points into them. */
	@Override
	public void setTransform(Matrix42 t) {
		transform = t;
		if (t != null)
			for (Dimensions p : points) {
				Point3d q = new Point3d(p);
				new org.jogamp.vecmath.Matrix4d(t).transform(q);
				p.set(q);
			}
	}


	/** Moves the point hit (the last one) to the position. */
	@Override
	public void setPosition(geometry.Point32 position) {
		if (position == null) {
			return;
		}
		if (points.isEmpty()) {
			points.add(new Dimensions(position));
		} else {
			points.get(points.size() - 1).set(position);
		}
	}
}
