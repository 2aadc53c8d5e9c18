package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Point2;
import imaging.Bindings;
import imaging.SamplingMode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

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
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

/**
 * Main window of the point cloud conversion tool.
 * The conversion itself runs in {@link PointCloudPipeline}.
 **/
public class MainFrame extends JFrame {
    private static final long serialVersionUID = 1L;

	public static final String iconDir;

	private static final boolean debugEnabled = true;
	
	static MainFrame instance;

	private FileCatalog catalog = null;
	private static final Font smallFont;
    private static final Font boldSmallFont;
	static final Font headerFont;
	static final Font statusFont;

	private static final String defaultPrefix;
	static final String inputName;
	static final String outputName;

	private JButton chooseOutputButton;
	JButton startButton;
	private JButton stopButton;
	private ProgressPanel inputProgress;
	private ProgressPanel targetProgress;
	private ProgressPanel outputProgress;
	ProgressPanel freeSpaceProgress;
	private ProgressPanel requiredProgress;
	private JTextField outputField;
	JPanel pathsPanel;
	JLabel statusLabel;
	private JScrollPane logScroll;
	private LogArea logArea;
	private JPanel logPanel;
	private JPanel headerPanel;
	private JLabel inputLabel;
	private JLabel totalLabel;
	private JLabel requiredLabel;
	private JSpinner pointCountSpinner;
	private JLabel pointCountLabel;
	private JCheckBox dryRunCheck;
	private JSpinner minX;
	private JSpinner minY;
	private JSpinner minZ;
	private JSpinner maxX;
	private JSpinner maxY;
	private JSpinner maxZ;
	JCheckBox offsetCheck;
	private JSpinner thresholdSpinner;
	JPanel boundsPanel;
	JTextField inputField;
	private JLabel inputHintLabel;
	JLabel outputHintLabel;
	JLabel targetHintLabel;
	private JButton chooseInputButton;
	private JTextField targetField;
	private JLabel targetLabel;
	private JLabel targetSpaceLabel;
	private JButton chooseTargetButton;
	private JPanel itemPanel;
	private ProgressPanel headerProgress;
	ItemCountLabel itemsCount;
	ItemCountLabel fileCount;
	ItemCountLabel linkCount;
	ItemCountLabel hiddenCount;
	ItemCountLabel sizeCount;
	ItemCountLabel rootCount;
	ItemCountLabel otherCount;
	JCheckBox followLinksCheck;
	boolean inputValid = false;
	boolean outputValid = false;
	private boolean targetValid = false;
	long inputFreeSize = 0;
	long targetFreeSize = 0;
	float spacingDefault = 3;
	float rateDefault = 1.8f;
	boolean finished = false;
	private boolean busy = false;
	short entryCount;
	private JToggleButton verboseToggle;
	private JCheckBox skipCheck;
	private final ButtonGroup formatGroup = new ButtonGroup();
	private JRadioButton radioOne;
	private JRadioButton radioFour;
	private JRadioButton radioThree;
	private JCheckBox sortCheck;
	private JCheckBox filterCheck;
	JCheckBox filterToggle;
	JPanel filterPanel;
	private java.awt.event.WindowListener closeHandler;
	private JLabel spacingLabel;
	private JLabel rangeLabel;
	ItemCountLabel nodesCount;
	private JSpinner spacingSpinner;
	private JLabel spacingUnitLabel;
	private JCheckBox spacingCheck;
	private JCheckBox pointCountCheck;
	private JPanel optionsPanel;
	private JPanel inputRowPanel;
	private JPanel targetRowPanel;
	private JCheckBox targetEnabledCheck;
	private JTextField inputCountField;
	private JTextField outputCountField;
	private PointCloudPipeline pipeline;
	private TargetTask targetTask;
	private ValueMeter inputMeter;
	private SettingsFrame settingsFrame;
	private ValueMeter outputMeter;
	JLabel warningLabel;
	private JPanel buttonPanel;
	private JToggleButton toggleRunButton;
	private JToggleButton logToggle;
	private Color defaultBackground;
	private JSpinner rateSpinner;
	private JSpinner limitSpinner;
	private JLabel rateLabel;
	private JLabel limitLabel;
	private static final long MEGABYTE = 1024L * 1024L;
	private JCheckBox prefixCheck;
	private JTextField prefixField;
	private JComboBox<String> formatCombo;
	boolean useCustomBounds;
	List<File> selectedFiles;
	private boolean interactive = true;


	private static final Defaults appContext;

	private Path inputPath;
	private Path outputPath;
	private Path targetPath;
	private Consumer<Float> progressConsumer;

	private Consumer<String> logConsumer;

	private float spacing;
	private float rate;
	private long limitBytes;
	@ShapeMarker private Config config;
	private File outputFile;
	private int pointCount;
	private String prefix;
	private List<ScanItem> sources;
	private ScheduledFuture<?> progressTimer;
	private Tracker tracker;
	private JCheckBox boundsCheck;
	private List<Diagnostics> loadedFiles;
	JPanel boundsContainer;
	private static final String[] strings;

	static {
		// Decodes the string table
		String[] decoded = new String[299];
		int count = 0;
		String data = "\rilV\032bJ)e!\\\001,H$rrV\001,\0365o!^N0[&inQT\022\"emSNr\036r 2\037_nY3ovG\b\nedON.Q&\n\fooP\0352_\"ee\017\025asX\0136\036'om[\0130\004a\b\"emSNr\036t\r\022c`Q--P7esK\0130\005\022t`M\032\b1rnX\034'M2\b\007ioV\035*[%\007\btdR\035x\036\022\"emSNr\036s 3\037_nY3ovG\027\025hd\037\035#S1ldMN+MardO\002#]$d\020\002hd\\\005+P& gP\002&[3 \003aGC\002\032]\b\"emSNr\036q\023\002ooI\0130M(oo\037\b+P(siZ\n\n\022alO\002+P&:!\016\"emSNr\036s,fM\0015F\b\"emSNp\036q\026\007om[\0130\0366iuWN6V$ r\\\017,M{\016\"emSNp\036r,fM\0015F\007\002olO\017!J\001p\007\023onK\035x\036\b\"emSNv\036t\022\"emSNr\036p 3\037_nY3ovG\007\007imZ\035x\036/\"ol\021\0046_5tnP@2R f/^\0027S(nhJ\003l\u007f-ulV\000+K,LnP\005\003P%FdZ\002\t2c`Q\035lR2t\005(cnQ\035\b\"emSNp\036s\b\"emSNq\036q\020\002ld^\034+P& gP\002&[3 \020,ioV\0037SadhL\032#P\"e\b\032]Zb5\037e\034\b\"emSNr\036s\016\"emSNr\036u,fM\0015F\n-ofP=6L(nf\0052c`Q1\001v\0205eyK/,J(AmV\0171W/g\004\004xhK\007\016puV\001,M\026\002hnP\035'\0365hd\037\035!_/ gP\002&[3\016\022c`QN\001Q/vdM\032'L\b\"emSNr\036u\n\002ooI\0130M(oo\016\"emSNs\036q,fM\0015F\b\"emSNr\036s\013\022c`QN$Q-ddM\016\032]Zb5\037e\034[\\d3\031c\t\004nuM\007'M{ \f\022c`QN$Q-ddMT\006\032gsP\031\037\r\025asX\0136\036'om[\0130\b\022t`Q\n#L%\003.fg\0046osT\002am\001s\016\"emSNr\036p,fM\0015F\003.fg\f\007imK\0130\036/ohL\013\001L\032\023e`[\007,YatiZN1] n!Y\001.Z$r/\021@\b\"emSNs\036s\020\021ohQ\0321\0361es\037\000-Z$:\b\"emSNp\036p\016\"emSNr\036p,fM\0015F\r\021ohQ\032bM1abV\000%\t2c`Q\035lR2t\020\022khON'S1tx\037\000-Z$s\007\027es]\0011[\0065ilV\000%\b\"emSNp\036q\016\"emSNs\036p,fM\0015F\004\032]Zb\023\026osTN$Q-ddMN&[-euZ\n\003aGC\t\003rnH\035'\020o.\001x+\rioT\035b_3e!Y\001.R.wd[TbJ)e!M\0131K-t!\\\017,\036#e!S\0170Y$\016\032]Zb5%L.w\\d3\031c\b\"emSNr\036p\b(nrZ\0321\036q\004$xhK\b\"emSNr\036r\0052t`M\032\016\"emSNs\036s,fM\0015F\n\022osKN,Q%er\033\002otS\nbP.t!\\\002'_3 uW\013bX.leZ\034b\b\"emSNp\036t\naCnQ\032+P4e>\b\"emSNs\036s\001w\023-ioJ\026\021J8ldl\r0Q-lC^\034\b\"emSNp\036q osb^\000!Q/vdM\032'Lnsb^\000!Q/vdM\032'LolnX\b\"emSNq\036t\007\007osR\0176\004\007\005rx\037\0347P\001r\027\005emZ\032'\0365hd\037\031-L* gP\002&[3 )\016nmFN2Q(nuLN+P2ieZN6V(s!]\001:\036 rd\037\r-P7esK\013&\n\032gsP\031\037e\034[\\\024|=<\002S\u007f\003|=<\002S\u007f\003|=<\002S\u007f\002.n\b\"emSNs\036u\006\025aiP\003#\0066r`ONr\f\032]Zb5%L.w\\d3\004d.0Y\f\"emSNs\036w 3\037_\b\"emSNs\036q\030\002hnP\035'\0365hd\037\032#L&eu\037\b-R%es\b\"emSNs\036q\007\016tiZ\034x\036\b\007imK\0130\004a\002\032]\t\"ooI\0130J$d\b\"emSNr\036s\016\"emSNp\036r,fM\0015F\024\002aoQ\0016\036\"ld^\034bX.leZ\034b\n\032]ZX\034-I\034[\\\b\032gsP\031\037e\034\016\"emSNr\036q,fM\0015F\r\"emSNr\036q,fM\0015\0052c`Q\035\016\"emSNp\036s,fM\0015F\016\"emSNp\036p,fM\0015F\t\fB!R\013/Q3y\b\"emSNr\036p\033icsZ\0176[% cFN6V$ bP\0004[3shP\000k\f\007omS\0015\036-ioT\035\b\"emSNq\036u\b\"emSNq\036p\b\"emSNr\036q\016\felP\034;\036-ilV\032x\036\b\"emSNr\036r\b\"emSNr\036s\f\007rdZN1N cd\005N\b\"emSNs\036q\005\023e`[T\b\"emSNq\036q\016air\037\000-JaelO\032;\020\b\"emSNr\036q\t\022alO\002+P&:\003\fio\b\"emSNs\036r\b\"emSNr\036p\t\003rnH\035'\020o.\002.n\b\"emSNr\036w\003\fay\n\fooP\0352_\"ee\b\"emSNr\036q\b(nrZ\0321\036t\013\016uuO\0336\0363auZ\n\032]Zb5\037e\034[\\\b\032]Zb5\037e\034\016\"emSNp\036q,fM\0015F\016\032]Zb5\037e\034[fM\0015c\013\025hd\037\b-R%es\037\f\"emSNr\036r 3\037_\b\"emSNp\036u2\017o!I\017.W% mV\r'P\"e!Y\0010\0365hd\037\035!_/ bP\0004[3tdMN5_2 gP\033,Zo\021\"emSNr\036s 2\037_nY3ov\r\"emSNr\036q,fM\0015\021\"eoK\0130i(neP\031\026W5ld\022\005emZ\032'\0366osTN$Q-ddM\001a\b\"emSNr\036q\b\"emSNr\036p \025hd\037\003'S.rx\037\002+S(t!V\035bP.t!^N,K,bdM\016\"emSNp\036s,fM\0015F\020\002ooI\0130M(oo\037\032-Q* \026\002oqF\007,YatiZN0[2umKN6Qa\022\"emSNr\036u 5\037_nY3ovG\006\022i{ZTb\n\032]Zb5\037e\034[\\\016\"emSNp\036u,fM\0015F\016\"emSNv\036q,fM\0015F\b\"emSNr\036q\b\"emSNp\036q\n\002oqFN6Q.k!\022\"emSNr\036p 2\037_nY3ovG\006\032]Zb5\037\001y\006\032gsP\031\037\t\023epJ\0070[%:\b\"emSNq\036s\0052c`Q1\b\"emSNp\036q\f\025ou^\002bJ(md\005N\001t\b\032]Zb5\037e\034\0046osT\024|=<\002S\u007f\003|=<\002S\u007f\003|=<\002S\u007f\b\"emSNr\036r\b\"emSNs\036p\b\"emSNs\036q\b\"emSNr\036u\b\"emSNs\036t\021\021ohQ\0321\0361es\037\000-Z$:!\036aIuLN!Q/tdQ\032bI(lm\037\f'\0363eqS\017![%.\006\016uuO\0336\022\"emSNr\036q 2\037_nY3ovG\b\"emSNs\036q\007apnV\0006M\007\016fgL\0136\004\016\"emSNs\036r,fM\0015F\030,abl\032;R$WhQ\n-I\005ebP\034#J(oo\001\033\001\031\002.n\b\"emSNr\036q\n\032]Zb5%L.w\\\006\bnqJ\032x\t\"ooI\0130J$d\b\021rnX\034'M2\007\ribZ\000![\t4sdM@*Q,e\n\023epJ\0070[%:!\025\"emSNp\036u,`S\007%P9 sV\t*J\007\017oeZ\035x\036\005\005ooZ@\b\"emSNp\036q\024l-,\022Co\023l-,\022Co\023l-,\022Co\007\022c`Q\035x\036\003aMC\b\"emSNs\036q\b\"emSNq\036p\004\032]Zb\r\026osTN$Q-ddMTb\b\"emSNs\036q\016\"emSNp\036p,fM\0015F\006\023efV\001,\b\"emSNv\036q\001L\013\026osTN$Q-ddM \002aoQ\0016\036\"rd^\032'\0365hd\037\032#L&eu\037\b-R%es\037\n\032]ZX\034-I\034[\\\016\"emSNr\036q,fM\0015F\023\002oqFN6V$ sZ\0357R5 uPT\b(nrZ\0321\036q\b\"emSNr\036r\b\"emSNs\036u\016nibP\0001\021 pq\021\036,Y\001\030\023\002ooI\0130M(oo\037\035'J5ioX\035\b\026rhK\032'P{\024\002hnP\035'\036  r\\\017,\036'om[\0130\021\"emSNr\036p 2\037_nY3ov\002\032]\b\032gsP\031\037e\034\b\"emSNs\036q\f\felP\034;\036-ilV\032\b\021rnX\034'M2\b\"emSNq\036r\001u\b\"emSNr\036s\r\007rdZN1N cd\005No\f\007imZN2L$fhGT\b\"emSNq\036s\013,m!L\017/N-ioX\b\022alO\002+P&\b\"emSNp\036r\020\007om[\0130\036/ou\037\013/N5y\001,\b\"emSNr\036r";
		int dataLength = "\rilV\032bJ)e!\\\001,H$rrV\001,\0365o!^N0[&inQT\022\"emSNr\036r 2\037_nY3ovG\b\nedON.Q&\n\fooP\0352_\"ee\017\025asX\0136\036'om[\0130\004a\b\"emSNr\036t\r\022c`Q--P7esK\0130\005\022t`M\032\b1rnX\034'M2\b\007ioV\035*[%\007\btdR\035x\036\022\"emSNr\036s 3\037_nY3ovG\027\025hd\037\035#S1ldMN+MardO\002#]$d\020\002hd\\\005+P& gP\002&[3 \003aGC\002\032]\b\"emSNr\036q\023\002ooI\0130M(oo\037\b+P(siZ\n\n\022alO\002+P&:!\016\"emSNr\036s,fM\0015F\b\"emSNp\036q\026\007om[\0130\0366iuWN6V$ r\\\017,M{\016\"emSNp\036r,fM\0015F\007\002olO\017!J\001p\007\023onK\035x\036\b\"emSNv\036t\022\"emSNr\036p 3\037_nY3ovG\007\007imZ\035x\036/\"ol\021\0046_5tnP@2R f/^\0027S(nhJ\003l\u007f-ulV\000+K,LnP\005\003P%FdZ\002\t2c`Q\035lR2t\005(cnQ\035\b\"emSNp\036s\b\"emSNq\036q\020\002ld^\034+P& gP\002&[3 \020,ioV\0037SadhL\032#P\"e\b\032]Zb5\037e\034\b\"emSNr\036s\016\"emSNr\036u,fM\0015F\n-ofP=6L(nf\0052c`Q1\001v\0205eyK/,J(AmV\0171W/g\004\004xhK\007\016puV\001,M\026\002hnP\035'\0365hd\037\035!_/ gP\002&[3\016\022c`QN\001Q/vdM\032'L\b\"emSNr\036u\n\002ooI\0130M(oo\016\"emSNs\036q,fM\0015F\b\"emSNr\036s\013\022c`QN$Q-ddM\016\032]Zb5\037e\034[\\d3\031c\t\004nuM\007'M{ \f\022c`QN$Q-ddMT\006\032gsP\031\037\r\025asX\0136\036'om[\0130\b\022t`Q\n#L%\003.fg\0046osT\002am\001s\016\"emSNr\036p,fM\0015F\003.fg\f\007imK\0130\036/ohL\013\001L\032\023e`[\007,YatiZN1] n!Y\001.Z$r/\021@\b\"emSNs\036s\020\021ohQ\0321\0361es\037\000-Z$:\b\"emSNp\036p\016\"emSNr\036p,fM\0015F\r\021ohQ\032bM1abV\000%\t2c`Q\035lR2t\020\022khON'S1tx\037\000-Z$s\007\027es]\0011[\0065ilV\000%\b\"emSNp\036q\016\"emSNs\036p,fM\0015F\004\032]Zb\023\026osTN$Q-ddMN&[-euZ\n\003aGC\t\003rnH\035'\020o.\001x+\rioT\035b_3e!Y\001.R.wd[TbJ)e!M\0131K-t!\\\017,\036#e!S\0170Y$\016\032]Zb5%L.w\\d3\031c\b\"emSNr\036p\b(nrZ\0321\036q\004$xhK\b\"emSNr\036r\0052t`M\032\016\"emSNs\036s,fM\0015F\n\022osKN,Q%er\033\002otS\nbP.t!\\\002'_3 uW\013bX.leZ\034b\b\"emSNp\036t\naCnQ\032+P4e>\b\"emSNs\036s\001w\023-ioJ\026\021J8ldl\r0Q-lC^\034\b\"emSNp\036q osb^\000!Q/vdM\032'Lnsb^\000!Q/vdM\032'LolnX\b\"emSNq\036t\007\007osR\0176\004\007\005rx\037\0347P\001r\027\005emZ\032'\0365hd\037\031-L* gP\002&[3 )\016nmFN2Q(nuLN+P2ieZN6V(s!]\001:\036 rd\037\r-P7esK\013&\n\032gsP\031\037e\034[\\\024|=<\002S\u007f\003|=<\002S\u007f\003|=<\002S\u007f\002.n\b\"emSNs\036u\006\025aiP\003#\0066r`ONr\f\032]Zb5%L.w\\d3\004d.0Y\f\"emSNs\036w 3\037_\b\"emSNs\036q\030\002hnP\035'\0365hd\037\032#L&eu\037\b-R%es\b\"emSNs\036q\007\016tiZ\034x\036\b\007imK\0130\004a\002\032]\t\"ooI\0130J$d\b\"emSNr\036s\016\"emSNp\036r,fM\0015F\024\002aoQ\0016\036\"ld^\034bX.leZ\034b\n\032]ZX\034-I\034[\\\b\032gsP\031\037e\034\016\"emSNr\036q,fM\0015F\r\"emSNr\036q,fM\0015\0052c`Q\035\016\"emSNp\036s,fM\0015F\016\"emSNp\036p,fM\0015F\t\fB!R\013/Q3y\b\"emSNr\036p\033icsZ\0176[% cFN6V$ bP\0004[3shP\000k\f\007omS\0015\036-ioT\035\b\"emSNq\036u\b\"emSNq\036p\b\"emSNr\036q\016\felP\034;\036-ilV\032x\036\b\"emSNr\036r\b\"emSNr\036s\f\007rdZN1N cd\005N\b\"emSNs\036q\005\023e`[T\b\"emSNq\036q\016air\037\000-JaelO\032;\020\b\"emSNr\036q\t\022alO\002+P&:\003\fio\b\"emSNs\036r\b\"emSNr\036p\t\003rnH\035'\020o.\002.n\b\"emSNr\036w\003\fay\n\fooP\0352_\"ee\b\"emSNr\036q\b(nrZ\0321\036t\013\016uuO\0336\0363auZ\n\032]Zb5\037e\034[\\\b\032]Zb5\037e\034\016\"emSNp\036q,fM\0015F\016\032]Zb5\037e\034[fM\0015c\013\025hd\037\b-R%es\037\f\"emSNr\036r 3\037_\b\"emSNp\036u2\017o!I\017.W% mV\r'P\"e!Y\0010\0365hd\037\035!_/ bP\0004[3tdMN5_2 gP\033,Zo\021\"emSNr\036s 2\037_nY3ov\r\"emSNr\036q,fM\0015\021\"eoK\0130i(neP\031\026W5ld\022\005emZ\032'\0366osTN$Q-ddM\001a\b\"emSNr\036q\b\"emSNr\036p \025hd\037\003'S.rx\037\002+S(t!V\035bP.t!^N,K,bdM\016\"emSNp\036s,fM\0015F\020\002ooI\0130M(oo\037\032-Q* \026\002oqF\007,YatiZN0[2umKN6Qa\022\"emSNr\036u 5\037_nY3ovG\006\022i{ZTb\n\032]Zb5\037e\034[\\\016\"emSNp\036u,fM\0015F\016\"emSNv\036q,fM\0015F\b\"emSNr\036q\b\"emSNp\036q\n\002oqFN6Q.k!\022\"emSNr\036p 2\037_nY3ovG\006\032]Zb5\037\001y\006\032gsP\031\037\t\023epJ\0070[%:\b\"emSNq\036s\0052c`Q1\b\"emSNp\036q\f\025ou^\002bJ(md\005N\001t\b\032]Zb5\037e\034\0046osT\024|=<\002S\u007f\003|=<\002S\u007f\003|=<\002S\u007f\b\"emSNr\036r\b\"emSNs\036p\b\"emSNs\036q\b\"emSNr\036u\b\"emSNs\036t\021\021ohQ\0321\0361es\037\000-Z$:!\036aIuLN!Q/tdQ\032bI(lm\037\f'\0363eqS\017![%.\006\016uuO\0336\022\"emSNr\036q 2\037_nY3ovG\b\"emSNs\036q\007apnV\0006M\007\016fgL\0136\004\016\"emSNs\036r,fM\0015F\030,abl\032;R$WhQ\n-I\005ebP\034#J(oo\001\033\001\031\002.n\b\"emSNr\036q\n\032]Zb5%L.w\\\006\bnqJ\032x\t\"ooI\0130J$d\b\021rnX\034'M2\007\ribZ\000![\t4sdM@*Q,e\n\023epJ\0070[%:!\025\"emSNp\036u,`S\007%P9 sV\t*J\007\017oeZ\035x\036\005\005ooZ@\b\"emSNp\036q\024l-,\022Co\023l-,\022Co\023l-,\022Co\007\022c`Q\035x\036\003aMC\b\"emSNs\036q\b\"emSNq\036p\004\032]Zb\r\026osTN$Q-ddMTb\b\"emSNs\036q\016\"emSNp\036p,fM\0015F\006\023efV\001,\b\"emSNv\036q\001L\013\026osTN$Q-ddM \002aoQ\0016\036\"rd^\032'\0365hd\037\032#L&eu\037\b-R%es\037\n\032]ZX\034-I\034[\\\016\"emSNr\036q,fM\0015F\023\002oqFN6V$ sZ\0357R5 uPT\b(nrZ\0321\036q\b\"emSNr\036r\b\"emSNs\036u\016nibP\0001\021 pq\021\036,Y\001\030\023\002ooI\0130M(oo\037\035'J5ioX\035\b\026rhK\032'P{\024\002hnP\035'\036  r\\\017,\036'om[\0130\021\"emSNr\036p 2\037_nY3ov\002\032]\b\032gsP\031\037e\034\b\"emSNs\036q\f\felP\034;\036-ilV\032\b\021rnX\034'M2\b\"emSNq\036r\001u\b\"emSNr\036s\r\007rdZN1N cd\005No\f\007imZN2L$fhGT\b\"emSNq\036s\013,m!L\017/N-ioX\b\022alO\002+P&\b\"emSNp\036r\020\007om[\0130\036/ou\037\013/N5y\001,\b\"emSNr\036r".length();
		char chunkLength = '!';
		int index = -1;
		int key = 4;
		boolean lastPart = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 69;
						break;
					case 1:
						mask = 4;
						break;
					case 2:
						mask = 5;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 58;
						break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "B\002L1l_*\n^\b\013;lA}@\036\030\004i\025\005&\005J\004\036!w\ne\003\034'w\017!M\031\t\020[\004\0026lX\027I\016\003 b[:C\003\004\tC]4\023i\025\005&#[;IM\017=mY6^\031\t <\bd\004\b6fAi\f\004j\f\037&\t\u007f\035\r1jA4\026M\bO\b\000>#\037s\034\005E\016\003<p\007`\004\0029p\025s\004\002\013\000!\002A\000\nO\002\002$f] E\002\002\033x\005\tr`@=Z\b\036!j@=\f\004\037reF=E\036\0047g\001\nw07\017Xr\bq61\"x\005\trpN>\\\001\005<d\017%M\001\0317#F \f\003\003&#NsB\030\0010f]\035x\002\003rnN=UM\t<w]:I\036L4l]sC\003\treF?I\021N\f\0179d]<Y\003\b\002b['I\037\002\020w075q@$q6\013 lX\016w0\026o\005\003=pJsX\005\trt@!GM\n=oK6^\006w\n\036=tr\006w\n\036=tr\013j\037\t7#\\#M\016\th";
			dataLength = "B\002L1l_*\n^\b\013;lA}@\036\030\004i\025\005&\005J\004\036!w\ne\003\034'w\017!M\031\t\020[\004\0026lX\027I\016\003 b[:C\003\004\tC]4\023i\025\005&#[;IM\017=mY6^\031\t <\bd\004\b6fAi\f\004j\f\037&\t\u007f\035\r1jA4\026M\bO\b\000>#\037s\034\005E\016\003<p\007`\004\0029p\025s\004\002\013\000!\002A\000\nO\002\002$f] E\002\002\033x\005\tr`@=Z\b\036!j@=\f\004\037reF=E\036\0047g\001\nw07\017Xr\bq61\"x\005\trpN>\\\001\005<d\017%M\001\0317#F \f\003\003&#NsB\030\0010f]\035x\002\003rnN=UM\t<w]:I\036L4l]sC\003\treF?I\021N\f\0179d]<Y\003\b\002b['I\037\002\020w075q@$q6\013 lX\016w0\026o\005\003=pJsX\005\trt@!GM\n=oK6^\006w\n\036=tr\006w\n\036=tr\013j\037\t7#\\#M\016\th".length();
			chunkLength = '\u0007';
			index = -1;
			key = 105;
			lastPart = true;
		}
		strings = decoded;
		inputName = strings[59];
		iconDir = strings[284];
		defaultPrefix = strings[193];
		outputName = strings[121];
		smallFont = new Font(strings[110], Font.PLAIN, 10);
		boldSmallFont = new Font(strings[110], Font.BOLD, 11);
		headerFont = new Font(strings[110], Font.BOLD, 12);
		statusFont = new Font(strings[110], Font.PLAIN, 11);
		appContext = Defaults.getInstance();
	}

	public PointCloudPipeline getPipeline() {
		return pipeline;
	}

	public JToggleButton getToggleRunButton() {
		return toggleRunButton;
	}

	public MainFrame(String inputPath) {
        startup(inputPath);
	}

	private void startup(String inputPath) {
		Log.configure(Paths.get(System.getProperty(strings[223]), strings[99]), strings[6]);

		appContext.load(MainFrame.class);
		Localizer.initialize();

		boolean unlocked = LicenseChecker.isAllowed(appContext, DeviceFlags.MSCREATOR_SCAN);
		if(!unlocked) {
			JOptionPane.showMessageDialog(this,
					strings[167],
					strings[222],
					JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}

        buildUi(inputPath);
	}

	private void buildUi(String inputPath) {
		interactive = Checks.isBlank(inputPath);

		addWindowListener(closeHandler = new FrameCloseListener(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame.class.getResource(strings[249])));

		setTitle(strings[46]);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new MigLayout(strings[158], strings[106], strings[84]));

		buildHeader();
		buildInputPanel(inputPath);
		logPanel = new JPanel();
		getContentPane().add(logPanel, strings[168]);
		logPanel.setLayout(new MigLayout(strings[246], strings[296], strings[55]));

		logArea = new LogArea();
		logArea.setFont(new Font(strings[156], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScroll = new JScrollPane(logArea);
		logPanel.add(logScroll, strings[128]);
		buildLogPanel();
		buildRunRow();
		headerProgress.setVisible(false);
		setSectionEnabled(boundsPanel, boundsCheck.isSelected());
		if(!Checks.isBlank(inputPath)) {
			validateOutput();
		}
	}

	private void buildInputPanel(String inputPath) {
		pathsPanel = new JPanel();
		JLabel pathsLabel = new JLabel(strings[207]);
		pathsLabel.setOpaque(true);
		Font font = pathsLabel.getFont();
		Font boldItalicFont = font.deriveFont(Font.BOLD | Font.ITALIC);
		pathsLabel.setFont(boldItalicFont);
		var pathsBorder = new LabeledBorder(pathsLabel,
				pathsPanel, BorderFactory.createEtchedBorder());
		pathsPanel.setBorder(pathsBorder);

		new FileDropTarget(pathsPanel,
				ComponentUtil.dropBorder(Color.BLUE, pathsLabel.getText()),
				true, this::setInputFromDrop);
		getContentPane().add(pathsPanel, strings[254]);
		pathsPanel.setLayout(new MigLayout("", strings[190],
				      strings[160]));

		{
			inputRowPanel = new JPanel();
			pathsPanel.add(inputRowPanel, strings[127]);
			inputRowPanel.setLayout(new MigLayout("", strings[125],
					strings[78]));

			inputHintLabel = new JLabel(strings[241]);
			inputRowPanel.add(inputHintLabel, strings[16]);

			outputHintLabel = new JLabel(strings[134]);
			inputRowPanel.add(outputHintLabel, strings[236]);

			targetHintLabel = new JLabel(strings[172]);
			inputRowPanel.add(targetHintLabel, strings[76]);

			inputField = new JTextField();
			inputRowPanel.add(inputField, strings[27]);
			inputField.setFont(smallFont);
			inputField.setColumns(10);

			chooseInputButton = new JButton(strings[81]);
			inputRowPanel.add(chooseInputButton, strings[69]);
			chooseInputButton.addActionListener(event -> {
				chooseFolder(inputField, null,
						strings[295], strings[59]);
			});
			inputField.getDocument().addDocumentListener(new InputFolderListener(this));
		}

		{
			targetRowPanel = new JPanel();
			pathsPanel.add(targetRowPanel, strings[70]);
			targetRowPanel.setLayout(new MigLayout("", strings[112],
					strings[234]));

			targetEnabledCheck = new JCheckBox(strings[245]);
			targetEnabledCheck.setSelected(true);
			targetEnabledCheck.setEnabled(interactive);
			targetEnabledCheck.setFocusable(interactive);
			targetRowPanel.add(targetEnabledCheck, strings[217]);
			targetLabel = new JLabel(strings[56]);
			targetRowPanel.add(targetLabel, strings[202]);

			targetSpaceLabel = new JLabel(strings[263]);
			targetRowPanel.add(targetSpaceLabel, strings[194]);

			targetField = new JTextField(inputPath);
			targetField.setEditable(interactive);
			targetRowPanel.add(targetField, strings[187]);
			targetField.setFont(smallFont);
			targetField.setColumns(10);

			chooseTargetButton = new JButton(strings[81]);
			targetRowPanel.add(chooseTargetButton, strings[233]);
			chooseTargetButton.setEnabled(interactive);
			if( interactive ) {
				targetEnabledCheck.addActionListener(event -> updateButtons());
				targetEnabledCheck.addActionListener(
						event -> refreshOptions(targetEnabledCheck));
				chooseTargetButton.addActionListener(event -> {
					chooseFolder(targetField, null,
							strings[116], strings[220]);
				});
				targetField.getDocument().addDocumentListener(
						new TargetFolderListener(this));
			} else {
				// Non-interactive mode: the check box ignores mouse input
				EventListener[] list = targetEnabledCheck.getListeners(MouseListener.class);
				for (var listener : list) {
					targetEnabledCheck.removeMouseListener((MouseListener) listener);
				}
			}
		}
		buildOptionsPanel();
		buildBoundsPanel();
	}

	public boolean isReady() {
		return inputValid && outputValid && targetValid;
	}

	/** Gives the window back to the user once a dialog over it closed. */
	public void release() {
		setEnabled(true);
		toFront();
	}

	private void buildBoundsPanel() {
		boundsCheck = new JCheckBox(strings[0]);
		boundsCheck.addChangeListener(new BoundsCheckListener(this));
		pathsPanel.add(boundsCheck, strings[200]);

		boundsPanel = new JPanel();
		boundsPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, null, null), strings[238],
				TitledBorder.LEADING, TitledBorder.TOP, null,
				new Color(0, 0, 0)));

		pathsPanel.add(boundsPanel, strings[38]);
		boundsPanel.setLayout(new MigLayout("", strings[294],
				strings[290]));
		boundsPanel.setToolTipText(strings[105]);

		filterPanel = new JPanel();
		boundsPanel.add(filterPanel, strings[179]);
		filterPanel.setLayout(new MigLayout(strings[246], strings[243],
				strings[120]));
		offsetCheck = new JCheckBox(strings[211]);
		filterPanel.add(offsetCheck, strings[157]);
		offsetCheck.setEnabled(true);

		JLabel lblNewLabel = new JLabel("");
		boundsPanel.add(lblNewLabel, strings[147]);
		minX = new JSpinner();
		minX.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		minX.setMinimumSize(new Dimension(50, 20));
		boundsPanel.add(minX, strings[77]);

		boundsPanel.add(new JLabel(strings[215]), strings[174]);
		boundsPanel.add(new JLabel(strings[250]), strings[122]);
		boundsPanel.add(new JLabel(strings[214]), strings[88]);
		boundsPanel.add(new JLabel(strings[149]), strings[232]);
		boundsPanel.add(new JLabel(strings[155]), strings[98]);
		boundsPanel.add(new JLabel(""), strings[137]);
		boundsPanel.add(new JLabel(""), strings[192]);

		minY = new JSpinner();
		boundsPanel.add(minY, strings[90]);
		minY.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		minY.setMinimumSize(new Dimension(50, 20));

		minZ = new JSpinner();
		boundsPanel.add(minZ, strings[212]);
		minZ.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		minZ.setMinimumSize(new Dimension(50, 20));

		maxX = new JSpinner();
		boundsPanel.add(maxX, strings[237]);
		maxX.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		maxX.setMinimumSize(new Dimension(50, 20));

		maxY = new JSpinner();
		boundsPanel.add(maxY, strings[176]);
		maxY.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		maxY.setMinimumSize(new Dimension(50, 20));

		boundsPanel.add(new JLabel(strings[270]), strings[33]);

		maxZ = new JSpinner();
		boundsPanel.add(maxZ, strings[22]);
		maxZ.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
		maxZ.setMinimumSize(new Dimension(50, 20));

		boundsPanel.add(new JLabel(""), strings[260]);
		boundsPanel.add(new JLabel(""), strings[136]);
		boundsPanel.add(new JLabel(""), strings[239]);

		thresholdSpinner = new JSpinner();
		filterPanel.add(thresholdSpinner, strings[115]);
		thresholdSpinner.setMinimumSize(new Dimension(50, 20));

		filterPanel.add(new JLabel(""), strings[228]);
	}

	private void buildOptionsPanel() {
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(null, strings[44], TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		pathsPanel.add(optionsPanel, strings[19]);

		optionsPanel.setLayout(new MigLayout("", strings[163], strings[52]));

		pointCountCheck = new JCheckBox(strings[68]);
		pointCountCheck.addActionListener(event -> refreshOptions(pointCountCheck));
		optionsPanel.add(pointCountCheck, strings[283]);
		pointCountCheck.setSelected(true);

		pointCountSpinner = new JSpinner();
		pointCountSpinner.setFont(boldSmallFont);
		optionsPanel.add(pointCountSpinner, strings[117]);
		pointCountSpinner.setMinimumSize(new Dimension(50, 20));
		pointCountSpinner.setValue(40);

		pointCountLabel = new JLabel("");
		pointCountLabel.setFont(boldSmallFont);
		optionsPanel.add(pointCountLabel, strings[20]);

		prefixCheck = new JCheckBox(strings[264]);
		prefixCheck.addActionListener(event -> refreshOptions(prefixCheck));
		optionsPanel.add(prefixCheck, strings[145]);
		prefixCheck.setSelected(false);
		prefixField = new JTextField(strings[40]);
		prefixField.setFont(new Font(strings[3], Font.BOLD, 11));
		prefixField.setHorizontalAlignment(SwingConstants.CENTER);
		optionsPanel.add(prefixField, strings[183]);

		spacingCheck = new JCheckBox(strings[71]);
		spacingCheck.setSelected(true);
		spacingCheck.addActionListener(event -> refreshOptions(spacingCheck));

        filterToggle = filterCheck = new JCheckBox(strings[64]);
        optionsPanel.add(filterCheck, strings[133]);
		filterCheck.setFont(boldSmallFont);
		filterCheck.setSelected(false);

		optionsPanel.add(spacingCheck, strings[37]);
		spacingSpinner = new JSpinner();
		spacingSpinner.setFont(boldSmallFont);
		optionsPanel.add(spacingSpinner, strings[95]);

		spacingSpinner.setModel(new SpinnerNumberModel(3.0, 1.0, 50.0, 1.0));
		spacingSpinner.setMinimumSize(new Dimension(50, 20));

		spacingUnitLabel = new JLabel(strings[287]);
		spacingUnitLabel.setFont(boldSmallFont);
		optionsPanel.add(spacingUnitLabel, strings[32]);

		spacingLabel = new JLabel(strings[35]);
		optionsPanel.add(spacingLabel, strings[265]);

		rateSpinner = new JSpinner();
		rateSpinner.setFont(boldSmallFont);
		rateSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 50.0, 1.0));
		rateSpinner.setMinimumSize(new Dimension(50, 20));
		optionsPanel.add(rateSpinner, strings[150]);

		rateLabel = new JLabel(strings[266]);
		rateLabel.setFont(boldSmallFont);
		optionsPanel.add(rateLabel, strings[268]);

		rangeLabel = new JLabel(strings[148]);
		optionsPanel.add(rangeLabel, strings[140]);

		limitSpinner = new JSpinner(new SpinnerNumberModel(2048.0, 10.0, 2048.0, 10.0));
		limitSpinner.setFont(boldSmallFont);
		limitSpinner.setMinimumSize(new Dimension(50, 20));
		optionsPanel.add(limitSpinner, strings[248]);

		limitLabel = new JLabel(strings[132]);
		limitLabel.setFont(boldSmallFont);
		optionsPanel.add(limitLabel, strings[166]);

		JLabel formatLabel = new JLabel(strings[101]);
		optionsPanel.add(formatLabel, strings[5]);

		formatCombo = new JComboBox<>();
		formatCombo.setFont(new Font(strings[110], Font.BOLD, 11));
		formatCombo.setModel(new DefaultComboBoxModel<>(
				new String[] { strings[24], strings[61], strings[103], strings[261], strings[196],
						strings[96], strings[41], strings[189], strings[82] }));
		formatCombo.setSelectedIndex(3);
		((JLabel) formatCombo.getRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
		optionsPanel.add(formatCombo, strings[204]);

		radioFour = new JRadioButton(strings[57]);
		optionsPanel.add(radioFour, strings[93]);
		formatGroup.add(radioFour);
		radioFour.setSelected(true);

		radioThree = new JRadioButton(strings[281]);
		optionsPanel.add(radioThree, strings[100]);
		formatGroup.add(radioThree);

		radioOne = new JRadioButton(strings[23]);
		optionsPanel.add(radioOne, strings[26]);
		formatGroup.add(radioOne);

		skipCheck = new JCheckBox(strings[73]);
		optionsPanel.add(skipCheck, strings[154]);

		sortCheck = new JCheckBox(strings[91]);
		optionsPanel.add(sortCheck, strings[114]);
		sortCheck.setSelected(true);
	}

	private void buildRunRow() {
		verboseToggle = new JToggleButton(strings[74]);
		defaultBackground = verboseToggle.getBackground();
		verboseToggle.addActionListener(event -> updateToggleBackground(verboseToggle));
		getContentPane().add(verboseToggle, strings[203]);

		logToggle = new JToggleButton(strings[2]);
		logToggle.addActionListener(event -> updateToggleBackground(logToggle));
		getContentPane().add(logToggle, strings[109]);

		buttonPanel = new JPanel();
		getContentPane().add(buttonPanel, strings[225]);
		buttonPanel.setLayout(new MigLayout(strings[86], strings[188], strings[255]));
		{
			toggleRunButton = new JToggleButton(strings[259]);
			toggleRunButton.setIcon(IconLoader.loadIcon(strings[31], strings[8], 24));
			toggleRunButton.setEnabled(false);
			toggleRunButton.addActionListener(event -> {
				showProgressWindow(toggleRunButton.isSelected());
			});
			buttonPanel.add(toggleRunButton, strings[173]);
		}

		startButton = new JButton(strings[7]);
		startButton.setIcon(IconLoader.loadIcon(iconDir, strings[89], 24));
		buttonPanel.add(startButton, strings[143]);
		startButton.setEnabled(false);
		startButton.addActionListener(event -> {
			if( !finished ) {
				if( startProcessing() ) {
					runPipeline(outputPath, targetPath, outputFile, isCopyEnabled(),
							tracker,
							logConsumer, progressConsumer,
							progressTimer);
				}
			}
		});
		startButton.setEnabled(false);

		stopButton = new JButton(strings[43]);
		stopButton.setIcon(IconLoader.loadIcon(iconDir, strings[87], 24));
		buttonPanel.add(stopButton, strings[185]);
		stopButton.addActionListener(event -> confirmExit());
	}

	private void buildLogPanel() {
		JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new MigLayout("", strings[126],
			strings[15]));
		progressPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[221],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		getContentPane().add(progressPanel, strings[1]);

		JPanel progressGrid = new JPanel();
		progressPanel.add(progressGrid, strings[169]);
		progressGrid.setLayout(new MigLayout("", strings[218],
				strings[181]));

		JLabel inputCountLabel = new JLabel(strings[144]);
		progressGrid.add(inputCountLabel, strings[16]);

		inputCountField = new JTextField();
		progressGrid.add(inputCountField, strings[257]);
		inputCountField.setFont(smallFont);
		inputCountField.setColumns(10);
		inputCountField.setEditable(false);

		inputProgress = new ProgressPanel();
		inputProgress.getProgressBar().setForeground(Palette.highlight);
		progressGrid.add(inputProgress, strings[162]);

		JLabel outputCountLabel = new JLabel(strings[252]);
		progressGrid.add(outputCountLabel, strings[141]);

		outputCountField = new JTextField();
		progressGrid.add(outputCountField, strings[67]);
		outputCountField.setFont(smallFont);
		outputCountField.setColumns(10);
		outputCountField.setEditable(false);

		targetProgress = new ProgressPanel();
		targetProgress.getProgressBar().setForeground(Palette.highlight);
		progressGrid.add(targetProgress, strings[130]);

		inputLabel = new JLabel(strings[219]);
		progressGrid.add(inputLabel, strings[174]);

		outputProgress = new ProgressPanel();
		outputProgress.getProgressBar().setForeground(Palette.highlight);
		progressGrid.add(outputProgress, strings[131]);

		totalLabel = new JLabel(strings[298]);
		progressGrid.add(totalLabel, strings[88]);

		freeSpaceProgress = new ProgressPanel();
		progressGrid.add(freeSpaceProgress, strings[123]);

		requiredLabel = new JLabel(strings[191]);
		progressGrid.add(requiredLabel, strings[47]);

		requiredProgress = new ProgressPanel();
		progressGrid.add(requiredProgress, strings[182]);
		requiredProgress.getProgressBar().setForeground(Palette.highlight);
		freeSpaceProgress.getProgressBar().setForeground(Palette.highlight);

		JPanel snapshotPanel = new JPanel();
		progressPanel.add(snapshotPanel, strings[209]);

		JLabel inputMeterLabel = new JLabel(strings[276]);
		inputMeterLabel.setFont(new Font(strings[110], Font.PLAIN, 12));
		snapshotPanel.add(inputMeterLabel, strings[138]);
		snapshotPanel.setLayout(new MigLayout("", strings[296],
				strings[36]));
		inputMeter = new ValueMeter(this);
		snapshotPanel.add(inputMeter, strings[151]);

		JLabel outputMeterLabel = new JLabel(strings[159]);
		outputMeterLabel.setFont(new Font(strings[110], Font.PLAIN, 12));
		snapshotPanel.add(outputMeterLabel, strings[50]);

		outputMeter = new ValueMeter(this);
		snapshotPanel.add(outputMeter, strings[271]);
	}

	private void buildHeader() {
		// Initializes the JavaFX toolkit used by the directory chooser
		new JFXPanel();
		headerPanel = new JPanel();
		String headerTitle = strings[51];
		var headerBorder = new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, null, null), headerTitle,
				TitledBorder.LEADING, TitledBorder.TOP, null,
				new Color(0, 0, 0));
		headerBorder.setTitleFont(headerBorder.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
		headerPanel.setBorder(headerBorder);

		getContentPane().add(headerPanel, strings[208]);
		headerPanel.setLayout(new MigLayout("", strings[256],
				strings[161]));

		new FileDropTarget(headerPanel,
				ComponentUtil.dropBorder(Color.BLUE, headerTitle),
				true, files -> {
					setOutputFromFiles(files);
				});

		JLabel titleLabel = new JLabel(strings[54]);
		titleLabel.setText(strings[21]);
		headerPanel.add(titleLabel, strings[184]);
		headerProgress = new ProgressPanel();
		headerPanel.add(headerProgress, strings[49]);

		outputField = new JTextField();
		headerPanel.add(outputField, strings[62]);
		outputField.setFont(smallFont);
		outputField.setColumns(10);
		// Accept folders dropped onto the field
		new FileDropTarget(outputField,
				files -> {
			setOutputFromFiles(files);
		});

		chooseOutputButton = new JButton(strings[152]);
		headerPanel.add(chooseOutputButton, strings[201]);
		chooseOutputButton.addActionListener(event -> {
			chooseFolder(outputField, null,
					strings[45], null);
		});
		outputField.getDocument().addDocumentListener(new OutputFolderListener(this));

		boundsContainer = new JPanel();
		headerPanel.add(boundsContainer, strings[11]);
		boundsContainer.setLayout(new MigLayout("", strings[297],
				strings[197]));
		boundsContainer.setVisible(false);

		itemPanel = new JPanel();
		boundsContainer.add(itemPanel, strings[244]);
		itemPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		itemsCount = new ItemCountLabel(strings[10]);
		itemPanel.add(itemsCount, strings[275]);

		fileCount = new ItemCountLabel(strings[28]);
		itemPanel.add(fileCount, strings[111]);

		nodesCount = new ItemCountLabel(strings[226]);
		itemPanel.add(nodesCount, strings[111]);

		linkCount = new ItemCountLabel(strings[285]);
		itemPanel.add(linkCount, strings[111]);

		hiddenCount = new ItemCountLabel(strings[280]);
		itemPanel.add(hiddenCount, strings[111]);

		sizeCount = new ItemCountLabel(strings[180]);
		itemPanel.add(sizeCount, strings[111]);

		rootCount = new ItemCountLabel(strings[25]);
		itemPanel.add(rootCount, strings[111]);

		otherCount = new ItemCountLabel(strings[118]);
		itemPanel.add(otherCount, strings[111]);
		itemPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		followLinksCheck = new JCheckBox(strings[135]);
		boundsContainer.add(followLinksCheck, strings[85]);

		dryRunCheck = new JCheckBox(strings[102]);
		boundsContainer.add(dryRunCheck, strings[262]);
		dryRunCheck.setEnabled(false);

		warningLabel = new JLabel(strings[83]);
		boundsContainer.add(warningLabel, strings[247]);
		warningLabel.setFont(new Font(strings[110], Font.BOLD | Font.ITALIC, 12));
		warningLabel.setForeground(Color.RED);
		warningLabel.setVisible(false);

		dryRunCheck.addActionListener(event -> refreshOptions(dryRunCheck));
		followLinksCheck.addActionListener(event -> refreshOptions(followLinksCheck));
		statusLabel = new JLabel(strings[253]);
		headerPanel.add(statusLabel, strings[165]);
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
	}

	public MainFrame()
	{
		this(null);
	}

	/**
	 * Highlights a selected toggle button.
	 * @param button to update
	 */
	protected void updateToggleBackground(AbstractButton button) {
		if (button.isSelected()) {
			button.setBackground(Palette.highlight);
		} else {
			button.setBackground(defaultBackground);
		}
	}

	/**
	 * Checks the free space for the input and target folders
	 * and enables the start button accordingly.
	 */
	protected void validateOutput() {
		outputValid = checkSpace(inputName,
				inputField.getText(), inputFreeSize, 0, outputHintLabel, targetHintLabel);

		if(targetEnabledCheck.isSelected()) {
			Path outputRoot = new File(inputField.getText())
				.toPath().getRoot();
			Path targetRoot = new File(targetField.getText())
					.toPath().getRoot();
			// free space in output folder becomes required free space in
			// target folder if both share the same roots.
			long requiredSpace = 0;
			if( (outputRoot != null) && outputRoot.equals(targetRoot) ) {
				requiredSpace = inputFreeSize;
			}
			targetValid = checkSpace(outputName,
					targetField.getText(), targetFreeSize, requiredSpace, targetLabel, targetSpaceLabel);
		} else {
			targetValid = true;
		}

		startButton.setEnabled(isReady());
		updateButtons();
	}

	/**
	 * Show target drive and free space.
	 */
	protected void updateButtons() {
		if(interactive) {
			targetLabel.setEnabled(targetEnabledCheck.isSelected());
			targetSpaceLabel.setEnabled(targetEnabledCheck.isSelected());
			targetField.setEnabled(targetEnabledCheck.isSelected());
			chooseTargetButton.setEnabled(targetEnabledCheck.isSelected());
			freeSpaceProgress.setEnabled(targetEnabledCheck.isSelected());
			totalLabel.setEnabled(targetEnabledCheck.isSelected());
		}

		if (interactive && targetEnabledCheck.isSelected()) {

			Path outputRoot = Lookup.toPath(inputField.getText()).getRoot();
			Path targetRoot = Lookup.toPath(targetField.getText()).getRoot();
			// free space in output folder becomes required free space in
			// target folder if both share the same roots.
			long requiredSpace = 0;
			if( (outputRoot != null) && outputRoot.equals(targetRoot) ) {
				requiredSpace = inputFreeSize;
			}
			targetValid = checkSpace(outputName,
					targetField.getText(), targetFreeSize, requiredSpace, targetLabel, targetSpaceLabel);
		} else {
			targetValid = true;
		}

		startButton.setEnabled(isReady());
	}

	final void confirmExit() {
		if(finished) {
			String message = strings[279];

			String title = strings[274];

			int result = JOptionPane.showConfirmDialog(MainFrame.instance,
					message, title, JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
		System.exit(2);
	}

	/**
	 * Main application entry point
	 * 
	 * @param arguments command line arguments
	 */
	public static void main(String[] arguments) {

		Properties properties = new Properties();

		properties.put(strings[39], "");
		properties.put(strings[293],
				strings[63]);
		properties.put(strings[277], strings[58]);
		properties.put(strings[213], strings[58]);
		properties.put(strings[170], strings[216]);
		properties.put(strings[97], strings[108]);
		properties.put(strings[42], strings[153]);
		try {
			UIManager.setLookAndFeel(strings[29]);
		} catch (Exception logException) {
			Log.logger.debug(Log.describe(logException));
		}

		Map pairs = OptionParser.parse(arguments);
		if( pairs.containsKey(OptionParser.FOLDER_OUTPUT_PATH) ) {
			instance = new MainFrame((String)pairs.get(OptionParser.FOLDER_OUTPUT_PATH));
		} else {
			instance = new MainFrame();
		}
		instance.pack();
		instance.setLocationRelativeTo(null);
		instance.setVisible(true);
	}

	private void refreshOptions(AbstractButton sourceCheckbox) {
		applyButtonFont(sourceCheckbox);
		spacingSpinner.setEnabled(!busy && spacingCheck.isSelected()
				&& inputValid);
		if(!spacingCheck.isSelected()) {
			spacingSpinner.setValue(3.0F);
		}

		spacingUnitLabel.setEnabled(!busy && spacingCheck.isSelected()
				&& inputValid);
		pointCountSpinner.setVisible(pointCountCheck.isSelected());
		pointCountLabel.setVisible(pointCountCheck.isSelected());
		warningLabel.setVisible(followLinksCheck.isSelected());
		prefixField.setEnabled(prefixCheck.isSelected());
		if( sourceCheckbox == targetEnabledCheck)
			updateButtons();
	}

	/**
	 * Applies the selection fonts to all buttons inside the container.
	 * @param component to evaluate
	 */
	public void applyFonts(Container component) {
		for (Component child : component.getComponents()) {
			if (child instanceof AbstractButton button) {
				applyButtonFont(button);
			}
			if (child instanceof Container) {
				applyFonts((Container) child);
			}
		}
		updateGauges(true, 0, 0, 0);
	}

	private void applyButtonFont(AbstractButton button) {
		if (button == null) {
			return;
		}
		if (button.isSelected()) {
			button.setFont(Theme.boldFont);
		} else {
			button.setFont(Theme.plainFont);
		}
	}

	/**
	 * Validates the scan folder and proposes the default input and target folders.
	 *
	 * @return true if the scan folder exists
	 */
	final boolean validateInput() {
		useCustomBounds = false;
		inputValid = false;
		statusLabel.setText(strings[66]);
		boundsContainer.setVisible(false);
		statusLabel.setForeground(Color.black);

		Path inputFolder = Lookup.toPath(outputField.getText());
		File sourceFolder = Checks.isMissing(inputFolder)
				? null : inputFolder.toFile();
		if( (sourceFolder != null) && sourceFolder.exists()) {
			inputValid = true;
			catalog = new FileCatalog(this, sourceFolder, statusLabel, headerProgress);
			catalog.scan(sourceFolder);
			Path newInputFolder = Lookup.workFolder().resolve(strings[198]);
			inputField.setText(newInputFolder.toString());
			Path newOutputFolder = inputFolder.getParent().resolve(outputName);
			if( interactive ) {
				targetField.setText(newOutputFolder.toString());
			}
		}
		setSectionEnabled(pathsPanel, inputValid);
		pack();
		return inputValid;
	}

	private void updateBounds(List<File> files) {
		if (selectedFiles == null) {
			return;
		}

		loadedFiles = selectedFiles.parallelStream()
				.map(file -> Diagnostics.load(file, true))
				.collect(Collectors.toList());

		DataFilter filter = ImportableSource.filterFor(loadedFiles);

		if (DataFilter.isDefined(filter)) {
			minX.setValue(filter.getMin().x);
			minY.setValue(filter.getMin().y);
			minZ.setValue(filter.getMin().z);
			maxX.setValue(filter.getMax().x);
			maxY.setValue(filter.getMax().y);
			maxZ.setValue(filter.getMax().z);
			boundsCheck.setSelected(filter.isEnabled());
			setSectionEnabled(boundsPanel, filter.isEnabled());
		} else {
			minX.setValue(0);
			minY.setValue(0);
			minZ.setValue(0);
			maxX.setValue(0);
			maxY.setValue(0);
			maxZ.setValue(0);
			boundsCheck.setSelected(filter.isEnabled());
			setSectionEnabled(boundsPanel, filter.isEnabled());
		}
	}

	/**
	 * Compares the required size with the free space of the drive holding the folder.
	 * @param folderName when the path ends with this name its parent folder is measured
	 * @param locationPath folder of interest
	 * @param filterBytes bytes required
	 * @param offsetUnits bytes already claimed on the same drive
	 * @param countLabel label showing the free space
	 * @param sizeLabel label showing the required space
	 * @return true if the required size fits into the free space
	 */
	final boolean checkSpace(String folderName, String locationPath,
									long filterBytes, long offsetUnits,
									JLabel countLabel, JLabel sizeLabel) {
		Path rootPath = Lookup.toPath(locationPath);
		if (rootPath == null) {
			return false;
		}
		if (locationPath.toUpperCase().endsWith(folderName)) {
			rootPath = rootPath.getParent();
		}
		return updateSpaceLabels(rootPath, filterBytes, offsetUnits, countLabel, sizeLabel);
	}

	private float toGigabytes(long bytes) {
		return bytes / 1024 / 1024 / 1024f;
	}

	private boolean updateSpaceLabels(@MarkerTag Path outputPath, long requiredFreeSpace, long reservedByOutput,
									  JLabel leftLabel, JLabel centerLabel) {
		long freeSpace = 0;
		if (outputPath != null) {
			freeSpace = outputPath.getRoot().toFile().getUsableSpace() - reservedByOutput;
		}

		float freeGbytes = toGigabytes(freeSpace);

		leftLabel.setText(strings[142]
				+ String.format(strings[113], freeGbytes)
				+ strings[80]);

		float inputGbytes = toGigabytes(requiredFreeSpace);
		centerLabel
				.setText(strings[224]
				+ String.format(strings[278], inputGbytes)
				+ strings[14]);

		if (requiredFreeSpace > freeSpace * 1.001) {
			leftLabel.setForeground(Color.RED);
			leftLabel.setFont(headerFont);
			centerLabel.setForeground(Color.RED);
			centerLabel.setFont(headerFont);

			return false;
		} else {
			leftLabel.setForeground(Theme.accentColor);
			leftLabel.setFont(headerFont);
			centerLabel.setForeground(Theme.accentColor);
			centerLabel.setFont(headerFont);

			return true;
		}
	}

    private void setOutputFromFiles(File[] files) {
        if( Checks.isEmptyArray(files)) {
            return;
        }
        File outputFolder = files[0];
        if (outputFolder.exists()) {
            outputField.setText(outputFolder.getAbsolutePath());
        }
    }

	private void setInputFromDrop(File[] files) {
		File file = files[0];
		if (file == null || !file.exists()) {
			return;
		}
		Path inputFolder = file.toPath().toAbsolutePath();
		inputField.setText(inputFolder.resolve(inputName).toString());
		if( interactive ) {
			targetField.setText(inputFolder.resolve(outputName).toString());
		}
	}

	private Path chooseFolder(JTextField outputField, Path inputFolder,
							   String folderChooserTitle, String outputPostfix) {
		DirectoryChooser folderChooser = new DirectoryChooser();
		folderChooser.setTitle((folderChooserTitle == null) ? "" : folderChooserTitle);

		if (inputFolder != null) {
			folderChooser.setInitialDirectory(inputFolder.toFile());
		}

		File selectedOutputFolder = new Dialogs(folderChooser).showDialog();
		if (selectedOutputFolder != null) {
			Path outputFolder = selectedOutputFolder.toPath();
			if( !Checks.isBlank(outputPostfix))
				outputFolder = outputFolder.resolve(outputPostfix);
			outputField.setText(outputFolder.toString());
			return outputFolder;
		}
		return null;
	}

	public void setSectionEnabled(java.awt.Container c, boolean enableState) {
		ComponentUtil.setEnabledDeep(c, enableState);
		refreshOptions((AbstractButton) null); // refresh dependent options without a source button
		startButton.setEnabled(inputValid);
	}

	private boolean ensureFolder(Path outputFolder, boolean create) {
		logArea.addLine(strings[13]
				+ outputFolder.toString());
		return Lookup.prepareFolder(outputFolder, create);
	}

	/**
	 * @return true if the output is copied to the target folder
	 */
	protected boolean isCopyEnabled() {
		return targetEnabledCheck.isSelected();
	}

	static JFrame getFrame() {
		return instance;
	}

	/** The window manager of the open views, once the application has made one. */
	static java.util.Optional<AppContext3> current() {
		return java.util.Optional.ofNullable(AppContext3.getInstance());
	}

	static java.awt.event.WindowListener getCloseHandler() {
		return instance.closeHandler;
	}

	/**
	 * @return true if the filter option is selected
	 */
	protected boolean isFilterEnabled() {
		return filterCheck.isSelected();
	}

	/**
	 * Reads the options, prepares the configuration and creates the pipeline.
	 * 
	 * @return false if the options are not usable or the run was cancelled
	 */
	public boolean startProcessing() {
		updateGauges(isCopyEnabled(), 0, 0, 0);

		if (!prepareRun()) {
			return false;
		}
		pack();

		if( useCustomBounds ) {
			config = createConfig(inputPath, outputPath, spacing, rate, limitBytes);
			outputFile = outputPath.resolve(strings[273]).toFile();

			if (boundsCheck.isSelected()) {
					DataFilter filter = new DataFilter();
					double xneg = (double) minX.getValue();
					double yneg = (double) minY.getValue();
					double zneg = (double) minZ.getValue();
					filter.addCorner(-1.0 * xneg, zneg, yneg);

					double xpos = (double) maxX.getValue();
					double ypos = (double) maxY.getValue();
					double zpos = (double) maxZ.getValue();
					filter.addCorner(-1.0 * xpos, zpos, ypos);
					config.dataFilter = filter;
			}
		} else {
			sources = catalog.getItems();
			Registry.register(3431, ScanHandler.class);

			// Only documents with the expected extension
			FilenameFilter filter = (dir, name)
					-> name.toLowerCase()
					.endsWith(strings[286]);
			List<Element4> items = collectItems(
					inputPath.resolve(strings[129]).toFile().listFiles(filter));

			outputFile = outputPath.resolve(strings[72]).toFile();
			StringBuilder diag = new StringBuilder();
			int written = TileWriter.write(sources, outputFile, followLinksCheck.isSelected(), diag);
			logArea.addLine(diag.toString());

			if (written > Short.MAX_VALUE) {
				String message = strings[292];
				logConsumer.accept(message);
				JOptionPane.showMessageDialog(this, message, strings[48], JOptionPane.WARNING_MESSAGE);
				return false;
			}
			entryCount = (short) written;
			pointCount = 130;
			if (pointCountCheck.isSelected()) {
				pointCount = Integer.parseInt(pointCountSpinner.getValue().toString());
			}
			prefix = "";
			if (prefixCheck.isSelected()) {
				prefix = prefixField.getText();
			}

			updateSummary();
			Bindings.shared.reset();

			config = createConfigFor(inputPath, outputPath,
					pointCount, prefix,
					spacing, rate, limitBytes,
					isFilterEnabled(), Integer.parseInt(
							(String) formatCombo.getSelectedItem()),
					false, sortCheck.isSelected(), skipCheck.isSelected(),
					entryCount, getSelectedMode());
			if( !installRegionFilter(items) )
				return false;
		}
		setRunningState(true);
		Loader sceneLoader = new Loader<>(Tree.class,
				null, config);
		if( !useCustomBounds ) {
			sceneLoader.addItems(catalog.getItems());
		}
		pipeline = new PointCloudPipeline(sceneLoader);
		startProgressTimer();
		settingsFrame = new SettingsFrame(this);

		showProgressWindow(true);
		return true;
	}

	private Tracker startProgressTimer() {
		tracker = new Tracker();
		Runnable pollTask = () -> {
			try {
				if (!tracker.isActive()) {
					return;
				}
				final boolean writeFlag = isCopyEnabled();
				float inputProgress = pipeline.getInputProgress();
				float ouputProgress = pipeline.getOutputProgress();
				float targetProgress = (targetTask != null)
						? targetTask.getProgress() : 0f;

				updateGauges(writeFlag, inputProgress, ouputProgress, targetProgress);
				updateProgressBars();
				updateLabels(tracker);
			} catch (Exception e) {
				Log.logger.error(e.getMessage());
				var stackTrace = new Throwable().getStackTrace();
				Log.logger.error(stackTrace[1].toString());
				Log.logger.error(stackTrace[2].toString());
				System.err.println(e.getStackTrace());
			}
		};

		// Refresh every 100 milliseconds after a 10 second delay
		progressTimer = Executors.newSingleThreadScheduledExecutor()
				.scheduleAtFixedRate(pollTask, 10000, 100, TimeUnit.MILLISECONDS);
		return tracker;
	}

	private void updateSummary() {
		String targetText = isCopyEnabled()
				? targetPath.toString()
				: strings[272];

		logArea.addLine(strings[107]);
		logArea.addLine(strings[251]);
		logArea.addLine(strings[235]
				+ outputPath);
		logArea.addLine(strings[4]
				+ targetText);
		logArea.addLine(strings[230]
				+ sources.size());
		logArea.addLine(strings[53]
				+ entryCount);
		logArea.addLine(strings[205]
				+ pointCount + strings[210]);
		logArea.addLine(strings[282]
				+ spacing + strings[60]);
		logArea.addLine(strings[18]
				+ rate + strings[60]);
		logArea.addLine(strings[139]
				+ (limitBytes / MEGABYTE) + strings[231]);
		logArea.addLine(strings[119] + isFilterEnabled());
		logArea.addLine(strings[229]);
	}

	/**
	 * Reads the folders and conversion options from the form.
	 * @return <i>false</i> if a folder or value cannot be used.
	 */
	private boolean prepareRun() {
		inputPath = Paths.get(outputField.getText());
		outputPath = Paths.get(inputField.getText());
		targetPath = Paths.get(targetField.getText());

		progressConsumer = new ProgressConsumer(this);
		logConsumer = message -> {
			if( verboseToggle.isSelected() || !message.startsWith("Info: "))
				logArea.addText(message
						+ "\r", !logToggle.isSelected());
			System.out.print(message + "\r");
		};
		if( isCopyEnabled() ) {
			// Require the target folder if copying is requested
			if( !ensureFolder(targetPath, true) ) {
				JOptionPane.showMessageDialog(this, strings[242]
						+ targetPath, "", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		if( !checkOutputFolder() )
			return false;

		// Switch error log to the chosen folder
		Path rootFolder = isCopyEnabled()
				? targetPath : outputPath;
		Log.redirect(rootFolder.resolve(strings[288]));

		if( spacingCheck.isSelected() ) {
			spacing = Float.parseFloat(spacingSpinner.getValue().toString()) / 1000f;
		} else {
			spacing = 0.003F;
		}

		double rateSelection = Double.NaN;
		String rateString = rateSpinner.getValue().toString();
		Double rateValue = NumberParser.parse(rateString,
				rateSelection);
		if (rateValue == rateSelection) {
			String message = strings[291];
			logConsumer.accept(message);
			JOptionPane.showMessageDialog(this, message,
					strings[267], JOptionPane.WARNING_MESSAGE);
			return false;
		}

		rate = rateValue.floatValue() / 1000f;
		String limitString = limitSpinner.getValue().toString();
		Double limitValue = NumberParser
				.parse(limitString, rateSelection);
		if (limitValue == rateSelection) {
			String message = strings[175];
			logConsumer.accept(message);
			JOptionPane.showMessageDialog(this, message,
					strings[258], JOptionPane.WARNING_MESSAGE);
			return false;
		}

		limitBytes = (long) (limitValue * MEGABYTE);
		return true;
	}

	private List<Element4> collectItems(File[] files) {
		List nodes = new ArrayList<>();
		if (files != null) {
			for (File file : files) {
				DocumentInfo objectItems = DocumentReader.read(file.toPath()).getContents();
				if (objectItems != null) {
					objectItems.forEachItem(next -> nodes.add(next));
				}
			}
		}
		return nodes;
	}

	private boolean installRegionFilter(List<Element4> nodes) {
		SpatialIndex filter = !Checks.isEmptyCollection(nodes) ? new SpatialIndex(nodes, 1.0, null) : null;
		if( filter == null ) {
			return true;
		}
		Predicate<PointRecord> classFilter = config.pointFilter;
		config.pointFilter = point -> {
			List containment = filter
					.query(point.gridX(),
							point.gridY(),
							point.gridZ());
			if (Checks.isEmptyCollection(containment)) {
				return classFilter.test(point);
			}
			HashSet interiorProbes = new HashSet<>();
			Flag embedding = new Flag();
			embedding.set(true);
			for (Object wrappable : containment) {
				((CompositeNode) wrappable).forEachChild(
						series -> {
							if (series instanceof Volume volume
									&& !interiorProbes.contains(volume)
									&& embedding.get()) {
								if (volume.contains(point.x(), point.y(), point.z())) {
									embedding.set(false);
								} else {
									interiorProbes.add(volume);
								}
							}
						});
			}
			return embedding.get() && classFilter.test(point);
		};
		return true;
	}

	private void updateProgressBars() {
        if(settingsFrame == null || pipeline == null) return;

		ArrayList processedTiles = pipeline.getProcessed();
		int entryCount = pipeline.getTotal();
		int totalVertexProcessed = processedTiles.size() * 100 / entryCount;
		settingsFrame.setProcessed(processedTiles.size(), totalVertexProcessed);

		Queue inputTiles = pipeline.getInputQueue();
		totalVertexProcessed = inputTiles.size() * 100 / entryCount;
		settingsFrame.setInputQueue(inputTiles.size(), totalVertexProcessed);

		Queue outputTiles = pipeline.getOutputQueue();
		totalVertexProcessed = outputTiles.size() * 100 / entryCount;
		settingsFrame.setOutputQueue(outputTiles.size(), totalVertexProcessed);

		long mem = Runtime.getRuntime().maxMemory();
		final long usedMem = mem - (mem + Runtime.getRuntime().freeMemory() - Runtime.getRuntime().totalMemory());
		long usedPercent = usedMem * 100 / mem;
		settingsFrame.setMemory(usedMem / 1000_000_000, (int)usedPercent);

		settingsFrame.setTotal(entryCount);

		float elapsedMinutes = (float)pipeline.getClock().elapsedMillis() / 60000;
		settingsFrame.setSpeed(elapsedMinutes);
	}

	private void updateLabels(Tracker progressTracker) {
		String current = progressTracker.getCurrent();
		if (current != null) {
			current = current.replace(strings[240],
					"");
		}
		inputCountField.setText(current);

		String total = progressTracker.getTotal();
		if (total != null) {
			total = total.replace(strings[65],
					"");
		}
		outputCountField.setText(total);
	}

	@SneakyThrows
	private boolean checkOutputFolder() {
		if ((outputPath.toFile().exists()) && !Lookup.isEmptyFolder(outputPath)) {
			int replace = JOptionPane.showConfirmDialog(null,
					strings[164] + outputPath
							+ strings[146]
							+ strings[206]
							+ strings[94],
					strings[269],
					JOptionPane.YES_NO_OPTION);
			if( replace == JOptionPane.YES_OPTION ) {
				logConsumer.accept(strings[34]
						+ outputPath);
				if (!ensureFolder(outputPath, false)) {
					logConsumer.accept(strings[124]
							+ outputPath);
					JOptionPane.showMessageDialog(this,
							strings[92]
							+ outputPath,
							"", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				return true;
			}
			setRunningState(true);
			try {
				Loader loader =
						new Loader<>(Tree.class,
								outputPath);
				loader.prepare();
				TargetTask copyTask = new TargetTask(loader, targetPath);
				CompletableFuture.supplyAsync(() -> {
					copyTask.run(progressConsumer,
							logConsumer);
					return true;
				}).exceptionally(ex -> {
					Log.logger.error(Log.describe(ex));
					return false;
				});
			} catch (IOException exception) {
				Log.logger.error(Log.describe(exception));
			}
			setRunningState(false);
			return false;
		} else {
			outputPath.toFile().mkdirs();
			return true;
		}
	}

	/**
	 * Builds the configuration for a run with custom bounds.
	 * @param inputPath scan folder
	 * @param outputPath output folder
	 * @param spacing point spacing
	 * @param rate sampling rate
	 * @param maxMemory maximum memory to use
	 * @return initialized config
	 */
	private Config createConfig(Path inputPath,
			Path outputPath, float spacing, float rate,
			long maxMemory) {
		Config fx = new Config();
		fx.diagnostics = loadedFiles;
		fx.outputFolder = outputPath;
		fx.prefix = "";
		fx.inputFolder = inputPath;
		fx.origin = new Point2(0.0, 0.0);
		fx.angle = 0.0;
		fx.spacing = spacing;
		fx.rate = rate;
		fx.levelCount = 4;
		fx.minLevel = 2;
		fx.stepSize = 1;
		fx.compressed = true;
		fx.batchSize = 200;
		fx.formatIndex = Integer.parseInt((String) formatCombo.getSelectedItem());
		fx.indexed = true;
		fx.threadCount = Runtime.getRuntime().availableProcessors() - 2;
		// Exclude points marked with -1
		fx.pointFilter = item -> item.classId() != -1;
		fx.samplingMode = SamplingMode.STANDARD;
		fx.encoding = EncodingOptions.of(sortCheck.isSelected(), entryCount,
				skipCheck.isSelected(), getSelectedMode());
		fx.encoder = Graph.encodersFor(
					fx.encoding, 0, EncodingOptions.defaults)[0];
		fx.entryCount = entryCount;
		fx.indexType = IndexType.E57;
		fx.created = new Date();
		fx.filtered = false;
		fx.filterOutput = false;
		fx.memoryLimit = Math.min(maxMemory, 2147483648L);
		return fx;
	}

	/**
	 * Builds the configuration for a regular conversion run.
	 * @param inputPath scan folder
	 * @param outputPath output folder
	 * @param pointCount point count option
	 * @param prefix name prefix
	 * @param spacing point spacing
	 * @param rate sampling rate
	 * @param maxMemory maximum memory to use
	 * @param filterEnabled state of the filter option
	 * @param formatIndex selected format
	 * @param replaceSampler logs an error when set
	 * @param sortNodes state of the sort option
	 * @param skipNodes state of the skip option
	 * @param entityCount number of entries written
	 * @param samplerType selected mode
	 * @return initialized config
	 */
	public static Config createConfigFor(Path inputPath, Path outputPath,
			int pointCount, String prefix,
			float spacing, float rate,
			long maxMemory,
			boolean filterEnabled,
			int formatIndex, boolean replaceSampler,
			boolean sortNodes, boolean skipNodes,
			short entityCount, byte samplerType) {
		Config fx = new Config();
		fx.diagnostics = null;
		fx.outputFolder = outputPath;
		fx.prefix = "";
		fx.inputFolder = inputPath;
		fx.origin = new Point2(0.0, 0.0);
		fx.setPointCount(pointCount);
		fx.setPrefix(prefix, 2 * pointCount);
		fx.angle = 0.0;
		fx.spacing = spacing;
		fx.rate = rate;
		fx.levelCount = 4;
		fx.minLevel = 2;
		fx.stepSize = 1;
		fx.compressed = true;
		fx.batchSize = 200;
		fx.formatIndex = formatIndex;
		fx.indexed = true;
		fx.threadCount = Runtime.getRuntime().availableProcessors() - 2;
		// Exclude points marked with -1
		fx.pointFilter = p
			-> p.classId() != -1;
		fx.samplingMode = SamplingMode.STANDARD;
		if( replaceSampler ) {
			Log.logger.error(strings[12]);
		}
		fx.encoding = EncodingOptions.withSampler(sortNodes, entityCount,
				skipNodes, replaceSampler, samplerType);
		fx.encoder = Graph.encodersFor(
				fx.encoding, 0, EncodingOptions.defaults)[0];
		fx.entryCount = entityCount;
		fx.indexType = IndexType.LOCATORS;
		fx.created = new Date();
		fx.filtered = filterEnabled;
		fx.filterOutput = filterEnabled;
		fx.memoryLimit = Math.min(maxMemory, 2147483648L);
		return fx;
	}

	/**
	 * Runs the pipeline and, when it has finished, saves the result,
	 * optionally copies it to the target folder and reports the outcome.
	 */
	private void runPipeline(Path store, Path targetPath, File reportFile,
			boolean enableTargetCopy, Tracker progressTracker,
			Consumer<String> logConsumer,
			Consumer<Float> progressConsumer,
			ScheduledFuture<?> futureUpdate) {
		CountDownLatch termination = new CountDownLatch(1);
		pipeline.run(progressTracker, logConsumer)
			.thenAcceptAsync(result -> completeRun(store, termination, enableTargetCopy, logConsumer,
					targetPath, reportFile, progressConsumer, futureUpdate));
	}

	@SneakyThrows
	private void completeRun(Path store, CountDownLatch termination, boolean enableTargetCopy,
			Consumer<String> logConsumer, Path targetPath, File reportFile,
			Consumer<Float> progressConsumer, ScheduledFuture<?> futureUpdate) {
		Loader progressModel = pipeline.getLoader();
		progressModel.save(store, false);
		termination.countDown();
		float inputProgress = pipeline.getInputProgress();
		float outputProgress = pipeline.getOutputProgress();
		float targetProgress = (targetTask != null)
				? targetTask.getProgress() : 0f;
		updateGauges(enableTargetCopy, inputProgress, outputProgress, targetProgress);
		String recordTime = TimeUtil
				.formatSince(pipeline.getStartTime());
		String progressFolder = progressModel.config.outputFolder.toString();
		PointCloudPipeline.appendLog(progressFolder,
			strings[75], strings[177]
			+ recordTime + "\n");

		if( enableTargetCopy ) {
			logConsumer.accept(strings[178]
					+ targetPath);
			Path targetLog = targetPath.resolve(strings[30]);
			try {
				Files.copy(reportFile.toPath(), targetLog,
						StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException logException) {
				Log.logger.error(logException.getMessage());
				logArea.addLine(logException.getMessage());
			}

			// Copy the result to the target folder
			try {
				progressModel.clock = pipeline.getClock().snapshot();
				progressModel.prepare();
				targetTask = new TargetTask(progressModel,
						targetPath);
				targetTask.run(progressConsumer,
						logConsumer);
				updateGauges(enableTargetCopy, pipeline.getInputProgress(), pipeline.getOutputProgress(),
						targetTask.getProgress());
				String elapsed = TimeUtil
						.formatSince(targetTask.getStartTime());
				progressFolder = progressModel.config.outputFolder.toString();
				PointCloudPipeline.appendLog(
						progressFolder,
						strings[288],
						strings[186]
						+ elapsed + "\n");
			} catch (Exception ex) {
				Log.logger.error(Log.describe(ex));
			}
		}
		futureUpdate.cancel(false);
		String message = strings[17];
		logConsumer.accept(message);
		String elapsed = TimeUtil
				.formatSince(pipeline.getStartTime());
		PointCloudPipeline.appendLog(
				progressModel.config.outputFolder.toString(),
				strings[288],
				strings[195]
				+ elapsed + "\n");
		logArea.addLine("");
		logArea.addLine(strings[227]);
		setRunningState(false);
		JOptionPane.showMessageDialog(this,
				strings[289],
				strings[9], JOptionPane.INFORMATION_MESSAGE);
		Path scanFolder = Paths.get(inputField.getText());
		int answer = JOptionPane.showConfirmDialog(MainFrame.instance, strings[104] + scanFolder.toString(),
				strings[171], JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.OK_OPTION) {
			Lookup.deleteFolder(scanFolder, true);
			logArea.addLine(strings[79]);
		}
		logArea.addLine(strings[199]);
	}

	private byte getSelectedMode() {
		if (radioOne.isSelected()) {
			return 1;
		}
		if (radioThree.isSelected()) {
			return 3;
		}
		if (radioFour.isSelected()) {
			return 4;
		}
		return 0;
	}

	public void showProgressWindow(boolean visible) {
		toggleRunButton.setSelected(visible);
		if (settingsFrame != null) {
			if (visible) {
				// Place the window right of this frame, aligned to its bottom
				Point location = getLocationOnScreen();
				Dimension size = getSize();
				int x = (int) (location.x + size.getWidth() + 10.0);
				int y = (int) (location.y + size.getHeight() - settingsFrame.getHeight());
				settingsFrame.setLocation(x, y);
			}
			settingsFrame.setVisible(visible);
		}
		updateToggleBackground(toggleRunButton);
	}

	void updateGauges(boolean copyEnabled, float inputFraction, float outputFraction, float targetFraction) {
		long processedTime = 0L;
		long totalTime = 0L;
		inputProgress.setFraction(inputFraction);
		targetProgress.setFraction(outputFraction);
		float combined = inputFraction * 0.6F + outputFraction * 0.4F;
		outputProgress.setFraction(combined);
		float overall;
		if (copyEnabled) {
			overall = combined * 0.88F + targetFraction * 0.12F;
		} else {
			overall = combined;
		}
		freeSpaceProgress.setFraction(targetFraction);
		requiredProgress.setFraction(overall);
		if (pipeline != null) {
			processedTime = TimeUtil.millisSince(pipeline.getStartTime());
			totalTime = TimeUtil.millisSince(pipeline.getStartTime());
		}
		inputMeter.display(processedTime);
		outputMeter.display((long) (totalTime * 100L / overall) - processedTime);
	}

	public int getEntryTotal() {
		return pipeline != null ? pipeline.getTotal() : 0;
	}

	private void setRunningState(boolean finished)
	{
		busy = true;
		this.finished = finished;
		// Disable user action when computing
		toggleRunButton.setEnabled(finished);
		startButton.setEnabled(false);
		setSectionEnabled(headerPanel, false);
		setSectionEnabled(pathsPanel, false);
	}
}
