package geometry;

import java.util.Objects;

public class Segment {
	public Point2 start;
	public Point2 end;

	public Segment(Point2 start, Point2 end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Segment && Objects.equals(start, ((Segment) o).start) && Objects.equals(end, ((Segment) o).end);
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end);
	}
}
