package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Helpers for Swing components: enabling trees, borders, colours, listeners and layouts. */
public final class ComponentUtil {

	private ComponentUtil() {
	}

	/**
	 * Calls the listener with a ChangeEvent whenever the text of the field changes. A removal is told once the events
	 * queued with it have run, unless an insertion followed it (a replaced text, such as setText, is one change).
	 */
	public static void addChangeListener(JTextComponent field, ChangeListener listener) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			private int changes;

			@Override
			public void insertUpdate(DocumentEvent e) {
				changes++;
				listener.stateChanged(new ChangeEvent(field));
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				int change = ++changes;
				SwingUtilities.invokeLater(() -> {
					if (change == changes)
						listener.stateChanged(new ChangeEvent(field));
				});
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				listener.stateChanged(new ChangeEvent(field));
			}
		});
	}

	public static void onTextChange(JTextComponent field, ChangeListener listener) {
		addChangeListener(field, listener);
	}

	/** Enables or disables the component and everything inside it. */
	public static void setEnabledRecursive(Component c, boolean enabled) {
		setComponentsEnabled(c, enabled, null);
	}

	/** Enables or disables the component and everything inside it, except components of class {@code keep}. */
	public static void setComponentsEnabled(Component c, boolean enabled, Class<?> keep) {
		if (c == null)
			return;
		if (keep == null || !keep.isInstance(c))
			c.setEnabled(enabled);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				setComponentsEnabled(child, enabled, keep);
	}

	public static void setComponentsEnabled(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabled(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabledAll(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabledDeep(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabledRecursively(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabledState(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setEnabledTree(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	public static void setTreeEnabled(Component c, boolean enabled) {
		setEnabledRecursive(c, enabled);
	}

	/** A titled border drawn in the given colour. */
	public static Border createBorder(Color color, String title) {
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color), title);
		border.setTitleColor(color);
		return border;
	}

	public static Border dropBorder(Color color, String title) {
		return createBorder(color, title);
	}

	public static Border styledTitle(Color color, String title) {
		return createBorder(color, title);
	}

	/** The text as HTML in the given colour. */
	public static String colorize(Color c, String text) {
		return "<html><font color=\"" + Checks.toHex(c) + "\">" + text + "</font></html>";
	}

	/** Black or white, whichever stands out on the given colour. */
	public static Color contrastColor(Color c) {
		double lum = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return lum > 128 ? Color.BLACK : Color.WHITE;
	}

	public static Color linkColor() {
		Color c = UIManager.getColor("Component.linkColor");
		return c != null ? c : new Color(0, 102, 204);
	}

	/** Sets text, icon (loaded by name at the given size) and tooltip of the button. */
	public static void configure(String text, String iconName, int size, String tooltip, AbstractButton button) {
		button.setText(text);
		if (iconName != null && !iconName.isEmpty()) {
			ImageIcon icon = IconLoader.loadIcon(iconName, size);
			if (icon != null)
				button.setIcon(icon);
		}
		button.setToolTipText(tooltip);
	}

	/** Shows the popup menu on a right click anywhere on the component or its children. */
	public static void attachPopupMenu(JComponent c, JPopupMenu menu) {
		c.setComponentPopupMenu(menu);
		for (Component child : c.getComponents())
			if (child instanceof JComponent)
				((JComponent) child).setInheritsPopupMenu(true);
	}

	/** Shows the tooltip (or the label's text) as the label's tooltip and fits the label in the window. */
	public static void fitTooltip(Component parent, JLabel label, String tooltip) {
		label.setToolTipText(tooltip != null && !tooltip.isEmpty() ? tooltip : label.getText());
		if (parent != null && label.getPreferredSize().width > parent.getWidth() && parent.getWidth() > 0)
			label.setMaximumSize(new java.awt.Dimension(parent.getWidth(), label.getPreferredSize().height));
	}

	/** Makes the label a link that opens the given path in the system's file browser. */
	public static void linkPath(Component parent, JLabel label, Path path) {
		label.setForeground(linkColor());
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Path target = Files.isDirectory(path) ? path : path.getParent();
					if (target != null && Desktop.isDesktopSupported())
						Desktop.getDesktop().open(target.toFile());
				} catch (IOException | RuntimeException ex) {
					Log.logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	public static Window getWindow(Component c) {
		return SwingUtilities.getWindowAncestor(c);
	}

	public static GridBagConstraints gridConstraints(int x, int y) {
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = x;
		gc.gridy = y;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 2, 2, 2);
		return gc;
	}

	/** 0 normal, 1 information, 2 warning, 3 error: the colour of the component's text. */
	public static void setDisplayMode(JComponent c, int mode) {
		switch (mode) {
		case 1:
			c.setForeground(Color.BLUE);
			break;
		case 2:
			c.setForeground(Color.ORANGE.darker());
			break;
		case 3:
			c.setForeground(Color.RED);
			break;
		default:
			c.setForeground(UIManager.getColor("Label.foreground"));
			break;
		}
	}

	/** Popup menus can be shown (not headless). */
	public static boolean isActive() {
		return !GraphicsEnvironment.isHeadless();
	}

	/** A menu is open right now. */
	public static boolean isMenuMode() {
		return MenuSelectionManager.defaultManager().getSelectedPath().length > 0;
	}

	/** Lays out all open windows again. */
	public static void finishLayout() {
		for (Window w : Window.getWindows())
			if (w.isDisplayable())
				w.validate();
	}

	/**
	 * An editor of a measure of the field type, starting at {@code value} in {@code unit}; its display unit follows
	 * the unit setting of the same kind of unit.
	 */
	public static MeasureModel createMeasureEditor(FieldType type, EnumValue unit, double value, String label,
			Messages tooltip) {
		EnumSetting binding = null;
		for (EnumSetting s : EnumSetting.values())
			if (s.getUnit() != null && s.getUnit().getClass() == unit.getClass())
				binding = s;
		if (binding == null)
			throw new IllegalArgumentException("no unit setting for " + unit + " (" + type + ")");
		@SuppressWarnings("unchecked")
		Measurement<EnumValue>[] current = new Measurement[] { new Measurement<>(unit, value) };
		NumericSpinner spinner = new NumericSpinner(binding, new FieldSpec(new Messages(label), tooltip),
				() -> current[0], m -> current[0] = m);
		return new MeasureModel(spinner);
	}

	public static LayoutBuilder createDefaultLayout() {
		return new LayoutBuilder("insets 0", "[][grow,fill]", "[]");
	}

	public static LayoutBuilder createVisibilityLayout() {
		return new LayoutBuilder("insets 0, wrap 2", "[][]", "[]");
	}

	public static LayoutBuilder createDrawingLayout() {
		return new LayoutBuilder("insets 0, wrap 3", "[][][]", "[]");
	}
}
