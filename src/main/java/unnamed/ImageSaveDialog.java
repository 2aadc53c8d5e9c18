/*
 * Collects a target folder and an image format (PNG or JPG) in a modal dialog and writes a given
 * image there. The OK button picks the file: if the chosen path is a folder, it uses a numbered
 * name that is not yet taken. `saveImage` then writes the file, tells the owning edit dialog the
 * saved path and closes both dialogs. The `setVisible` override tells the visibility listener
 * about every show and hide, including Escape, Cancel and the window close box.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {

	/**
	 * Assigned in the static block from entry 10, after the table is decoded.
	 */
	protected static final String tag;

	private final JPanel contentPanel = new JPanel();
	private final ButtonGroup formatGroup = new ButtonGroup();
	private PathPickerPanel folderPanel;
	private ImageEditDialog owner;

	ActionListener escapeListener = e -> dismiss();

	private DialogVisibilityListener visibilityListener;

	/**
	 * Filled once at class load; UI labels and MigLayout constraints below are looked up here by
	 * index.
	 */
	private static final String[] strings;

	// Decodes the string table: length-prefixed chunks, each XOR-ed with a key and a rotating mask
	static {
		// Capacity is 20, so the two packed parts together must not yield more entries than that.
		String[] decoded = new String[20];
		int count = 0;
		String packed = "\027.\026m-*\037\000'\035..)-0*\n.<)a'.\016kh2)1o\021c)!$t&\026\0167*\024bhvadc\037|'19\006\017(\na?\033\005\007 \rz \b7*\024bhtad\b7*\024bhwad\005=\"\031i-\004\017\022#S";
		int packedLength = packed.length();
		int chunkLength = 6;
		int offset = -1;
		int key = 118;
		boolean lastPart = false;
		while (true) {
			offset++;
			// Offset was just advanced past the length character, and starting at -1 makes the
			// first chunk begin at index 0.
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 14;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 48;
					break;
				default:
					mask = 55;
					break;
				}
				// The mask cycles with the position modulo 7 and is combined with the current
				// part's key.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength) {
				// The character right after a chunk holds the length of the next chunk.
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPart)
				break;
			// The second part restarts the scan with its own first chunk length (20) and key (58);
			// lastPart ends the loop once it is used up.
			packed = "[lA.`*cww\0241e|h8jY#co\tkbB'Mgl\u007ff\006[fZ6ax\0016\b{fX.$:-(\016{fX.$:-)/S0k}u\004KbB'\007^lF/e~7\002C^\rLbF%a~-~lX&ax\006C^o\037_W";
			packedLength = packed.length();
			chunkLength = 20;
			offset = -1;
			key = 58;
			lastPart = true;
		}
		strings = decoded;
		// `tag` is final, so it can only be assigned here, after `strings` is filled.
		tag = strings[10];
	}

	/**
	 * Creates the dialog.
	 */
	public ImageSaveDialog(ImageEditDialog owner, BufferedImage image, DialogVisibilityListener visibilityListener) {
		super(owner);
		// Read before the UI is built; if it is null, a fresh three-element state is stored at the
		// end of the constructor.
		int[] flowState = ImageEditDialog.flowState();
		this.visibilityListener = visibilityListener;
		this.owner = owner;
		setModal(true);
		// Application modality blocks input to all other windows of the application until this
		// dialog is hidden.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		// Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
		// whichever child has focus.
		this.rootPane.registerKeyboardAction(escapeListener, ks,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		setBounds(100, 100, 450, 247);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[11]);
		contentPanel.setLayout(new MigLayout("", strings[3], strings[8]));

		JPanel panel = new JPanel();
		folderPanel = new PathPickerPanel(panel, null, null, strings[18], strings[12], strings[1], false, false, true);
		contentPanel.add(folderPanel, strings[2]);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new LineBorder(Color.LIGHT_GRAY));
		contentPanel.add(panel_1, strings[14]);
		panel_1.setLayout(new MigLayout("", strings[19], strings[17]));

		JLabel lblFormat = new JLabel(strings[16]);
		panel_1.add(lblFormat, strings[13]);

		JRadioButton rdbtnPng = new JRadioButton(ImageFormat.PNG.toString());
		rdbtnPng.setActionCommand(ImageFormat.PNG.toString());
		formatGroup.add(rdbtnPng);
		// Preselecting PNG keeps the group's selection non-null, so getSelection in the OK handler
		// always has a value.
		rdbtnPng.setSelected(true);
		panel_1.add(rdbtnPng, strings[6]);
		JRadioButton rdbtnJpg = new JRadioButton(ImageFormat.JPG.toString());
		rdbtnJpg.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(rdbtnJpg);
		panel_1.add(rdbtnJpg, strings[5]);

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, strings[4]);
			{
				JButton cancelButton = new JButton(strings[0]);
				cancelButton.addActionListener(e -> {
					setVisible(false);
				});

				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton(strings[15]);
				okButton.addActionListener(e -> {
					ImageFormat format = ImageFormat.fromName(formatGroup.getSelection().getActionCommand());

					Path path = folderPanel.getPath();
					File f = path.toFile();

					if(f.isDirectory()) {
						// The first candidate has no number, then 1, 2, and so on. For example, if
						// the base name and base name plus 1 exist, base name plus 2 is chosen.
						int i = 0;
						String s = i != 0 ? String.valueOf(i) : "";
						
						// Pick the first file name in the folder that is not taken yet
						do {
							Path newPath = path.resolve(strings[7] + s + format.extension());
							f = newPath.toFile();
							
							i++;
							s = String.valueOf(i);
						} while(f.exists());
					}
					// When the path is not a folder, it is used as the file itself.
					saveImage(image, f, format);
				});

				buttonPane.add(okButton);
				// Enter triggers the OK button as the default button.
				getRootPane().setDefaultButton(okButton);
			}
		}
		if (flowState == null)
			FlowState.store(new int[3]);
	}

	@Override
	public boolean consumeKey(KeyEvent event) {
		// Reports every key event as consumed.
		return true;
	}

	public void saveImage(BufferedImage image, File f, ImageFormat format) {
		// The steps after this run whether or not the write succeeds; a failure is only logged.
		if(!ImageUtil.write(image, f, format))
			Log.LOGGER.error(strings[9]);

		owner.setLastSavePath(f.toPath());

		owner.hideDialog();
		setVisible(false);
	}

	/**
	 * With HIDE_ON_CLOSE, Swing hides a closed window through setVisible(false), so the close box
	 * also passes through here.
	 */
	@Override
	public void setVisible(boolean isVisible) {
		int[] flowState = ImageEditDialog.flowState();

		if(isVisible) {
			setLocationRelativeTo(owner);
			visibilityListener.dialogShown(this);
			if(flowState == null)
				visibilityListener.dialogHidden(this);
		} else
			visibilityListener.dialogHidden(this);

		// The listener is notified before the actual visibility change.
		super.setVisible(isVisible);
	}

	private void dismiss() {
		setVisible(false);
	}

}
