package unnamed;

/** The options of a view panel: the cursor overlay it draws and the group whose locator it loads. */
public class PanelOptions {
	public Overlay overlay = new Overlay();
	public Group2 group;
}
