/*
 * Creates an ItemSink reporter for a task, or a console sink when there is no application context.
 */
package unnamed;

import annotations2.ShapeMarker;

public class ProgressFactory {
	public static @ShapeMarker ItemSink createReporter(@ShapeMarker String taskName) {
		return createReporter(taskName, "", 0);
	}

	public static @ShapeMarker ItemSink createReporter(@ShapeMarker String taskName, String filePath, float size) {
		if (AppContext3.getInstance() == null) {
			return new ConsoleLogSink();
		}
		WidgetFactory wf = AppContext3.getInstance().getWidgetFactory();
		if (wf == null) {
			// With a context but no widget factory the caller gets null and must check for it.
			return null;
		}
		// The sink is cast to ItemSink, so a factory that returns another type throws
		// ClassCastException here.
		ItemSink reporter = (ItemSink)wf.createSink(filePath, Float.valueOf(size));
		// A given task name becomes the reporter's first logged line.
		if (taskName != null) {
			reporter.logLine(taskName);
		}

		return reporter;
	}

}
