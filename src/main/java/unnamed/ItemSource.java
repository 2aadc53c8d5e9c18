package unnamed;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The main window of the timeline editor, with the image adjustments that all its views share. */
public class ItemSource extends MainFrame7 {
	private static final long serialVersionUID = 1L;

	/** The filter of the files the editor exports. */
	public static final FileFilter exportFilter = new FileNameExtensionFilter("XML (*.xml)", "xml");
	/** The scroll step of the calendar views, in pixels. */
	public static final int scrollUnit = 16;

	private static double brightness;
	private static double contrast = 1.0;

	public ItemSource(Session session, Settings settings) {
		super(session, settings);
	}

	public static double getBrightness() {
		return brightness;
	}

	public static void setBrightness(double value) {
		brightness = value;
	}

	public static double getContrast() {
		return contrast;
	}

	public static void setContrast(double value) {
		contrast = value;
	}

	public Workspace getWorkspace() {
		return getController();
	}
}
