package unnamed;

import java.awt.Component;
import java.awt.Point;

/** A request for a context menu: the component it comes from, what it is about and where it was made. */
public class ContextEvent2 {

	/** The component the menu is shown on. */
	public Component invoker;
	/** The component the request comes from. */
	public Component component;
	/** The provider of the menu's items. */
	public Named provider;
	/** The element the menu is about. */
	public Object target;
	/** The object that handles the request. */
	public Object source;
	/** Where the menu is shown, in the invoker's coordinates. */
	public Point point;
	/** Where the mouse is over the view, set by the view. */
	public Point location;
	/** Whether the menu also lists the extra entries. */
	public boolean includeExtras;

	public ContextEvent2(Component invoker, Named provider, Point point) {
		this.invoker = invoker;
		this.component = invoker;
		this.provider = provider;
		this.target = provider;
		this.point = point != null ? point : new Point();
		this.location = this.point;
	}

	public ContextEvent2(Component invoker, Object target, int x, int y) {
		this.invoker = invoker;
		this.component = invoker;
		this.target = target;
		this.provider = target instanceof Named ? (Named) target : null;
		this.point = new Point(x, y);
		this.location = this.point;
		this.includeExtras = true;
	}
}
