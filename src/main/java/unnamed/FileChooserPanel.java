package unnamed;

import annotations2.ShapeMarker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.prefs.Preferences;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class FileChooserPanel extends Box implements StringChannel {
	private static final long serialVersionUID = 7274601050311952633L;
	public final JTextField pathField;
	public final JButton browseButton;
	final EventListenerList listeners;
	@ShapeMarker private transient FileSelection value = new FileSelection();
	private static final Preferences prefs;
	private static final String lastDirKey;
	private final AtomicBoolean updating = new AtomicBoolean(false);
	private String title;

	private transient FileDropTarget dropTarget;

	int axis = BoxLayout.LINE_AXIS;

	private static final String[] strings;

	// Decodes the string constants, stored in two blocks with different seeds
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "D\036pNvd]S\030kVkUvV\td\036pNvd1\bB\rJ\rlMAhmC\017kVwx";
		int dataLength = "D\036pNvd]S\030kVkUvV\td\036pNvd1\bB\rJ\rlMAhmC\017kVwx".length();
		char segmentLength = '\u000f';
		int position = -1;
		int seed = 40;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask = switch (index % 7) {
					case 0 -> 14;
					case 1 -> 68;
					case 2 -> 55;
					case 3 -> 17;
					case 4 -> 45;
					case 5 -> 41;
					default -> 55;
				};
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "\027L*\020";
			dataLength = "\027L*\020".length();
			segmentLength = '\u0004';
			position = -1;
			seed = 105;
			secondBlock = true;
		}
		strings = decoded;
		lastDirKey = strings[2];
		prefs = Preferences.userNodeForPackage(FileChooserPanel.class);
	}

	public static FileSelection loadValue(String keyName) {
		String initialDir = FileChooserPanel.prefs.get(lastDirKey, AppSettings.getInstance().getDefaultDirectory());
		String filePath = FileChooserPanel.prefs.get(keyName, initialDir);
		return new FileSelection(filePath, Path.class);
	}

	public static void saveValue(String keyName, Path path) {
		ObservableBase[] flags = Flags3.getFlags();
		if (path.toFile().isDirectory()) {
			FileChooserPanel.prefs.put(strings[3], path.toString());
			if (flags != null)
				FileChooserPanel.prefs.put(lastDirKey, path.getParent().toString());
		} else
			FileChooserPanel.prefs.put(lastDirKey, path.getParent().toString());
		FileChooserPanel.prefs.put(keyName, path.toString());
	}

	public Class<?> getValueType() {
		return value.getType();
	}

	public void setAxis(final int axis) {
		this.axis = axis;
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	public FileChooserPanel(final FileSelection value, final String tooltip) {
		this("", value, tooltip, FileChooserMode.OPEN_ONE, null);
	}

	public FileChooserPanel(final String title, final FileSelection value, final String tooltip, final FileChooserMode fileChooserMode, List<ExtensionFilter> filters) {
		this(title, value, tooltip, strings[1], fileChooserMode, filters);
	}

	public FileChooserPanel(final String title, final FileSelection value, final String tooltip, final String buttonText, final FileChooserMode fileChooserMode, List<ExtensionFilter> filters) {
		super(BoxLayout.LINE_AXIS);
		ObservableBase[] flags = Flags3.getFlags();
		this.title = title;
		pathField = new JTextField();
		browseButton = new JButton(buttonText);
		listeners = new EventListenerList();
		pathField.setToolTipText(tooltip);
		add(pathField);
		add(browseButton);
		ComponentUtil.onTextChange(pathField, this::onTextChanged);
		browseButton.addActionListener(e -> chooseFile(fileChooserMode, filters));
		setBorderColor(Color.gray);
		pathField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 35));
		dropTarget = new FileDropTarget(this, ComponentUtil.createBorder(Color.BLUE, this.title), true, this::setSelectedFile);
		setValue(value);
		if (flags != null) {
			ObservableBase.setFlags(new int[4]);
		}
	}

	private void setSelectedFile(File[] fileArray) {
		if (fileArray.length <= 0)
			return;
		File file = fileArray[0];
		if (!file.exists())
			return;
		final String absolutePath = file.getAbsolutePath();
		pathField.setText(absolutePath);
	}

	public void updateTooltips(final Messages messages_) {
		Messages tt = messages_.getTooltip();
		if (!Checks.isBlank(tt, true)) {
			pathField.setToolTipText(tt.toString());
		}
		tt = messages_.getChild(strings[0]);
		if (!Checks.isBlank(tt, true)) {
			browseButton.setToolTipText(tt.toString());
		}
	}

	private void onTextChanged(final ChangeEvent e) {
		final JTextField src = (JTextField) e.getSource();
		if (src == null) {
			return;
		}
		final String text = src.getText();
		final FileSelection value0 = new FileSelection(text, getValueType(), false);
		if (updating.get()) {
			return;
		}
		updating.set(true);
		setValue(value0);
		updating.set(false);
	}

	private boolean isValueValid() {
		if (Checks.isEmpty(value)) {
			return true;
		} else if (value.resolve(false) != null) {
			if (value.mustExist()) {
				return value.exists();
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void addFocusListener(final FocusListener l) {
		pathField.addFocusListener(l);
	}

	@Override
	public synchronized void removeFocusListener(final FocusListener l) {
		pathField.removeFocusListener(l);
	}

	public void addChangeListener(final ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}

	public void removeChangeListener(final ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}

	private void chooseFile(FileChooserMode fileChooserMode, List<ExtensionFilter> filters) {
		final Path path0 = value.getPath();

		ChooserResult result = Dialogs.showFileChooser(fileChooserMode, path0 != null ? path0.toFile() : null, filters);
		if(result.getFile() != null) {
			Path path = result.getFile().toPath();
			if (path != null)
				setPath(path);
		 }
	}

	public void setValue(final FileSelection newValue) {
		ObservableBase[] flags = Flags3.getFlags();
		StateChangeEvent event = null;
		if (newValue == null) {
			return;
		}
		final String text = newValue.toString();
		if (!updating.get()) {
			if (!text.equals(pathField.getText())) {
				updating.set(true);
				pathField.setText(text);
				updating.set(false);
			}
		}
		final Class<?> valueType = newValue.getType();
		if (valueType == null) {
			newValue.setType(getValueType());
			if (flags != null)
				value.setType(valueType);
		} else {
			value.setType(valueType);
		}
		if (!newValue.equals(value)) {
			event = new StateChangeEvent(this, value, newValue);
			value = newValue;
			final ChangeListener[] changeListeners = listeners.getListeners(ChangeListener.class);
			int index = 0;
			// with the flag set, the first listener is notified before any bounds check
			if (flags != null)
				changeListeners[index++].stateChanged(event);
			for (; index < changeListeners.length; index++)
				changeListeners[index].stateChanged(event);
		}
		setBorderColor(isValueValid() ? Color.gray : Color.red);
	}

	public void setPath(final Path path) {
		setValue(new FileSelection(path));
	}

	public void setBorderColor(Color color) {
		setBorder(ComponentUtil.createBorder(color, title));
	}

	public String getText() {
		return pathField.getText();
	}

	@Override
	public String get() {
		return getText();
	}

	@Override
	public void accept(final String value) {
		setValue(new FileSelection(value, getValueType()));
	}

	public void setEditable(final boolean editable) {
		pathField.setEditable(editable);
		browseButton.setEnabled(editable);
	}

}
