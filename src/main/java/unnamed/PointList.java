package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A snapshot of a shape's points, with the index of the point that was current when it was taken. */
public class PointList<T> extends ArrayList<T> {
	private final int index;

	public PointList(List<T> points, int index) {
		super(points);
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
