package unnamed;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The tree table of the events view: shows the items the selection notifications are routed to, under the filters of
 * its filter bar.
 */
public class EventRouter extends JXTreeTable implements Lockable {

	/** The filters the events view starts with. */
	public static final String[] DEFAULT_FILTER = new String[0];

	private FilterBar filterBar;
	private Notification lastNotification;


	public void setFilterBar(FilterBar filterBar) {
		this.filterBar = filterBar;
	}


	/** Shows the notification's change in the application's events view, unless that view sent it. */
	public static void route(Notification notification, Object sender, Object context, Object extra) {
		AppContext3 app = AppContext3.getInstance();
		EventRouter router = app != null ? app.getEventRouter() : null;
		if (router != null && router != sender) {
			router.receive(notification);
		}
	}

	public static void dispatch(Notification notification, Object sender, Object context, Object extra) {
		route(notification, sender, context, extra);
	}

	protected void receive(Notification notification) {
		this.lastNotification = notification;
		reload();
	}

	/** Shows the current content again. */
	public void reload() {
		revalidate();
		repaint();
	}

	/** Forgets the routed notification and clears the selection. */
	public void reset() {
		lastNotification = null;
		clearSelection();
		collapseAll();
		reload();
	}
}
