package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final String configKey;
	JTextField enterKeyField;
	private JPanel modePanel;
	private HeaderPanel previewPanel;
	private JPanel buttonPanel;
	private JPanel contentPanel;
	private JPanel enterKeyPanel;
	private JPanel queryPanel;
	private JComboBox<KeyMode> modeComboBox;
	JButton okButton;
	private KeyMode selectedMode = null;
	private static final String[] strings;

	private int result = JOptionPane.CANCEL_OPTION;
	private String enteredText = "";
	ActionListener escapeListener = e -> cancelEntry();
	private JTextField hostField;
	private JTextField portField;
	
	static {
		// decode the string table, chunk by chunk, from two encoded blocks
		String[] decoded = new String[59];
		int stringsIdx = 0;
		String strConstant = "|<k\013\025*..u`\025Zm\"~5n\000[c.k6w\bv7t\002Ai./\nK<t\023\025wa{<=\bD\004\\\000GuyB\002P\022\017T<~GR\u007f`z+f\023\\u`%\r|<k\013\025*..u`\025Zm\016|<k\013\025)./u`\025Zmv\fS0d\002[yk?2b\036\017\006D>u\bBG\002p2\rS0d\002[yk?-~\027P \004D\004\\:\013s0d\002[yk12b\036\006K8o\bX{\030|<k\013\025(./uf\013\\}`gys\025Tsbv7`\r|<k\013\025*.-u`\025Zm\fD\004\\\000GuyB\002Z<h\002D\004\006\\8i\004Pv\002P\022\016|<k\013\025+./u`\025Zmv\002D\004\022|<k\013\025+.-y4G\0046im6p\037\bD\004\\\000GuyB\035O5b\006F\u007f.z7s\002G:wp,uGYsmz7d\002\025qkf\005O6u\023\017\030|<k\013\025*..uf\013\\}`gys\025Tsbv7`\002D\004\bD\004\\:nGUB\006\\8i\004Pv\b|<k\013\025*./\bv7t\002Ai./\030|<k\013\025*.,uf\013\\}`gys\025Tsbv7`\006|8i\004Pv";
		int currentStringLen = strConstant.length();
		char chunkSeparatorChar = '\u0018';
		int chunkStartIdx = -1;
		int xorInt = 124;
		boolean secondPart = false;
		while (true) {
			chunkStartIdx++;
			char[] dataSequence = strConstant.substring(chunkStartIdx, chunkStartIdx + chunkSeparatorChar).toCharArray();
			int index0idx = 0;
			// a chunk of at most one character is decoded before the bounds check
			boolean checkBounds = dataSequence.length > 1;
			while (!checkBounds || index0idx < dataSequence.length) {
				int xorIdx = index0idx % 7;
				int mask = xorIdx == 0 ? 99 : xorIdx == 1 ? 37 : xorIdx == 2 ? 123 : xorIdx == 3 ? 27 : xorIdx == 4 ? 73 : xorIdx == 5 ? 102 : 114;
				dataSequence[index0idx] = (char) (dataSequence[index0idx] ^ (xorInt ^ mask));
				index0idx++;
				checkBounds = true;
			}
			decoded[stringsIdx++] = new String(dataSequence).intern();
			chunkStartIdx += chunkSeparatorChar;
			if (chunkStartIdx < currentStringLen) {
				chunkSeparatorChar = strConstant.charAt(chunkStartIdx);
				continue;
			}
			if (secondPart) {
				break;
			}
			// switch to the second encoded block
			strConstant = "}=j\n\024*/.ta\024[lw\016}=j\n\024*/.ta\024[lw\rw;i\bG4d{!(\026Z|\006E?t\tCF\030}=j\n\024+/.tg\n]|afxr\024Urcw6a\005w;i\bG\025}=j\n\024+/.tg\n]|afxt\017Ss{\b}=j\n\024*/.\017R1e\003Zxj>+c\024B~}$\004+h3U\nE\005]\001FtxC\003[\r}=j\n\024+/,ta\024[l\030}=j\n\024+/.tg\n]|afxr\024Urcw6a\nS7h\tGkn}=b\022R1e\003Zxj>9e\022]mnj1i\b\rR1e\003Zxj>6g\013Q!\006E?t\tCF\006E\005];oF\002E\005\030}=j\n\024+/,tg\n]|afxr\024Urcw6a\030}=j\n\024+/.tg\n]|afxr\024Urcw6a\r}=j\n\024+/.ta\024[l\022}=j\n\024*/-x5F\0057hl7q\036\r}=j\n\024+/.ta\024[l";
			currentStringLen = strConstant.length();
			chunkSeparatorChar = '\u000e';
			chunkStartIdx = -1;
			xorInt = 125;
			secondPart = true;
		}
		strings = decoded;
		configKey = strings[13];
	}

	public int getResult() {
		return result;
	}

	public String getEnteredText() {
		return enteredText;
	}

	public KeyEntryDialog(Window owner) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		initWindow(owner);
		buildContentPanel();
		updateVisibility();
	}

	private void initWindow(Window owner) {
		setResizable(false);
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		BufferedImage settingsIcon = IconLoader.loadImage(strings[37]);
		if (settingsIcon != null) {
			setIconImage(settingsIcon);
		}

		addWindowListener(new WindowCloseListener(this));
		this.setTitle(Messages.get(strings[49]));
		this.setSize(509, 339);
		this.getContentPane().setLayout(new MigLayout("", strings[9], strings[45]));

		previewPanel = new HeaderPanel();
		getContentPane().add(previewPanel, strings[56]);

		this.setLocationRelativeTo(owner);
		this.pack();
	}

	private void buildContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		getContentPane().add(contentPanel, strings[0]);
		contentPanel.setLayout(new MigLayout("", strings[38], strings[52]));

		buildModePanel();
		buildButtonPanel();
		getContentPane().add(buttonPanel, strings[46]);

		getRootPane().setDefaultButton(okButton);
	}

	private void buildModePanel() {
		modePanel = new JPanel();
		contentPanel.add(modePanel, strings[58]);
		modePanel.setLayout(new MigLayout(strings[1], strings[3], strings[53]));

		JLabel lblKeyGeneration = new JLabel(Messages.get(strings[5]));
		modePanel.add(lblKeyGeneration, strings[47]);

		modeComboBox = new JComboBox<>();
		modeComboBox.addActionListener(e -> {
			selectedMode = (KeyMode) modeComboBox.getSelectedItem();
			updateVisibility();
		});
		modeComboBox.setModel(new DefaultComboBoxModel<>(KeyMode.values()));
		modePanel.add(modeComboBox, strings[36]);

		buildEnterKeyPanel();
		contentPanel.add(enterKeyPanel, strings[6]);

		buildQueryPanel();
		contentPanel.add(queryPanel, strings[16]);
	}

	private void buildEnterKeyPanel() {
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", strings[24], strings[18]));

		JLabel lblLicenseKey = new JLabel(Messages.get(strings[8])); 
		enterKeyPanel.add(lblLicenseKey, strings[55]);

		enterKeyField = new JTextField();
		enterKeyField.addFocusListener(new TextHintFocusListener(this));
		enterKeyField.getDocument().addDocumentListener(new InputChangeListener(this));
		enterKeyField.setHorizontalAlignment(SwingConstants.CENTER);
		enterKeyField.setText(strings[25]);
		enterKeyField.setFont(new Font(strings[48], Font.PLAIN, 11));
		enterKeyPanel.add(enterKeyField, strings[35]);
		enterKeyField.setColumns(10);
	}

	private void buildQueryPanel() {
		queryPanel = new JPanel();
		queryPanel.setLayout(new MigLayout("", strings[17], strings[29]));

		JLabel lblQueryServer = new JLabel(Messages.get(strings[43])); 
		queryPanel.add(lblQueryServer, strings[39]);

		hostField = new JTextField();
		queryPanel.add(hostField, strings[21]);
		hostField.setColumns(10);

		JLabel lblPort = new JLabel(strings[26]);
		queryPanel.add(lblPort, strings[15]);

		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(strings[44]);
		portField.setColumns(10);
		queryPanel.add(portField, strings[7]);

		JLabel lblLicenseName = new JLabel(Messages.get(strings[50]));
		queryPanel.add(lblLicenseName, strings[27]);

		JLabel lblLicenseType = new JLabel(Messages.get(strings[11]));
		queryPanel.add(lblLicenseType, strings[54]);

		JComboBox<String> licTypeComboBox = new JComboBox<>();
		queryPanel.add(licTypeComboBox, strings[23]);

		JLabel lblTestMode = new JLabel(Messages.get(strings[2]));
		queryPanel.add(lblTestMode, strings[33]);

		JComboBox<String> testModeComboBox = new JComboBox<>();
		queryPanel.add(testModeComboBox, strings[57]);
	}

	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(strings[32], strings[51], strings[22]));

		JPanel panel = new JPanel();
		buttonPanel.add(panel, strings[41]);
		panel.setLayout(new MigLayout(strings[32], strings[12], strings[28]));

		final String CATEGORY = strings[40];

		final JButton cancelButton = new JButton(Messages.get(strings[30]));
		cancelButton.setActionCommand(strings[19]);
		cancelButton.setIcon(IconLoader.loadIcon(CATEGORY, strings[34], 16));
		cancelButton.addActionListener(e -> cancelEntry());
		panel.add(cancelButton, strings[31]);

		okButton = new JButton(Messages.get(strings[4]));
		okButton.setFont(new Font(strings[14], Font.BOLD, 11));
		okButton.setActionCommand(strings[20]);
		okButton.setIcon(IconLoader.loadIcon(CATEGORY, strings[10], 16));
		okButton.addActionListener(e -> confirmEntry());
		panel.add(okButton, strings[42]);
	}

	private void updateVisibility() {
		boolean enterKeyVisible = false;
		enterKeyPanel.setVisible(enterKeyVisible);
		boolean queryServerVisible = false;

		queryPanel.setVisible(queryServerVisible);
		modePanel.setVisible(true);
		if (selectedMode == null) {
			selectedMode = (KeyMode) modeComboBox.getSelectedItem();
		}
		okButton.setEnabled(false);

		enterKeyVisible = selectedMode == KeyMode.ENTER_KEY;
		enterKeyPanel.setVisible(enterKeyVisible);

		queryServerVisible = selectedMode == KeyMode.QUERY_SERVER;
		queryPanel.setVisible(queryServerVisible);

		if (queryServerVisible) {
			for (Component c : queryPanel.getComponents()) {
				c.setEnabled(false);
			}
		}

		this.pack();
	}

	private void confirmEntry() {
		result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		if (selectedMode == KeyMode.ENTER_KEY) {
			enteredText = enterKeyField.getText();
		}
	}

	final void cancelEntry() {
		result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

}
