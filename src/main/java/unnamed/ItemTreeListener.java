package unnamed;

import java.util.EventListener;

/** Follows the changes of the item tree's properties (one method per kind of change). */
public interface ItemTreeListener extends EventListener {
	void a(PropertyBag event);

	void b(PropertyBag event);

	void c(PropertyBag event);

	void d(PropertyBag event);

	void e(PropertyBag event);

	void f(PropertyBag event);
}
