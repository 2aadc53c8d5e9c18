/*
 * Abstract base adding an empty onContext2 hook; onContext stays unimplemented.
 */
package unnamed;

public abstract class ContextListenerAdapter
implements ContextListener
{
	public void onContext2(ContextEvent e) {}
}
