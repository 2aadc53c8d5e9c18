/*
 * Read-only view of one check result: its category, visibility, code, line number and named
 * listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Finding {

	CheckKind getCategory();

	boolean isVisible();

	String getCode();

	int getLine();

	Map<String, EventListener> getListeners();
}
