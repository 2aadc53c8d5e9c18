package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * An entry of the notification tray (a message, a message with an action, a subscription notification):
 * a title, a text, a list of affected items and the views the tray shows of it.
 */
public interface ItemPanel extends ExportResult {

	void setTitle(String title);

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	TextStore getDetails();

	default String getTitle() {
		return getText();
	}

	default String getText() {
		return getDetails() == null ? "" : getDetails().toString();
	}

	default void setText(String text) {
		setTitle(text);
	}

	default void setCaption(String title, String text) {
		setTitle(title);
		setText(text);
	}

	default void applyTitle(String title) {
		setTitle(title);
	}

	default void setMessage(String message) {
		setText(message);
	}

	default void setComment(String comment) {
		addItem(comment);
	}

	default void addInfo(String info) {
		addItem(info);
	}

	default void setError(ExecutionException e) {
		Throwable cause = e.getCause() != null ? e.getCause() : e;
		setText(cause.getMessage() != null ? cause.getMessage() : cause.toString());
	}

	default void logMessage(String text) {
		addItem(text);
	}

	default void info(String text) {
		Log.LOGGER.info(text);
		addItem(text);
	}

	default void debug(String text) {
		Log.LOGGER.debug(text);
	}

	default void warning(String text) {
		Log.LOGGER.warn(text);
		addItem(text);
	}

	default void error(String text) {
		Log.LOGGER.error(text);
		addItem(text);
	}

	/** Ends the entry: it shows whether the job it stands for succeeded. */
	@Override
	default void complete(boolean success) {
		addItem(success ? "OK" : "FAILED");
		refresh();
	}

	default ItemFactory getType() {
		return ItemFactory.MESSAGE;
	}

	default int getIndex() {
		return -1;
	}

	/** Entries that keep no place in the tray's list ignore it. */
	default void setIndex(int index) {
	}

	/** The place of the entry in the tray's list. */
	default int getId() {
		return getIndex();
	}
	default void setId(int id) {
		setIndex(id);
	}
	default int getState() {
		return 0;
	}

	default void setState(int state) {
		refresh();
	}

	default Job getNotificationType() {
		return getType();
	}

	default AbstractButton getActionButton() {
		return null;
	}

	default AbstractButton getToggleButton() {
		return getActionButton();
	}

	default JPanel getPanelFor(DisplayMode mode) {
		return this instanceof JPanel p ? p : null;
	}

	default Component updateDisplayMode(DisplayMode mode) {
		return getPanelFor(mode);
	}

	default Component getComponent(DisplayMode mode) {
		return updateDisplayMode(mode);
	}

	default void refresh() {
		if (this instanceof Component c) {
			c.repaint();
		}
	}

	default void select() {
		notifySelected();
	}

	default void notifySelected() {
		refresh();
	}

	default void notifyChanged() {
		refresh();
	}

	default void onUpdate(String id, String message) {
		setText(message);
	}

	default void show() {
		if (this instanceof Component c) {
			c.setVisible(true);
		}
	}

	default void display() {
		show();
	}
}
