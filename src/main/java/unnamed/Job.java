/*
 * Deprecated job contract: a readiness check plus an execution that yields an ItemPanel.
 */
package unnamed;

@Deprecated
public interface Job {

	@Deprecated
	public boolean isReady(Object... args);

	@Deprecated
	public ItemPanel execute(WidgetFactory w, Object... args);

}
