package unnamed;

import geometry.Dimensions;
import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Vector3;
import imaging.Texture;

/**
 * A point record: the attributes of a vertex (colour, alpha, mode, ids, texture, depth) and, for records that are
 * the result of a pick, the point hit, its normal and the transform to world coordinates. The pick operations are
 * optional: a record that is no pick result (a vertex buffer's attributes) refuses them.
 */
public interface Cursor2 {

	void setColor(float r, float g, float b);

	void setArgb(int argb);

	void setRgba(int r, int g, int b, int a);

	void setAlpha(float a);

	void setMode(int mode);

	void setLongValues(long[] ids);

	void setLongValue(long id, int index);

	void setIndex(int index);

	void setTexture(Texture texture);

	void setDepth(float depth);

	/** Colours the record with an ARGB value. */
	default void setColor(int argb) {
		setArgb(argb);
	}

	default void setColorValue(int argb) {
		setArgb(argb);
	}

	/** Adds a point hit; the record keeps the last one. */
	default void add(Dimensions point) {
		throw new UnsupportedOperationException("not a pick result");
	}

	/** The point of the record: the vertex's, or the point hit. */
	Object getPoint();

	/** The position of the record: the vertex's, or the point hit. */
	Object getPosition();

	default MutableVector3 getNormal() {
		throw new UnsupportedOperationException("not a pick result");
	}

	default void setNormal(Vector3 normal) {
		throw new UnsupportedOperationException("not a pick result");
	}

	/** Moves the point hit to the position. */
	default void setPosition(geometry.Point32 position) {
		throw new UnsupportedOperationException("not a pick result");
	}

	default void setTransform(Matrix42 transform) {
		throw new UnsupportedOperationException("not a pick result");
	}

	/** Takes over the attributes (colour, alpha, mode, index, texture, depth) of the other record. */
	default void setCursor(Cursor2 other) {
		if (other instanceof Cursor2Impl o) {
			setArgb(o.getArgb());
			setAlpha(o.getAlpha());
			setMode(o.getMode());
			setIndex(o.getIndex());
			setTexture(o.getTexture());
			setDepth(o.getDepth());
		}
	}
}
