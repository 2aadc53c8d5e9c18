package unnamed;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The main window of the timeline editor, with the image adjustments that all its views share. */
public class ItemSource extends MainFrame7 {

	/** The filter of the files the editor exports. */
	public static final FileFilter exportFilter = new FileNameExtensionFilter("XML (*.xml)", "xml");
	/** The scroll step of the calendar views, in pixels. */
	public static final int scrollUnit = 16;

	private static double brightness = 1.0;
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

	private final Store2 store = new Store2();
	private CalendarView calendarView;

	/** The nodes of the workspace that are enabled in the editor. */
	public Store2 getStore() {
		return store;
	}

	/** Draws the timeline and the calendar view again. */
	public void refreshView() {
		if (getTimeline() != null) {
			getTimeline().repaint();
		}
		if (calendarView != null) {
			calendarView.repaint();
		}
	}

	/** The calendar view of the window, on the node selected in the workspace; made on first use. */
	public CalendarView getCalendarView() {
		if (calendarView == null) {
			calendarView = new CalendarView(this, getWorkspace().getSelectedChild());
			calendarView.setScrollPane(getScrollPane());
		}
		return calendarView;
	}

	/** The index of each tab of the window, by its title. */
	public java.util.Map<String, Integer> getViewIndexes() {
		java.util.Map<String, Integer> indexes = new java.util.HashMap<>();
		for (int i = 0; i < getTabs().getTabCount(); i++) {
			indexes.put(getTabs().getTitleAt(i), i);
		}
		return indexes;
	}
}
