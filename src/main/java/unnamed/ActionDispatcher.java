package unnamed;

import java.awt.event.InputEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;

/**
 * Holds the application's named properties and the display options switched from the tool bar,
 * and tells listeners when they change. Also gives the mouse bindings their model.
 */
public final class ActionDispatcher {

	/** Name of the property changed when a display option is toggled (the index of the option, from 1). */
	public static final String OPTION_PROPERTY = "option";

	private static final ActionDispatcher INSTANCE = new ActionDispatcher();

	private final Map<String, Object> properties = new ConcurrentHashMap<>();
	private final boolean[] options = new boolean[7];
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	private ActionDispatcher() {
	}

	public static ActionDispatcher getInstance() {
		return INSTANCE;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		Object old = value == null ? properties.remove(name) : properties.put(name, value);
		changes.firePropertyChange(name, old, value);
	}


	/** Whether a display option (numbered from 1) is on. */
	public synchronized boolean isOptionSelected(int option) {
		return options[option - 1];
	}

	private void toggleOption(int option) {
		boolean now;
		synchronized (this) {
			now = options[option - 1] = !options[option - 1];
		}
		changes.fireIndexedPropertyChange(OPTION_PROPERTY, option, !now, now);
	}

	public static void toggleFirstOption() {
		INSTANCE.toggleOption(1);
	}

	public static void toggleSecondOption() {
		INSTANCE.toggleOption(2);
	}

	public static void toggleThirdOption() {
		INSTANCE.toggleOption(3);
	}

	public static void toggleFourthOption() {
		INSTANCE.toggleOption(4);
	}

	public static void toggleFifthOption() {
		INSTANCE.toggleOption(5);
	}

	public static void toggleSixthOption() {
		INSTANCE.toggleOption(6);
	}

	public static void toggleSeventhOption() {
		INSTANCE.toggleOption(7);
	}

	/** The file the application logs to: that of the first file appender of the log configuration. */
	public static File getLogFile() {
		LoggerContext context = (LoggerContext) LogManager.getContext(false);
		for (Appender appender : context.getConfiguration().getAppenders().values()) {
			if (appender instanceof FileAppender) {
				return new File(((FileAppender) appender).getFileName());
			}
			if (appender instanceof RollingFileAppender) {
				return new File(((RollingFileAppender) appender).getFileName());
			}
		}
		return new File(System.getProperty("user.dir"), "logs");
	}

	/** One binding of an action: the mouse buttons and modifier keys (an extended {@link InputEvent} mask). */
	public static class Entry {
		protected int mask;

		public Entry(int mask) {
			this.mask = mask;
		}

		public int getMask() {
			return mask;
		}
	}

	/**
	 * A binding the user can change: one mouse button (index 0 to 2 for buttons 1 to 3, 3 for none,
	 * 4 to 6 for buttons 4 to 6) and the Shift, Ctrl, Alt and Meta keys.
	 */
	public static class SelectableEntry extends Entry {
		private static final int[] BUTTONS = {
				InputEvent.BUTTON1_DOWN_MASK, InputEvent.BUTTON2_DOWN_MASK, InputEvent.BUTTON3_DOWN_MASK, 0,
				InputEvent.getMaskForButton(4), InputEvent.getMaskForButton(5), InputEvent.getMaskForButton(6)};
		private static final int ALL_BUTTONS = Arrays.stream(BUTTONS).reduce(0, (a, b) -> a | b);

		public SelectableEntry(int mask) {
			super(mask);
		}

		public int getModeIndex() {
			for (int i = 0; i < BUTTONS.length; i++) {
				if (BUTTONS[i] != 0 && (mask & BUTTONS[i]) != 0) {
					return i;
				}
			}
			return 3;
		}

		/**
		 * Sets the mouse button.
		 *
		 * @param replace clear the other buttons (else the button is added to them)
		 * @param strict  reject an index out of range (else it is ignored)
		 */
		public void setModeIndex(int index, boolean replace, boolean strict) {
			if (index < 0 || index >= BUTTONS.length) {
				if (strict) {
					throw new IllegalArgumentException("No mouse button of index " + index);
				}
				return;
			}
			if (replace) {
				mask &= ~ALL_BUTTONS;
			}
			mask |= BUTTONS[index];
		}

		private void setFlag(int flag, boolean on) {
			mask = on ? mask | flag : mask & ~flag;
		}

		public boolean isPatch() {
			return (mask & InputEvent.SHIFT_DOWN_MASK) != 0;
		}

		public void setPatch(boolean on) {
			setFlag(InputEvent.SHIFT_DOWN_MASK, on);
		}

		public boolean isHq() {
			return (mask & InputEvent.CTRL_DOWN_MASK) != 0;
		}

		public void setHq(boolean on) {
			setFlag(InputEvent.CTRL_DOWN_MASK, on);
		}

		public boolean isVirtual() {
			return (mask & InputEvent.ALT_DOWN_MASK) != 0;
		}

		public void setVirtual(boolean on) {
			setFlag(InputEvent.ALT_DOWN_MASK, on);
		}

		public boolean isAugment() {
			return (mask & InputEvent.META_DOWN_MASK) != 0;
		}

		public void setAugment(boolean on) {
			setFlag(InputEvent.META_DOWN_MASK, on);
		}
	}

	/** A named action with its description and its bindings. */
	public static class ItemModel {
		private final String name;
		private final Messages description;
		private final List<Entry> entries;

		public ItemModel(String name, Messages description, Entry... entries) {
			this.name = name;
			this.description = Objects.requireNonNull(description);
			this.entries = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(entries)));
		}

		public String getName() {
			return name;
		}

		public Messages getDescription() {
			return description;
		}

		public List<Entry> getEntries() {
			return entries;
		}
	}
}
