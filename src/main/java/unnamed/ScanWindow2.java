package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ScanWindow2 {
	/* License feature names. */
	private static final String primaryFeature;
	private static final String secondaryFeature;
	private static final int ICON_SIZE = 32;
	static ResourceLocator2 config;
	private JFrame frame;
	SettingsDialog progressDialog = null;
	private int cpuCount = Runtime.getRuntime().availableProcessors();
	
	private int threadCount = 4;

	private PageTablePanel fileTable;

	// Progress bar state.
	private ProgressPanel progressBar;

	private JTextField outputPathField;
	private JLabel statusLabel;
	private JToggleButton runButton;

	private File selectedFile = null;
	// Output directory.
	private Path outputPath = null;

	private boolean outputPathUnset = true;
	private JButton browseButton;
	// Index of the last started page in table.
	private int currentIndex = 0;
	// Filter text passed to the export workers.
	private JTextField filterField;

	private JButton removeButton;
	private JCheckBox checkBoxName;
	private JCheckBox checkBoxExtension;
	private JCheckBox checkBoxId;
	private JCheckBox checkBoxState;
	private JSpinner startSpinner;
	private JLabel runningLabel;
	private long startTime;
	private JButton clearButton;
	private JButton refreshButton;
	private JSpinner threadSpinner;
	// Count of processed pages.
	private long processedCount = 0;

	private JCheckBox keepFolders;

	/* License info to use. */
	private static final Defaults license;

	private JCheckBox checkBoxDuplicates;

	private JCheckBox checkBoxPosition;

	private static final String[] strings;

	static {
		String[] table = new String[146];
		int count = 0;
		String data = "\001I}!\006PW\r^f&\033\030W\013:O\u007f \003\032\004\034Bwo\023<Cf#\020\033f\007Xv*\007QF\007Xv*\007\0063M` \002\"\003M\030\"\025:Ot=\020\fLH^z*U\031M\004O2#\034\fP\"&E2#\034\034A\006Iwo\023\032E\034_`*U\031K\032\nf'\020\fAHL{#\020\f\001B\r\013O~#UO\004X\006u=\032\b\b\013O~#UJ\004X\001b\013\001I}!\006PG\004Os=\022\013O~#UO\004\\\n oDSC\032Ee7\b\013O~#UO\004X\033;O~*\026\013\004\016C~*\006_P\007\n`*\030\020R\r\nf'\020\022\025)Nvo\024_B\007Fv*\007_K\016\na,\024\021W++Eg#\021_J\007^2,\032\nJ\034\nso\000\fAHEto\031\026G\rDq*U\031A\t^g=\020__\025\020+Eb6U\036H\004\nv*\001\036M\004Y\b\013O~#UL\004X\005:Os+\f";
		int dataLength = "\001I}!\006PW\r^f&\033\030W\013:O\u007f \003\032\004\034Bwo\023<Cf#\020\033f\007Xv*\007QF\007Xv*\007\0063M` \002\"\003M\030\"\025:Ot=\020\fLH^z*U\031M\004O2#\034\fP\"&E2#\034\034A\006Iwo\023\032E\034_`*U\031K\032\nf'\020\fAHL{#\020\f\001B\r\013O~#UO\004X\006u=\032\b\b\013O~#UJ\004X\001b\013\001I}!\006PG\004Os=\022\013O~#UO\004\\\n oDSC\032Ee7\b\013O~#UO\004X\033;O~*\026\013\004\016C~*\006_P\007\n`*\030\020R\r\nf'\020\022\025)Nvo\024_B\007Fv*\007_K\016\na,\024\021W++Eg#\021_J\007^2,\032\nJ\034\nso\000\fAHEto\031\026G\rDq*U\031A\t^g=\020__\025\020+Eb6U\036H\004\nv*\001\036M\004Y\b\013O~#UL\004X\005:Os+\f"
				.length();
		char partLength = '\u000e';
		int pos = -1;
		decode: while (true) {
			int key = 33;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int k = 0;
				do {
					int mask;
					switch (k % 7) {
						case 0:
							mask = 73;
							break;
						case 1:
							mask = 11;
							break;
						case 2:
							mask = 51;
							break;
						case 3:
							mask = 110;
							break;
						case 4:
							mask = 84;
							break;
						case 5:
							mask = 94;
							break;
						default:
							mask = 5;
							break;
					}
					chars[k] = (char) (chars[k] ^ (key ^ mask));
					k++;
				} while (k < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						table[count++] = value;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						strings = table;
						secondaryFeature = strings[66];
						primaryFeature = strings[32];
						config = new ResourceLocator2();
						license = Defaults.getInstance();
						break decode;
					default:
						table[count++] = value;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue decode;
						}
						data = "r6\007Z,7}\"\u007f\nZea3is\031_kn)\rW:\007S\u007f&;~&\005R6&\tx0\004X\u007f)<a#\nJ\0160Q~i*L\b6\br6\007Z,7}!\022r6\007Z,6}!sX\026=*:c<\034N\bJ4\031Y{[\006L\rB'\nDx&3d>\tS~<\004_2\006S\016\\\000(Dig)~!Keog3\br6\007Z,7}!\005B'\nBi\fb0\nXSv/x>\nDu\016B6\007Sor8us\r_`c.\td \016D\"n2|6\022r6\007Z,6}!sY\026=*:c<\034N\bb0\nX\"j2v\bB6\037Beh:b\rx0\004X\u007f)/t5\031S\u007fn\td \016D\"n2|6\021R<\036Zh&3~'KExg/eiK\030C6\006Yzc}e;\016\026\u007fc1t0\037Sh&;x?\016\004B'\004F\br6\007Z,4}$\002X7\nU&\033Zee<e6\030\020A!\004Uiu.x=\f\026jo1ts\bx=\030Sxu}!\017W:\007S,h<|6KFmt)b\013B0\nXbo3v}E\030\0171 \016Zie)t7KPej8b\005B'\nDx\fJ\0160kW[\006L\b6mQ\021r6\007Z,6} sY\026=*:c<\034\0041<\r\026\001;\bA<\030_xo2\u007f\023R?\016W~&)y6KPej81?\002Ex\016r6\007Z,4}!\u007f\fDcq%\br6\007Z,6}%\br6\007Z,6}!\023P?\007\026jo1t KF~i>t \030Sh,_<\037\026ih2d4\003\026`o>t=\bS,s.t KZi`)15\004D,r5t \016\026jo1t \02015\002Ziu}a!\004Uiu.t7.E;\016Di&<c6KXcr}t=\004Ckn}}:\bSbe81&\030S\u007f&1t5\037\026ji/1'\003S\f]:\bSbe81&\030S\u007f\016b0\nXSu8r<\005Rmt$\016b0\nXSu8r<\005Rmt$\br6\007Z,4}! H<\036D,j4r6\005Ui&5p KXc&;t2\037C~c}w<\031\0267A2\037^\005H<|6breu-}2\022\026bg0tZ?O|cTB'\nBi\017\016x)\016?Ai9x5\002Sh\017\036~>\006Sbr\fb0\nXSv/x>\nDu,_<\037\026ih2d4\003\026`o>t=\bS,s.t KZi`)15\004D,r5t \016\026jo1t \001;\nR<\033O,h<|6\030\br6\007Z,2}!\016J\0160Q~i*L\b6mQ]\000\004b0\nX\020A!\004Uiu.x=\f\026jo1ts\016^&\037Fyr}w<\007Ritg\0211 \016Uch9p!\022\026jo1t E\br6\007Z,7}#\0041<\r\026\br6\007Z,6}!\br6\007Z,4}!\007]:\bSbe8\br6\007Z,5}!\017R;\004Y\u007fc}ps\rY`b8c\bE;\031Smb.+\032B'\nDx&-c<\bS\u007fu4\u007f4KBdc}w:\007S\u007f\002J\016\fJ\0160kWa/~$6mQ\004J\0160k\006J4\031Y{[\007]:\bSbe8\nx0\004X\u007f).e<\033\br6\007Z,6}!\036R<\036Zh&3~'KTyo1us\037^i&*x=\017Y{<}j.\fx0\004X\u007f);~?\017S~\022r6\007Z,6}#sY\026=*:c<\034N\br6\007Z,2}!\fx0\004X\u007f)/t>\004@i\rB0\nX,`4\u007f:\030^ib\027^&\037Fyr}~5KMq&:~6\030\026xi}j.\020b6\bYbb<c*KPej8b}\006U<\005S6&\br6\007Z,7}!\006U:\nZca\025Z6\016F,`2}7\016D,u)c&\bByt8\002J\016\br6\007Z,3}!\027B'\nDxo3vs&eOt8p'\004D,U>p=._<K@mj4us\007_oc3r6KPct}\\\000(Dig)~!Keog31$\nE,`2d=\017\030\016a!\002[mt$15\002Zius\fJ\0160kW[\006L\b6mQ\tS!\004A\u007fcs?}\032B6\007Sor}u&\033Zee<e6KFcu4e:\004X\u007f\027]:\bSbe815\016Wxs/ts\006_\u007fu4\u007f4\fA!\004Uiu.t7KMq\tT+\037Sbu4~=\032B'\nDxo3vs\020K,c%a<\031B,r5c6\nR\u007f\br6\007Z,7}%\001\033\fr6\007Z,6}\"sY\026=\br6\007Z,7}!\013x0\004X\u007f).e2\031B\031C6\006Yzc}e;\016\026\u007fc1t0\037Sh&;x?\016E\005B'\nDx\013x0\004X\u007f).e2\031B\0171#\031_ag/hs\r_`c.?\br6\007Z,6}$){2\035Wt(.f:\005Q\"v1p5EXek?d Exek?d 'Ycm\034\u007f7-Sij\002J\016\bx=\030Sxu}!\br6\007Z,6}#\nC&\005Xeh:?}E\022r6\007Z,6} sX\026=*:c<\034N\bW<\007Rit.++R<\036Zh&3~'KUcs3es\n\026yu81<\r\026`o>t=\bS,`8p'\036Di&&l\br6\007Z,6}\"\fJ\0160kW[\006L\b6mQ\"_<KZee8\u007f0\016\026jc<e&\031S,`2cs\037^iu815\002Ziu\036R<\036Zh&3~'KU~c<e6KBdc}w<\007Rit}j.\016r6\007Z,7}$\u007f\fDcq%\br6\007Z,5}!\fx0\004X\u007f).t?\016Ux";
						dataLength = "r6\007Z,7}\"\u007f\nZea3is\031_kn)\rW:\007S\u007f&;~&\005R6&\tx0\004X\u007f)<a#\nJ\0160Q~i*L\b6\br6\007Z,7}!\022r6\007Z,6}!sX\026=*:c<\034N\bJ4\031Y{[\006L\rB'\nDx&3d>\tS~<\004_2\006S\016\\\000(Dig)~!Keog3\br6\007Z,7}!\005B'\nBi\fb0\nXSv/x>\nDu\016B6\007Sor8us\r_`c.\td \016D\"n2|6\022r6\007Z,6}!sY\026=*:c<\034N\bb0\nX\"j2v\bB6\037Beh:b\rx0\004X\u007f)/t5\031S\u007fn\td \016D\"n2|6\021R<\036Zh&3~'KExg/eiK\030C6\006Yzc}e;\016\026\u007fc1t0\037Sh&;x?\016\004B'\004F\br6\007Z,4}$\002X7\nU&\033Zee<e6\030\020A!\004Uiu.x=\f\026jo1ts\bx=\030Sxu}!\017W:\007S,h<|6KFmt)b\013B0\nXbo3v}E\030\0171 \016Zie)t7KPej8b\005B'\nDx\fJ\0160kW[\006L\b6mQ\021r6\007Z,6} sY\026=*:c<\034\0041<\r\026\001;\bA<\030_xo2\u007f\023R?\016W~&)y6KPej81?\002Ex\016r6\007Z,4}!\u007f\fDcq%\br6\007Z,6}%\br6\007Z,6}!\023P?\007\026jo1t KF~i>t \030Sh,_<\037\026ih2d4\003\026`o>t=\bS,s.t KZi`)15\004D,r5t \016\026jo1t \02015\002Ziu}a!\004Uiu.t7.E;\016Di&<c6KXcr}t=\004Ckn}}:\bSbe81&\030S\u007f&1t5\037\026ji/1'\003S\f]:\bSbe81&\030S\u007f\016b0\nXSu8r<\005Rmt$\016b0\nXSu8r<\005Rmt$\br6\007Z,4}! H<\036D,j4r6\005Ui&5p KXc&;t2\037C~c}w<\031\0267A2\037^\005H<|6breu-}2\022\026bg0tZ?O|cTB'\nBi\017\016x)\016?Ai9x5\002Sh\017\036~>\006Sbr\fb0\nXSv/x>\nDu,_<\037\026ih2d4\003\026`o>t=\bS,s.t KZi`)15\004D,r5t \016\026jo1t \001;\nR<\033O,h<|6\030\br6\007Z,2}!\016J\0160Q~i*L\b6mQ]\000\004b0\nX\020A!\004Uiu.x=\f\026jo1ts\016^&\037Fyr}w<\007Ritg\0211 \016Uch9p!\022\026jo1t E\br6\007Z,7}#\0041<\r\026\br6\007Z,6}!\br6\007Z,4}!\007]:\bSbe8\br6\007Z,5}!\017R;\004Y\u007fc}ps\rY`b8c\bE;\031Smb.+\032B'\nDx&-c<\bS\u007fu4\u007f4KBdc}w:\007S\u007f\002J\016\fJ\0160kWa/~$6mQ\004J\0160k\006J4\031Y{[\007]:\bSbe8\nx0\004X\u007f).e<\033\br6\007Z,6}!\036R<\036Zh&3~'KTyo1us\037^i&*x=\017Y{<}j.\fx0\004X\u007f);~?\017S~\022r6\007Z,6}#sY\026=*:c<\034N\br6\007Z,2}!\fx0\004X\u007f)/t>\004@i\rB0\nX,`4\u007f:\030^ib\027^&\037Fyr}~5KMq&:~6\030\026xi}j.\020b6\bYbb<c*KPej8b}\006U<\005S6&\br6\007Z,7}!\006U:\nZca\025Z6\016F,`2}7\016D,u)c&\bByt8\002J\016\br6\007Z,3}!\027B'\nDxo3vs&eOt8p'\004D,U>p=._<K@mj4us\007_oc3r6KPct}\\\000(Dig)~!Keog31$\nE,`2d=\017\030\016a!\002[mt$15\002Zius\fJ\0160kW[\006L\b6mQ\tS!\004A\u007fcs?}\032B6\007Sor}u&\033Zee<e6KFcu4e:\004X\u007f\027]:\bSbe815\016Wxs/ts\006_\u007fu4\u007f4\fA!\004Uiu.t7KMq\tT+\037Sbu4~=\032B'\nDxo3vs\020K,c%a<\031B,r5c6\nR\u007f\br6\007Z,7}%\001\033\fr6\007Z,6}\"sY\026=\br6\007Z,7}!\013x0\004X\u007f).e2\031B\031C6\006Yzc}e;\016\026\u007fc1t0\037Sh&;x?\016E\005B'\nDx\013x0\004X\u007f).e2\031B\0171#\031_ag/hs\r_`c.?\br6\007Z,6}$){2\035Wt(.f:\005Q\"v1p5EXek?d Exek?d 'Ycm\034\u007f7-Sij\002J\016\bx=\030Sxu}!\br6\007Z,6}#\nC&\005Xeh:?}E\022r6\007Z,6} sX\026=*:c<\034N\bW<\007Rit.++R<\036Zh&3~'KUcs3es\n\026yu81<\r\026`o>t=\bS,`8p'\036Di&&l\br6\007Z,6}\"\fJ\0160kW[\006L\b6mQ\"_<KZee8\u007f0\016\026jc<e&\031S,`2cs\037^iu815\002Ziu\036R<\036Zh&3~'KU~c<e6KBdc}w<\007Rit}j.\016r6\007Z,7}$\u007f\fDcq%\br6\007Z,5}!\fx0\004X\u007f).t?\016Ux"
								.length();
						partLength = '\u0015';
						pos = -1;
						break;
				}
				key = 88;
				pos++;
				part = data.substring(pos, pos + partLength);
				mode = 0;
			}
		}
	}

	public ScanWindow2() {
		this((Path) null);
	}

	public ScanWindow2(Path outputPath) {
		this.outputPath = outputPath;
		outputPathUnset = (outputPath == null);
		buildFrame();
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		System.out.println(strings[111]);
		/* Application needs a JavaFx thread for the directory chooser dialog. */
		new JFXPanel();
		EventQueue.invokeLater(() -> {
			try {
				final Path logFile = Paths.get(System.getProperty(strings[39]), strings[36]);
				Log.setup(logFile, strings[77]);
				Localizer.load();
				license.register(ScanWindow2.class);
				if (!LicenseChecker.check(license, CheckStatus.MSCREATOR_SCAN)) {
					JOptionPane.showMessageDialog(null, strings[112], strings[94], JOptionPane.WARNING_MESSAGE);
					System.exit(0);
				}

				Map<?, ?> options = OptionParser.parse(args);
				Path outputDir = null;
				if (options.containsKey(OptionParser.FOLDER_OUTPUT_PATH)) {
					outputDir = Paths.get((String) options.get(OptionParser.FOLDER_OUTPUT_PATH));
				}
				ScanWindow2 window = new ScanWindow2(outputDir);
				BufferedImage img = IconLoader.loadImage(strings[22]);
				if (img != null) {
					window.frame.setIconImage(img);
				}
				window.frame.setVisible(true);
				Durations.setBusy(Boolean.FALSE);
			} catch (final Throwable e) {
				System.err.println(strings[40] + e);
				Log.logger.debug(Log.stackTraceOf(e));
			}
		});
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void buildFrame() {
		try {
			UIManager.setLookAndFeel(strings[131]);
		} catch (final Exception e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
		frame = new JFrame();
		progressDialog = new SettingsDialog(frame);
		try {
			frame.setTitle(buildTitle());
			frame.setBounds(100, 100, 874, 607);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().setLayout(new MigLayout("", strings[26], strings[76]));
			frame.getContentPane().add(createButtonPanel(), strings[35]);
			frame.getContentPane().add(createTablePanel(), strings[53]);
			frame.getContentPane().add(createOptionsPanel(), strings[99]);
			final JButton btnNewButton = new JButton(""); //$NON-NLS-1$
			btnNewButton.setEnabled(false);
			btnNewButton.addActionListener(event -> {
			});
			frame.getContentPane().add(btnNewButton, strings[139]);
			final JButton btnLicense = new JButton(strings[85]);
			btnLicense.setEnabled(true);
			btnLicense.addActionListener(event -> {
				showLicenseDialog();
			});
			frame.getContentPane().add(btnLicense, strings[20]);
			frame.getContentPane().add(createStatusPanel(), strings[12]);
			/* Accept drag and drop for whole content panel. */
			new FileDropTarget(frame.getContentPane(), this::scanFiles);
		} catch (final Exception e) {
			Log.logger.error(strings[97], Log.stackTraceOf(e));
		}
	}

	private void showLicenseDialog() {
		final LicenseDialog licenseDialog = new LicenseDialog(frame, license.getLicenseManager(),
				new String[] { primaryFeature, secondaryFeature });
		licenseDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		licenseDialog.setVisible(true);
	}

	private JPanel createStatusPanel() {
		final JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new MigLayout(strings[47], strings[91], strings[132]));
		statusLabel = new JLabel(strings[19]);
		statusPanel.add(statusLabel, strings[96]);
		// Toggle button for start/stop state.
		runButton = new JToggleButton();
		ComponentUtil.configure(strings[127], strings[128], ICON_SIZE, strings[89], runButton);
		statusPanel.add(runButton, strings[124]);
		runButton.setFont(new Font(strings[107], Font.BOLD, 11));
		runButton.addActionListener(event -> startRenaming());
		runButton.setEnabled(false);
		// Progress bar.
		progressBar = new ProgressPanel(false);
		progressBar.configure(true, false, false, "", 0);
		statusPanel.add(progressBar, strings[58]);

		runningLabel = new JLabel(strings[135]);
		runningLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		runningLabel.setVisible(false);
		statusPanel.add(runningLabel, strings[86]);
		return statusPanel;
	}

	private JPanel createOptionsPanel() {
		final JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new MigLayout(strings[133], strings[23], strings[140]));
		// filter expression
		filterField = new JTextField();
		filterField.setText(""); //$NON-NLS-1$
		optionsPanel.add(filterField, strings[25]);
		filterField.setColumns(10);
		// add checkboxes to select filename parts
		optionsPanel.add(createCheckBoxPanel(), strings[136]);
		// add start offset
		final JLabel lbl_startOffset = new JLabel(strings[27]);
		lbl_startOffset.setHorizontalAlignment(SwingConstants.LEFT);

		optionsPanel.add(lbl_startOffset, strings[134]);
		startSpinner = new JSpinner();
		startSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
		startSpinner.addChangeListener(event -> onOptionChanged(startSpinner));

		optionsPanel.add(startSpinner, strings[81]);
		addThreadPanel(optionsPanel);

		final JLabel label = new JLabel(strings[137]);
		optionsPanel.add(label, strings[59]);
		// add flag for keeping folder structure
		this.keepFolders = new JCheckBox(strings[108]);
		optionsPanel.add(keepFolders, strings[121]);
		// Output path panel.
		outputPathField = new JTextField();
		optionsPanel.add(outputPathField, strings[143]);
		outputPathField.setColumns(10);
		if (outputPath != null) {
			outputPathField.setText(outputPath.toString());
		}
		outputPathField.setEnabled(outputPathUnset);

		final JLabel lblOutPath = new JLabel(strings[79]); //$NON-NLS-1$
		lblOutPath.setHorizontalAlignment(SwingConstants.LEFT);
		optionsPanel.add(lblOutPath, strings[130]);
		browseButton = new JButton(strings[115]);
		browseButton.setEnabled(outputPathUnset);
		if (outputPathUnset) {
			browseButton.addActionListener(event -> {
				final Path dir = browseOutputDir();
				outputPathField.setText((dir == null) ? "" : dir.toString());
			});
		}
		optionsPanel.add(browseButton, strings[43]);
		return optionsPanel;
	}

	private void addThreadPanel(JPanel optionsPanel) {
		final JPanel threadPanel = new JPanel();
		optionsPanel.add(threadPanel, strings[123]);

		threadPanel.setLayout(new MigLayout(strings[133], strings[92], strings[90]));
		final JLabel label_3 = new JLabel(strings[88]);
		threadPanel.add(label_3, strings[60]);

		this.threadSpinner = new JSpinner();
		threadSpinner.setModel(new SpinnerNumberModel(Math.min(this.threadCount, this.cpuCount), 1, this.cpuCount, 1));
		threadPanel.add(threadSpinner, strings[106]);
	}

	private JPanel createCheckBoxPanel() {
		final JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[2]), strings[48], TitledBorder.LEADING,
				TitledBorder.TOP, null, new Color(0, 0, 0)));
		checkBoxPanel.setLayout(new MigLayout(strings[133], strings[52], strings[90]));
		checkBoxName = new JCheckBox(strings[28]);
		checkBoxName.addActionListener(event -> onOptionChanged(checkBoxName));
		checkBoxName.setSelected(true);
		checkBoxPanel.add(checkBoxName, strings[83]);
		checkBoxExtension = new JCheckBox(strings[119]);
		checkBoxExtension.addActionListener(event -> onOptionChanged(checkBoxExtension));
		checkBoxPanel.add(checkBoxExtension, strings[24]);
		checkBoxId = new JCheckBox(strings[44]);
		checkBoxId.addActionListener(event -> onOptionChanged(checkBoxId));
		checkBoxPanel.add(checkBoxId, strings[84]);
		checkBoxState = new JCheckBox(strings[31]);
		checkBoxState.addActionListener(event -> onOptionChanged(checkBoxState));

		checkBoxPanel.add(checkBoxState, strings[18]);
		checkBoxDuplicates = new JCheckBox(strings[45]);
		checkBoxDuplicates.setSelected(true);
		checkBoxDuplicates.addActionListener(event -> onOptionChanged(checkBoxDuplicates));

		checkBoxPanel.add(checkBoxDuplicates, strings[100]);
		checkBoxPosition = new JCheckBox(strings[56]);
		checkBoxPosition.setSelected(true);
		checkBoxPosition.addActionListener(event -> onOptionChanged(checkBoxPosition));

		checkBoxPanel.add(checkBoxPosition, strings[110]);
		return checkBoxPanel;
	}

	private JPanel createTablePanel() {
		final JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(strings[133], strings[93], strings[3]));
		// Table for input files.
		fileTable = new PageTablePanel();
		fileTable.getTable().getSelectionModel().addListSelectionListener(
				event -> { if (!event.getValueIsAdjusting()) updateRemoveTooltip(fileTable.getTable()); });

		final JScrollPane scrollPane = new JScrollPane(fileTable.getTable());
		scrollPane.setViewportView(fileTable.getTable());
		// hide some columns
		fileTable.hideColumn(Column.FILEPATH.index());
		fileTable.hideColumn(Column.FILEEXT.index());
		fileTable.hideColumn(Column.ID.index());
		fileTable.hideColumn(Column.STATE.index());
		fileTable.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setPreferredWidth(40);
		fileTable.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setMaxWidth(40);
		fileTable.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setPreferredWidth(100);
		fileTable.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(Column.STATUS.index()).setPreferredWidth(150);
		fileTable.getTable().getColumnModel().getColumn(Column.STATUS.index()).setMaxWidth(400);
		fileTable.getTable().getColumnModel().getColumn(Column.COMMENT.index()).setPreferredWidth(150);
		tablePanel.add(scrollPane, strings[8]);
		// Create popup menu for table.
		final JPopupMenu popup = new JPopupMenu();
		attachPopup(scrollPane, popup);
		attachPopup(fileTable.getTable(), popup);

		final JLabel label_6 = new JLabel(strings[33]);
		popup.add(label_6);
		// Separator line.
		popup.addSeparator();
		final JMenuItem menuItem = new JMenuItem(strings[74]);
		popup.add(menuItem);

		menuItem.addActionListener(event -> copySelectedRows(false));

		final JMenuItem menuItem2 = new JMenuItem(strings[17]);
		popup.add(menuItem2);

		menuItem2.addActionListener(event -> copySelectedRows(true));

		return tablePanel;
	}

	private JPanel createButtonPanel() {
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout(strings[133], strings[114], strings[109]));
		// Button to add a folder.
		final JButton btnAddFolder = new JButton();
		ComponentUtil.configure("", strings[98], ICON_SIZE, strings[15], btnAddFolder);
		btnAddFolder.setEnabled(false);
		btnAddFolder.addActionListener(event -> {
				final Path dir = chooseDirectory(Paths.get(System.getProperty(strings[34])));
				if (dir != null) {
					scanFolder(dir, strings[73]);
				}
			});
		buttonPanel.add(btnAddFolder, strings[13]);
		// Disabled button without action.
		final JButton btnDuplicates = new JButton();
		ComponentUtil.configure("", strings[145], ICON_SIZE, strings[116], btnDuplicates);
		btnDuplicates.setEnabled(false);
		buttonPanel.add(btnDuplicates, strings[30]);
		// Button to remove selected rows.
		removeButton = new JButton();
		ComponentUtil.configure("", strings[101], ICON_SIZE, strings[126], removeButton);
		removeButton.addActionListener(event -> removeSelectedRows());
		removeButton.setEnabled(false);
		buttonPanel.add(removeButton, strings[68]);
		// Settings button
		final JButton btnSettings = new JButton();
		ComponentUtil.configure("", strings[0], ICON_SIZE, strings[37], btnSettings);
		btnSettings.addActionListener(event -> progressDialog.setVisible(true));
		buttonPanel.add(btnSettings, strings[144]);
		// Refresh button
		refreshButton = new JButton();
		ComponentUtil.configure("", strings[38], ICON_SIZE, strings[5], refreshButton);
		refreshButton.addActionListener(event -> refreshAll());
		buttonPanel.add(refreshButton, strings[75]);
		// Button to clear the file table.
		clearButton = new JButton();
		ComponentUtil.configure("", strings[11], ICON_SIZE, strings[57], clearButton);
		clearButton.addActionListener(event -> {
			fileTable.clearRows();
			resetOutputPath();
			if (runButton != null) {
				runButton.setEnabled(false);
			}
		});
		buttonPanel.add(clearButton, strings[9]);
		return buttonPanel;
	}

	private String buildTitle() {
		return strings[29];
	}

	private void resetOutputPath() {
		/* Only reset if Output dir was not set at startup. */
		if (outputPathUnset) {
			outputPath = null;
		}
	}

	private void updateRemoveTooltip(final JTable anyTable) {
		final int selectedCount = anyTable.getSelectedRows().length;
		final String directory = AppState.getDirectory();
		removeButton.setEnabled(false);
		if (selectedCount > 0) {
			removeButton.setEnabled(true);
			if (selectedCount > 1) {
				removeButton.setToolTipText(strings[1] + selectedCount + strings[50]);
				if (directory != null) {
					return;
				}
			}
			removeButton.setToolTipText(strings[41]);
			if (directory != null) {
				return;
			}
		}
		removeButton.setToolTipText(strings[14]);
	}

	private void removeSelectedRows() {
		removeButton.setEnabled(false);
		AppState.getDirectory();
		final int[] rows = fileTable.getTable().getSelectedRows();
		final int selectedCount = fileTable.getTable().getSelectedRows().length;
		if (selectedCount > 0) {
			int n = 0;
			for (final int i : rows) {
				fileTable.removeRow(i - n);
				++n;
			}
		}
		if (fileTable.getTable().getRowCount() == 0) {
			resetOutputPath();
			runButton.setEnabled(false);
		}
	}

	private void copySelectedRows(final boolean fullOutput) {
		AppState.getDirectory();
		int[] rows = fileTable.getTable().getSelectedRows();
		final int selectedCount = fileTable.getTable().getSelectedRows().length;
		if (selectedCount > 0) {
			final StringBuilder buf = new StringBuilder();
			if (fullOutput) {
				final String header = strings[70];
				buf.append(header + strings[10]);
			}
			for (final int i : rows) {
				final Page page = fileTable.getPage(i);
				final String pipe = "\t";
				String line = (fullOutput) ? page.getPath() + pipe //
						+ page.getName() + pipe //
						+ page.getDisplayName() + pipe //
						+ page.getType() + pipe //
						+ page.getState() + pipe //
						+ page.getSize() + pipe //
						+ page.getModified() + pipe //
						+ page.getComment()
						: page.getDisplayName();
				buf.append(line + strings[122]);
			}
			final StringSelection stringSelection = new StringSelection(buf.toString());
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, null);
		}
	}

	private void onOptionChanged(final Object source) {
		final String directory = AppState.getDirectory();
		if (!checkBoxExtension.isSelected() && !checkBoxId.isSelected() && !checkBoxState.isSelected()) {
			checkBoxName.setSelected(true);
			checkBoxName.setEnabled(false);
			if (directory == null) {
				checkBoxName.setEnabled(true);
			}
		} else {
			checkBoxName.setEnabled(true);
		}
		refreshRowValues();
	}

	private void refreshRowValues() {
		final String directory = AppState.getDirectory();
		final int index = (Integer) startSpinner.getValue();
		// Update the rows; without a directory the first pass skips the bounds check.
		boolean unchecked = directory == null;
		for (int n = 0; unchecked || n < fileTable.getPageCount(); ++n) {
			unchecked = false;
			fileTable.getPage(n).update(index + n, checkBoxExtension.isSelected(), checkBoxId.isSelected(),
							checkBoxName.isSelected(), checkBoxState.isSelected(), checkBoxDuplicates.isSelected(), checkBoxPosition.isSelected());
		}
		refreshAll();
		fileTable.getTable().repaint();
	}

	private void refreshAll() {

		updateStartButton();
		selectDuplicates();
	}

	private void setControlsEnabled(boolean processing) {
		if (outputPathUnset) {
			outputPathField.setEnabled(!processing);
			outputPathField.setEditable(!processing);
			browseButton.setEnabled(!processing);
		}
		clearButton.setEnabled(!processing);
		refreshButton.setEnabled(!processing);
	}

	private void scanFolder(final Path foldername, String filterText) {
		final String directory = AppState.getDirectory();
		try {
			Path dir = foldername.toAbsolutePath();
			/* Find all files according to selected filter expressions. */
			if (!filterText.startsWith(strings[55])) {
				filterText = strings[7] + filterText;
			}
			final GlobPathCollector fileVisitor = new GlobPathCollector(filterText);
			Files.walkFileTree(dir, fileVisitor);
			fileVisitor.finish();
			outputPath = Paths.get(outputPathField.getText());
			final int index = ((Integer) startSpinner.getValue()).intValue() + fileTable.getPageCount();
			int xtra = 0;
			/* And generate matching file elements. */
			final Iterator<?> iterator = fileVisitor.matchedPaths.iterator();
			boolean unchecked = directory == null;
			while (unchecked || iterator.hasNext()) {
				unchecked = false;
				final String path = (String) iterator.next();
				xtra += scanFile(new File(path), index + xtra);
			}
			startProcessing();
		} catch (final IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
		}
	}

	private void scanFiles(final File[] files) {
		/* Scan each file, numbering from the start offset. */
		final int index = ((Integer) startSpinner.getValue()).intValue() + fileTable.getPageCount();
		final String directory = AppState.getDirectory();
		int n = 0;
		boolean unchecked = directory == null;
		for (int k = 0; unchecked || k < files.length; k++) {
			unchecked = false;
			n += scanFile(files[k], index + n);
		}
		startProcessing();
	}

	/* Returns count of pages found in the given file. */
	private int scanFile(final File file, final int index) {
		AppState.getDirectory();

		/* Each retrieved page element is added to the table. */
		final List<Page> elements = Page.collect(file, index,
				progressDialog.getSettings(), fileTable, checkBoxExtension.isSelected(),
				checkBoxId.isSelected(), checkBoxName.isSelected(),
				checkBoxState.isSelected(), checkBoxDuplicates.isSelected(), checkBoxPosition.isSelected());
		if (Checks.isEmpty(elements)) {
			return 0;
		}
		final Path outPath = file.toPath().getParent().toAbsolutePath();
		if (outputPath == null) {
			outputPath = outPath;
			/* Display the path in GUI. */
			outputPathField.setText(outputPath.toString());
		}
		for (final Page element : elements) {
			fileTable.updatePageRow(element);
		}
		return elements.size();
	}

	private void updateStartButton() {
		final String directory = AppState.getDirectory();
		/*
		 * Accept only settings with valid entries in table.
		 */
		final List<Page> elements = new ArrayList<>();
		boolean unchecked = directory == null;
		for (int row = 0; unchecked || row < fileTable.getPageCount(); ++row) {
			unchecked = false;
			elements.add(fileTable.getPage(row));
		}
		final List<?> duplicates = Page.filterReady(elements, null);
		runButton.setEnabled(Checks.isEmpty(duplicates) && fileTable.getPageCount() > 0);
	}

	// Select rows marked as duplicate position.
	private void selectDuplicates() {
		final String directory = AppState.getDirectory();
		final List<Page> elements = new ArrayList<>();
		boolean unchecked = directory == null;
		for (int row = 0; unchecked || row < fileTable.getPageCount(); ++row) {
			unchecked = false;
			elements.add(fileTable.getPage(row));
		}
		final List<?> matches = Page.filterDuplicates(elements, null);
		if (!Checks.isEmpty(matches)) {
			fileTable.getTable().clearSelection();
			unchecked = directory == null;
			for (int r = 0; unchecked || r < fileTable.getPageCount(); ++r) {
				unchecked = false;
				final Page page = fileTable.getPage(r);
				if (page.getStatus() == ItemState.DUPLICATEPOSITION.getValue()) {
					fileTable.getTable().addRowSelectionInterval(r, r);
				}
			}
		}
	}

	private Path chooseDirectory(final Path defaultDir) {
		final DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(Localizer.get(strings[87]));
		if (defaultDir != null && defaultDir.toFile().exists()) {
			chooser.setInitialDirectory(defaultDir.toFile());
		}
		final Dialogs dialogs = new Dialogs(chooser);
		File dir = dialogs.pick();
		if (dir != null) {
			if (dir.exists()) {
				return dir.toPath();
			}
			if (dir.getParentFile().exists()) {
				return dir.getParentFile().toPath();
			}
		}
		return null;
	}

	private Path browseOutputDir() {
		outputPath = Paths.get(outputPathField.getText());
		Path out = outputPath;
		final Path dir = chooseDirectory(outputPath);
		if (dir != null) {
			out = dir.toAbsolutePath();
		}
		return out;
	}

	private void startProcessing() {
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		runButton.setEnabled(false);
		runButton.setText(strings[49]);

		final UndefinedCleanupWorker worker = new UndefinedCleanupWorker(
				progressDialog.getSettings(), fileTable,
				progressBar);
		worker.addPropertyChangeListener(progressBar);
		worker.setOnDone(this::onProcessingFinished);
		worker.execute();
	}

	private void onProcessingFinished() {
		System.out.println(strings[102]);
		fileTable.refreshTable();
		progressBar.setProgressValue(0);
		setRunningState(true);
		refreshAll();
		String msg = strings[21] + fileTable.getPageCount();
		statusLabel.setText(msg);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void startRenaming() {
		final String directory = AppState.getDirectory();
		if (!checkRequirements()) {
			return;
		}
		setControlsEnabled(true);
		runningLabel.setVisible(true);
		startTime = System.currentTimeMillis();
		outputPath = Paths.get(outputPathField.getText());
		String jarPath = (new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()))
				.getAbsolutePath(); /* Currently not used. */
		jarPath = jarPath.replace(strings[4], " ");
		jarPath.substring(0, jarPath.lastIndexOf(File.separator));
		setRunningState(false);
		processedCount = 0;
		progressBar.setProgressValue(0);
		currentIndex = -1;
		threadCount = (Integer) threadSpinner.getValue();
		Log.logger.info(strings[120], threadCount);
		boolean unchecked = directory == null;
		for (int i = 1; unchecked || i <= threadCount; ++i) {
			unchecked = false;
			Page pageCurrent = fileTable.getPage(currentIndex + 1);
			if (pageCurrent != null) {
				currentIndex++;
				final String msg = strings[78] + (currentIndex + 1) + strings[54] + fileTable.getPageCount();
				statusLabel.setText(msg);

				final Path targetDir = resolveTargetPath(outputPath, pageCurrent);
				final ExportWorker worker = new ExportWorker(
						progressDialog.getSettings(), pageCurrent,
						pageCurrent.getListener(), false, targetDir,
						filterField.getText());
				/* Prepare the target folder for the first worker only. */
				if (i == 1) {
					try {
						Page.prepare(targetDir);
					} catch (final IOException e) {
						e.printStackTrace();
					}
				}
				worker.addPropertyChangeListener(pageCurrent.getListener());
				// custom code on completion
				worker.setOnDone(() -> onFileProcessed(pageCurrent));

				// executing the thread
				worker.execute();
				Durations.setBusy(Boolean.FALSE);
			}
		}
	}

	private boolean checkRequirements() {
		final LicenseManager2 lm = license.getLicenseManager();
		if (lm == null) {
			return false;
		}
		if (lm.getLicenseTier() == EdfMode.DISTRIB) {
			return true;
		}
		final int primaryCount = fileTable.countPages(FileState.primary());
		if (primaryCount > 0 && !checkDependency(lm, strings[71], primaryCount)) {
			return false;
		}
		final int secondaryCount = fileTable.countPages(FileState.secondary());
		if (secondaryCount > 0 && !checkDependency(lm, strings[67], secondaryCount)) {
			return false;
		}
		return true;
	}

	private boolean checkDependency(final LicenseManager2 lm, final String feature, final int affected) {
		final LicenseUsageMeter meter = lm.getCryptlexFeature(feature);
		if (meter == null) {
			showError(strings[6], feature == secondaryFeature);
			return false;
		}
		if (meter.getUsesCount() < affected) {
			showError(strings[62], feature == secondaryFeature);
			return false;
		}
		return true;
	}

	// Show error messages
	private void showError(final String text, final boolean secondary) {
		System.err.println(text);
		final String directory = AppState.getDirectory();
		final StringBuilder buf = new StringBuilder();
		String title = "";
		if (text == strings[141]) {
			buf.append(strings[69]).append(secondary ? strings[104] : strings[113]);
			title = strings[117];
			if (directory != null) {
				JOptionPane.showMessageDialog(this.frame, buf.toString(), title,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if (text == strings[72]) {
			buf.append(strings[64]).append(secondary ? strings[80] : strings[129]);
			title = strings[65];
		}
		JOptionPane.showMessageDialog(this.frame, buf.toString(), title, JOptionPane.ERROR_MESSAGE);
	}

	private Path resolveTargetPath(Path dir, final Page page) {
		/*
		 * If applicable, determine target path. Requires org dir to determine relative path below the org dir.
		 */
		if (keepFolders.isSelected()) {
			final Path file = page.getPath();
			final String prefix = FilenameUtils.getPrefix(file.toString());
			String path = file.toString().substring(prefix.length());
			dir = outputPath.resolve(path);
		}
		/* Create the full output path as required. */
		Log.logger.info(strings[103], page.getOrigin(), dir);
		if (!dir.toFile().exists()) {
			if (!dir.toFile().mkdirs()) {
				Log.logger.error(strings[142], dir);
			}
		}
		return dir;
	}

	private void onFileProcessed(final Page page) {
		final String directory = AppState.getDirectory();
		++processedCount;
		if (page.getStage() == 1) {
			LicenseManager2 lm = license.getLicenseManager();
			boolean checkSecondary = true;
			if (FileState.isPrimary(page.getType())) {
				boolean didSet = lm.setCryptlexValue(primaryFeature, 1);
				if (didSet) {
					checkSecondary = false;
				} else {
					Log.logger.error(strings[138], primaryFeature);
					checkSecondary = directory == null;
				}
			}
			if (checkSecondary && FileState.isSecondary(page.getType())) {
				boolean didSet = lm.setCryptlexValue(secondaryFeature, 1);
				if (!didSet) {
					Log.logger.error(strings[16], secondaryFeature);
				}
			}
		}
		final int percent = (int) (100.0F * processedCount / fileTable.getPageCount());
		progressBar.setProgressValue(percent);
		Log.logger.info(strings[118], page.getName());
		Durations.setBusy(Boolean.FALSE);
		fileTable.refreshTable();
		currentIndex++;
		final Page pageCurrent = fileTable.getPage(currentIndex);
		if (pageCurrent != null && pageCurrent.getIndex() == -1) {
			String msg = strings[46] + (currentIndex + 1) + strings[82] + fileTable.getPageCount();
			statusLabel.setText(msg);
			Path targetDir = resolveTargetPath(outputPath, pageCurrent);
			ExportWorker worker = new ExportWorker(progressDialog.getSettings(),
					pageCurrent, pageCurrent.getListener(), false, targetDir, filterField.getText());
			worker.addPropertyChangeListener(pageCurrent.getListener());
			// custom code on completion
			worker.setOnDone(() -> onFileProcessed(pageCurrent));
			// executing the thread
			worker.execute();
			if (directory != null) {
				fileTable.refreshTable();
				return;
			}
		}
		Log.logger.info(strings[61]);
		setControlsEnabled(false);
		setRunningState(true);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		String msg = strings[105] + fileTable.getPageCount() + strings[63];
		statusLabel.setText(msg);
		fileTable.refreshTable();
	}

	private static void attachPopup(final Component comp, final JPopupMenu popup) {
		comp.addMouseListener(new PopupListener(popup));
	}

	private void setRunningState(final boolean enabled) {
		if (runButton == null) {
			return;
		}
		int n = (fileTable != null) ? fileTable.getPageCount() : 0;
		runButton.setEnabled(enabled && n > 0);
		runButton.setSelected(false);
		/* Indicate for run or stop. */
		final String msg = enabled ? strings[51] : strings[42];
		runButton.setText(msg);
		final String iconName = enabled ? strings[125] : strings[95];
		runButton.setIcon(IconLoader.loadScaledIcon(iconName, ICON_SIZE));
		runButton.setRolloverIcon(IconLoader.loadScaledIcon(iconName, ICON_SIZE + 6));
	}
}
