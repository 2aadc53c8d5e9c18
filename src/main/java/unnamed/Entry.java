package unnamed;

import geometry.Point32;
import geometry.Point33;
import imaging.Texture;

import org.jogamp.vecmath.Color3f;

/** A sampled point: its position, colour and the values attached to it. */
public class Entry {

	protected double x, y, z;
	protected final Color3f color = new Color3f();
	protected int argb = 0xFF000000;
	protected float alpha = 1f;
	protected int mode;
	protected long[] longValues;
	protected int index = -1;
	protected Texture texture;
	protected float depth;

	public Entry() {
	}

	public Entry(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A copy of {@code source}'s position and attributes. */
	public Entry(Entry source) {
		if (source != null) {
			this.x = source.x;
			this.y = source.y;
			this.z = source.z;
			this.color.set(source.color);
			this.argb = source.argb;
			this.alpha = source.alpha;
			this.mode = source.mode;
			this.longValues = source.longValues == null ? null : source.longValues.clone();
			this.index = source.index;
			this.texture = source.texture;
			this.depth = source.depth;
			this.level = source.level;
		}
	}

	/** Level of detail of the entry in its graph: 0 at the root. */
	protected int level;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public double getPosX() {
		return x;
	}

	public double getPosY() {
		return y;
	}

	public double getPosZ() {
		return z;
	}

	public float x() {
		return (float) x;
	}

	public float y() {
		return (float) y;
	}

	public float z() {
		return (float) z;
	}

	/** The index of the entry, as the id a buffer carries for it. */
	public int id() {
		return index;
	}

	public Point33 getPoint() {
		return new Point33((float) x, (float) y, (float) z);
	}

	public Point33 getPosition() {
		return getPoint();
	}

	public Point33 getLocation() {
		return getPoint();
	}

	public Point32 getCenter() {
		return new Point32(x, y, z);
	}

	public int getRgb() {
		return argb & 0xFFFFFF;
	}

	public int getColor() {
		return argb;
	}

	public int getIndex() {
		return index;
	}

	/** The value this entry carries; a plain sample carries none. */
	public Object getValue() {
		return null;
	}

	/** An entry of its own with the same position and values. */
	public Entry copyValue() {
		return new Entry(this);
	}

	/** An entry that shares this entry's values. */
	public Entry shareValue() {
		return this;
	}
}
