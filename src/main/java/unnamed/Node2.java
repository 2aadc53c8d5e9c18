package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A picked or collected point of the scene, as a sample entry. */
public class Node2 extends Entry {

	/** A copy of the source entry. */
	public Node2(Entry source) {
		super(source);
	}

	/** The point at the given position. */
	public Node2(Tuple3d position) {
		super(position.x, position.y, position.z);
	}
}
