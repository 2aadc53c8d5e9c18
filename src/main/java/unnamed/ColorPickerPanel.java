/*
 * Swing component that embeds a JavaFX ColorPicker in a JFXPanel, passes each colour selection to
 * registered AWT ActionListeners, and converts between JavaFX and AWT colours. The picker is built
 * in the constructor, but the scene is attached later on the JavaFX thread. After every selection
 * or programmatic colour change, the picker's inline style is rebuilt from its current value. A
 * static int array shared by all instances, null by default, changes how listener delivery, popup
 * lookup and popup swatch recolouring proceed.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.PopupWindow;
import javafx.stage.Window;

public class ColorPickerPanel extends JFXPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Preferred picker area; the picker's minimum size is this minus PADDING, giving 68 by 22.
	 */
	private static final int PREF_WIDTH = 72;
	private static final int PREF_HEIGHT = 26;
	private static final int PADDING = 4;
	private ColorPicker picker;
	/**
	 * Stays false until the first popup opening has been handled, and nothing shown clears it
	 * again.
	 */
	private boolean popupOpen = false;
	private final ArrayList<ActionListener> listeners = new ArrayList<>();

	/**
	 * Shared by every instance; the static initializer sets it to null, and only setState replaces
	 * it.
	 */
	private static int[] state;

	public ColorPickerPanel() {
		buildUi();
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);
		picker.setDisable(!isEnabled);
		// Enabled pickers get the 68 by 22 minimum; disabled ones fall back to -1, JavaFX's
		// computed-size marker.
		if (!picker.isDisable()) {
			picker.setMinSize(PREF_WIDTH - PADDING, PREF_HEIGHT - PADDING);
		} else {
			picker.setMinSize(-1, -1);
		}
	}

	@Override
	public void setToolTipText(String tooltip) {
		super.setToolTipText(tooltip);
		Tooltip ttp = null;
		// When Checks.isEmpty reports the text as empty, a null tooltip is set, removing any
		// earlier one.
		if (!Checks.isEmpty(tooltip)) {
			ttp = new Tooltip(tooltip);
		}
		picker.setTooltip(ttp);
	}

	// build the JavaFX scene with the color picker
	private void buildUi() {
		Scene scene = new Scene(new Group());
		scene.getStylesheets().add(strings[4]);
		picker = new ColorPicker(Color.BURLYWOOD);
		picker.setMinSize(PREF_WIDTH - PADDING, PREF_HEIGHT - PADDING);
		picker.setOpacity(1.0);
		updateStyle();
		// on show popup
		picker.showingProperty().addListener(
				(ov, t, t1) -> onShowingChanged(ov, t, t1));
		picker.layout();
		// The picker must already exist here, because the setEnabled and setToolTipText overrides
		// both dereference it.
		setEnabled(isEnabled());
		// Visibility follows the enabled state as read during construction.
		setVisible(isEnabled());
		setToolTipText(getToolTipText());
		((Group) scene.getRoot()).getChildren().add(picker);
		picker.setOnAction(e -> fireAction(e));
		// The scene is handed to the panel on the JavaFX application thread, not the constructing
		// thread.
		Platform.runLater(() -> setScene(scene));
	}

	// on show popup
	private void onShowingChanged(ObservableValue<? extends Boolean> ov,
			Boolean t, Boolean t1) {
		// Only the change to showing matters; closing the popup does nothing here.
		if (Boolean.TRUE.equals(t1)) {
			// on open popup
			PopupWindow popup = findPopupWindow();
			if (popup == null) {
				return;
			}
			// Nodes under the popup root's first child that match the selector in strings[2] are
			// cast to Rectangles with Color fills. On the first opening each fill is saturated.
			// With no shared state it stays saturated; otherwise it is restored at once. Later
			// openings reassign each fill its current colour.
			popup.getScene().getRoot().getChildrenUnmodifiable().get(0)
					.lookupAll(strings[2]).stream().forEach(node -> {
						int[] a = getState();
						Rectangle rect = (Rectangle) node;
						Color c = (Color) rect.getFill();
						if (!popupOpen) {
							rect.setFill(c.saturate());// saturate
							if (a == null) {
								return;
							}
						}
						rect.setFill(c);
					});
			popupOpen = true;
		}
	}

	private void updateStyle() {
		String c3 = toHexColor(picker.getValue());
		// The style is the prefix in strings[1] followed by the hex form of the current value.
		picker.setStyle(new StringBuilder(strings[1]).append(c3).append("").toString());
		picker.layout();
	}

	// on selection color from color picker
	private void fireAction(ActionEvent e) {
		int[] a = getState();
		// A single event with id 0 and the command in strings[3] is shared by every listener call
		// in this delivery.
		java.awt.event.ActionEvent ae = new java.awt.event.ActionEvent(this, 0, strings[3]);
		Iterator<ActionListener> iterator = listeners.iterator();
		// with a state set, the first listener is taken without checking
		boolean checkNext = a == null;
		while (!checkNext || iterator.hasNext()) {
			iterator.next().actionPerformed(ae);
			checkNext = true;
		}
		// Refreshing after the listeners keeps the inline colour in step with the newly chosen
		// value.
		updateStyle();
	}

	public static String toRgbString(Color c) {
		// Channels are scaled to 0-255 and truncated, so 0.5 gives 127 (127.5 cut down), then
		// formatted with the pattern in strings[0].
		return String.format(strings[0],
				(int) (c.getRed() * 255), (int) (c.getGreen() * 255), (int) (c
						.getBlue() * 255));
	}

	public static String toHexColor(Color c) {
		// Each channel becomes hex without zero padding, and the parts are joined in red, green,
		// blue, opacity order. For example, grey (0.5, 0.5, 0.5, 1) gives 7f, 7f, 7f and ff, which
		// join to 7f7f7fff.
		String socl3 = Integer.toHexString((int) (c.getGreen() * 255));
		if (socl3.equals("")) {
			socl3 += "";
		}
		String socl1 = Integer.toHexString((int) (c.getRed() * 255));
		if (socl1.equals("")) {
			socl1 += "";
		}
		String socl2 = Integer.toHexString((int) (c.getBlue() * 255));
		if (socl2.equals("")) {
			socl2 += "";
		}
		String socl4 = Integer.toHexString((int) (c.getOpacity() * 255));
		if (socl4.equals("")) {
			socl4 += "";
		}
		return new StringBuilder("").append(socl1).append(socl3).append(socl2).append(socl4).toString();
	}

	/**
	 * Adds the specified action listener to receive action events from this
	 * color picker.
	 *
	 * @param listener The action listener to be added
	 */
	public void addActionListener(ActionListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice per selection.
		listeners.add(listener);
	}

	/**
	 * Removes the specified action listener so that it no longer receives
	 * action events from this color picker.
	 *
	 * @param listener The action listener to be removed
	 */
	public void removeActionListener(ActionListener listener) {
		// Only the first matching entry is removed.
		listeners.remove(listener);
	}

	public java.awt.Color getAwtColor() {
		// The picker's 0.0-1.0 doubles become floats for AWT's float constructor, with opacity
		// used as alpha.
		javafx.scene.paint.Color c = picker.getValue();
		float red = (float) c.getRed();
		float green = (float) c.getGreen();
		float blue = (float) c.getBlue();
		float opacity = (float) c.getOpacity();
		return new java.awt.Color(red, green, blue, opacity);
	}

	public void setAwtColor(java.awt.Color c) {
		if (c == null) {
			return;
		}
		// AWT's 0-255 channels are divided by 255, so 128 becomes about 0.502.
		double r = c.getRed() / 255d;
		double g = c.getGreen() / 255d;
		double b = c.getBlue() / 255d;
		double a = c.getAlpha() / 255d;
		javafx.scene.paint.Color fx = new javafx.scene.paint.Color(r, g, b, a);
		// The value is applied later on the JavaFX thread, so getAwtColor called right afterwards
		// may still return the previous colour.
		Platform.runLater(() -> {
			picker.setValue(fx);
			updateStyle();
		});
	}

	// finds the first open popup window
	private PopupWindow findPopupWindow() {
		int[] i = getState();
		// The first PopupWindow among the currently listed JavaFX windows is returned, or null if
		// there is none.
		Iterator<Window> iterator = Window.getWindows().iterator();
		// with a state set, the first window is taken without checking
		boolean checkNext = i == null;
		while (!checkNext || iterator.hasNext()) {
			Window window = iterator.next();
			if (window instanceof PopupWindow) {
				return (PopupWindow) window;
			}
			checkNext = true;
		}
		return null;
	}

	/**
	 * Replaces the array for every instance at once; the array is stored, not copied.
	 */
	public static void setState(int[] state) {
		ColorPickerPanel.state = state;
	}

	public static int[] getState() {
		return state;
	}

	private static final String[] strings;
	// decodes the string table
	static {
		setState(null);
		String[] decoded = new String[5];
		int count = 0;
		String data = "y{\005S8\017z.xK^yB\f&z\037V~\004:dn][>";
		int dataLength = data.length();
		int chunkLength = 13;
		int pos = -1;
		int key = 89;
		boolean lastPart = false;
		// Each chunk is taken from pos+1 at the current length, and every char is XORed with key ^
		// a mask that cycles over seven values by index. The char that follows a chunk gives the
		// next chunk's length. A second data string, with its own key and starting length, is
		// processed after the first, and the loop ends once that second string is used up.
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 82;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 62;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 68;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 15;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries are stored in order, so slot n holds the n-th chunk across both strings.
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			data = "J\020gx\035v\024\026\026k`\f\007\034d{\000GQ\005\035oq\026\023\007\000{;\021kU\013\001x}\021o\\\026]kg\001";
			dataLength = data.length();
			chunkLength = 11;
			pos = -1;
			key = 54;
		}
		strings = decoded;
	}

}
