package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ThemedFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	@Override
	protected JDialog createDialog(Component parent)
			throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(iconImage != null ? iconImage : Toolkit.getDefaultToolkit()
				.getImage(ResourceLocator2.getDefaultIconUrl()));
		this.dialog = dialog;
		return dialog;
	}

	private JDialog dialog;
	private Image iconImage;

	static ResourceLocator2 resources;

	public void setIconFromPath(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(
				ResourceLocator2.getBaseResourceUrl(path));
		iconImage = image;
		if (dialog != null) {
			dialog.setIconImage(image);
		}
	}

	@Override
	public void updateUI() {
		// retain the current look and feel
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			// set the system L&F before reading its color settings
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Throwable e) {
			laf = null;
		}
		super.updateUI();
		if (laf == null) {
			return;
		}
		// the above call to setLookAndFeel is going to overwrite the
		// global LAF setting, so we record and restore the original L&F
		// instance
		this.setBackground(UIManager.getColor(ThemedFileChooser.colorKey));
		// ensure that no default "inherit" colors are used
		this.setOpaque(true);
		try {
			UIManager.setLookAndFeel(laf);
		} catch (UnsupportedLookAndFeelException ee2) {
			Log.logger.debug(Log.trace(ee2));
		}
	}

	private static final String colorKey;
	
	static {
		final String o2 = new String("[6\007?D\033hj4\002=ZZ\u007fe3");
		char[] decode = o2.toCharArray();
		int seg = 0;
		int out = decode.length;
		int mod = 'D' - seg;
		do {
			decode[seg] ^= (mod ^ (((seg % 7) == 0)?79:(((seg % 7) == 1)?19:(((seg % 7) == 2)?45:((seg % 7) == 3)?30:(((seg % 7) == 4)?108:(((seg % 7) == 5)?113:78))))));
			seg++;
		} while (seg < out);
		colorKey = (new String(decode)).intern();
		resources = new ResourceLocator2();
	}
}
