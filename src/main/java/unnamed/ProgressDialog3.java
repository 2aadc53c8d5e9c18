package unnamed;

/** A progress entry of the widget host whose done part can be set (0 to 100). */
public interface ProgressDialog3 extends ItemPanel {
	boolean setProgress(Float progress);
}
