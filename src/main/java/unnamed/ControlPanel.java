package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ControlPanel extends JFrame {

	static String APP_TITLE;
	private static final long serialVersionUID = 1L;
	private int initialCount = 10;
	private int secondCount = 1;
	private float minStep = 0.0002f;
	private float precisionValue = 0.1f;
	private static ControlPanel instance;
	private List<ReportGenerator> items = null;
	private List<ReportGenerator> filteredItems = null;
	private File directory = null;
	private static JButton btnSelect;
	static JButton btnStart;
	private static JButton btnExit;
	static JProgressBar progressBar;
	private static JTextField pathField;
	private static ExtendedFileChooser fileChooser;
	private static final String HINT_RESULT;
	private static final String lbValueText;
	private static final ButtonModel model1;
	private static final ButtonModel model2;
	private static final ButtonModel model3;
	private static final ButtonModel model4;
	private static String lastPath = "";
	private static JLabel lbValueSuffix;
	static JLabel lbStatus;
	private static JPanel contPanelValue;
	private static JRadioButton btnRadio1;
	private static JRadioButton btnRadio2;
	private static JLabel lbResult;
	private static JLabel lbValue;
	private static JLabel lbPrecision;
	static JSpinner spPrecision;
	private static JLabel lbPrecisionSuffix;
	JCheckBox checkboxKeepAspectRatio;
	private JPanel contPanelDetail;
	private JLabel lbInitialCount;
	JSpinner spInitialCount;
	private JLabel lbSecondCount;
	JSpinner spSecondCount;
	private JScrollPane scrollArea;
	JTextArea textArea;
	private JPanel contPanelValue1;
	private JPanel contPanelValue2;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JPanel contPanelLog;
	boolean validPath, enabledFlag;
	static JLabel statusLabel;
	static JButton actionButton;
	private static final int THREAD_COUNT;
	JTextField valueEdit;
	private JPanel contPanelSelect;
	private JCheckBox checkboxFilterResults;
	private JTextField edtFilter;
	JButton btnApplyFilter;
	JLabel lbFilterResults;
	private JLabel lbFilterHint;
	JSpinner spMinimumBrightness;
	private JLabel lbMinimumBrightness;
	private JLabel lbMaxBrightness;
	JSpinner spMaxBrightness;
	private JRadioButton btnRadio4;
	private JPanel contPanel;
	private JPanel contPanelDetail1;
	private JPanel contPanelRotateOptions;
	private JRadioButton btnRotateFix;
	private JRadioButton btnRotateCustom;
	private JSpinner spRotate;
	private JPanel contPanelRotate;
	private final ButtonGroup buttonGroup_1 = new ButtonGroup();
	private JSpinner spThreads;
	private JPanel contPanel_3;
	private JLabel lbThreads;
	private static final String[] strings;

	static {
		// decodes the string table: two parts, each made of length-prefixed segments
		String[] decoded = new String[133];
		int count = 0;
		String data = "\031\006\ra\\&\027%\023\020yv \021\b+\017\fk_\blr\t\006\b\036bD\034lsQ";
		int dataLength = data.length();
		char segmentLength = '\u000e';
		int position = -1;
		int key = 106;
		boolean lastPart = false;
		while (true) {
			position++;
			String segment = data.substring(position, position + segmentLength);
			char[] chars = segment.toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
				case 0:
					mask = 40;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 100;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 17;
					break;
				default:
					mask = 38;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "%%.Hf~\033\00245Yz\016\004!6G.oIUh=Ya)\021\025,!?[.*\001\002d;X~;\n\023d(Jz7\006\016\004!6G.oIWh=Ya)\021\007$+(Yk=\035\034.\n\tn\\\nI>\013\017y.\022 $\001\024xK~\"\"\035zcK\f,\006<#(Dy\003\r\004!6G.nIWh=Ya)\030$,5D};I\023,?\013|;\031\b6.\013h1\005\003!(\016\004!6G.oITh=Ya)\021\0061%6^kd\016!-\"Nj~\033\b0;_g1\007\016\004!6G.oIVh=Ya)\021\0063%2Dc?\b\004!6G.lIT\0343!\"_.*\001\002d4Jc;\032G)/Xz~\n\b*.Jg0S\016\004!6G.nIWh=Ya)\021\016.*3_g?\005G'5^`*S\n*+4D}.\b\004!>\017)+zYk.\006\0250zMa+\007\003\r\004!6G.oIWh=Ya)\0065+.Jz;\022)+zMa2\r\0026zXk2\f\0040?O\017\004+4_|1\0053!\"_H1\007\023\f<#(Dy\0032\00065\\S\002<\031\017\020-4Oa)=\01606NH1\007\023(5!)^b*\032G%(N.)\033\0160.N`~\007\002<.\013z1I\002%9C.,\f\027+(_ \b\004!6G.nIV\f\004!6G.nITdh\013?\004\00065\\\f4!;Ym6\000\t#t\005 \n<\031\001L|1\036:\037\007\016\004!6G.oIVh=Ya)\021\006Wjj\033>l\00540;Yz\n76?Hg-\000\b*`\024\004!6G.nIWh;Gg9\007\037d6Nh*\b\004!6G.oIW\f<\031\001L|1\036:\037\007pS\006<#(Dy\003\b\004!6G.lIW\b\004!6G.nIW\b\004!6G.nIU\005<\031opS\r\004!6G.oIWh=Ya)\013<#(Dyr\017\016(6v\020\004+4_|1\005\027%4Nbp\005\b#\f\n!4^Z;\021\023\0025Ez\016!-6_k,I\025!)^b*\032\r\004!6G.nIVh=Ya)\016G6?[a,\035\024d<D{0\r\016#-;Ga9I\005+6O.o[\r\004!6G.nIWh=Ya)\004\"<3_\r4!9D`:I\004+/Ezd\022\004!6G.nISdh\013?r\016\025+-S\b\004!6G.lIS\016<\031\001vU\0032:\037\007pS\0054\r\004!6G.nIUh=Ya)\013\02418\u007fk&\035!+4_\n<\031\001L|1\036:\037\007\b\004!6G.lIW\031$+/Gj~\007\b0zD~;\007G02N.)\000\t 5\\\t%65\\};GIj\016\004!6G.nISh=Ya)\021\022#%(@k-\035G2;G{;I\f!*_\016\004!6G.oIWh=Ya)\021\b\004!6G.nIR\b\004!6G.nIW\b\004!6G.nIS\016H-9D`-F\0064*\005~0\016/\004+7\005d*\b\02305D .\005\006\"tJb+\004\016*3^cp(\01317B`7\034\n\b5De\037\007\003\002?Nb\006<#(Dy\003\b\004!6G.mIW\n\013+=D]*\033\016*=\002<\031\f5!3Eg*\000\006(3Xk\b\004!6G.lIT\002<\031\006<#(Dy\003\013!-6_k,\f\003~z\033\n<\031k\033U9\033\b3\007\b<\031\001L|1\036:\024%63Lf*\f\0240z]o2\034\002d1N~*\002\n)\f\004!6G.nIQdi\013?\r\004!6G.nITh=Ya)\004<\031\001v\r\004!6G.nIRh=Ya)\t#-;Ga9IVu\021\004!6G.nIVdi\013?r\016\025+-\021& 0^}*I\023,?\013x?\005\022!)\f\004!6G.nIVdh\013?\006<#(Dy\003\016\004!6G.nIQh=Ya)\021\020%%.Hf~\031\025+9N}-\000\t#\n\013-9N`-\f,!#\017\004!6G.nIWh)[o0IU\f\0227?YZ;\021\023\0025Ez\007!+6Ok,S\013<\"3Gbr\016\025+-v\006#-;Ga9\006<#(Dy\003\n!-6_k,\f\003~z\b3,(No:\032]\t#-;Ga9IVv\b\004!6G.lIU\004<\031\001v\022<\031\001vU\0032:\037\007pi,\006\020\031\001v\016\004!6G.oIRh=Ya)\021\b\004!6G.nIW\f\004!6G.nIUdi\013?\b\004!6G.nIT\023*%\"Bc+\004G&(Bi6\035\t!)X4\b\004!6G.nIV\b<\031\001L|1\036:\005&4*Gw\b\004!6G.nIW\r$1)_a3I\006*=Gkd\0313,?\013h1\005\003!(\013m?\007\t+.\013l;I\025!;O\023*-4Bc+\004G&(Bi6\035\t!)X4\n<\031\001vU\0032:\037\007\b<\031\001L|1\036:\005<\031jpS\037\004!6G.nIWh;Gg9\007\037d6Nh*E\006(3L`'I\023+*\030\004!6G.nIWh;Gg9\007\037d.Yo7\005\016*=\b\016*)Nz-IW\002<\031\016\004!6G.oISh=Ya)\021";
			dataLength = data.length();
			segmentLength = '\f';
			position = -1;
			key = 79;
			lastPart = true;
		}
		strings = decoded;
		HINT_RESULT = strings[30];
		lbValueText = strings[88];
		APP_TITLE = strings[99];
		model1 = new OperationModel(Operation.ADJUST);
		model2 = new OperationModel(Operation.REINIT);
		model3 = new OperationModel(Operation.CORRECT);
		model4 = new OperationModel(Operation.ROTATE);
		THREAD_COUNT = Runtime.getRuntime().availableProcessors();
	}
	
	public ControlPanel() {
		{
			String tempDir = AppState.getDirectory();
			setIconImage(
					Toolkit.getDefaultToolkit().getImage(ControlPanel.class.getResource(strings[74])));
			{
				JPanel contPanel1;
				Properties props = new Properties();
				props.put(strings[78], "");
				props.put(strings[100], strings[8]);
				props.put(strings[26], strings[109]);
				props.put(strings[51], strings[109]);
				props.put(strings[29], strings[55]);
				props.put(strings[102], strings[93]);
				props.put(strings[63], strings[2]);
				try {
					AluminiumLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(strings[75]);
				} catch (Exception e1) {
					Log.logger.debug(Log.stackTrace(e1));
				}
				setTitle(strings[3]);
				setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				getContentPane().setLayout(new MigLayout("", strings[43], strings[112]));
				contPanelSelect = new JPanel();
				contPanelSelect.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
				getContentPane().add(contPanelSelect, strings[10]);
				contPanelSelect.setLayout(new MigLayout("", strings[35], strings[125]));
				new FileDropTarget(contPanelSelect, new FolderDropHandler(this));
				JLabel lbSelect = new JLabel(strings[103]);
				contPanelSelect.add(lbSelect, strings[129]);
				pathField = new JTextField();
				contPanelSelect.add(pathField, strings[6]);
				pathField.setFont(new Font(strings[16], Font.PLAIN, 10));
				pathField.addKeyListener(new PathKeyListener(this));
				pathField.setColumns(10);
				new FileDropTarget(pathField, new PathDropHandler(this));
				btnSelect = new JButton(strings[67]);
				contPanelSelect.add(btnSelect, strings[44]);
				checkboxFilterResults = new JCheckBox(strings[52]);
				checkboxFilterResults.addActionListener(event -> {
					edtFilter.setVisible(checkboxFilterResults.isSelected());
					btnApplyFilter.setVisible(checkboxFilterResults.isSelected());
					lbFilterResults.setVisible(checkboxFilterResults.isSelected());
					lbFilterHint.setVisible(checkboxFilterResults.isSelected());
				});
				contPanelSelect.add(checkboxFilterResults, strings[96]);
				lbResult = new JLabel(strings[25]);
				contPanelSelect.add(lbResult, strings[115]);
				lbResult.setHorizontalAlignment(SwingConstants.LEFT);
				{
					lbFilterHint = new JLabel(strings[18]);
				}
				contPanelSelect.add(lbFilterHint, strings[32]);
				{
					edtFilter = new JTextField();
					edtFilter.addKeyListener(new FilterKeyListener(this));
				}
				edtFilter.setFont(new Font(strings[16], Font.BOLD, 12));
				edtFilter.setHorizontalAlignment(SwingConstants.CENTER);
				contPanelSelect.add(edtFilter, strings[59]);
				edtFilter.setColumns(10);
				{
					lbFilterResults = new JLabel(strings[84]);
				}
				lbFilterResults.setFont(new Font(strings[16], Font.PLAIN, 11));
				contPanelSelect.add(lbFilterResults, strings[60]);
				{
					btnApplyFilter = new JButton(strings[120]);
					btnApplyFilter.addActionListener(event -> {
						filteredItems = items == null ? new ArrayList<ReportGenerator>() : filterItems(items);
						btnApplyFilter.setEnabled(false);
						lbFilterResults.setText(strings[107] + filteredItems.size());
						lbFilterResults.setFont(new Font(strings[16], Font.BOLD, 11));
					});
				}
				contPanelSelect.add(btnApplyFilter, strings[81]);
				edtFilter.setVisible(checkboxFilterResults.isSelected());
				lbFilterResults.setVisible(checkboxFilterResults.isSelected());
				lbFilterHint.setVisible(checkboxFilterResults.isSelected());
				btnApplyFilter.setVisible(checkboxFilterResults.isSelected());
				btnSelect.addActionListener(event -> chooseDirectory());
				contPanelValue = new JPanel();
				contPanelValue.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
				getContentPane().add(contPanelValue, strings[53]);
				contPanelValue.setLayout(new MigLayout("", strings[27], strings[9]));
				{
					SpinnerNumberModel spinnerModel = new SpinnerNumberModel(minStep, 0.0, 1.0, 0.0001f);
				}
				SpinnerNumberModel spinnerModel1 = new SpinnerNumberModel(precisionValue, 0.0, 1.0, 0.01f);
				{
					contPanelValue1 = new JPanel();
					contPanelValue1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
					contPanelValue.add(contPanelValue1, strings[56]);
				}
				{
					contPanelValue1.setLayout(new MigLayout(strings[130], strings[0], strings[126]));
					{
						btnRadio1 = new JRadioButton(strings[95]);
						btnRadio1.addActionListener(event -> ComponentUtil.setEnabledRecursive(contPanelDetail,
								btnRadio1.isSelected()));
					}
					btnRadio1.setModel(model1);
					buttonGroup.add(btnRadio1);
					contPanelValue1.add(btnRadio1, strings[45]);
					btnRadio1.setSelected(true);
				}
				{
					contPanelDetail = new JPanel();
					contPanelValue1.add(contPanelDetail, strings[94]);
					contPanelDetail.setLayout(new MigLayout(strings[1], strings[64], strings[61]));
					{
						{
							lbInitialCount = new JLabel(strings[20]);
						}
						contPanelDetail.add(lbInitialCount, strings[72]);
					}
					{
						spInitialCount = new JSpinner();
						spInitialCount.setModel(new SpinnerNumberModel(initialCount, null, null, new Integer(1)));
						spInitialCount.setEnabled(false);
						contPanelDetail.add(spInitialCount, strings[70]);
					}
					{
						lbSecondCount = new JLabel(strings[58]);
						contPanelDetail.add(lbSecondCount, strings[118]);
					}
					{
						spSecondCount = new JSpinner();
						spSecondCount.setModel(new SpinnerNumberModel(secondCount, null, null, new Integer(1)));
						spSecondCount.setEnabled(false);
						contPanelDetail.add(spSecondCount, strings[15]);
					}
					{
						lbValue = new JLabel(strings[13]);
						contPanelDetail.add(lbValue, strings[46]);
					}
					{
						valueEdit = new JTextField();
						valueEdit.addKeyListener(new ValueKeyListener(this));
						valueEdit.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
							}
						});
						valueEdit.setText(strings[37]);
						valueEdit.setHorizontalAlignment(SwingConstants.RIGHT);
						contPanelDetail.add(valueEdit, strings[4]);
						valueEdit.setColumns(10);
					}
					{
						lbValueSuffix = new JLabel("");
						contPanelDetail.add(lbValueSuffix, strings[110]);
					}
					{
						lbPrecision = new JLabel(strings[39]);
						contPanelDetail.add(lbPrecision, strings[116]);
					}
					{
						spPrecision = new JSpinner();
						contPanelDetail.add(spPrecision, strings[12]);
					}
					spPrecision.setModel(spinnerModel1);
					spPrecision.setEnabled(false);
					lbPrecisionSuffix = new JLabel("");
					contPanelDetail.add(lbPrecisionSuffix, strings[17]);
					{
						lbMaxBrightness = new JLabel(strings[117]);
						contPanelDetail.add(lbMaxBrightness, strings[73]);
					}
					{
						spMaxBrightness = new JSpinner();
						spMaxBrightness.setToolTipText(strings[87]);
						spMaxBrightness.setModel(new SpinnerNumberModel(120, 1, 150, 10));
						spMaxBrightness.setEnabled(false);
						contPanelDetail.add(spMaxBrightness, strings[132]);
					}
					{
						lbMinimumBrightness = new JLabel(strings[124]);
						contPanelDetail.add(lbMinimumBrightness, strings[71]);
					}
					{
						spMinimumBrightness = new JSpinner();
						spMinimumBrightness.setToolTipText(strings[69]);
						spMinimumBrightness.setModel(new SpinnerNumberModel(150, 150, 255, 10));
						spMinimumBrightness.setEnabled(false);
						contPanelDetail.add(spMinimumBrightness, strings[113]);
					}
					{
						checkboxKeepAspectRatio = new JCheckBox(strings[5]);
					}
					contPanelDetail.add(checkboxKeepAspectRatio, strings[89]);
					checkboxKeepAspectRatio.setSelected(true);
				}
				ComponentUtil.setEnabledRecursive(contPanelDetail, btnRadio1.isSelected());
				enabledFlag = validPath = validateValue(valueEdit);
				{
					contPanelValue2 = new JPanel();
					contPanelValue2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
					contPanelValue.add(contPanelValue2, strings[23]);
				}
				{
					btnRadio2 = new JRadioButton(strings[80]);
					btnRadio2.addActionListener(event -> ComponentUtil.setEnabledRecursive(contPanelDetail,
							btnRadio1.isSelected()));
				}
				btnRadio2.setModel(model2);
				contPanelValue2.setLayout(new MigLayout(strings[1], strings[76], strings[28]));
				buttonGroup.add(btnRadio2);
				contPanelValue2.add(btnRadio2, strings[19]);
				{
					contPanel1 = new JPanel();
					contPanel1.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
					getContentPane().add(contPanel1, strings[62]);
				}
				{
					contPanel1.setLayout(new MigLayout("", strings[49], strings[97]));
					{
						contPanel = new JPanel();
						contPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
						contPanel1.add(contPanel, strings[56]);
					}
					{
						contPanel.setLayout(new MigLayout("", strings[49], strings[111]));
						JRadioButton btnRadio3;
						{
							btnRadio3 = new JRadioButton(strings[7]);
						}
						contPanel.add(btnRadio3, strings[40]);
						btnRadio3.setModel(model3);
						buttonGroup.add(btnRadio3);
						btnRadio3.addActionListener(event -> ComponentUtil.setEnabledRecursive(
								contPanelDetail, btnRadio1.isSelected()));
					}
				}
				{
					contPanelRotate = new JPanel();
					getContentPane().add(contPanelRotate, strings[90]);
					{
						contPanelRotate.setLayout(new MigLayout("", strings[104], strings[111]));
						{
							contPanelDetail1 = new JPanel();
							contPanelRotate.add(contPanelDetail1, strings[33]);
							contPanelDetail1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
							contPanelDetail1.setLayout(new MigLayout("", strings[119], strings[127]));
							{
								btnRadio4 = new JRadioButton(strings[24]);
							}
							contPanelDetail1.add(btnRadio4, strings[128]);
						}
					}
					btnRadio4.setModel(model4);
					buttonGroup.add(btnRadio4);
					{
						contPanelRotateOptions = new JPanel();
						contPanelRotateOptions.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
						contPanelDetail1.add(contPanelRotateOptions, strings[48]);
					}
					{
						contPanelRotateOptions.setLayout(new MigLayout("", strings[85], strings[47]));
						{
							btnRotateFix = new JRadioButton(strings[14]);
							btnRotateFix.setSelected(true);
						}
						buttonGroup_1.add(btnRotateFix);
						contPanelRotateOptions.add(btnRotateFix, strings[101]);
						{
							btnRotateCustom = new JRadioButton(strings[122]);
						}
						buttonGroup_1.add(btnRotateCustom);
						contPanelRotateOptions.add(btnRotateCustom, strings[31]);
						{
							spRotate = new JSpinner();
						}
						spRotate.setModel(new SpinnerNumberModel(0, 0, 100, 25));
						contPanelRotateOptions.add(spRotate, strings[36]);
					}
					btnRadio4.addActionListener(event -> ComponentUtil
							.setEnabledRecursive(contPanelDetail, btnRadio1.isSelected()));
				}
				{
					JPanel contPanelStatus = new JPanel();
					getContentPane().add(contPanelStatus, strings[68]);
					{
						contPanelStatus.setLayout(new MigLayout("", strings[86], strings[82]));
						{
							statusLabel = lbStatus = new JLabel("");
							contPanelStatus.add(lbStatus, strings[72]);
						}
					}
					progressBar = new JProgressBar();
					contPanelStatus.add(progressBar, strings[23]);
				}
				{
					{
						contPanelLog = new JPanel();
						getContentPane().add(contPanelLog, strings[92]);
						{
							contPanelLog.setLayout(new MigLayout(strings[1], strings[106], strings[83]));
							{
								textArea = new JTextArea();
							}
							textArea.setFont(new Font(strings[21], Font.PLAIN, 11));
							textArea.setLineWrap(true);
							{
								scrollArea = new JScrollPane(textArea);
							}
						}
					}
					contPanelLog.add(scrollArea, strings[56]);
				}
				{
					JPanel contPanelButtons = new JPanel();
					getContentPane().add(contPanelButtons, strings[98]);
					contPanelButtons.setLayout(new MigLayout(strings[1], strings[42], strings[131]));
					{
						contPanel_3 = new JPanel();
					}
					contPanelButtons.add(contPanel_3, strings[121]);
					{
						contPanel_3.setLayout(new MigLayout("", strings[91], strings[79]));
						{
							lbThreads = new JLabel(strings[108]);
						}
						lbThreads.setFont(new Font(strings[16], Font.PLAIN, 14));
						contPanel_3.add(lbThreads, strings[114]);
					}
					{
						{
							spThreads = new JSpinner();
						}
						int threadCount = THREAD_COUNT > 2 ? THREAD_COUNT - 2 : 1;
						spThreads.setModel(new SpinnerNumberModel(new Integer(threadCount), new Integer(1),
								new Integer(threadCount), new Integer(1)));
						spThreads.setFont(new Font(strings[16], Font.PLAIN, 14));
						contPanel_3.add(spThreads, strings[41]);
					}
					{
						btnExit = new JButton(strings[57]);
						btnExit.setFont(new Font(strings[16], Font.PLAIN, 14));
					}
					btnExit.addActionListener(event -> {
						instance.setVisible(false);
						instance.dispose();
						System.exit(0);
					});
					{
						actionButton = btnStart = new JButton(strings[38]);
						btnStart.setFont(new Font(strings[16], Font.PLAIN, 14));
						btnStart.setEnabled(false);
					}
					btnStart.addActionListener(this::onStart);
					contPanelButtons.add(btnStart, strings[65]);
					btnStart.setEnabled(validatePath() && validPath);
					contPanelButtons.add(btnExit, strings[77]);
					pack();
					setMinimumSize(getSize());
					setLocationRelativeTo(null);
					setVisible(true);
				}
			}
		}
	}

	private void onStart(ActionEvent event) {
		String tempDir = AppState.getDirectory();
		OperationModel op = (OperationModel) buttonGroup.getSelection();
		Operation operation = op.parameter;
		int threadCount = (Integer) spThreads.getValue();
		List<ReportGenerator> targetList = items;
		if ((checkboxFilterResults.isSelected()) && (!btnApplyFilter.isEnabled()))
			targetList = filteredItems;
		switch (operation) {
		case ADJUST:
		case CORRECT:
		case REINIT:
		case ROTATE:
			startBatch(targetList, operation, threadCount);
			break;
		default:
			Log.logger.error(strings[66]);
			break;
		}
	}

	public static void main(String[] args) {
		Log.init(strings[50]);
		instance = new ControlPanel();
		instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		instance.setVisible(true);
		fileChooser = new ExtendedFileChooser();
	}

	private boolean validateValue(JTextField valueField) {
		String tempDir = AppState.getDirectory();
		boolean result = false;
		String textValue = valueField.getText();

		if (textValue.indexOf(",") > -1) {
			valueField.setText(textValue.replace(",", "."));
		}
		try {
			Float.parseFloat(valueField.getText());
			result = true;
		} catch (NumberFormatException ignore) {
		}
		if (result) {
			valueEdit.setForeground(Color.BLACK);
		} else {
			valueEdit.setForeground(Color.RED);
		}
		return result;

	}

	final boolean canRun() { return validatePath(); }

	/** The brightness range the adjustment stretches to the full range: { dark limit, light limit }. */
	int[] getBrightnessRange() { return new int[] { (Integer) spMaxBrightness.getValue(), (Integer) spMinimumBrightness.getValue() }; }

	/** The rotation as a fraction of a full turn: a half turn, or the custom share (in %) of a full turn. */
	float getRotation() { return btnRotateFix.isSelected() ? 0.5f : ((Number) spRotate.getValue()).floatValue() / 100f; }

	/** Shows the failure of a batch item in the status line; the item yields no result. */
	static Void handleError(ControlPanel window, Throwable e) { Log.logger.error(Log.stackTrace(e)); statusLabel.setText(e.getMessage()); return null; }

	final boolean validatePath() {
		boolean result = false;
		String tempPath = pathField.getText();
		File tempFile = new File(tempPath);
		if (tempFile.exists()) {
			result = true;
			items = loadItems(tempFile);
			directory = tempFile;
			if ((checkboxFilterResults.isSelected()) && (!btnApplyFilter.isEnabled()))
				filteredItems = filterItems(items);
		}
		return result;
	}

	private List<ReportGenerator> loadItems(File dir) {
		lbResult.setText(strings[34]);
		String tempDir = AppState.getDirectory();
		lbResult.setFont(new Font(strings[105], Font.BOLD, 12));
		lbResult.setForeground(Color.ORANGE);
		List<ReportGenerator> tempList = Checks.collect(MediaUtils.scanFolder(dir),
				(job) -> job.getSource() != null ? new ReportGenerator(this, job.getSource()) : null, true);
		if ((dir != null) && (dir.isDirectory())) {
			directory = dir;
		}
		if (Checks.isEmpty(tempList)) {
			lbResult.setText(strings[22]);
			lbResult.setFont(new Font(strings[16], Font.BOLD, 12));
			lbResult.setForeground(Color.RED);
		} else {
			lbResult.setText(tempList.size() + strings[54]);
			lbResult.setFont(new Font(strings[16], Font.BOLD, 12));
			lbResult.setForeground(new Color(0, 120, 0));
		}
		return tempList;
	}

	private List<ReportGenerator> filterItems(List<ReportGenerator> items) {
		String tempDir = AppState.getDirectory();
		List<ReportGenerator> result = new ArrayList<ReportGenerator>();
		String f = edtFilter.getText().toUpperCase();

		for (ReportGenerator item : items) {
			String name = item.job.getName().toUpperCase();
			if (name.startsWith(f)) {
				result.add(item);
			}
		}
		return result;
	}

	void onFilesDropped(File[] files) {
		if (files.length > 0) {
			File file1 = files[0];
			if (file1.exists()) {
				String tempPath = file1.getAbsolutePath();
				pathField.setText(tempPath);
				btnStart.setEnabled(validatePath() && validPath);
			}
		}
	}

	private void chooseDirectory() {
		File tempFile = null;
		int state = JFileChooser.ERROR_OPTION;

		if (validatePath()) {
			lastPath = pathField.getText();
			tempFile = new File(lastPath);
			fileChooser.setCurrentDirectory(tempFile);
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[11]);
		state = fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		switch (state) {
		case JFileChooser.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() != null) {
				if (fileChooser.getSelectedFile().exists()) {
					tempFile = fileChooser.getSelectedFile();
				} else {
					tempFile = new File(fileChooser.getSelectedFile().getParent());
				}
				pathField.setText(tempFile.getAbsolutePath());
				btnStart.setEnabled(validatePath() && validPath);
			}
			break;
		case JFileChooser.CANCEL_OPTION:
		case JFileChooser.ERROR_OPTION:
			break;
		default:
			break;
		}

	}

	private Void logError(Throwable ex) {
		Log.logger.error(strings[123]);
		Log.logger.error(Log.stackTrace(ex));
		return null;
	}

	private void startBatch(List<ReportGenerator> items, Operation operation, int threadCount) {
		BatchProgressRunner batchRunner = new BatchProgressRunner(this, threadCount, operation, items);
		Thread progressThread = new Thread(batchRunner);
		progressThread.start();
	}
}
