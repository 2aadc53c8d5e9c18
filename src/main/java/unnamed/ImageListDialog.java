package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class ImageListDialog extends JDialog
	implements ListSelectionListener, NodeListener2, KeyHandler, EventAware {

	private ContentPanel imagePanel;
	private JList<String> fileList;
	private JSplitPane splitPane;
	private boolean dropEnabled;
	private JScrollPane listScroll;
	ImageSet source;
	private String title;
	private JToolBar toolBar;
	private JButton addButton, removeButton, exportButton;
	private DefaultListModel<String> listModel;
	static final FileNameExtensionFilter imageFilter;
	private final DropTarget dropTarget;
	private JLabel infoLabel;
	private static final String[] strings;

	public void updateTitle(String str) {
		String[] original = SwingUtil.getState();
		if (str.equals("")) {
			title = Messages.getString(strings[1], "");
			if (original == null) {
				setTitle(title);
				return;
			}
		}
		title = Messages.getString(strings[
				6], "") + str;
		setTitle(title);
	}

	public ImageListDialog(Window owner) {
		super(owner, ModalityType.MODELESS);
		dropEnabled = false;
		title = "";
		dropTarget = new FileDropTarget(this);
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				ResourceLocator2.getBaseResourceUrl(strings[26])));
		toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		addButton = createAddButton();
		removeButton = createRemoveButton();
		exportButton = createExportButton();
		if (addButton != null)
			toolBar.add(addButton);
		if (removeButton != null)
			toolBar.add(removeButton);
		if (exportButton != null)
			toolBar.add(exportButton);
		listModel = new DefaultListModel<String>();
		fileList = new JList<String>(listModel);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setSelectedIndex(0);
		fileList.addListSelectionListener(this);
		listScroll = new JScrollPane(fileList);
		imagePanel = new ContentPanel(null, "", "");
		JPanel rightPalen = new JPanel();
		rightPalen.setLayout(new MigLayout(strings[13], strings[33], strings[22]));
		rightPalen.add(imagePanel, strings[14]);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll,
				rightPalen);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(150);
		listScroll.setMinimumSize(new Dimension(100, 50));
		imagePanel.setMinimumSize(new Dimension(100, 200));
		infoLabel = new JLabel(strings[0]);
		rightPalen.add(infoLabel, strings[28]);
		splitPane.setPreferredSize(new Dimension(700, 500));
		updateTitle("");
		getContentPane().add(strings[32], toolBar);
		getContentPane().add(splitPane);
		pack();
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private JButton createAddButton() {
		return createButton(new Messages(strings[
				19]), (ActionEvent e) -> {
			showFileChooser(Messages.format(strings[17], new Object[0]),
					strings[12], strings[15]);
		});
	}

	private JButton createButton(Messages message,
			ActionListener l) {
		List images = ButtonFactory.loadIcons(new String[] { strings[
				29] });
		JButton button = ButtonFactory.createButton(Messages.DEFAULT, images,
				strings[27], "", null, message, 32);
		button.addActionListener(l);
		return button;
	}

	private JButton createRemoveButton() {
		List images = ButtonFactory.loadIcons(new String[] { strings[
				5] });
		JButton button = ButtonFactory.createButton(Messages.DEFAULT, images,
				strings[4], "", null, new Messages(strings[30]),
				32);
		button.addActionListener((ActionEvent e) -> {
			removeSelected();
		});
		return button;
	}

	private void removeSelected() {
		if (fileList == null || fileList.getSelectedIndex() == -1
				|| source == null)
			return;
		int index = fileList.getSelectedIndex();
		source.removeImage(index, true);
		refreshList(index);
	}

	private JButton createExportButton() {
		List images = ButtonFactory.loadIcons(new String[] { strings[
				21] });
		JButton button = ButtonFactory.createButton(Messages.DEFAULT, images,
				strings[16], "", null, new Messages(strings[
						3]), 32);
		button.addActionListener((ActionEvent e) -> {
			if (fileList == null || fileList.getSelectedIndex() == -1 || source == null)
				return;
			imagePanel.setImage(source.loadImage(source.getImagePaths().get(
					fileList.getSelectedIndex())));
		});
		return button;
	}

	private void showFileChooser(String title, String path,
			String action) {
		String[] original = SwingUtil.getState();
		ExtendedFileChooser ext = new ExtendedFileChooser();
		ext.setCurrentDirectory(new File(path));
		ext.setDialogTitle(title);
		ext.setMultiSelectionEnabled(true);
		ext.setFileSelectionMode(JFileChooser.FILES_ONLY);
		ext.setAcceptAllFileFilterUsed(false);
		ext.addChoosableFileFilter(
				ImageListDialog.imageFilter);
		if (ext.showDialog(this,
				Messages.format(strings[
						7], new Object[0])) == JFileChooser.APPROVE_OPTION) {
			List<File> files = Arrays.asList(ext
					.getSelectedFiles());
			if (action.equals(strings[
					24])) {
				boolean flag1 = original != null;
				for (int i = 0; flag1 || i < files.size(); ++i) {
					flag1 = false;
					source.addImage(files.get(i).toPath(),
							false, true);
					refreshList(source.getImagePaths().size() - 1);
				}
			}
		}
	}

	private void showImage(int index) {
		String[] original = SwingUtil.getState();
		if (source == null || index == -1) {
			imagePanel.setImage((BufferedImage) null);
			infoLabel.setVisible(false);
			return;
		}
		Path path = source.getImagePaths().get(index);
		if (!Checks.isMissing(path)) {
			infoLabel.setVisible(true);
			BufferedImage image = source.loadImage(path);
			if (image == null) {
				Log.logger
						.error(strings[31] + path);
				String str = strings[
						25] + path;
				infoLabel.setText(str);
				infoLabel.setToolTipText(str);
				if (original == null)
					return;
			}
			String str = strings[
					2] + path;
			infoLabel.setText(str);
			infoLabel.setToolTipText(str);
			imagePanel.setImage(image);
			if (original == null)
				return;
		}
		String str = strings[
				10];
		infoLabel.setText(str);
		infoLabel.setToolTipText(str);
		imagePanel.setImage((BufferedImage) null);
	}

	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		showImage(fileList.getSelectedIndex());
	}

	private void setDropEnabled(boolean b) {
		String[] original = SwingUtil.getState();
		if (b == dropEnabled)
			return;
		if ((dropEnabled = b)) {
			getContentPane().setDropTarget(dropTarget);
			if (original == null)
				return;
		}
		getContentPane().setDropTarget(null);
	}

	final void refreshList(int index) {
		listModel.removeAllElements();
		String[] original = SwingUtil.getState();
		List<Path> paths = null;
		if (index == -1)
			index = fileList.getSelectedIndex();
		if (source != null)
			paths = source.getImagePaths();
		if (Checks.isEmpty(paths)) {
			showImage(-1);
			if (original == null)
				return;
		}
		Iterator<Path> iterator = paths.iterator();
		boolean flag1 = original != null;
		while (true) {
			if (!flag1 && !iterator.hasNext()) {
				if (index >= paths.size())
					index = 0;
				fileList.setSelectedIndex(index);
				showImage(index);
				break;
			}
			flag1 = false;
			Path path = iterator.next();
			String str = path.getFileName()
					.toString();
			listModel.addElement(str);
		}
	}

	private void clearSource() {
		source = null;
		refreshList(-1);
		updateTitle("");
	}

	public void onSourceRemoved(Entity2 item) {
		if (source == item)
			clearSource();
	}

	@Override
	public boolean onKeyEvent(KeyEvent k) {
		switch (k.getKeyCode()) {
		case KeyEvent.VK_DELETE: {
			if (k.getID() == KeyEvent.KEY_PRESSED) {
				removeSelected();
			}
			break;
		}
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN: {
			return true;
		}
		}
		return true;
	}

	public void setSource(ImageSet source) {
		if (!isVisible())
			setVisible(true);
		clearSource();
		this.source = source;
		refreshList(0);
		updateTitle(this.source.getName());
		toFront();
	}

	@Override
	public void setVisible(boolean b) {
		String[] original = SwingUtil.getState();
		if (b) {
			AppContext3.getInstance().addKeyHandler((KeyHandler) this);
			if (original != null)
				AppContext3.getInstance().removeKeyHandler((KeyHandler) this);
		} else {
			AppContext3.getInstance().removeKeyHandler((KeyHandler) this);
		}
		super.setVisible(b);
	}

	@Override
	public void onChanged(ChangeEvent2 event) {
		switch (event.getType()) {
		case ITEM_DELETED: {
			clearSource();
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onNotification(Notification notification) {
		String[] original = SwingUtil.getState();
		switch (notification.getType()) {
		case SELECTION_CHANGED: {
			if (notification.getItem() instanceof ImageSet) {
				setDropEnabled(true);
				addButton.setEnabled(true);
				removeButton.setEnabled(true);
				if (original == null)
					break;
			}
			setDropEnabled(false);
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			updateTitle("");
			if (!isVisible())
				return;
			clearSource();
			break;
		}
		default: {
		}
			break;
		}
	}

	// Decodes the string table and builds the image file filter
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "\023-,Y5L-\006\024/mX9S\007\024/mX9\032h\027\016*cH|T 8b\u007fZ0E+)'h\0375M):'\f4!cQ/\017:8/cI9\f4!cQ/\017:8/cI9\t\024/mX9Shpb\003\034&h\003-,k\003?/|\021\023-,V1A/8b\u007fZ0E+)'h\003:+j\001s\b4,\u007fZ(Shm\r>'`S|\020hmnkM3W\003<&h\f4!cQ/\017-%2cM(\n\034&h\0375M):'\u007f\00472iX\026\034&h\0375M):'\u007f\037(Oh)*i\0370I;)!\024/mX9Shu(|Xp\00083% \0376P-:n,]1Pd}%eYu\f4!cQ/\017-%2cM(\b\006%~P+}\023\000\00372k\003<&h\027\036#bQ3Th1-m[|T 8beR=G-gb\r4!cQ/\017)-2\"O2G\n4!cQ/\017.4.i\016>'`S|\020hlnkM3W0\n4!cQ/\017.4.i\031\017'aP*Eh)*i\037/E$8!xZ8\000!0#kZ\022\036#bQ3Th1-m[|I%<%i\037";
		int dataLength = "\023-,Y5L-\006\024/mX9S\007\024/mX9\032h\027\016*cH|T 8b\u007fZ0E+)'h\0375M):'\f4!cQ/\017:8/cI9\f4!cQ/\017:8/cI9\t\024/mX9Shpb\003\034&h\003-,k\003?/|\021\023-,V1A/8b\u007fZ0E+)'h\003:+j\001s\b4,\u007fZ(Shm\r>'`S|\020hmnkM3W\003<&h\f4!cQ/\017-%2cM(\n\034&h\0375M):'\u007f\00472iX\026\034&h\0375M):'\u007f\037(Oh)*i\0370I;)!\024/mX9Shu(|Xp\00083% \0376P-:n,]1Pd}%eYu\f4!cQ/\017-%2cM(\b\006%~P+}\023\000\00372k\003<&h\027\036#bQ3Th1-m[|T 8beR=G-gb\r4!cQ/\017)-2\"O2G\n4!cQ/\017.4.i\016>'`S|\020hlnkM3W0\n4!cQ/\017.4.i\031\017'aP*Eh)*i\037/E$8!xZ8\000!0#kZ\022\036#bQ3Th1-m[|I%<%i\037".length();
		char partLength = '\u0007';
		int pos = -1;
		outer: while (true) {
			int key = 125;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 32;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 93;
						break;
					default:
						mask = 53;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
				case 0:
					decoded[count++] = value;
					if ((pos += partLength) < dataLength) {
						partLength = data.charAt(pos);
						break;
					}
					strings = decoded;
					imageFilter = new FileNameExtensionFilter(strings[
							20], strings[23], strings[8],
							strings[18], strings[9], strings[11]);
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += partLength) < dataLength) {
						partLength = data.charAt(pos);
						continue outer;
					}
					data = "hV\0050O\006}^\005+P\006";
					dataLength = "hV\0050O\006}^\005+P\006".length();
					partLength = '\u0005';
					pos = -1;
					break;
				}
				key = 6;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
	}
}
