package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;

/**
 * Receives the progress (percent, may be null) and the messages of a running job; the console sink logs them,
 * the progress tracker shows them.
 */
public interface ItemSink {

	Component createView(DisplayMode mode);

	AbstractButton getButton();

	int getCount();

	void reset();

	default void logTrace(String msg) {
		Log.LOGGER.trace(msg);
	}

	default void logDebug(String msg) {
		Log.LOGGER.debug(msg);
	}

	default void logInfo(String msg) {
		Log.LOGGER.info(msg);
	}

	default void logNotice(String msg) {
		logInfo(msg);
	}

	default void logWarning(String msg) {
		Log.LOGGER.warn(msg);
	}

	default void logError(String msg) {
		Log.LOGGER.error(msg);
	}

	default void logMessage(String text) {
		logInfo(text);
	}

	default void logMessage(String source, String msg) {
		logInfo(msg);
	}

	default void logLine(String message) {
		logInfo(message);
	}

	default void addLine(String key, String message) {
		logMessage(key, message);
	}

	default void addMessage(String message) {
		logInfo(message);
	}

	/** Records the message as a line of the topic's section of the log. */
	default void a(LogTopics topic, Messages message) {
		recordEvent(topic.name(), message.toString());
	}

	default void trace(String msg) {
		logTrace(msg);
	}

	default void detail(String msg) {
		logDebug(msg);
	}

	default void info(String msg) {
		logInfo(msg);
	}

	default void warn(String msg) {
		logWarning(msg);
	}

	default void error(String msg) {
		logError(msg);
	}

	default void error(Throwable e) {
		logError(e.getMessage() != null ? e.getMessage() : e.toString());
	}

	default void fail(String msg) {
		logError(msg);
		setRunning(false);
	}

	/** Stops the job with a warning. */
	default void abort(String msg) {
		logWarning(msg);
		setRunning(false);
	}

	/** Ends the job at 100 percent. */
	default void finish() {
		setProgress(100f);
		setRunning(false);
	}

	default boolean setProgress(Float progress) {
		return isValid(progress);
	}

	default boolean isValid(Float progress) {
		return progress == null || (progress >= 0f && progress <= 100f);
	}

	default void progressChanged(Float progress) {
		setProgress(progress);
	}

	/** Reports the progress in percent (null when unknown) and a message (null for none). */
	default void accept(Float progress, String message) {
		if (progress != null) {
			setProgress(progress);
		}
		if (message != null) {
			logInfo(message);
		}
	}

	default void setRunning(boolean running) {
		if (!running) {
			reset();
		}
	}

	/** A sink that hands progress and messages to the given function and logs through this one. */
	default ItemSink wrap(BiConsumer<Float, String> target) {
		final ItemSink outer = this;
		return new ItemSink() {
			@Override
			public Component createView(DisplayMode mode) {
				return outer.createView(mode);
			}

			@Override
			public AbstractButton getButton() {
				return outer.getButton();
			}

			@Override
			public int getCount() {
				return outer.getCount();
			}

			@Override
			public void reset() {
				outer.reset();
			}

			@Override
			public void accept(Float progress, String message) {
				target.accept(progress, message);
			}

			@Override
			public void logInfo(String msg) {
				outer.logInfo(msg);
			}
		};
	}

	default ItemSink child(BiConsumer<Float, String> target) {
		return wrap(target);
	}

	default List<String> getItems() {
		return List.of();
	}

	default void start() {
		setRunning(true);
	}

	default void close() {
		setRunning(false);
	}

	default void clear() {
		reset();
	}

	default void flush() {
		refresh();
	}

	default void refresh() {
		if (getButton() != null) {
			getButton().repaint();
		}
	}

	default void printSummary() {
		logInfo(getTitle() + ": " + getCount());
	}

	default void recordEvent(String text, String msg) {
		logMessage(text, msg);
	}

	default String getTitle() {
		return getName();
	}

	default void setTitle(String title) {
		setName(title);
	}

	default String getName() {
		return getClass().getSimpleName();
	}

	default void setName(String name) {
		logDebug(name);
	}

	default String getLabel() {
		return getTitle();
	}

	default List<String> getNames() {
		return List.of(getName());
	}

	default void setKey(String key) {
		logDebug(key);
	}

	default void setHint(String hint) {
		logDebug(hint);
	}

	default void setLevel(int level) {
		logDebug(String.valueOf(level));
	}

	default void setIndex(int index) {
		logDebug(String.valueOf(index));
	}

	default void setArgs(String[] args) {
		setValues(args);
	}

	default void setValues(String[] values) {
		logDebug(String.join(" ", values));
	}

	default void setOptions(String[] values) {
		setValues(values);
	}

	default void setTags(String[] tags) {
		setValues(tags);
	}

	default float getProgress() {
		return 0f;
	}

	default float getScale() {
		return 1f;
	}

	default long getSize() {
		return getCount();
	}

	default long getStartTime() {
		return 0L;
	}

	default long getElapsed() {
		return System.currentTimeMillis() - getStartTime();
	}

	default long getTimeout() {
		return Long.MAX_VALUE;
	}

	default ProgressPanel getModel() {
		return getState();
	}

	default ProgressPanel getState() {
		return null;
	}

	default TextStore getStyle() {
		return null;
	}

	default Job getSettings() {
		return getSubtask();
	}

	default Job getSubtask() {
		return null;
	}
}
