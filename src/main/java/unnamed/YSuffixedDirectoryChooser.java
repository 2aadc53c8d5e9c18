package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class YSuffixedDirectoryChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;
	private JDialog dialog;
	private Image iconImage;

	static ResourceLocator2 resources = new ResourceLocator2();

	@Override
	protected JDialog createDialog(Component parent)
			throws HeadlessException {
		// A dialog shows the icon set by setIconFromPath if there is one, else the default icon.
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(iconImage != null ? iconImage : Toolkit.getDefaultToolkit()
				.getImage(ResourceLocator2.getDefaultIconUrl()));
		// The last dialog is kept so that a later setIconFromPath updates the one showing.
		this.dialog = dialog;
		return dialog;
	}

	public YSuffixedDirectoryChooser() {
		this.addComponentListener(new CursorResetListener(this));
	}

	@Override
	public int showOpenDialog(Component parent) {
		// The busy flag is false while the dialog is open and always true afterwards, whatever it
		// was before.
		Options.setBusy(false);
		int result = super.showOpenDialog(parent);
		Options.setBusy(true);
		return result;
	}

	public void setIconFromPath(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(
				ResourceLocator2.getBaseResourceUrl(path));
		// Stored so dialogs created later take it too.
		iconImage = image;
		if (dialog != null) {
			dialog.setIconImage(image);
		}
	}
}
