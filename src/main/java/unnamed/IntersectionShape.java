package unnamed;

/** The shape an intersection of items produces, limited to a box. */
public interface IntersectionShape {
	void setBounds(double[] bounds);
}
