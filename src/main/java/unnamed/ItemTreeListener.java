package unnamed;

import java.util.EventListener;

/**
 * Follows the changes of the item tree's properties (one method per kind of change); as an edit listener of the camera
 * path panel it is told of the changed position (c), as its model listener of the frame's node events.
 */
public interface ItemTreeListener extends EventListener, EditListener, Model3 {
	void a(PropertyBag event);

	void b(PropertyBag event);

	void c(PropertyBag event);

	void d(PropertyBag event);

	void e(PropertyBag event);

	void f(PropertyBag event);

	@Override
	default void treeNodeChanged(PropertyBag properties) {
		// A changed tree node is handled like a changed position: both go to c.
		c(properties);
	}
}
