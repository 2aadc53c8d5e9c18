package unnamed;

import java.awt.Component;
import java.util.List;

/** The current application context seen from menus: its key, the view mode of a component, locate entries. */
public final class ContextUtil {

	private ContextUtil() {
	}

	/** The key of the current application context: the title of its frame; null while none is open. */
	public static String getContextKey() {
		AppContext3 app = AppContext3.getInstance();
		if (app == null || app.getFrame() == null)
			return null;
		return app.getFrame().getTitle();
	}

	/** The view mode of the view holding the component; UNKNOWN outside views. */
	public static ViewMode viewModeOf(Component c) {
		for (Component p = c; p != null; p = p.getParent())
			if (p instanceof AudioDevice)
				return ((AudioDevice) p).getViewKind();
		return ViewMode.UNKNOWN;
	}

	/** Adds the entry that locates the element in the current application. */
	public static void addLocateEntries(List<MenuItem2> list, Element2 owner, Component context) {
		AppContext3 app = AppContext3.getInstance();
		if (app == null || owner == null)
			return;
		list.add(new MenuItem(new Messages("locate"), "",
				() -> app.locate(owner, null, false, ConfigManager.flagU)));
	}
}
