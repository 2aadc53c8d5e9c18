package unnamed;

import java.util.List;

/** A plugin loaded from a jar: identified by its id, it adds menu items for the object they apply to. */
public interface Plugin2 {
	String getId();

	boolean isEnabled();

	boolean isValid();

	void setClassLoader(ClassLoader classLoader);

	void initialize(AppContext3 host, PluginLoader loader);

	void addMenuItems(Object target, List<MenuItem2> items);
}
