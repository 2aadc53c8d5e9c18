package unnamed;

import geometry.Point32;

/** Receives points by index. */
public interface PointSink {
	void set(int index, Point32 point);
}
