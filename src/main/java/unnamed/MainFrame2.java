package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import geometry.Point2;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame2 extends JFrame {
	private static final long serialVersionUID = 1L;
	private static MainFrame2 instance;
	private PhotoIndex scanner = null;
	private static JButton sourceButton;
	private static JButton startButton;
	private static JButton exitButton;
	private ProgressPanel verifyProgress;
	private ProgressPanel copyProgress;
	private static JTextField sourceField;
	private static ExtendedFileChooser fileChooser;
	private static String lastDirectory = "";
	private static JLabel pathLabel;
	private static JPanel destPanel;
	static JLabel statusLabel;
	private JScrollPane logScroll;
	private LogArea logArea;
	private JPanel logPanel;
	private static final ExecutorService workers = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	private JPanel sourcePanel;
	private JLabel countLabel;
	private JLabel timeLabel;
	private JSpinner threadSpinner;
	private JLabel threadSpinnerLabel;
	private JRadioButton copyRadio;
	private JRadioButton moveRadio;
	private final ButtonGroup copyGroup = new ButtonGroup();
	private JTextField destField;
	private JLabel destLabel;
	private JLabel freeSpaceLabel;
	private JButton destBrowseButton;
	private JPanel sizeOptionsPanel;
	private ProgressPanel sourceProgress;
	ItemCountLabel firstOption;
	private ItemCountLabel secondOption;
	ItemCountLabel thirdOption;
	ItemCountLabel fourthOption;
	ItemCountLabel fifthOption;
	ItemCountLabel sixthOption;
	ItemCountLabel seventhOption;
	private JLabel requiredSpaceLabel;
	private JPanel spacePanel;
	private final ButtonGroup optionGroup = new ButtonGroup();
	private boolean sourceValid = false;
	private boolean destValid = false;
	private long freeBytes = 0;
	private long requiredBytes = 0;
	private float sizeMultiplier = 1.5f;
	private float largeMultiplier = 28.0f;
	private float smallMultiplier = 1.0f;
	int fileCount = 0;
	long totalBytes = 0;
	private boolean destEdited = false;
	boolean running = false;
	private JSpinner limitSpinner;
	private JLabel limitLabel;
	private JCheckBox limitCheck;
	private JCheckBox threadCheck;
	private JPanel optionsPanel;
	private static final int[] powers = {1, 10, 100, 1000, 10000, 100000, 1000000};
	private JCheckBox flagCheck;
	private JPanel advancedPanel;
	JCheckBox includeCheck;
	JCheckBox verifyCheck;
	JCheckBox modeCheck;
	private JCheckBox checksumCheck;
	private JRadioButton modeRadioB;
	private JRadioButton modeRadioA;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JComboBox modeCombo;
	JPanel modePanel;
	private static final String[] strings;

	// Decodes the two encoded text blocks into the string table; each piece is
	// preceded by its length and every character is masked with the block key.
	static {
		String[] decoded = new String[160];
		int count = 0;
		String blob = "EB]x+:%p[\030n{?/f\b`UTq+nl6\017SQJ|g2)o\020[r{7)p\021aQ[vl,#v^\\Mj*8fBV\0015\016P@Y~n~>fAMty;(\002l^\0073\020^tg;?\tLB_|e76fT\035@XWrx;lwX]=o;?wYV|\u007f7#m\020^rg:)q\016,Y[re-cb@H3{0+\b`UTq+ol3\021SQJ|g2)o\020[r{7)p\n\030\024B\\T=m7 fC\030my1/fCKxop\b`UTq+ol6\022`UTq+nl1\020\n=:r+q_Oe\b`UTq+nl3\006Xmc@P\003\007&T\0302+{(\016`UTq+nl0\034_od)4\002Xm\016Xmc@P\003\027^keFV\005\021\004Xmc@\006XWJr|\003\006XWJr|\003\007LDPxydl\r`UTq+nl3\034_od)\022`UTq+nl7\020\n=:r+q_Oe\002l^\b`UTq+nl3\002&\031\002&\031\016`UTq+nl3\034_od)4\002Xm\bAI\030pd08k\004eETq\nN_Vrx.-`U\\\nXWJr|\003\027^ke\006P_Moh;\0016\004N_Nx\0069\020\0353:8\005PDYo\u007f\020J^[q~:)#@Jx}7)tC\024.\035\0250&sa.\035\0250&sa.\035\0250&s\002/\020\004FHQi\b`UTq+ll2\016`UTq+ll3\034_od)4\bj^Kx\u007f-l3\007sB]kb;;\b`UTq+ml3\007AI\030yj*)\017SXWid~#qWYsb$)q\025QUV|f;leYTin,)g\020^tg;?\005Qqo'+\013GUKib0-wYWs\007UY\\xddl\0017\004Xmc@\rUUJtm'l`_Htn-\006Xmc@P\003\022`UTq+nl1\020\013=:r+q_Oe\016`UTq+nl2\034_od)4\016XWJr|\003\027^keFV\005\021\bXmc@P\003\027^\002/\020\bG_Vx+7\"#\bXWJr|\003\027^\020tYVyd)\bfSWoj*%l^\b`UTq+nl5\tABWjx;b-\036\005S~\u007f'+\b`UTq+ol2\nN_Vrx.-`U\\\004eETq\030nQ[N\u007f' fgQso1;GU[ry?8j_V\rGUKib0-wYWs1~\003#wz\n#QL=j~8j]]\fXmc@P9>lGeFV\022`UTq+nl2\020\013=:r+q_Oe\no__rX*>j^_\0053\020\027=;\007@_Vkn,8\003lV^\007JD]pxdl\030@XWrx;lwX]=x19qS]=m1 gUJ\0069\020\0353:8\nOYUt\u007f~>bD]\b`UTq+nl2\002#\030\b`UTq+ll3\b@_Hdb0+#\004@_Hd\016`UTq+jl3\034_od)4\b`UTq+ll3\021`UVin,\033j^\\r|\n%w\\]\006Xmc@P\003\b#SJxj*)g\0012\002#C\006I`}Z1~\b`UTq+ol3\006XWJr|\003\b`UTq+ll3\tLB_|e76fT\tEYVtx6)g\036\016`UTq+nl3\034_od)4\b`UTq+ll3\022`UTq+nl2\020\013=:r+q_Oe\b`UTq+ol3\002#\030\0010\nXmczy1;^ke\b`UTq+nl3\027SXWid~#qWYsb$)q\020Kij,8fT\004FHQi\002l^\b`UTq+ol5\020wU@iJ08jqTtj-%mW\b`UTq+ll3\023oYVhs\r8z\\]Nh,#o\\z|y/`_U3a*-wDWr%. bV\026|g+!j^Qhfp\roEUte79n|Wr`\037\"gv]xg\022EB]x+:%p[\030n{?/f\n\0300\030`UTq+nl3\034Yqb9\"{\020Loj7 j^_\0014\fW_L|g~8j]]'+\006XWJr|\003\b`UTq+nl2\bPDYo\u007f7\"d";
		int length = '\u000f';
		int key = 68;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 116;
						break;
					case 2:
						mask = 124;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 26;
						break;
					default:
						mask = 8;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += length;
			if (pos < blob.length()) {
				length = blob.charAt(pos);
				continue;
			}
			if (key == 49) {
				break;
			}
			blob = "27\"\030^J\031\020*!\f\033Y\031\036 ?\r^DKV&%\007\021X\\V*#\rP\r\025 !\004^\033\031Fi*\032\021\\\006\"\f\013.D\013\006\"$%\007\023J\013&7\"\013\033XJ\037+*H\022\025 !\004^\033\031Ee\u007fHO\007^\004*:\020\004Sk|\016\0208*m\016\021G]\0237m\013\026DJ\023+\b\025 !\004^\032\031G\021%5,\013\033\013K\02348\001\fN]Le`\r\025 !\004^\033\031Di*\032\021\\\003\031#+\b\0317$\017\027EX\032\020\020,!\r\r\013I\0237m\033\033HV\030!\024[h`ES\006\024[h`ES\006\024[h`ES\006\f\025 !\004^\033\031Fe\u007fHO\0070,!\r\r\021\031\b5*=\021\027E^V\b\037+>\r\nX\031F\b\025 !\004^\032\031F\003V\002\017*0,!\r\r\013X\004 m\033\nBU\032e/\r\027E^V&\"\030\027N]Xe\b\020\027_\031\027+4\037\037R\006\016\025 !\004^\032\031Fi*\032\021\\A\004-\030\0265\t47\"\037\rN\027Xk\022\025 !\004^\033\031Ee~HO\007^\004*:\020\0070*!\f\033Y\003\t5-(\013\025XL\0336\016\025 !\004^\033\031Gi*\032\021\\A";
			length = '!';
			key = 49;
			pos = -1;
		}
		strings = decoded;
	}

	public void confirmExit() {
		int response = 0;
		if (this.running) {
			response = JOptionPane.showConfirmDialog(instance, strings[152], strings[46], 0);
		}
		if (response == 0) {
			setDefaultCloseOperation(2);
			System.exit(2);
		}
	}

	public MainFrame2() {
		addWindowListener(new CloseHandler(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame2.class.getResource(strings[10])));
		setTitle(strings[53]);
		setDefaultCloseOperation(3);
		getContentPane().setLayout(new MigLayout("", strings[128], strings[80]));
		this.sourcePanel = new JPanel();
		String sourceTitle = strings[38];
		TitledBorder border = new TitledBorder(new EtchedBorder(1, null, null), sourceTitle, 4, 2, (Font) null, new Color(0, 0, 0));
		border.setTitleFont(border.getTitleFont().deriveFont(3));
		this.sourcePanel.setBorder(border);
		getContentPane().add(this.sourcePanel, strings[132]);
		this.sourcePanel.setLayout(new MigLayout("", strings[68], strings[21]));
		new FileDropTarget(this.sourcePanel, ComponentUtil.styledTitle(Color.BLUE, sourceTitle), true, files -> {
			onSourceDropped(files);
		});
		JLabel sourceMessage = new JLabel(strings[131]);
		this.sourcePanel.add(sourceMessage, strings[146]);
		this.sourceProgress = new ProgressPanel();
		this.sourcePanel.add(this.sourceProgress, strings[15]);
		statusLabel = new JLabel(strings[138]);
		this.sourcePanel.add(statusLabel, strings[136]);
		statusLabel.setHorizontalAlignment(2);
		sourceField = new JTextField();
		this.sourcePanel.add(sourceField, strings[63]);
		sourceField.setFont(new Font(strings[36], 0, 10));
		sourceField.addKeyListener(new PathKeyListener2(this));
		sourceField.setColumns(10);
		new FileDropTarget(sourceField, files2 -> {
			onSourceDropped(files2);
		});
		sourceButton = new JButton(strings[71]);
		this.sourcePanel.add(sourceButton, strings[139]);
		sourceButton.addActionListener(event -> {
			chooseSource();
		});
		this.copyRadio = new JRadioButton(strings[94]);
		this.copyRadio.setSelected(true);
		this.copyGroup.add(this.copyRadio);
		this.sourcePanel.add(this.copyRadio, strings[70]);
		this.copyRadio.addActionListener(event2 -> {
			updateOptions(this.copyRadio);
		});
		this.sizeOptionsPanel = new JPanel();
		this.sizeOptionsPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		this.sourcePanel.add(this.sizeOptionsPanel, strings[27]);
		this.firstOption = new ItemCountLabel(strings[147]);
		this.sizeOptionsPanel.add(this.firstOption, strings[100]);
		this.secondOption = new ItemCountLabel(strings[102]);
		this.sizeOptionsPanel.add(this.secondOption, strings[16]);
		this.thirdOption = new ItemCountLabel(strings[133]);
		this.sizeOptionsPanel.add(this.thirdOption, strings[113]);
		this.fourthOption = new ItemCountLabel(strings[55]);
		this.sizeOptionsPanel.add(this.fourthOption, strings[58]);
		this.fifthOption = new ItemCountLabel(strings[72]);
		this.sizeOptionsPanel.add(this.fifthOption, strings[39]);
		this.sixthOption = new ItemCountLabel(strings[57]);
		this.sizeOptionsPanel.add(this.sixthOption, strings[4]);
		this.seventhOption = new ItemCountLabel(strings[25]);
		this.sizeOptionsPanel.add(this.seventhOption, strings[126]);
		this.sizeOptionsPanel.setLayout(new FlowLayout(1, 5, 5));
		destPanel = new JPanel();
		JLabel destTitle = new JLabel(strings[56]);
		destTitle.setOpaque(true);
		destTitle.setFont(destTitle.getFont().deriveFont(3));
		LabeledBorder labelBorder = new LabeledBorder(destTitle, destPanel, BorderFactory.createEtchedBorder());
		destPanel.setBorder(labelBorder);
		new FileDropTarget(destPanel, ComponentUtil.styledTitle(Color.BLUE, destTitle.getText()), true, files3 -> {
			onDestDropped(files3);
		});
		getContentPane().add(destPanel, strings[159]);
		destPanel.setLayout(new MigLayout("", strings[114], strings[65]));
		this.destLabel = new JLabel(strings[157]);
		destPanel.add(this.destLabel, strings[125]);
		this.destField = new JTextField();
		this.destField.setFont(new Font(strings[134], 0, 10));
		this.destField.setColumns(10);
		this.destField.addKeyListener(new DestKeyListener(this));
		destPanel.add(this.destField, strings[153]);
		this.destBrowseButton = new JButton(strings[155]);
		this.destBrowseButton.addActionListener(event3 -> {
			chooseDestination();
		});
		destPanel.add(this.destBrowseButton, strings[121]);
		this.optionsPanel = new JPanel();
		destPanel.add(this.optionsPanel, strings[110]);
		this.optionsPanel.setLayout(new MigLayout("", strings[61], strings[154]));
		this.threadCheck = new JCheckBox(strings[2]);
		this.threadCheck.addActionListener(event4 -> {
			updateOptions(this.threadCheck);
		});
		this.optionsPanel.add(this.threadCheck, strings[115]);
		this.threadCheck.setSelected(true);
		this.threadSpinner = new JSpinner();
		this.threadSpinner.setFont(new Font(strings[134], 1, 11));
		this.optionsPanel.add(this.threadSpinner, strings[11]);
		this.threadSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(40), Integer.valueOf(0), null, Integer.valueOf(10)));
		this.threadSpinner.setMinimumSize(new Dimension(50, 20));
		this.threadSpinnerLabel = new JLabel("");
		this.threadSpinnerLabel.setFont(new Font(strings[134], 1, 11));
		this.optionsPanel.add(this.threadSpinnerLabel, strings[109]);
		this.limitCheck = new JCheckBox(strings[89]);
		this.limitCheck.setEnabled(false);
		this.limitCheck.addActionListener(event5 -> {
			updateOptions(this.limitCheck);
		});
		this.optionsPanel.add(this.limitCheck, strings[129]);
		this.limitSpinner = new JSpinner();
		this.limitSpinner.setFont(new Font(strings[134], 1, 11));
		this.limitSpinner.setEnabled(false);
		this.optionsPanel.add(this.limitSpinner, strings[73]);
		this.limitSpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		this.limitSpinner.setMinimumSize(new Dimension(50, 20));
		this.limitLabel = new JLabel(strings[144]);
		this.limitLabel.setFont(new Font(strings[134], 1, 11));
		AppState.getDirectory();
		this.optionsPanel.add(this.limitLabel, strings[47]);
		this.logPanel = new JPanel();
		getContentPane().add(this.logPanel, strings[141]);
		this.logPanel.setLayout(new MigLayout(strings[49], strings[104], strings[23]));
		this.logArea = new LogArea();
		this.logArea.setFont(new Font(strings[74], 0, 11));
		this.logArea.setLineWrap(true);
		this.logScroll = new JScrollPane(this.logArea);
		this.logPanel.add(this.logScroll, strings[26]);
		JPanel buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[19]);
		buttonPanel.setLayout(new MigLayout(strings[149], strings[37], strings[20]));
		JPanel pathPanel = new JPanel();
		buttonPanel.add(pathPanel, strings[32]);
		pathPanel.setLayout(new MigLayout("", strings[64], strings[22]));
		pathLabel = new JLabel("");
		pathPanel.add(pathLabel, strings[108]);
		this.timeLabel = new JLabel(strings[83]);
		pathPanel.add(this.timeLabel, strings[111]);
		this.copyProgress = new ProgressPanel();
		pathPanel.add(this.copyProgress, strings[48]);
		this.countLabel = new JLabel(strings[7]);
		pathPanel.add(this.countLabel, strings[51]);
		this.verifyProgress = new ProgressPanel();
		pathPanel.add(this.verifyProgress, strings[95]);
		exitButton = new JButton(strings[117]);
		exitButton.addActionListener(event6 -> {
			confirmExit();
		});
		startButton = new JButton(strings[42]);
		startButton.setEnabled(false);
		startButton.addActionListener(event7 -> {
			CompletableFuture.runAsync(() -> {
				startProcessing(this.scanner.getItems());
			});
		});
		buttonPanel.add(startButton, strings[150]);
		startButton.setEnabled(false);
		buttonPanel.add(exitButton, strings[92]);
		this.spacePanel = new JPanel();
		destPanel.add(this.spacePanel, strings[156]);
		this.spacePanel.setLayout(new MigLayout(strings[149], strings[24], strings[59]));
		this.freeSpaceLabel = new JLabel(strings[124]);
		this.spacePanel.add(this.freeSpaceLabel, strings[16]);
		this.requiredSpaceLabel = new JLabel(strings[140]);
		this.spacePanel.add(this.requiredSpaceLabel, strings[90]);
		this.sourceProgress.setVisible(false);
		updateOptions(this.copyRadio);
		this.modeRadioA = new JRadioButton(strings[52]);
		this.modeRadioA.setSelected(true);
		this.modeGroup.add(this.modeRadioA);
		this.sourcePanel.add(this.modeRadioA, strings[1]);
		this.moveRadio = new JRadioButton(strings[40]);
		this.moveRadio.setEnabled(false);
		this.moveRadio.setSelected(true);
		this.copyGroup.add(this.moveRadio);
		this.sourcePanel.add(this.moveRadio, strings[119]);
		this.modeRadioB = new JRadioButton(strings[34]);
		this.modeGroup.add(this.modeRadioB);
		this.sourcePanel.add(this.modeRadioB, strings[14]);
		this.moveRadio.addActionListener(event8 -> {
			updateOptions(this.moveRadio);
		});
		pack();
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
		setPanelEnabled(destPanel, false);
		this.advancedPanel = new JPanel();
		destPanel.add(this.advancedPanel, strings[62]);
		this.advancedPanel.setLayout(new MigLayout("", strings[17], strings[22]));
		this.includeCheck = new JCheckBox(strings[43]);
		this.includeCheck.addActionListener(new ToggleListener(this));
		this.includeCheck.setSelected(true);
		this.advancedPanel.add(this.includeCheck, strings[115]);
		this.verifyCheck = new JCheckBox(strings[60]);
		this.verifyCheck.addActionListener(new FlagListener(this));
		this.advancedPanel.add(this.verifyCheck, strings[103]);
		this.modePanel = new JPanel();
		this.advancedPanel.add(this.modePanel, strings[81]);
		this.modePanel.setLayout(new MigLayout(strings[149], strings[98], strings[33]));
		this.modeCheck = new JCheckBox(strings[84]);
		this.modePanel.add(this.modeCheck, strings[29]);
		this.checksumCheck = new JCheckBox(strings[158]);
		this.modePanel.add(this.checksumCheck, strings[111]);
		this.modeCombo = new JComboBox();
		this.modePanel.add(this.modeCombo, strings[96]);
		this.modeCombo.addActionListener(new RefreshListener(this));
		this.modeCombo.setModel(new DefaultComboBoxModel(new String[]{strings[35], strings[50]}));
		this.modeCombo.setSelectedIndex(0);
		this.modeCombo.setMaximumRowCount(2);
		this.modeCombo.setEditable(false);
		this.modeCheck.addActionListener(new ReloadListener(this));
		this.flagCheck = new JCheckBox(strings[54]);
		this.advancedPanel.add(this.flagCheck, strings[105]);
		ComponentUtil.setTreeEnabled(this.modePanel, this.verifyCheck.isSelected());
		revalidate();
		pack();
		setVisible(true);
		if (Session.current() != null) {
			AppState.setDirectory("");
		}
	}

	public static void main(String[] args) {
		Properties props = new Properties();
		props.put(strings[82], "");
		props.put(strings[3], strings[142]);
		props.put(strings[69], strings[85]);
		props.put(strings[122], strings[85]);
		props.put(strings[76], strings[6]);
		props.put(strings[97], strings[28]);
		props.put(strings[120], strings[118]);
		try {
			AluminiumLookAndFeel.setTheme(props);
			UIManager.setLookAndFeel(strings[123]);
		} catch (Exception exception) {
			Log.logger.debug(Log.describe(exception));
		}
		Log.info(strings[116]);
		instance = new MainFrame2();
		instance.setVisible(true);
		fileChooser = new ExtendedFileChooser();
	}

	private void updateOptions(AbstractButton eventSource) {
		applyButtonFont(this.copyRadio);
		applyButtonFont(this.moveRadio);
		applyButtonFont(this.limitCheck);
		this.limitSpinner.setVisible(this.limitCheck.isSelected());
		this.limitLabel.setVisible(this.limitCheck.isSelected());
		applyButtonFont(this.threadCheck);
		this.threadSpinner.setVisible(this.threadCheck.isSelected());
		this.threadSpinnerLabel.setVisible(this.threadCheck.isSelected());
	}

	private void applyButtonFont(AbstractButton button) {
		String lastDirectory2 = AppState.getDirectory();
		if (button != null) {
			if (button.isSelected()) {
				button.setFont(Theme.boldFont);
				if (lastDirectory2 != null) {
					return;
				}
			}
			button.setFont(Theme.plainFont);
		}
	}

	final boolean onSourceChanged() {
		this.sourceValid = false;
		String path = sourceField.getText();
		File source = new File(path);
		if (source.exists()) {
			Path p = null;
			try {
				p = Paths.get(path).toRealPath().getRoot();
			} catch (IOException exception) {
				Log.logger.debug(Log.describe(exception));
			}
			if (p != null) {
				System.out.println(p);
				this.sourceValid = true;
				if (this.scanner != null) {
					this.scanner = null;
				}
				this.scanner = new PhotoIndex(this, source, statusLabel, this.sourceProgress);
				this.scanner.loadFolder(source);
				if (!this.destEdited) {
					String dest = source.getParent().toString() + File.separator + strings[8];
					this.destField.setText(dest);
					onDestChanged();
				}
			}
		}
		startButton.setEnabled(this.sourceValid);
		setPanelEnabled(destPanel, this.sourceValid);
		return this.sourceValid;
	}

	final boolean onDestChanged() {
		this.destValid = false;
		String path = this.destField.getText();
		String appendage = strings[106];
		File dest = new File(path);
		if (path.endsWith(appendage)) {
			dest = new File(dest.getParent());
		}
		if (dest.exists()) {
			Path realRoot = null;
			realRoot = dest.toPath().getRoot();
			if (realRoot != null) {
				this.freeBytes = realRoot.toFile().getUsableSpace();
				System.out.println(realRoot);
				this.destValid = updateSpaceEstimate();
			}
		}
		startButton.setEnabled(this.sourceValid && this.destValid);
		setPanelEnabled(destPanel, this.sourceValid);
		return this.destValid;
	}

	private float bytesToGigabytes(long byteCount) {
		return byteCount / 1024L / 1024L / 1024.0f;
	}

	final boolean updateSpaceEstimate() {
		long minimum = (long) (this.fileCount * this.sizeMultiplier);
		String lastDirectory2 = AppState.getDirectory();
		long additional = 0;
		if (this.includeCheck.isSelected()) {
			additional = (long) (this.totalBytes * this.largeMultiplier);
		}
		if (this.modeCheck.isSelected()) {
			if (this.modeCombo.getSelectedItem().toString().equalsIgnoreCase(strings[75])) {
				additional += (long) (this.totalBytes * this.largeMultiplier);
				if (lastDirectory2 == null) {
					additional += (long) (this.totalBytes * this.smallMultiplier);
				}
			} else {
				additional += (long) (this.totalBytes * this.smallMultiplier);
			}
		}
		this.requiredBytes = Math.max(minimum, additional);
		float f = bytesToGigabytes(this.freeBytes);
		this.freeSpaceLabel.setText(strings[0] + String.format(strings[41], Float.valueOf(f)) + strings[151]);
		float f2 = bytesToGigabytes(this.requiredBytes);
		this.requiredSpaceLabel.setText(strings[5] + String.format(strings[88], Float.valueOf(f2)) + strings[78]);
		if (this.requiredBytes > this.freeBytes * 1.001d) {
			this.freeSpaceLabel.setForeground(Color.RED);
			this.freeSpaceLabel.setFont(new Font(strings[134], 1, 12));
			this.requiredSpaceLabel.setForeground(Color.RED);
			this.requiredSpaceLabel.setFont(new Font(strings[134], 1, 12));
			return false;
		}
		this.freeSpaceLabel.setForeground(Theme.accentColor);
		this.freeSpaceLabel.setFont(new Font(strings[134], 1, 12));
		this.requiredSpaceLabel.setForeground(Theme.accentColor);
		this.requiredSpaceLabel.setFont(new Font(strings[134], 1, 12));
		return true;
	}

	private void onSourceDropped(File[] files) {
		if (files.length > 0) {
			File f = files[0];
			if (f.exists()) {
				String path = f.getAbsolutePath();
				sourceField.setText(path);
				onSourceChanged();
			}
		}
	}

	private void onDestDropped(File[] files) {
		File f = files[0];
		if (f != null && f.exists()) {
			String path = f.getAbsolutePath();
			this.destField.setText(path);
			onDestChanged();
		}
	}

	private void chooseSource() {
		if (this.sourceValid) {
			lastDirectory = sourceField.getText();
			File selectedFile = new File(lastDirectory);
			fileChooser.setCurrentDirectory(selectedFile);
		}
		fileChooser.setFileSelectionMode(1);
		fileChooser.setDialogTitle(strings[87]);
		int choice = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (choice) {
			case 0:
				if (fileChooser.getSelectedFile() != null) {
					File locChoice = null;
					if (fileChooser.getSelectedFile().exists()) {
						locChoice = fileChooser.getSelectedFile();
					} else {
						locChoice = new File(fileChooser.getSelectedFile().getParent());
					}
					sourceField.setText(locChoice.getAbsolutePath());
					onSourceChanged();
				}
				break;
		}
	}

	private void chooseDestination() {
		if (this.destValid) {
			this.destField.getText();
			File chosenFile = new File(this.destField.getText());
			File chosenDirFile = new File(chosenFile.getParent());
			fileChooser.setCurrentDirectory(chosenDirFile);
		}
		fileChooser.setFileSelectionMode(1);
		fileChooser.setDialogTitle(strings[9]);
		int choice = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (choice) {
			case 0:
				if (fileChooser.getSelectedFile() != null) {
					File locChoice = null;
					if (fileChooser.getSelectedFile().exists()) {
						locChoice = fileChooser.getSelectedFile();
					} else {
						locChoice = new File(fileChooser.getSelectedFile().getParent());
					}
					this.destField.setText(locChoice.getAbsolutePath());
					onDestChanged();
				}
				break;
		}
	}

	public void setPanelEnabled(Container panel, boolean b) {
		ComponentUtil.setEnabledTree(panel, b);
		updateOptions((AbstractButton) null);
	}

	private static String withSeparator(String s) {
		if (!s.endsWith(File.separator)) {
			s = s + File.separator;
		}
		return s;
	}

	public void startProcessing(List<Element4> items) {
		this.running = true;
		withSeparator(sourceField.getText());
		String dst = withSeparator(this.destField.getText());
		File organizedDirectory = new File(dst);
		if (!organizedDirectory.exists()) {
			organizedDirectory.mkdirs();
		}
		Log.info(organizedDirectory.getPath() + strings[99]);
		int concurrency = 0;
		double rate = 0.0d;
		if (this.threadCheck.isSelected()) {
			concurrency = Integer.parseInt(this.threadSpinner.getValue().toString());
		}
		if (this.limitCheck.isSelected()) {
			rate = Double.parseDouble(this.limitSpinner.getValue().toString()) / 1000.0d;
		}
		this.logArea.appendLine(strings[130]);
		this.logArea.appendLine(strings[44]);
		this.logArea.appendLine(strings[77] + dst);
		this.logArea.appendLine(strings[86] + items.size());
		this.logArea.appendLine(strings[12] + concurrency + strings[79]);
		this.logArea.appendLine(strings[145]);
		long c1 = Calendar.getInstance().getTimeInMillis();
		if (this.copyRadio.isSelected()) {
			String originalFilter = "";
			if (this.modeCheck.isSelected()) {
				originalFilter = strings[143];
			}
			String modifiedFilter = this.modeCombo.getSelectedItem().toString();
			processFiles(dst, items, new Point2(0.0, 0.0), concurrency, rate, this.includeCheck.isSelected(), this.verifyCheck.isSelected(), originalFilter, modifiedFilter, this.flagCheck.isSelected(), this.logArea, this.countLabel, this.verifyProgress, this.timeLabel, this.copyProgress);
		}
		this.running = false;
		String log3 = Durations.formatElapsed(strings[127], c1);
		this.logArea.appendLine("");
		this.logArea.appendLine(log3);
	}

	public void processFiles(String dst, List<Element4> items, Point2 origin, int concurrency, double rate, boolean includeSelected, boolean verifySelected, String originalFilter, String modifiedFilter, boolean newFilter, LogArea logArea, JLabel statusLabel, ProgressPanel verifyProgress, JLabel timeLabel, ProgressPanel copyProgress) {
		String lastDirectory2 = AppState.getDirectory();
		try {
			File organizedDirectory = new File(dst);
			if (!organizedDirectory.exists()) {
				organizedDirectory.mkdirs();
			}
			String organizedPath2 = dst;
			File organizedDirectory2 = new File(organizedPath2);
			if (!organizedDirectory2.exists()) {
				organizedDirectory2.mkdirs();
			}
			int count = 0;
			int organizedCount = items.size();
			double steps = concurrency * concurrency;
			Iterator<Element4> it = items.iterator();
			// with a null state value the first item is taken without checking the iterator
			boolean checkNext = lastDirectory2 != null;
			while (true) {
				if (checkNext && !it.hasNext()) {
					System.out.println(strings[107]);
					System.out.println(strings[13]);
					System.out.println("");
					return;
				}
				Element4 organizedItem = it.next();
				count++;
				int currentPercent = (int) ((count * 100.0f) / organizedCount);
				if (statusLabel != null) {
					statusLabel.setText(strings[148] + organizedItem.name());
					timeLabel.setText(String.format(strings[18], Integer.valueOf(count), Integer.valueOf(organizedCount)));
					copyProgress.setProgressValue(currentPercent);
					logArea.appendLine(strings[93] + organizedItem.name() + strings[112] + count + "" + organizedCount + strings[66] + currentPercent + strings[30]);
				}
				System.out.println(strings[135] + organizedItem.name() + strings[91] + count + "" + organizedCount + strings[45] + currentPercent + strings[31]);
				IntConsumer pall = verifyProgress::setProgressValue;
				long start2 = System.currentTimeMillis();
				organizedItem.process(dst, originalFilter, this.checksumCheck.isSelected(), includeSelected, newFilter, verifySelected, modifiedFilter, pall, steps);
				long stop2 = System.currentTimeMillis();
				System.out.println();
				String log2 = strings[67] + String.format(strings[137], Float.valueOf((stop2 - start2) / 1000.0f)) + strings[101];
				System.out.println(log2);
				System.out.println("");
				logArea.appendLine(log2);
				checkNext = true;
			}
		} catch (Exception e) {
			String log = Log.describe(e);
			Log.logger.debug(log);
			System.out.println(e.getMessage());
		}
	}

	static String formatDecimal(double value, StringBuilder text) {
		String lastDirectory2 = AppState.getDirectory();
		if (value < 0.0d) {
			text.append('-');
			value = -value;
		}
		int places = 100000;
		long temp = (long) ((value * places) + 0.5d);
		text.append(temp / places).append('.');
		long fraction = temp % places;
		int i = 4;
		// with a null state value one zero is written before the first check
		if (lastDirectory2 == null) {
			text.append('0');
			i--;
		}
		for (; i > 0 && fraction < powers[i]; i--) {
			text.append('0');
		}
		text.append(fraction);
		return text.toString();
	}

}
