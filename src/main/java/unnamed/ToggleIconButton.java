package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/** A toggle button with an icon and a rollover icon read from the class path, drawn at the given size. */
public class ToggleIconButton extends JToggleButton {

	public ToggleIconButton(String iconPath, String rolloverPath, int size, String tooltip) {
		Icon icon = load(iconPath, size);
		if (icon != null) {
			setIcon(icon);
		}
		Icon rollover = load(rolloverPath, size);
		if (rollover != null) {
			setRolloverIcon(rollover);
			setRolloverEnabled(true);
		}
		setToolTipText(tooltip);
	}

	private static Icon load(String path, int size) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		URL url = ToggleIconButton.class.getClassLoader().getResource(path);
		if (url == null) {
			return null;
		}
		Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}
}
