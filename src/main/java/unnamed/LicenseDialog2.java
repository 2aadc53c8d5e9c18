package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;
	private JButton mainButton;
	private JTextField nameField;
	private JTextField companyField;
	private JTextField mailField;
	private JPanel closeWindow;
	private JPanel confirmExit;
	private JPanel buttonPanel;
	private JLabel licensedToLabel;
	private JPanel licensePanel;
	private JButton closeButton;
	private JTextField keyField;
	private JTextField serialField;
	private JTextField idField;
	private JButton loadFileButton;
	private Icon getAppType;
	LicenseManager2 calculateHeight;
	private JTextField messageField;
	private JTextField statusField;
	JButton secondaryButton;
	JLabel statusLabel;
	JButton checkButton;
	private static List<FileExtension> isChanged;
	static boolean licenseChanged;
	Defaults context;
	ActionListener escapeListener;
	private static final String[] STRINGS;

	// Decodes the packed string table in two pools, then sets up the static fields that use it.
	static {
		String[] strings = new String[118];
		int count = 0;
		String packed = "@\006d\0370\002wg\037qK4\005\006U\016bP&<\017m\f|SqQ#=E0X#\016tv\006U\016bP&<6Z\001u\037=\b`k\007sZq\007jb\f0H0\022#b\006q[4\005/.\013eKq\bw.\000c\037?\016w.\bsK8\027bz\ft\037y\017O\ndV'\000wkI\u007fQ=\bmk\nU4Kb\n<XS2M\005g\n\u007fQ\"\017m\f|SqP#?E0X#\016tv\bm\f|SqQ#>\nU4KX#\016tS2M\022A\017vS8\017f.\bsK8\027bz\000\u007fQ\024m\f|SqQ#?E0W8\005fc\006tZqR\005}\035qM%\016g\n\u007fQ\"Noa\016\u007f\021!\017d\032W\006eMq\rjm\f~\\4Aj}Iq\\%\buo\035u[\u007f\bm\f|SqQ#?\023m\f|SqP#=I\"\037`M#i\033\u007fH)\023B\006q[q\000#b\000sZ?\002f.\017yS4\rB\000sZ?\002f.\017yS4\022\025B\000sZ?\002f.\007\u007fKq\000`z\000f^%\004g4Z\001u\037!\023li\033qRq\026jb\0050Q>\026#m\005\u007fL4AwaIqO!\rz.\035xZq\017fyI|V2\004mm\f>$Z\001u\037=\b`k\007sZq\002l{\005t\037?\016w.\013u\0370\002wg\037qK4\0059.\bU4KX#\016tS\001#\023B\006q[q\000#b\000sZ?\002f.\017yS4\031O\ndV'\000wg\007w\037%\tf.\005y\\4\017`kG>\021\026m\f|SqQ#<E0L!\000m.[<\0376\023ly\004}\035\u007fO\027m\f|SqQ#:E0L!\000m.Z<\0376\023ly\021\027\\\f}P'\004#z\001u\037=\b`k\007sZq\007jb\f\002U4\005M\005\u007fL4\bU4KX#\016tS\016m\f|SqQ#<E0X#\016t\bm\f|SqQ#<\bO\ndV'\000wk\bU\016bP&<XS\bm\f|SqP#>\bg\007cZ%\022#>\017B\000sZ?\002f.\nx^?\006fj\bM\006}O0\017z4\017B\000sZ?\002f.\nx^?\006fj\002U4\bm\f|SqQ#<\024@\0060S8\002f`\nu\0378\017pz\b|S4\005\001'\bm\f|SqQ#>\bm\f|SqQ#=\021J\fq\\%\buo\035u\037>\017og\007u\006U\016bP&<\023Z\000dS4\005Aa\033tZ#Oaa\033tZ#\003e\fi\013B\000sZ?\002f. T\005\037W\006eMq\rjm\f~\\4An{\032d\0373\004#o\ndV'\000wk\r>\024&\005\u007f^5\004g.\017bP<Ab.\017yS4H\017m\f|SqP#?E0X#\016tv\017m\f|SqP#>E0X#\016tv\013J\biLq\rfh\035*\037\nU4Kb\n<XS2M\bM\006~K8\017vk\017m\f|SqP#<E0X#\016tv\023Z\000dS4\005Aa\033tZ#Oaa\033tZ#\bm\f|SqQ#?\rg\n\u007fQ\"Nb~\031>O?\006\013K\021`V#\004p.\006~\005\fB\000sZ?\002f.\002uFk\007|\fvM4\022k\017m\f|SqP#>E0X#\016tv\004_\034yK+M\005\u007fL4Awf\f0O#\016d|\b}\037%\016#o\031`S(Awf\f0Q4\026#b\000sZ?\002f1\003o\031`\t@\0060Z)\021j|\020\005m\005\u007fL4\bg\007cZ%\022#;\027m\f|SqQ#>E0^=\bd`\0210\\4\017wk\033\001'\017m\f|SqS#<E0X#\016tv\017m\f|SqS#?E0X#\016tv\005@\b}Zk\017m\f|SqP#?E0X#\016tv\017O\ndV'\000wg\006~\037:\004z4!W\006eMq\rjm\f~\\4Amk\ftLq\017l.\bsK8\027bz\000\u007fQ\u007f8Z\001u\037=\b`k\007sZq\007jb\f0H0\022#g\004`P#\025fjE0]$\025#g\0350V\"Ama\0350^2\025jx\bdZ5A+\026[\032u\0370Aeb\006qK8\017d.\005y\\4\017`k\bm\f|SqQ#>\nJ\fq\\%\buo\035u\006U4Kb\n<\025B\000sZ?\002f.\007\u007fKq\000`z\000f^%\004g\033J\fq\\%\buo\035yQ6Awf\f0S8\002f`\nu\021\u007fO\017m\f|SqQ#>E0X#\016tv";
		int packedLength = "@\006d\0370\002wg\037qK4\005\006U\016bP&<\017m\f|SqQ#=E0X#\016tv\006U\016bP&<6Z\001u\037=\b`k\007sZq\007jb\f0H0\022#b\006q[4\005/.\013eKq\bw.\000c\037?\016w.\bsK8\027bz\ft\037y\017O\ndV'\000wkI\u007fQ=\bmk\nU4Kb\n<XS2M\005g\n\u007fQ\"\017m\f|SqP#?E0X#\016tv\bm\f|SqQ#>\nU4KX#\016tS2M\022A\017vS8\017f.\bsK8\027bz\000\u007fQ\024m\f|SqQ#?E0W8\005fc\006tZqR\005}\035qM%\016g\n\u007fQ\"Noa\016\u007f\021!\017d\032W\006eMq\rjm\f~\\4Aj}Iq\\%\buo\035u[\u007f\bm\f|SqQ#?\023m\f|SqP#=I\"\037`M#i\033\u007fH)\023B\006q[q\000#b\000sZ?\002f.\017yS4\rB\000sZ?\002f.\017yS4\022\025B\000sZ?\002f.\007\u007fKq\000`z\000f^%\004g4Z\001u\037!\023li\033qRq\026jb\0050Q>\026#m\005\u007fL4AwaIqO!\rz.\035xZq\017fyI|V2\004mm\f>$Z\001u\037=\b`k\007sZq\002l{\005t\037?\016w.\013u\0370\002wg\037qK4\0059.\bU4KX#\016tS\001#\023B\006q[q\000#b\000sZ?\002f.\017yS4\031O\ndV'\000wg\007w\037%\tf.\005y\\4\017`kG>\021\026m\f|SqQ#<E0L!\000m.[<\0376\023ly\004}\035\u007fO\027m\f|SqQ#:E0L!\000m.Z<\0376\023ly\021\027\\\f}P'\004#z\001u\037=\b`k\007sZq\007jb\f\002U4\005M\005\u007fL4\bU4KX#\016tS\016m\f|SqQ#<E0X#\016t\bm\f|SqQ#<\bO\ndV'\000wk\bU\016bP&<XS\bm\f|SqP#>\bg\007cZ%\022#>\017B\000sZ?\002f.\nx^?\006fj\bM\006}O0\017z4\017B\000sZ?\002f.\nx^?\006fj\002U4\bm\f|SqQ#<\024@\0060S8\002f`\nu\0378\017pz\b|S4\005\001'\bm\f|SqQ#>\bm\f|SqQ#=\021J\fq\\%\buo\035u\037>\017og\007u\006U\016bP&<\023Z\000dS4\005Aa\033tZ#Oaa\033tZ#\003e\fi\013B\000sZ?\002f. T\005\037W\006eMq\rjm\f~\\4An{\032d\0373\004#o\ndV'\000wk\r>\024&\005\u007f^5\004g.\017bP<Ab.\017yS4H\017m\f|SqP#?E0X#\016tv\017m\f|SqP#>E0X#\016tv\013J\biLq\rfh\035*\037\nU4Kb\n<XS2M\bM\006~K8\017vk\017m\f|SqP#<E0X#\016tv\023Z\000dS4\005Aa\033tZ#Oaa\033tZ#\bm\f|SqQ#?\rg\n\u007fQ\"Nb~\031>O?\006\013K\021`V#\004p.\006~\005\fB\000sZ?\002f.\002uFk\007|\fvM4\022k\017m\f|SqP#>E0X#\016tv\004_\034yK+M\005\u007fL4Awf\f0O#\016d|\b}\037%\016#o\031`S(Awf\f0Q4\026#b\000sZ?\002f1\003o\031`\t@\0060Z)\021j|\020\005m\005\u007fL4\bg\007cZ%\022#;\027m\f|SqQ#>E0^=\bd`\0210\\4\017wk\033\001'\017m\f|SqS#<E0X#\016tv\017m\f|SqS#?E0X#\016tv\005@\b}Zk\017m\f|SqP#?E0X#\016tv\017O\ndV'\000wg\006~\037:\004z4!W\006eMq\rjm\f~\\4Amk\ftLq\017l.\bsK8\027bz\000\u007fQ\u007f8Z\001u\037=\b`k\007sZq\007jb\f0H0\022#g\004`P#\025fjE0]$\025#g\0350V\"Ama\0350^2\025jx\bdZ5A+\026[\032u\0370Aeb\006qK8\017d.\005y\\4\017`k\bm\f|SqQ#>\nJ\fq\\%\buo\035u\006U4Kb\n<\025B\000sZ?\002f.\007\u007fKq\000`z\000f^%\004g\033J\fq\\%\buo\035yQ6Awf\f0S8\002f`\nu\021\u007fO\017m\f|SqQ#>E0X#\016tv".length();
		char chunkLength = '\r';
		int offset = -1;
		int seed = 75;
		boolean lastPool = false;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 69;
						break;
					case 1:
						key = 34;
						break;
					case 2:
						key = 91;
						break;
					case 3:
						key = 116;
						break;
					case 4:
						key = 26;
						break;
					case 5:
						key = 42;
						break;
					default:
						key = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastPool) {
				break;
			}
			packed = "l\016}\bc\002r]\u007f_-1\017c\002r]\u007f^-2K>V-\000zx\006D\016\u007f]0\b\nD\002\u007fR+\006{a\023{\021I\thP3\006i \013wR:\001ne]>\017c\002r]\u007f_-4K>V-\000zx\025C\017q^,\n-aGrX<\ncc\002>W6\003h\nM\bp^,\037lc\002z\bA\004jX)\016ye\005C\017{R4\022D\002\u007fR+\006{a\023{\0210\tkl\016pT\020A\004jX)\016yeGqW9\003dn\002\004U\024{C\bc\002r]\u007f_-0\bc\002r]\u007f_-0\002[:\017c\002r]\u007f]-0K>V-\000zx\007S\023\u007fE*\0347\007L\016}T1\fh\005i\004q_,\007EJsP6\0037\006[:El\0042\fL\016}T1\034hdGj^e\007L\016}T1\fh\003t\037j\bc\002r]\u007f^-0";
			packedLength = "l\016}\bc\002r]\u007f_-1\017c\002r]\u007f^-2K>V-\000zx\006D\016\u007f]0\b\nD\002\u007fR+\006{a\023{\021I\thP3\006i \013wR:\001ne]>\017c\002r]\u007f_-4K>V-\000zx\025C\017q^,\n-aGrX<\ncc\002>W6\003h\nM\bp^,\037lc\002z\bA\004jX)\016ye\005C\017{R4\022D\002\u007fR+\006{a\023{\0210\tkl\016pT\020A\004jX)\016yeGqW9\003dn\002\004U\024{C\bc\002r]\u007f_-0\bc\002r]\u007f_-0\002[:\017c\002r]\u007f]-0K>V-\000zx\007S\023\u007fE*\0347\007L\016}T1\fh\005i\004q_,\007EJsP6\0037\006[:El\0042\fL\016}T1\034hdGj^e\007L\016}T1\fh\003t\037j\bc\002r]\u007f^-0".length();
			chunkLength = '\u0003';
			offset = -1;
			seed = 69;
			lastPool = true;
		}
		STRINGS = strings;
		isChanged = List.of(new FileExtension(STRINGS[91]), new FileExtension(STRINGS[52]),
				new FileExtension(STRINGS[116]));
		licenseChanged = false;
	}

	public static boolean isLicenseChanged() {
		return LicenseDialog2.licenseChanged;
	}

	public LicenseDialog2(Window parent, Defaults context) {
		super(parent, ModalityType.APPLICATION_MODAL);
		getAppType = IconLoader.loadIcon(STRINGS[7], STRINGS[71], 24);
		escapeListener = e -> dismissDialog();
		this.context = context;
		calculateHeight = this.context.getLicenseManager();
		BufferedImage iconImage = IconLoader.loadImage(STRINGS[64]);
		if (iconImage != null) {
			setIconImage(iconImage);
		}
		setResizable(false);
		addComponentListener(new ResizeListener(this));
		addWindowListener(new WindowCloseListener2(this));
		buildUI();
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, stroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (!calculateHeight.isEnabled()) {
			dismissDialog();
			return;
		}
		pack();
		setLocationRelativeTo(parent);
	}

	private Product resolveAppType() {
		LicenseManager license = calculateHeight.getLicense4j();
		if (((license == null) || (license.getProduct() == null))) {
			return Product.MYSURVEYAPPLICATION;
		}
		return license.getProduct();
	}

	public void showRelativeTo(JFrame parent) {
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	@Override
	public void dispose() {
		if (!calculateHeight.isLicenseValid()) {
			System.exit(-1);
		}
		super.dispose();
	}

	final void refreshView() {
		licensePanel.setVisible(true);
		confirmExit.setVisible(true);
		idField.setText(calculateHeight.getLicenseKey());
		if (!calculateHeight.hasLicense()) {
			licensedToLabel.setText(STRINGS[24]);
			setButtonsEnabled(false);
			messageField.setText(Localizer.translate(STRINGS[45]));
			messageField.setForeground(Color.red);
			nameField.setText("");
			mailField.setText("");
			companyField.setText("");
			setOfflineButton(false);
			refreshMessages();
			setSize(getWidth(), computeHeight());
			pack();
			return;
		}
		setButtonsEnabled(true);
		setOfflineButton(true);
		licensedToLabel.setText(calculateHeight.getTierName());
		idField.setText(calculateHeight.getLicenseKey());
		keyField.setText(calculateHeight.getActivationCode());
		keyField.setToolTipText(calculateHeight.getActivationCode());
		refreshMessages();
		setSize(getWidth(), computeHeight());
		pack();
	}

	private int computeHeight() {
		int height = 50 + (int) closeWindow.getBounds().getMaxY();
		if (confirmExit.isVisible()) {
			height = (50 + (int) confirmExit.getBounds().getMaxY());
		}
		height += buttonPanel.getHeight();
		return height;
	}

	private void refreshMessages() {
		messageField.setText(calculateHeight.getLicenseDescription());
		if (calculateHeight.isLicenseValid()) {
			updateStatusDisplay();
		} else {
			String text = calculateHeight.getValidationStatus();
			messageField.setText(text);
			Log.logger.error(new StringBuilder(STRINGS[96]).append(text).toString());
			messageField.setForeground(Color.red);
			setButtonState(ActionType.NONE);
			setOfflineButton(false);
		}
		if (calculateHeight.isLicenseLoaded()) {
			messageField.setText(new StringBuilder()
					.append(messageField.getText())
					.append(" ")
					.append(Localizer
							.translate(STRINGS[55]))
					.toString());
		}
		refreshLicenseField();
		serialField.setText(calculateHeight.getLicenseId());
		nameField.setText(calculateHeight
				.getLicenseField(LicenseField.USER_NAME));
		mailField.setText(calculateHeight
				.getLicenseField(LicenseField.USER_MAIL));
		companyField.setText(calculateHeight
				.getLicenseField(LicenseField.USER_COMPANY));
	}

	private void refreshLicenseField() {
		statusField.setText(calculateHeight.getExpiryDateText());
		if (calculateHeight.isExpired()) {
			statusField.setForeground(Color.RED);
			setOfflineButton(false);
			return;
		}
		statusField.setForeground(Color.BLUE);
	}

	private void updateStatusDisplay() {
		if (calculateHeight.isActivated()) {
			if (calculateHeight.getLicenseType() != LicenseValidator2.CRYPTLEX) {
				messageField
						.setText(Localizer
								.translate(STRINGS[15]));
			}
			messageField.setForeground(new Color(0, 130, 0));
			setOfflineButton(true);
			setButtonState(ActionType.DEACTIVATE_LICENSE);
			closeButton.setEnabled(true);
			return;
		}
		if (calculateHeight.isActivationNotRequired()) {
			if (calculateHeight.getLicenseType() != LicenseValidator2.CRYPTLEX) {
				messageField
						.setText(Localizer
								.translate(STRINGS[82]));
			}
			messageField.setForeground(new Color(0, 130, 0));
			statusField
					.setText(Localizer
							.translate(STRINGS[72]));
			messageField.setForeground(Color.blue);
			statusField.setForeground(Color.blue);
			setButtonState(ActionType.NONE);
			setOfflineButton(true);
			closeButton.setEnabled(true);
			return;
		}
		if (calculateHeight.getLicenseType() != LicenseValidator2.CRYPTLEX) {
			messageField
					.setText(Localizer
							.translate(STRINGS[54]));
		}
		statusField.setText(new StringBuilder()
				.append(Localizer
						.translate(STRINGS[58]))
				.append(calculateHeight.getRemainingDays((Date) null)).toString());
		messageField.setForeground(Color.blue);
		statusField.setForeground(Color.blue);
		setButtonState(ActionType.ACTIVATE_LICENSE);
		setOfflineButton(false);
	}

	private void setButtonState(ActionType state) {
		switch (state) {
			case ACTIVATE_LICENSE:
				mainButton.setText(calculateHeight.isCryptlexOnline() ? STRINGS[5] : Localizer.translate(STRINGS[100]));
				mainButton.setActionCommand(state.name());
				mainButton.setVisible(true);
				mainButton.setEnabled(true);
				secondaryButton.setEnabled(calculateHeight.isLicensed());
				secondaryButton.setVisible(true);
				secondaryButton.setActionCommand(state.name());
				secondaryButton.setText(Localizer
						.translate(STRINGS[103]));
				loadFileButton.setText(Localizer
						.translate(STRINGS[25]));
				loadFileButton.setEnabled(calculateHeight.isLicensed());
				loadFileButton.setVisible(true);
				break;
			case DEACTIVATE_LICENSE:
				mainButton.setActionCommand(state.name());
				mainButton.setText(Localizer
						.translate(STRINGS[95]));
				mainButton
						.setText(calculateHeight.isCryptlexOnline() ? STRINGS[49] : Localizer.translate(STRINGS[86]));
				mainButton.setEnabled(true);
				mainButton.setVisible(true);
				secondaryButton.setActionCommand(state.name());
				secondaryButton.setText(Localizer
						.translate(STRINGS[102]));
				secondaryButton.setEnabled(calculateHeight.isLicensedNow());
				secondaryButton.setVisible(true);
				loadFileButton.setActionCommand(state.name());
				loadFileButton.setText(Localizer
						.translate(STRINGS[30]));
				loadFileButton.setEnabled(calculateHeight.isNotHosted());
				loadFileButton.setVisible(true);
				break;
			case NONE:
			default:
				mainButton.setActionCommand(ActionType.NONE.name());
				mainButton.setVisible(false);
				mainButton.setEnabled(false);
				secondaryButton.setActionCommand(ActionType.NONE.name());
				secondaryButton.setVisible(false);
				secondaryButton.setEnabled(false);
				loadFileButton.setActionCommand(ActionType.NONE.name());
				loadFileButton.setVisible(false);
				loadFileButton.setEnabled(false);
		}
	}

	private void handleCheck(ActionEvent e) {
		boolean successChange = false;
		if (calculateHeight.isPremiumLicense()) {
			successChange = runModeDialog();
		} else {
			successChange = runKeyDialog();
		}
		if (successChange) {
			licenseChanged = true;
			refreshView();
		}
	}

	private boolean runModeDialog() {
		EdfMode currentMode = calculateHeight.getLicenseTier();
		EdfModeDialog modeDialog = new EdfModeDialog(this, currentMode);
		modeDialog.setVisible(true);
		if (modeDialog.getResult() != 0) {
			return false;
		}
		calculateHeight.applyTier(modeDialog.getMode());
		return true;
	}

	private boolean runKeyDialog() {
		KeyEntryDialog keyDialog = new KeyEntryDialog(this);
		keyDialog.setVisible(true);
		if (keyDialog.getResult() != 0) {
			return false;
		}
		String licenseKey = keyDialog.getEnteredText();
		if (licenseKey != null && !calculateHeight.activateLicense(licenseKey)) {
			JOptionPane.showMessageDialog(this, new StringBuilder()
					.append(STRINGS[22])
					.append(calculateHeight.getValidationStatus()).toString(),
					STRINGS[0], 0);
		}
		return true;
	}

	private void onMainAction(ActionEvent e) {
		setOfflineButton(false);
		ActionType state = ActionType.fromName(mainButton
				.getActionCommand());
		switch (state) {
			case ACTIVATE_LICENSE:
				startActivation(e);
				break;
			case DEACTIVATE_LICENSE:
				startDeactivation(e);
		}
	}

	private void startActivation(ActionEvent e) {
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
		new ActivateWorker(this).execute();
		statusLabel.setText(Localizer
				.translate(STRINGS[26]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	}

	private void setButtonsEnabled(boolean enabled) {
		mainButton.setEnabled(enabled);
		secondaryButton.setEnabled(enabled && calculateHeight.isLicensed());
		loadFileButton.setEnabled(enabled && calculateHeight.isNotHosted());
	}

	private void startDeactivation(ActionEvent e) {
		new DeactivateWorker(this).execute();
		statusLabel.setText(Localizer
				.translate(STRINGS[89]));
		setButtonsEnabled(false);
		checkButton.setEnabled(false);
	}

	private void setOfflineButton(boolean isOffline) {
		String iconName = STRINGS[111];
		if (isOffline) {
			closeButton.setText(Localizer
					.translate(STRINGS[60]));
			closeButton.setIcon(IconLoader.loadIcon(iconName, STRINGS[13], 24));
			return;
		}
		closeButton.setText(Localizer
				.translate(STRINGS[69]));
		closeButton.setIcon(IconLoader.loadIcon(iconName, STRINGS[28], 24));
	}

	final void dismissDialog() {
		if (AppContext3.getMainFrame() != null) {
			AppContext3.getMainFrame().release();
		}
		if (calculateHeight.getLicenseTier() == EdfMode.UNDEFINED) {
			LicenseChecker.check(this);
		}
		setVisible(false);
	}

	private void confirmAndExit() {
		if (!isLicenseChanged()) {
			return;
		}

		if (true) {
			JOptionPane.showMessageDialog(this, Localizer
							.translate(STRINGS[21]),
					Localizer.translate(STRINGS[42]),
					1);
		} else {
			int vote = JOptionPane
					.showOptionDialog(
							this,
							Localizer
									.translate(STRINGS[70]),
							Localizer
									.translate(STRINGS[40]),
							0, 1, null, null, null);
			if (vote != 1) {
				return;
			}
		}
		MainApplication application = MainApplication.getInstance();
		AppContext5 appContext = application == null ? null : application.getAppContext();
		if (appContext != null) {
			appContext.stop();
		}
	}

	private void buildUI() {
		setDefaultCloseOperation(2);
		setTitle(Localizer
				.translate(STRINGS[115]));
		getContentPane().setLayout(
				new MigLayout("", STRINGS[1], STRINGS[6]));
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new BevelBorder(0, null, null, null, null));
		infoPanel.setLayout(new MigLayout(STRINGS[74], STRINGS[50], STRINGS[107]));
		JLabel iconLabel = new JLabel("");
		BufferedImage logoImg = IconLoader.loadImage(STRINGS[14]);
		if (logoImg != null) {
			iconLabel.setIcon(new ImageIcon(logoImg));
		}
		infoPanel.add(iconLabel, STRINGS[75]);
		getContentPane().add(infoPanel, STRINGS[90]);
		JCheckBox checkbox = new JCheckBox(Localizer.translate(STRINGS[84]));
		getContentPane().add(checkbox, STRINGS[12]);
		checkbox.setVisible(false);
		buildHeaderPanel();
		buildUserInfoPanel();
		buildFooterPanel();
	}

	private void buildHeaderPanel() {
		closeWindow = new JPanel();
		closeWindow.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[62]), Localizer.translate(STRINGS[110]), 4, 2, null));
		closeWindow.setLayout(new MigLayout("", STRINGS[23], STRINGS[113]));
		JLabel label = new JLabel(Localizer.translate(STRINGS[114]));
		closeWindow.add(label, STRINGS[47]);
		licensedToLabel = new JLabel();
		licensedToLabel.setFont(new Font(STRINGS[94], 1, 14));
		closeWindow.add(licensedToLabel, STRINGS[117]);
		JLabel activationLabel = new JLabel(Localizer
				.translate(STRINGS[81]));
		closeWindow.add(activationLabel, STRINGS[16]);
		idField = new JTextField();
		idField.setEnabled(false);
		idField.setEditable(false);
		idField.setColumns(10);
		closeWindow.add(idField, STRINGS[80]);
		buildLicensePanel();
		getContentPane().add(closeWindow, STRINGS[34]);
	}

	private void buildLicensePanel() {
		licensePanel = new JPanel();
		licensePanel.setLayout(new MigLayout(STRINGS[74], STRINGS[10], STRINGS[59]));
		JLabel messageLabel = new JLabel();
		messageLabel.setText(Localizer.translate(STRINGS[109]));
		licensePanel.add(messageLabel, STRINGS[105]);
		messageField = new JTextField();
		messageField.setEditable(false);
		licensePanel.add(messageField, STRINGS[68]);
		JLabel expiryLabel = new JLabel();
		expiryLabel.setText(Localizer
				.translate(STRINGS[65]));
		licensePanel.add(expiryLabel, STRINGS[63]);
		statusField = new JTextField();
		statusField.setEditable(false);
		licensePanel.add(statusField, STRINGS[56]);
		JLabel serialLabel = new JLabel();
		serialLabel.setText(Localizer
				.translate(STRINGS[53]));
		licensePanel.add(serialLabel, STRINGS[35]);
		serialField = new JTextField();
		serialField.setFont(new Font(STRINGS[99], 0, 11));
		serialField.setEditable(false);
		licensePanel.add(serialField, STRINGS[93]);
		JLabel keyLabel = new JLabel();
		keyLabel.setText(Localizer.translate(STRINGS[66]));
		licensePanel.add(keyLabel, STRINGS[48]);
		keyField = new JTextField();
		keyField.setFont(new Font(STRINGS[99], 2, 10));
		keyField.setEditable(false);
		licensePanel.add(keyField, STRINGS[17]);
		buildButtons();
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(STRINGS[74], STRINGS[3], STRINGS[43]));
		statusLabel = new JLabel();
		statusLabel.setForeground(Color.red);
		statusLabel.setText(" ");
		panel.add(statusLabel, STRINGS[106]);
		licensePanel.add(panel, STRINGS[29]);
		closeWindow.add(licensePanel, STRINGS[27]);
	}

	private void buildButtons() {
		mainButton = new JButton(Localizer.translate(STRINGS[36]));
		mainButton.setFont(new Font(STRINGS[99], Font.BOLD, 11));
		licensePanel.add(mainButton, STRINGS[108]);
		mainButton.addActionListener((e) -> onMainAction(e));
		mainButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
		secondaryButton = new JButton(Localizer.translate(STRINGS[11]));
		secondaryButton.addActionListener(e -> activateLicense());
		secondaryButton.setFont(new Font(STRINGS[99], Font.BOLD, 11));
		secondaryButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
		licensePanel.add(secondaryButton, STRINGS[78]);
		loadFileButton = new JButton(Localizer.translate(STRINGS[18]));
		loadFileButton.addActionListener(e -> chooseLicenseFile());
		loadFileButton.setFont(new Font(STRINGS[99], Font.BOLD, 11));
		loadFileButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
		new FileDropTarget(loadFileButton, this::loadLicenseFiles);
		licensePanel.add(loadFileButton, STRINGS[77]);
	}

	private void activateLicense() {
		boolean activating = true;
		activating = secondaryButton.getActionCommand().equals(ActionType.ACTIVATE_LICENSE.name());
		String host = context.getServerAddress();
		String hardwareId = HardwareID.getHardwareIDFromHostName();
		if (!activating) {
			FileUtils.deleteQuietly(calculateHeight.getLicenseFile(false));
		}
		BugReportDialog dialog;
		if (calculateHeight.getLicenseType() == LicenseValidator2.CRYPTLEX) {
			dialog = new CryptlexActivationDialog(this, activating, host, hardwareId, calculateHeight);
		} else {
			dialog = new BugReportDialog(this, activating, host, hardwareId, calculateHeight);
		}
		dialog.setVisible(true);
		refreshView();
	}

	private void chooseLicenseFile() {
		ExtendedFileChooser chooser = new ExtendedFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Localizer
				.translate(STRINGS[98]));
		chooser.setFileSelectionMode(0);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogType(0);
		chooser.addChoosableFileFilter(new FileNameExtensionFilter(Localizer
				.translate(STRINGS[19]), FileExtension
				.toNameArray(isChanged)));
		File selectedFile = null;
		boolean opened = false;
		while (!opened && selectedFile == null) {
			int result = chooser.showOpenDialog(this);
			if (result == 0) {
				selectedFile = chooser.getSelectedFile();
			} else {
				opened = true;
			}
		}
		if (!opened) {
			selectedFile = chooser.getSelectedFile();
			calculateHeight.importLicenseFile(selectedFile);
			refreshView();
			if (!calculateHeight.isActivated()) {
				JOptionPane.showMessageDialog(this, new StringBuilder()
						.append(Localizer
								.translate(STRINGS[83]))
						.append(calculateHeight.getLicenseContent())
						.append(STRINGS[76])
						.toString(), Localizer
						.translate(STRINGS[20]), 0);
			}
		}
	}

	private void buildFooterPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(STRINGS[39], STRINGS[37], STRINGS[31]));
		checkButton = new JButton();
		checkButton.setIcon(IconLoader.loadIcon(STRINGS[7], STRINGS[67], 24));
		checkButton.setText(Localizer.translate(STRINGS[101]));
		checkButton.addActionListener(e -> handleCheck(e));
		buttonPanel.add(checkButton, STRINGS[9]);
		closeButton = new JButton(Localizer.translate(STRINGS[32]));
		closeButton.addActionListener(e -> dismissDialog());
		closeButton.setIcon(IconLoader.loadIcon(STRINGS[7], STRINGS[73], 24));
		buttonPanel.add(closeButton, STRINGS[38]);
		getContentPane().add(buttonPanel, STRINGS[97]);
	}

	private void buildUserInfoPanel() {
		confirmExit = new JPanel();
		confirmExit.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[51]), Localizer.translate(STRINGS[104]), 4, 2, null));
		confirmExit.setLayout(new MigLayout("", STRINGS[33], STRINGS[87]));
		JLabel nameLabel = new JLabel();
		nameLabel.setText(Localizer.translate(STRINGS[79]));
		nameField = new JTextField();
		nameField.setEditable(false);
		confirmExit.add(nameLabel, STRINGS[85]);
		confirmExit.add(nameField, STRINGS[57]);
		JLabel emailLabel = new JLabel();
		emailLabel.setText(Localizer.translate(STRINGS[112]));
		mailField = new JTextField();
		mailField.setEditable(false);
		confirmExit.add(emailLabel, STRINGS[92]);
		confirmExit.add(mailField, STRINGS[8]);
		JLabel companyLabel = new JLabel();
		companyLabel.setText(Localizer.translate(STRINGS[41]));
		companyField = new JTextField();
		companyField.setEditable(false);
		confirmExit.add(companyLabel, STRINGS[44]);
		confirmExit.add(companyField, STRINGS[61]);
		getContentPane().add(confirmExit, STRINGS[2]);
	}

	private void loadLicenseFiles(File[] files) {
		if (Checks.isEmpty(files)) {
			return;
		}
		File file = files[0];
		if (!isChanged.contains(FileExtension.fromFile(file))) {
			return;
		}
		calculateHeight.importLicenseFile(file);
		refreshView();
		if (!calculateHeight.isActivated()) {
			JOptionPane.showMessageDialog(this, new StringBuilder()
					.append(Localizer.translate(STRINGS[4]))
					.append(calculateHeight.getLicenseContent())
					.append(STRINGS[46]).toString(), Localizer
					.translate(STRINGS[88]), 0);
		}
	}

	
}
