package unnamed;

import geometry.Dimensions;
import geometry.Point2;

/** A point of the scene found under the mouse: the picked node, the locator it lies on (and how), and its point on the screen. */
public class Hit {
	private final Node2 node;
	private Element4 locator;
	private LocatorKind kind;
	public Point2 screenPoint;

	public Hit(Node2 node) {
		this.node = node;
	}

	/** Binds the hit to the locator it was found on. */
	public void attach(Element4 locator, LocatorKind kind) {
		this.locator = locator;
		this.kind = kind;
	}

	public Node2 getNode() {
		return node;
	}



	/** The position of the picked point. */
	public Dimensions getPosition() {
		return new Dimensions(node.x, node.y, node.z);
	}
}
