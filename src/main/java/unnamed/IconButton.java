package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/** A button with a text, an icon loaded at the given size and a tooltip. */
public class IconButton extends JButton {

	public IconButton(String text, String iconPath, int size, String tooltip) {
		super(text);
		ImageIcon icon = IconLoader.loadIcon(iconPath, size);
		if (icon != null) {
			setIcon(icon);
		}
		setToolTipText(tooltip);
	}
}
