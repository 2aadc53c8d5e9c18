/*
 * Swing file chooser that adds a shared default start directory, a window icon, a system
 * look-and-feel skin, and static helpers that configure a fresh chooser, show it modally and
 * return the chosen Path. Every show method clears Options' busy flag while the modal dialog runs.
 * chooseFileFull passes its configured chooser to showChooser, which turns the selection into a
 * path and may add an extension from the active filter; choose does the same with standard
 * extension filters. Values from the strings table, built once at class load, feed updateUI and
 * showChooser.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ExtendedFileChooser extends JFileChooser implements ChooserProvider {

	private JDialog dialog;
	private Image iconImage;
	
	/**
	 * Shared by all instances: the no-argument constructor starts there, and applyDefaultDirectory
	 * moves an existing chooser to it.
	 */
	private static File defaultDirectory = null;

	public static void setDefaultDirectory(File defaultDirectory) {
		ExtendedFileChooser.defaultDirectory = defaultDirectory;
	}
	public File getDefaultDirectory() {
		return ExtendedFileChooser.defaultDirectory;
	}
	
	/**
	 * A null path makes JFileChooser fall back to the user's default directory, which is what
	 * happens before any default directory is set.
	 */
	public ExtendedFileChooser(File path) {
		super();
		this.setCurrentDirectory(path);
		this.addComponentListener(new CursorDefaultListener(this));
	}

	public ExtendedFileChooser() {
		this(ExtendedFileChooser.defaultDirectory);
	}
	
	/**
	 * Leaves the current directory untouched when no default is set or the directory no longer
	 * exists on disk.
	 */
	public void applyDefaultDirectory() {
		try {
			if (ExtendedFileChooser.defaultDirectory == null) {
				return;
			}
			if (!ExtendedFileChooser.defaultDirectory.exists()) {
				return;
			}
			this.setCurrentDirectory(ExtendedFileChooser.defaultDirectory);
		} catch (HeadlessException ee) {
			throw wrapException(ee);
		}
	}

	/**
	 * Keeps the created dialog so that setIconFromPath can swap the icon on an open dialog; until
	 * an icon is set, the application's default icon is used.
	 */
	@Override
	protected JDialog createDialog(Component parent)
			throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		dialog.setIconImage(iconImage != null ? iconImage : Toolkit.getDefaultToolkit()
				.getImage(ResourceLocator2.getDefaultIconUrl()));
		this.dialog = dialog;
		return dialog;
	}

	/**
	 * Busy is off while the modal dialog blocks and is set on once it returns, whatever the user
	 * chose.
	 */
	@Override
	public int showOpenDialog(Component parent) {
		Options.setBusy(false);
		int result = super.showOpenDialog(parent);
		Options.setBusy(true);
		return result;
	}

	@Override
	public void approveSelection() {
		try {
			super.approveSelection();
			File f = this.getSelectedFile();
			if (f == null) {
				return;
			}
		} catch (HeadlessException ee) {
			throw wrapException(ee);
		}
	}
	
	/**
	 * Every call with DIRECTORIES_ONLY adds a new DirectoryFilter instance, so two such calls add
	 * two filters to the choosable list.
	 */
	@Override
	public void setFileSelectionMode(int mode) {
		try {
			super.setFileSelectionMode(mode);
			if (mode == DIRECTORIES_ONLY) {
				this.addChoosableFileFilter(new DirectoryFilter());
			}
		} catch (HeadlessException ee) {
			throw wrapException(ee);
		}
	}

	@Override
	public int showDialog(Component parent, String status) {
		Options.setBusy(false);
		int result = super.showDialog(parent, status);
		Options.setBusy(true);
		return result;
	}

	@Override
	public int showSaveDialog(Component parent) {
		Options.setBusy(false);
		int result = super.showSaveDialog(parent);
		Options.setBusy(true); 
		return result;
	}

	/**
	 * Stores the image for dialogs created later and applies it at once to the last dialog this
	 * chooser created, if any.
	 */
	public void setIconFromPath(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(
				ResourceLocator2.getBaseResourceUrl(path));
		iconImage = image;
		if (dialog != null) {
			dialog.setIconImage(image);
		}
	}

	/**
	 * super.updateUI runs while the system look and feel is installed, so the UI delegate is the
	 * system one; if installing it throws, the UI is built under the current look and feel and the
	 * background and restore steps are skipped.
	 */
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
		this.setBackground(UIManager.getColor(ExtendedFileChooser.strings[1]));
		// ensure that no default "inherit" colors are used
		this.setOpaque(true);
		try {
			UIManager.setLookAndFeel(laf);
		} catch (UnsupportedLookAndFeelException ee2) {
			Log.logger.debug(Log.trace(ee2));
		}
	}

	public File resolveSelection(FileExtension ek, boolean single) {
		File file = this.getSelectedFile();
		File selected = ek.resolve(file, single);
		return selected;
	}

	public static Path chooseFile(String title, Path current, Component parent) {
		return chooseFileFull(title, current, null, parent,
				JFileChooser.DIRECTORIES_ONLY, null, false);
	}

	public static Path chooseFileFull(String title, Path current, String selectedFile,
			Component parent, int fileType, List<ChoiceFileFilter> fileFilters,
			boolean addExtension) {
		ExtendedFileChooser chooser = new ExtendedFileChooser();
		File current_ = null;
		 try {
			if (current != null) {
				 current_ = current.toFile();
				 chooser.setCurrentDirectory(current_);
			 }
			// With addExtension and at least one filter, the string form of the last filter's
			// first extension is appended to the suggested name, whether or not the name already
			// ends with it.
			if (!Checks.isEmpty(selectedFile)) {
				if (addExtension && !Checks.isEmpty(fileFilters)) {
					selectedFile += "" +
							fileFilters.get(fileFilters.size()-1).getExtensions()[0];
				}
				chooser.setSelectedFile(new File(selectedFile));
			}
		 } catch (HeadlessException ee) {
			 throw wrapException(ee);
		 }
		chooser.setDialogTitle(title);
		return chooser.showChooser(title, parent, fileType, fileFilters, addExtension);
	}

	/** Lets the user pick a file of one of the types; the type's extension is added when asked and missing. */
	public static Path choose(String title, Path current, String selectedFile, Component parent, int fileType,
			List<javax.swing.filechooser.FileNameExtensionFilter> fileFilters, boolean addExtension) {
		ExtendedFileChooser chooser = new ExtendedFileChooser();
		if (current != null) {
			chooser.setCurrentDirectory(current.toFile());
		}
		if (!Checks.isEmpty(selectedFile)) {
			chooser.setSelectedFile(new File(selectedFile));
		}
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(fileType);
		// The accept-all filter is offered only when no filters are given; otherwise the first
		// filter in the list is preselected.
		chooser.setAcceptAllFileFilterUsed(fileFilters == null || fileFilters.isEmpty());
		if (fileFilters != null) {
			for (javax.swing.filechooser.FileNameExtensionFilter filter : fileFilters) {
				chooser.addChoosableFileFilter(filter);
			}
			if (!fileFilters.isEmpty()) {
				chooser.setFileFilter(fileFilters.get(0));
			}
		}
		if (chooser.showDialog(parent, title) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		Path path = chooser.getSelectedFile().toPath().toAbsolutePath();
		// Only an active FileNameExtensionFilter can add an extension, and only when the name ends
		// in none of its extensions, compared case-insensitively: with extensions csv and txt,
		// Report becomes Report.csv while data.TXT is kept.
		if (addExtension && chooser.getFileFilter() instanceof javax.swing.filechooser.FileNameExtensionFilter filter) {
			String name = path.getFileName().toString().toLowerCase();
			boolean hasExtension = java.util.Arrays.stream(filter.getExtensions())
					.anyMatch(e -> name.endsWith("." + e.toLowerCase()));
			if (!hasExtension) {
				path = path.resolveSibling(path.getFileName() + "." + filter.getExtensions()[0]);
			}
		}
		return path;
	}

	public Path showChooser(String title, Component parent,
			int fileType, List<ChoiceFileFilter> fileFilters,
			boolean addExtension) {
		this.setMultiSelectionEnabled(false);
		this.setFileSelectionMode(fileType);
		// An empty list, unlike null, hides the accept-all filter; each setFileFilter call
		// replaces the previous one, so the last filter in the list is left active.
		this.setAcceptAllFileFilterUsed(fileFilters == null);
		if (fileFilters != null) {
			for (ChoiceFileFilter fileFilter : fileFilters) {
				this.setFileFilter(fileFilter);
			}
		}
		int selection = this.showDialog(parent, title);
		File selectedfile_;
		try {
			if (selection != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			selectedfile_ = this.getSelectedFile();
		} catch (HeadlessException ee) {
			throw wrapException(ee);
		}
		
		ChoiceFileFilter fileFilter_combined = null;
		boolean addExt_ = addExtension;
		// Any active filter that is not a ChoiceFileFilter, such as the accept-all one, is
		// replaced by an all-extensions filter, and extension adding is turned off.
		if (this.getFileFilter() instanceof ChoiceFileFilter) {
			fileFilter_combined = (ChoiceFileFilter) (this
					.getFileFilter());
		} else {
			fileFilter_combined = new ChoiceFileFilter(strings[0],
					FileExtension.ALL);
			addExt_ = false;
		}
			
		Path selectedpath = selectedfile_.toPath();
		try {
			// When the name has none of the filter's extension names, the first one is added by
			// PathUtil and that result is returned as is; otherwise the selection is returned as
			// an absolute path.
			if (addExt_ && !PathUtil.hasAnyExtension(selectedpath, java.util.Arrays.stream(fileFilter_combined.getExtensions()).map(Extension::getName).toArray(String[]::new)))
			{
				String extension = fileFilter_combined.getExtensions()[0].getName();
				return PathUtil.addExtension(selectedpath, extension, true);
			}
		} catch (HeadlessException ee) {
			throw wrapException(ee);
		}
		return selectedpath.toAbsolutePath();
	}

	/**
	 * This Swing chooser does not provide the ChooserProvider entry point; every call throws
	 * UnsupportedException.
	 */
	@Override
	public @ShapeMarker ChooserResult createChooser(FileChooserMode mode, File savePath, String dialogTitle,
			List<FileChooser.ExtensionFilter> fileFilters, Messages messageSource) {
		throw new UnsupportedException();
	}
	
	/**
	 * Filled once by the static initializer below: index 1 is the UIManager color key used by
	 * updateUI, and index 0 is the description of the fallback filter in showChooser.
	 */
	private static final String[] strings;
	
	static {
		final String[] K = new String[2];
		int x = 0;

		String o2 = new String("\"45h\037tH\006+\020397-\0253F\002;2/\013rQ\r<");
		int y = o2.length();
		char c = 9;
		int i = -1;
		while (true) {
			i++;
			char[] decode = o2.substring(i, (i + c)).toCharArray();
			int seg = 0;
			int out = decode.length;
			int mod = '&' - seg;
			do {
				decode[seg] ^= (mod ^ (((seg % 7) == 0) ? 69 : (((seg % 7) == 1) ? 126 : (((seg % 7) == 2) ? 127
						: (((seg % 7) == 3) ? 110 : (((seg % 7) == 4) ? 95 : (((seg % 7) == 5) ? 59 : 2)))))));
				seg++;
			} while (seg < out);
			K[x++] = (new String(decode)).intern();
			i += c;
			if (i >= y)
				break;
			c = (char) o2.charAt(i);
		}
		strings = K;
	}
	
	/**
	 * Returns its argument unchanged, so every catch block that throws its result rethrows the
	 * original HeadlessException.
	 */
	private static HeadlessException wrapException(HeadlessException ee) {
		return ee;
	}
}
