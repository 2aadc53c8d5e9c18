/*
 * Callback interface through which ContextEvent instances reach listeners.
 */
package unnamed;

import java.util.EventListener;

public abstract interface ContextListener
extends EventListener
{
	public abstract void onContext(ContextEvent event);
}
