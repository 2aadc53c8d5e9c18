/*
 * Builds the processing window: a tool bar on top, five item tables on the left, and on the right
 * a split that holds a compact viewer and an info tab above a scene view. Every table key, layout
 * constraint, item type and message key comes from a string table that the static initializer
 * fills in, so any static field that reads that table must be declared after that block. The tool
 * bar buttons hand their work to action objects built with this window. The tables register
 * themselves in Tuning.registeredItems, which export reads back through forEachObject. Processing
 * runs from startProcessing through prepareItemRows and applyItemProperties into a TaskChain, and
 * onTaskProgress reports its progress back to the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class MainWindow3 extends JFrame implements ChainListener, KeyHandler {

	/**
	 * Assigned at the end of the static initializer from entry 116 of the string table.
	 */
	private final static String instance;
	/**
	 * Assigned at the end of the static initializer from entry 20 of the string table.
	 */
	private final static String project;
	static private final int ICON_SIZE = 32;

	/**
	 * Filled only by the static initializer below. A static field declared between this line and
	 * that block would see null and fail with a NullPointerException when it indexes the table.
	 */
	private static final String[] strings;

	/**
	 * Decodes the string table
	 */
	static {
		// The table has room for 130 entries. A table that yields more chunks would throw
		// ArrayIndexOutOfBoundsException at the store below.
		String[] decoded = new String[130];
		int count = 0;
		String data = "\0323K?Cab!)Z?@v~*>\\?Ex| 4Z?D|2-)K~R|vu{ZwC9v+=OjJm2!5K?Oj2;(K{\0349\017n:@{\006m`7{OxGp|`\007\n>Z~Oua\f-.\\mCwf\0075Jz^\017\013#^pTm2(2@vUqw*\034\0076^pTm2=8KqCj2()Ar\006A_\002{HvJ|a\t-4BpTT}*>\n\0364GqRZ~!.J\r'8AqU6`+=\\zUq\006-4BpTj\f\":]kvk}))KlU\002`{\006\0364GqRj\016=8OqVk}->]lOwu\006\003:\\tCk\031\0076^pTm{ <\016kN|2=8KqC9t'7K?\0275kS?Omw#(\016hCkwn.^{Gmw*u\r\036)A|Cja'5I1\b7\f\0364GqR9q\"4[{U\004\0352Tz\013'8AqU6z!-Km\017\0358Oq\006i`!8KlUp|)\b>)AxT|a=\n>)A|Cja\0177B\021'6OxCjM~k\031.\025,${c\030\005\0004\\kN\001u\023\036)A|Cja'5I?@p|'(FzB\017'8AqU6b'5qwIow<\00366B\f-.\\mCwf\035/OkC\005-3OvH\004\032\"^z\027\001+Kq\006mz+{KgVv`:{HpJ}w<d\003\"4I\005-4BpT\013\013?Gk\006ks <Kl\n\0076^pTm2\"4I\006\r>@kCk\006\021(M~Hj\021-7AjBjM\u007fk\036*\026-*\u007fj\035\017\036)A|Cja'5I?Bv|+\027\026\026b?Uzw >\016yOuw={\0065\ba\u007f\"r\006>4GqRj\034\n>Z~Ouan4H?Rqwn(KsCzf+?\016vR|\u007f\005=8KqC\006\0302KhCk\013'8AqU6b<2@k\013\034:@xC9a-:@l\f\0364GqR9d'>YzT\r\013#^pTm2(:GsC}\b=>ZkOwu=\023\n)Ao\006A_\002{HvJ|an3KmC\035\013#^pTm2+5JzB9e'/FpSm2/{\\zUl~:\006\0076OxCj\b<>O{iw~7\006\035/OkSj\006\013#^pTm\021<:@xCjMzn\031&\021)\"xm\037\r\013#^pTm2(4B{Ck\007\0218BpS}a\006\r>@kCk\021\0367OkOwwn?KkCzf'4@\021\0004ZwOwun/A?Cab!)Z\013>4GqRO{+,Km\004`8]i\021\034>HmCjzn:Bs\006pf+6]\025n8AjJ}2 4Z?D|2-)K~R|v\024\013#^pTm2-4C}Oww*{HvJ|\027\005>Ko\006mz'(\016hOwv!,\016pH9f!+\b=8Oqr`b+\t\034>HzT||->\007\0135J?\016<;\006\0364GqRj\f\013#^pTmw*{Zp\006\n'6^pTmM\"4I\f\013#^pTm2'/KrU\022\036)A|Cja'5I?Ums</K{\020=8OqUF\"{c\037*\024!$~m\026\036)A|Cja'5I?Ums</K{\006xfn\t+-KqRMk>>\t8:BvBxf+?\r'8AqU6s>+\000oH~\f\r4BpSk2=8OqU\020=8OqUF\"{c\037*\024!$~m\007\r4CrCwf\t>)A|Cja+?\020\021\"Wf_T_*?qWnt\u007f=(\020\r:@qIm29)GkC9f!{\t\035/OmR9:kr\004\036:Zw\021>4GqRjM{m\033,\027**|l\032\00366B\031\0076^pTm2:3K?Bk}>+K{\006\u007f{\">] ";
		int dataLength = "\0323K?Cab!)Z?@v~*>\\?Ex| 4Z?D|2-)K~R|vu{ZwC9v+=OjJm2!5K?Oj2;(K{\0349\017n:@{\006m`7{OxGp|`\007\n>Z~Oua\f-.\\mCwf\0075Jz^\017\013#^pTm2(2@vUqw*\034\0076^pTm2=8KqCj2()Ar\006A_\002{HvJ|a\t-4BpTT}*>\n\0364GqRZ~!.J\r'8AqU6`+=\\zUq\006-4BpTj\f\":]kvk}))KlU\002`{\006\0364GqRj\016=8OqVk}->]lOwu\006\003:\\tCk\031\0076^pTm{ <\016kN|2=8KqC9t'7K?\0275kS?Omw#(\016hCkwn.^{Gmw*u\r\036)A|Cja'5I1\b7\f\0364GqR9q\"4[{U\004\0352Tz\013'8AqU6z!-Km\017\0358Oq\006i`!8KlUp|)\b>)AxT|a=\n>)A|Cja\0177B\021'6OxCjM~k\031.\025,${c\030\005\0004\\kN\001u\023\036)A|Cja'5I?@p|'(FzB\017'8AqU6b'5qwIow<\00366B\f-.\\mCwf\035/OkC\005-3OvH\004\032\"^z\027\001+Kq\006mz+{KgVv`:{HpJ}w<d\003\"4I\005-4BpT\013\013?Gk\006ks <Kl\n\0076^pTm2\"4I\006\r>@kCk\006\021(M~Hj\021-7AjBjM\u007fk\036*\026-*\u007fj\035\017\036)A|Cja'5I?Bv|+\027\026\026b?Uzw >\016yOuw={\0065\ba\u007f\"r\006>4GqRj\034\n>Z~Ouan4H?Rqwn(KsCzf+?\016vR|\u007f\005=8KqC\006\0302KhCk\013'8AqU6b<2@k\013\034:@xC9a-:@l\f\0364GqR9d'>YzT\r\013#^pTm2(:GsC}\b=>ZkOwu=\023\n)Ao\006A_\002{HvJ|an3KmC\035\013#^pTm2+5JzB9e'/FpSm2/{\\zUl~:\006\0076OxCj\b<>O{iw~7\006\035/OkSj\006\013#^pTm\021<:@xCjMzn\031&\021)\"xm\037\r\013#^pTm2(4B{Ck\007\0218BpS}a\006\r>@kCk\021\0367OkOwwn?KkCzf'4@\021\0004ZwOwun/A?Cab!)Z\013>4GqRO{+,Km\004`8]i\021\034>HmCjzn:Bs\006pf+6]\025n8AjJ}2 4Z?D|2-)K~R|v\024\013#^pTm2-4C}Oww*{HvJ|\027\005>Ko\006mz'(\016hOwv!,\016pH9f!+\b=8Oqr`b+\t\034>HzT||->\007\0135J?\016<;\006\0364GqRj\f\013#^pTmw*{Zp\006\n'6^pTmM\"4I\f\013#^pTm2'/KrU\022\036)A|Cja'5I?Ums</K{\020=8OqUF\"{c\037*\024!$~m\026\036)A|Cja'5I?Ums</K{\006xfn\t+-KqRMk>>\t8:BvBxf+?\r'8AqU6s>+\000oH~\f\r4BpSk2=8OqU\020=8OqUF\"{c\037*\024!$~m\007\r4CrCwf\t>)A|Cja+?\020\021\"Wf_T_*?qWnt\u007f=(\020\r:@qIm29)GkC9f!{\t\035/OmR9:kr\004\036:Zw\021>4GqRjM{m\033,\027**|l\032\00366B\031\0076^pTm2:3K?Bk}>+K{\006\u007f{\">] ".length();
		// The first chunk is 62 characters long, the numeric value of '>'. Each later chunk length
		// is read from the character that follows the previous chunk.
		char chunkLength = '>';
		// Starts at -1 because the loop increments it first. On later passes the same increment
		// steps past the length character that was just read.
		int offset = -1;
		// Each character is XORed with key ^ mask. For position 0 of the first part, that is 116 ^
		// 58 = 78.
		int key = 116;
		// Allows exactly one switch to the second data string. After that, running out of data
		// ends the loop.
		boolean lastPart = false;

		while (true) {
			offset++;

			// Copies one chunk, from offset up to but not including offset + chunkLength. The char
			// length widens to an int here.
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;

			do {
				int mask;

				// The mask repeats every seven positions, so position 7 uses 58 again, the same as
				// position 0.
				switch (index % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 102;
					break;
				}

				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			// Entries are interned, but every lookup in this class compares them with equals.
			decoded[count++] = new String(chars).intern();

			// After this step offset points at the character just past the chunk, which holds the
			// next chunk's length when data remains.
			offset += chunkLength;

			// While data remains, that character becomes the next length, and the loop's offset++
			// then skips over it.
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}

			if (lastPart) {
				break;
			}

			// Continue with the second part of the table
			lastPart = true;
			// The second part uses 36 ('$') as its first chunk length and 75 as its key, so its
			// position-0 factor is 75 ^ 58 = 113. Decoded entries keep filling the same array
			// after the first part's entries.
			data = "2\013dL}\006C\036\0201CkCL\005\0011TqC\r\024\034aOkR\r\027\013}D|T\027Q\022!\013xNmU\r\020\nu\000tG_\032\001cS\0068\tpG|U\006#\005\u007fG|U\005?\013cTq\007.\024~IwR^\0068\tpG|U\0068\taOkR\003##S\004?\005|E\006\022\b~U}U\003\033\024v\f8\taOkR\r\027\r}Ej\0045\005eE\004\034\001bH\f\030\007~Nj\tD\034\024~Rm\004\034\001bH\0322\b~S|\006D\005DxN9IY\031\001c\000iTB\026\026pMj\033%\ft\000\u007fOA\024\0271W|THQ\001iPvTY\024\0001Tv\006\007\001\026~C|U^\0168\tpG|U\rYN?JiA\004\0164\034aOkR\r\027\013}D|T\r\013<\005xNNOC\025\013f\023\013\007\rtW|T\003\031\r\u007fT\016\030\007~Nj\t^\024\020eIwA^\020!\026~C|U^\030\nv\000pRH\034\027\f\007\rtW|T\003\005\reL|\0058\tpG|\t\030\007~Nj\t]\030\n\005!\026xNm\005\006\026xT|\0062\b~U}U\0072\013}OlT^\022\030\007~Nj\t]\030\nNS|JH\022\020tD\b\"\001eTpHJ\002\f\030\007~Nj\tH\t\024~Rm";
			dataLength = "2\013dL}\006C\036\0201CkCL\005\0011TqC\r\024\034aOkR\r\027\013}D|T\027Q\022!\013xNmU\r\020\nu\000tG_\032\001cS\0068\tpG|U\006#\005\u007fG|U\005?\013cTq\007.\024~IwR^\0068\tpG|U\0068\taOkR\003##S\004?\005|E\006\022\b~U}U\003\033\024v\f8\taOkR\r\027\r}Ej\0045\005eE\004\034\001bH\f\030\007~Nj\tD\034\024~Rm\004\034\001bH\0322\b~S|\006D\005DxN9IY\031\001c\000iTB\026\026pMj\033%\ft\000\u007fOA\024\0271W|THQ\001iPvTY\024\0001Tv\006\007\001\026~C|U^\0168\tpG|U\rYN?JiA\004\0164\034aOkR\r\027\013}D|T\r\013<\005xNNOC\025\013f\023\013\007\rtW|T\003\031\r\u007fT\016\030\007~Nj\t^\024\020eIwA^\020!\026~C|U^\030\nv\000pRH\034\027\f\007\rtW|T\003\005\reL|\0058\tpG|\t\030\007~Nj\t]\030\n\005!\026xNm\005\006\026xT|\0062\b~U}U\0072\013}OlT^\022\030\007~Nj\t]\030\nNS|JH\022\020tD\b\"\001eTpHJ\002\f\030\007~Nj\tH\t\024~Rm".length();
			chunkLength = '$';
			offset = -1;
			key = 75;
		}

		strings = decoded;

		// Runs only after both parts are in the table, so entries 20 and 116 are already set.
		project = strings[20];
		instance = strings[116];
	}

	public final static String APP_ID = strings[13];
	public static final int NONE = 0;
	/**
	 * Matches items whose type equals entry 91 or entry 14. A null type matches neither, because
	 * the table entry is the receiver of equals.
	 */
	private final static Predicate<ItemData> defaultFilter = entity -> strings[91].equals(entity.getType()) || strings[14].equals(entity.getType());
	/**
	 * Tests the category, not the type, so it can select a different set of items than the filters
	 * that compare the type with entry 84.
	 */
	private final static Predicate<ItemData> scanFilter = entity -> strings[84].equals(entity.getCategory());
	private final static Predicate<ItemData> pointFilter = entity -> strings[91].equals(entity.getType());
	private final static Predicate<ItemData> imageFilter = entity -> strings[121].equals(entity.getType());
	private final static Predicate<ItemData> cloudFilter = entity -> strings[7].equals(entity.getType());
	/**
	 * The attribute is negated, so an item of type entry 84 that has no attribute under entry 70
	 * passes, since equals(null) is false.
	 */
	private final static Predicate<ItemData> sceneFilter = entity -> strings[84].equals(entity.getType()) && !strings[110].equals(entity.getAttribute(strings[70]));
	/**
	 * Unlike sceneFilter, this one requires the attribute under entry 70 to equal entry 108, so
	 * items without that attribute never match.
	 */
	private final static Predicate<ItemData> meshFilter = entity -> strings[84].equals(entity.getType()) && strings[108].equals(entity.getAttribute(strings[70]));
	/**
	 * Compares the attribute stored under entry 6, not under entry 70 as the scan-type filters do.
	 */
	private final static Predicate<ItemData> colorFilter = entity -> strings[78].equals(entity.getType()) && strings[102].equals(entity.getAttribute(strings[6]));
	/**
	 * Same shape as sceneFilter, but excludes a different attribute value, entry 35. Items with no
	 * attribute therefore pass.
	 */
	private final static Predicate<ItemData> rangeFilter = entity -> strings[84].equals(entity.getType()) && !strings[35].equals(entity.getAttribute(strings[70]));

	/**
	 * Set by the constructor, so it holds the most recently built window and is null until one
	 * exists.
	 */
	private static MainWindow3 instance2;

	public static MainWindow3 getInstance() {
		return instance2;
	}

	/**
	 * Created by initPointViewer during initLayout. Methods that use it assume construction has
	 * finished.
	 */
	private ActiveDocument viewerPanel;
	boolean windowFocused;
	App project2 = null;
	ModelViewPanel sceneView = null;
	private Settings settings = null;
	private TaskChain currentTask = null;
	/**
	 * Shared with the TaskChain created in applyItemProperties, and cleared at the start of each
	 * run.
	 */
	TextStore log = new TextStore();
	private String workspacePath = "";
	ProgressPanel progressDialog = new ProgressPanel();
	ItemInfoPanel infoPanel = null;
	/**
	 * Replaced in the constructor by the settings passed in. TaskFactory.createChain receives
	 * these settings.
	 */
	private Settings properties = new Settings();
	/**
	 * When true, isKeyConsumed reports the arrow, Home and End keys as consumed.
	 */
	boolean arrowKeysLocked = false;
	JRadioButton alwaysOnTopButton = null;

	public App getProject() {
		return project2;
	}


	/**
	 * Return active ItemData object
	 */
	public ItemData getActiveObject() {
		// Returns null while sceneView has not been built yet, and when nothing is selected in it.
		ItemData currentSolid = sceneView != null ? sceneView.getSelectedItem() : null;
		return currentSolid;
	}

	public Settings getProperties() {
		return properties;
	}

	/**
	 * Returns working directory path
	 */
	public String getWorkspacePath() {
		return workspacePath;
	}

	public MainWindow3(App app, final Settings settings, String p, Settings properties2) {
		// Assigned before the layout is built, so getInstance returns this window from the start
		// of construction.
		instance2 = this;
		properties = properties2;

		// Sets the initial state explicitly, so the pin button created later in initLayout starts
		// out deselected.
		setAlwaysOnTop(false);

		project2 = app;
		workspacePath = p;
		this.settings = settings;

		addWindowFocusListener(new WindowFocusHandler3(this));

		Image i = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getBaseResourceUrl(strings[82]));
		setIconImage(i);

		// Must come before pack, because pack computes the size from the components that
		// initLayout adds.
		initLayout(app);

		Tuning.markDirty();

		setTitle(buildTitle());

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		pack();

		// Replaces the packed size with a fixed 1300 by 800. It comes before centring, so the
		// centring uses the final size.
		setSize(1300, 800);

		setLocationRelativeTo(app.getMainWindow());
	}

	/**
	 * Build title
	 */
	private String buildTitle() {
		// Chooses between two message keys, depending on whether the PLATINE_DETECTION check is
		// active.
		if (CheckStatus.PLATINE_DETECTION.isActive()) {
			return Messages.get(strings[62]);
		}

		return Messages.get(strings[21]);
	}

	/**
	 * Initialize layout
	 */
	private void initLayout(App app) {
		JPanel snapshotPanel = new JPanel(new BorderLayout(8, 8));
		snapshotPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Built before createViewTabs runs inside the split pane below, because ItemInfoPanel is
		// given this sceneView.
		sceneView = new ModelViewPanel(this, app, true);
		sceneView.setMinimumSize(new Dimension(20, 20));
		project2.addViewListener(sceneView);
		app.addController(sceneView.getRenderPanel().getController());
		app.registerView(sceneView);

		Session.get().registerView(sceneView);
		TaskFactory.attachView(sceneView);

		// The upper part holds the viewer and info tabs, and the lower part holds the scene view.
		JSplitPane sc = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createViewTabs(), sceneView);

		sc.setDividerLocation(0.3);
		sc.setOneTouchExpandable(true);
		// Gives the upper component 25 percent of any extra space when the pane is resized.
		sc.setResizeWeight(0.25);

		// The constraint string comes from the table and is also used for the content pane below.
		snapshotPanel.add(sc, strings[38]);

		// The same counters are handed to every item tab, so all tables share one counter object.
		Counter3 c = Session.currentProject().getCounters();

		JSplitPane hsc = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createTabs(c), snapshotPanel);

		hsc.setOneTouchExpandable(true);
		hsc.setDividerLocation(0.6);
		hsc.setResizeWeight(0.25);

		getContentPane().add(strings[98], createToolBar());
		getContentPane().add(strings[38], hsc);
	}

	/**
	 * Create item panels separated by type
	 */
	private JTabbedPane createTabs(Counter3 c) {
		// The filters, tabNames, titles and tooltips lists are parallel and are read by the same
		// index i. They must keep the same length and order, or a tab gets another tab's title or
		// the loop throws IndexOutOfBoundsException.
		List<Predicate<ItemData>> filters = new ArrayList<Predicate<ItemData>>();

		filters.add(pointFilter);
		filters.add(imageFilter);
		filters.add(rangeFilter);
		filters.add(colorFilter);
		filters.add(cloudFilter);

		// These names are lookup keys into Tuning for each tab's tokens, flag, count, list,
		// configuration and raw column string. They are not shown to the user.
		List<String> tabNames = new ArrayList<String>();

		tabNames.add(strings[43]);
		tabNames.add(strings[24]);
		tabNames.add(strings[58]);
		tabNames.add(strings[9]);
		tabNames.add(strings[104]);

		List<String> titles = new ArrayList<String>();

		titles.add(Messages.get(strings[12]));
		titles.add(Messages.get(strings[54]));
		titles.add(Messages.get(strings[97]));
		titles.add(Messages.get(strings[126]));
		titles.add(Messages.get(strings[125]));

		List<String> tooltips = new ArrayList<String>();

		tooltips.add(Messages.get(strings[95]));
		tooltips.add(Messages.get(strings[100]));
		tooltips.add(Messages.get(strings[48]));
		tooltips.add(Messages.get(strings[83]));
		tooltips.add(Messages.get(strings[18]));

		JTabbedPane tabbedPane = new JTabbedPane();

		for (int i = 0; i < filters.size(); i++) {
			Predicate<ItemData> filter = filters.get(i);
			String tabName = tabNames.get(i);

			// Each tab owns the filter at the same index, which decides which items it lists.
			ItemTab tab = new ItemTab(project2, this, filter);

			project2.registerTab(tab);
			AppContext4.getInstance().addObserver(tab);

			tab.bindCounters(c);

			Document3 ds = tab.getDocument();
			// The same tokens feed both LineParser calls and the tree model, so a tab's columns
			// and properties come from one source.
			String[] p = Tuning.getTokensByName(tabName);
			boolean b = Tuning.isEnabledByName(tabName);
			int n = Tuning.getCountByName(tabName);

			Settings pp = LineParser.parseProperties(p);
			Settings pi = LineParser.parseCounts(p);

			ArrayList<Settings> initialList = Tuning.getListByName(tabName);
			Settings cpi = Tuning.getConfigByName(tabName);

			ColumnTreeModel fsm = new ColumnTreeModel(ds, p);

			fsm.addTreeModelListener(new TreeListener());

			ItemSelectionTable fst = new ItemSelectionTable(tab, fsm, Tuning.activeSettings, b, n, pp, pi, initialList, cpi);

			tab.setTable(fst);

			Session.get().registerTable(fst);
			fst.setFilterContext(project2.getFilterContext());

			fst.setAutoCreateRowSorter(true);

			// Defaults to the nine shared names unless Tuning has a raw string for this tab.
			String[] columnNames = columnNames2;

			String raw = Tuning.getRawByName(tabName);

			if (raw != null) {
				// Splits on commas without trimming, so "a, b" gives "a" and " b".
				columnNames = raw.split(","); // $NON-NLS-1$
			}

			FilterBar taskBar = new FilterBar(project2, columnNames);
			taskBar.addChangeListener(fst);

			JPanel jp = new JPanel(new BorderLayout());
			jp.add(taskBar, strings[25]);
			jp.add(new JScrollPane(fst), strings[61]);

			// Adds the tab to the static list that forEachObject walks. This is how collectItems
			// and export reach the items of every tab.
			Tuning.registeredItems.add(tab);

			tabbedPane.addTab(titles.get(i), null, jp, tooltips.get(i));
		}

		return tabbedPane;
	}

	/**
	 * Create tabs
	 */
	private JTabbedPane createViewTabs() {
		JTabbedPane tabsPanel = new JTabbedPane();

		// Must run before the first addTab, because it assigns viewerPanel.
		initPointViewer();

		String viewerLabel = strings[46];
		String viewerTip = strings[49];

		tabsPanel.addTab(Messages.get(viewerLabel), null, viewerPanel, Messages.get(viewerTip));

		String infoName = strings[2];
		String infoTip = strings[44];

		infoPanel = new ItemInfoPanel(null, this, sceneView);

		tabsPanel.addTab(Messages.get(infoName), null, new JScrollPane(infoPanel), Messages.get(infoTip));
		// Index 1 is the info tab, the second one added, so the info tab is shown first instead of
		// the viewer.
		tabsPanel.setSelectedIndex(1);

		return tabsPanel;
	}

	/**
	 * Initialize point viewer
	 */
	private void initPointViewer() {
		// The null passed last and the flags that follow set up a viewer for display only, with no
		// tool bar, grid, labels or status line.
		viewerPanel = new ManualDocument(this, project2, Mode2.MANUAL, true, null);

		viewerPanel.setSetting(strings[64]);

		viewerPanel.setToolBarVisible(false);

		// All three scan filters are switched off in the same way through the same two flags.
		viewerPanel.setFilterState(Filter.SCAN, false, true);
		viewerPanel.setFilterState(Filter.UHD, false, true);
		viewerPanel.setFilterState(Filter.SCANUHD, false, true);

		viewerPanel.setGridVisible(false);
		viewerPanel.setLabelsVisible(false);
		viewerPanel.setNavigationEnabled(true);

		viewerPanel.setStatusVisible(false);
		viewerPanel.setMinimumSize(new Dimension(20, 20));
		viewerPanel.setTitleKey(strings[120]);
		viewerPanel.setHintKey(strings[117]);
		viewerPanel.setCompactMode(true);

		project2.addViewListener(viewerPanel);

		viewerPanel.getRenderer().setStyle(Style2.ESON);
		viewerPanel.getRenderer().setProjection(Projection.ORTHOGRAPHIC);
		// Picking is turned off in this viewer. The renderer's controller is still registered with
		// the app below.
		viewerPanel.getRenderer().setPickingEnabled(false);

		project2.addController(viewerPanel.getRenderer().getController());
		project2.registerView(viewerPanel);
	}

	/**
	 * Return active data object
	 */
	final ItemData getCurrentObject() {
		// Same lookup as getActiveObject. Package code such as updateViewers uses this one.
		ItemData currentSolid = sceneView != null ? sceneView.getSelectedItem() : null;
		return currentSolid;
	}


	/**
	 * Set point viewer visible or hidden
	 */
	public void setViewerVisible(boolean b) {
		Project m = Session.currentProject();

		// Auto-adjust follows visibility, and the project is only loaded into the viewer when the
		// window is being shown.
		viewerPanel.setAutoAdjust(b);

		if (b) {
			viewerPanel.setProject(m);
		}

		// Goes through the overridden setVisible, which registers or unregisters the window with
		// the window manager.
		setVisible(b);

		if (sceneView != null) {
			sceneView.setAutoAdjust(b);
		}
	}

	/**
	 * Create navigation tool bar
	 */
	private JToolBar createToolBar() {
		final JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);

		// The button order is pin, settings, refresh, print, export, import. Only the pin button
		// is followed by a fixed 32 by 32 separator.
		addPinButton(toolBar);
		toolBar.addSeparator(new Dimension(ICON_SIZE, ICON_SIZE));
		addSettingsButton(toolBar);
		toolBar.add(new javax.swing.JToolBar.Separator());
		addRefreshButton(toolBar);
		toolBar.add(new javax.swing.JToolBar.Separator());
		addPrintButton(toolBar);
		toolBar.add(new javax.swing.JToolBar.Separator());
		addExportButton(toolBar);
		toolBar.add(new javax.swing.JToolBar.Separator());
		addImportButton(toolBar);
		toolBar.add(new javax.swing.JToolBar.Separator());

		// An empty label with a border and a minimum width of 200 serves as a spacer in front of
		// the progress panel.
		JLabel jl = new JLabel(""); // $NON-NLS-1$
		jl.setBorder(new EmptyBorder(0, 20, 0, 10));
		jl.setMinimumSize(new Dimension(200, 30));
		toolBar.add(jl);
		toolBar.add(progressDialog);
		// Stays hidden until processItems or onTaskProgress shows it.
		progressDialog.setVisible(false);

		String tr = Messages.get(strings[52]);

		Color c = Color.BLUE;
		String s = ComponentUtil.colorize(c, tr);

		// Add a file drop target to the tool bar
		new FileDropTarget(toolBar, BorderFactory.createTitledBorder(s), true, files -> {
			importFiles(files);
		});

		return toolBar;
	}

	private void addImportButton(JToolBar toolBar) {
		String tpt = strings[5];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$
		JButton pinIcon = null;

		String pinIconName = ButtonFactory.iconName(new String[] { strings[109] });

		// The empty string n is passed to the action as its name. The table entry passed with it
		// is the same one used by the other non-pin buttons.
		pinIcon = ButtonFactory.createButton(null, pinIconName, strings[20], null, new ImportAction(this, n), tt, ICON_SIZE);

		// Availability is read once, when the button is built. A later change to the check does
		// not re-enable or disable the button.
		pinIcon.setEnabled(CheckStatus.PLATINE_DETECTION.isAllowed());

		toolBar.add(pinIcon);
	}

	private void addExportButton(JToolBar toolBar) {
		String tpt = strings[76];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$
		JButton pinIcon = null;

		String pinIconName = ButtonFactory.iconName(new String[] { strings[129] });

		pinIcon = ButtonFactory.createButton(null, pinIconName, strings[20], null, new ExportAction(this, n), tt, ICON_SIZE);

		pinIcon.setEnabled(CheckStatus.PLATINE_DETECTION.isAllowed());

		toolBar.add(pinIcon);
	}

	private void addPrintButton(JToolBar toolBar) {
		String tpt = strings[123];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$
		JButton pinIcon = null;

		String pinIconName = ButtonFactory.iconName(new String[] { strings[47] });

		pinIcon = ButtonFactory.createButton(null, pinIconName, strings[20], null, new PrintAction(this, n), tt, ICON_SIZE);

		pinIcon.setEnabled(CheckStatus.PLATINE_DETECTION.isAllowed());

		toolBar.add(pinIcon);
	}

	private void addRefreshButton(JToolBar toolBar) {
		String tpt = strings[66];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$
		JButton pinIcon = null;

		String pinIconName = ButtonFactory.iconName(new String[] { strings[8] });

		pinIcon = ButtonFactory.createButton(null, pinIconName, strings[20], null, new RefreshAction(this, n), tt, ICON_SIZE);

		pinIcon.setEnabled(CheckStatus.PLATINE_DETECTION.isAllowed());

		toolBar.add(pinIcon);
	}

	/**
	 * Confirm dialog
	 *
	 * @param header dialog title
	 * @param text   dialog message
	 * @return true if the user confirmed
	 */
	private boolean confirm(String header, String text) {
		// Closing the dialog returns CLOSED_OPTION, so only an explicit Yes gives true.
		int result1 = JOptionPane.showConfirmDialog(this, text, header, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		return result1 == JOptionPane.YES_OPTION;
	}

	private void addSettingsButton(JToolBar toolBar) {
		// The settings action receives the current project's counters as they are at the time the
		// tool bar is built.
		Counter3 c = Session.currentProject().getCounters();

		String tpt = strings[128];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$
		JButton pinIcon = null;

		String pinIconName = ButtonFactory.iconName(new String[] { strings[118] });

		pinIcon = ButtonFactory.createButton(null, pinIconName, strings[20], null, new SettingsAction(this, n, c), tt, ICON_SIZE);

		pinIcon.setEnabled(CheckStatus.PLATINE_DETECTION.isAllowed());

		toolBar.add(pinIcon);
	}

	/**
	 * Add pin button
	 */
	private void addPinButton(final JToolBar toolBar) {
		String tpt = strings[69];
		Messages tt = new Messages(tpt);

		String n = ""; // $NON-NLS-1$

		// A toggle icon name is built from two table entries, which gives the radio button an icon
		// for each state.
		String pinIconName = ButtonFactory.toggleIconName(strings[122], strings[127]);

		alwaysOnTopButton = ButtonFactory.createRadioButton(null, pinIconName, strings[28], null, new PinAction(this, n), tt, ICON_SIZE);
		// Mirrors the always-on-top state, which the constructor set to false before initLayout
		// ran.
		alwaysOnTopButton.setSelected(isAlwaysOnTop());

		toolBar.add(alwaysOnTopButton);
	}

	/**
	 * Remembers the last export directory per key, so the next export dialog opens where the
	 * previous one saved.
	 */
	private Map<ColorMap, Path> exportDirectories = new HashMap<>();
	private OptionsDialog exportChecker;

	/**
	 * Export items of the checked types
	 */
	final void exportSelection() {
		Project project = Session.currentProject();

		if (exportChecker == null) {
			// Created lazily and then reused, so the choices made in the options dialog persist
			// between exports.
			exportChecker = new OptionsDialog(this);
		}

		int result = exportChecker.showRelativeTo(this);

		// Only CANCEL_OPTION stops the export. Any other result goes on to read the selected
		// options.
		if (result == JOptionPane.CANCEL_OPTION) {
			return;
		}

		List<String> checked = new ArrayList<String>();

		if (exportChecker.isOptionSelected(strings[91])) {
			checked.add(strings[91]);
		}

		if (exportChecker.isOptionSelected(strings[84])) {
			checked.add(strings[84]);
		}

		// The option stored under entry 40 adds the type entry 7, which is the type that
		// cloudFilter tests.
		if (exportChecker.isOptionSelected(strings[40])) {
			checked.add(strings[7]);
		}

		// With no type selected, no file dialog is shown.
		if (Checks.isEmpty(checked)) {
			return;
		}

		File target = null;
		Path defaultDir = resolveDirectory(project);
		File fd = defaultDir.resolve(project.getFileName()).toFile();
		ExtendedFileChooser fc = new ExtendedFileChooser(defaultDir.toFile());

		fc.setDialogTitle(Messages.get(strings[57]));
		fc.setMultiSelectionEnabled(false);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		String p = "";

		// The body runs once. Every path ends in a break or a return, so the loop never repeats.
		while (true) {
			// Combined mode ORs the filters of all checked types into one predicate and writes a
			// single file. For example, checking entries 91 and 7 gives
			// defaultFilter.or(cloudFilter).
			if (exportChecker.isDefaultSelected()) {
				Predicate<ItemData> filter = null;

				for (String type : checked) {
					if (type.equals(strings[91])) {
						filter = filter == null ? defaultFilter : filter.or(defaultFilter);
					} else if (type.equals(strings[84])) {
						filter = filter == null ? scanFilter : filter.or(scanFilter);
					} else if (type.equals(strings[7])) {
						filter = filter == null ? cloudFilter : filter.or(cloudFilter);
					}
				}

				if (filter == null) {
					return;
				}

				fc.setDialogTitle(Messages.get(strings[68]));
				fc.setDialogType(JFileChooser.OPEN_DIALOG);

				int approve = fc.showSaveDialog(this);

				if (approve != JFileChooser.APPROVE_OPTION) {
					return;
				}

				target = fc.getSelectedFile();
				// The chosen folder is stored before any data is collected, so it is remembered
				// even if the export stops below.
				exportDirectories.put(project, target.toPath().getParent());

				List<ItemData> list = collectItems(filter, false, null);

				// Nothing is written when no registered tab holds a matching item.
				if (Checks.isEmpty(list)) {
					JOptionPane.showMessageDialog(this, Messages.get(strings[63]));
					return;
				}

				String path = target.getAbsolutePath();

				Date date = new Date();
				SimpleDateFormat ft = new SimpleDateFormat(strings[87]);

				String s = ft.format(date);

				String ext = FilenameUtils.getExtension(path);
				String pat = FilenameUtils.removeExtension(path);

				// Inserts the timestamp between the base name and the extension. For example,
				// "/d/out.csv" with the stamp "S" becomes "/d/outS.csv", and a path without an
				// extension ends in "S.".
				String f = pat + "" + s + "." + ext;

				if (!PathUtil.canWrite(f)) {
					JOptionPane.showMessageDialog(this, strings[88] + f + strings[11] + strings[111] + strings[1]);
					return;
				}

				// Receives both the chosen path and the timestamped name. A non-null result is a
				// text that is shown to the user.
				p = ExportWriter.exportCombined(list, path, f);

				if (p != null) {
					JOptionPane.showMessageDialog(this, p);
				}

				break;
			}

			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			// Separate mode starts from the project's file name inside the remembered directory.
			fc.setSelectedFile(fd);

			int approve = fc.showSaveDialog(this);

			if (approve != JFileChooser.APPROVE_OPTION) {
				return;
			}

			target = fc.getSelectedFile();

			exportDirectories.put(project, target.toPath().getParent());

			String path = fc.getSelectedFile().getAbsolutePath();

			String os = strings[65];

			// Removes the trailing entry 65 if the user typed it, so appending a type suffix and
			// entry 65 below does not repeat it.
			if (path.endsWith(os)) {
				path = path.substring(0, path.length() - os.length());
			}

			for (int i = 0; i < checked.size(); i++) {
				String format = checked.get(i);

				Predicate<ItemData> filter = null;
				String file = path;
				String des = ""; // $NON-NLS-1$

				String delimiter = strings[26];

				String[] hh = null;

				// Types 91 and 7 use the standard headers, and type 84 uses the extended headers.
				// Each type is written to a file named with its own suffix.
				if (format.equals(strings[91])) {
					des = file + strings[99] + os;
					filter = defaultFilter;
					hh = Tuning.standardHeaders;
				} else if (format.equals(strings[84])) {
					des = file + strings[39] + os;
					filter = scanFilter;
					hh = Tuning.extendedHeaders;
				} else if (format.equals(strings[7])) {
					des = file + strings[60] + os;
					filter = cloudFilter;
					hh = Tuning.standardHeaders;
				}

				// A format that matches none of the three types leaves des empty and is skipped.
				if (!des.equals("")) {
					List<ItemData> list = collectItems(filter, false, null);

					boolean written = ExportWriter.exportTable(list, hh, des, delimiter);

					// The first failed write stops the loop, so the remaining checked types are
					// not written.
					if (!written) {
						JOptionPane.showMessageDialog(this, Messages.get(strings[50]));
						return;
					}
				}
			}

			break;
		}

		// Reached with a chosen target in both modes. A non-blank p means the combined export
		// already reported a message.
		if (target != null && Checks.isBlank(p)) {
			Log.logger.info(strings[74] + target);

			Path path = target.toPath().getParent();

			// Offers to open the folder of the written file. The folder is opened only on Yes.
			int confirm = JOptionPane.showConfirmDialog(this, Messages.get(strings[112]) + path + "\n"
					+ Messages.get(strings[33]), strings[4], JOptionPane.YES_NO_OPTION);

			if (confirm == JOptionPane.YES_OPTION) {
				FileOpener.openDirectory(path);
			}

			return;
		}

		// Reached only when the combined export returned a non-blank message.
		Log.logger.fatal(strings[53]);
	}

	/**
	 * Returns the items matched by the filter; a null filter matches nothing
	 *
	 * @param filter2 filter the items have to match
	 * @param checked If true, returns only items with flag 2; matching items
	 *                without it are counted instead
	 * @param mc      optional counter of skipped items
	 * @return matched items
	 */
	private List<ItemData> collectItems(final Predicate<ItemData> filter2, boolean checked, ReadState mc) {
		final ArrayList<ItemData> list = new ArrayList<ItemData>();

		if (mc != null) {
			// The counter is reset before scanning, so it reports only the items skipped in this
			// call.
			mc.setCount(0);
		}

		// Items arrive in the order of Tuning.registeredItems and then in each tab's own order.
		// That is the order of the returned list.
		forEachObject(item -> {
			if (filter2 != null && filter2.test(item)) {
				if (!checked || item.hasFlag((byte) 2)) {
					list.add(item);
				} else {
					if (mc != null) {
						mc.increment();
					}
				}
			}
		});

		return list;
	}

	/**
	 * Iterate registered item tabs and pass their items to the consumer
	 *
	 * @param consumer
	 */
	private void forEachObject(Consumer<ItemData> consumer) {
		// Walks the static registry filled by createTabs, which includes every tab registered
		// there.
		Iterator<ContextItem> iter = Tuning.registeredItems.iterator();

		while (iter.hasNext()) {
			ContextItem t = iter.next();

			// Null entries in the registry are skipped.
			if (t != null) {
				t.forEachItem(consumer);
			}
		}
	}

	/**
	 * Import files
	 *
	 * @param files
	 */
	void importFiles(File[] files) {
		int count = 0;

		// An empty array does nothing, and no confirmation dialog is shown.
		if (files.length > 0) {
			String message = Messages.get(strings[93]);
			String title = Messages.get(strings[106]);

			// One confirmation covers all dropped files. Any answer other than Yes imports
			// nothing.
			int confirm = JOptionPane.showConfirmDialog(instance2, message, title, JOptionPane.YES_NO_OPTION);

			if (confirm != JOptionPane.YES_OPTION) {
				return;
			}

			Counter3 c = Session.currentProject().getCounters();

			for (File file : files) {
				// getExtension returns the text after the last dot, or an empty string when there
				// is none. Lower-casing makes the comparison case-insensitive, so "a.B" matches
				// "b".
				String extension = FilenameUtils.getExtension(file.getAbsolutePath());
				extension = extension.toLowerCase();

				if (extension.equals(strings[29])) {
					// importFile applies its own extension check to each file it is given.
					importFile(c, file);
					count++;
				}
			}
		}
	}

	/**
	 * Find and create export directory for the given key
	 *
	 * @param project
	 * @return
	 */
	private Path resolveDirectory(ColorMap project) {
		AppContext c = AppContext.getInstance();

		// The first resolved path is cached for the key. A fallback returned by createDirectory is
		// cached the same way.
		Path dirPath = exportDirectories.computeIfAbsent(project, m -> createDirectory(project, c));

		File dir = dirPath.toFile();

		// A cached folder that was deleted since is created again here. If that fails, the failure
		// is only logged and the path is still returned.
		if (!dir.exists()) {
			boolean success = dir.mkdirs();

			if (!success) {
				Log.logger.warn(strings[115] + dirPath + strings[67]);
			}
		}

		return dirPath;
	}

	/**
	 * Create export directory; falls back to the default directory if it
	 * cannot be created
	 */
	private Path createDirectory(ColorMap project, AppContext c) {
		// Asks the app context for the export folder of this key and creates it if needed.
		File dir = c.getExportDirectory(project).toFile();

		if (!dir.exists()) {
			boolean success = dir.mkdirs();

			if (!success) {
				String message = strings[94] + dir.getAbsolutePath();

				Log.logger.error(message);

				message = strings[0] + dir.getAbsolutePath();
				JOptionPane.showMessageDialog(getInstance(), message, strings[59], JOptionPane.WARNING_MESSAGE);

				// When the folder cannot be created, the error is logged and a warning is shown,
				// and the default directory is returned instead.
				return c.getDefaultDirectory(project, false);
			}
		}

		return dir.toPath();
	}

	/**
	 * Import a file
	 *
	 * @param counters
	 * @param file
	 */
	private void importFile(Counter3 counters, File file) {
		Log.logger.info(strings[15] + file.getName());

		TextStore store = new TextStore();

		String name = file.getName();
		name = name.trim();

		// A name without a dot gives lastIndexOf -1, so the extension is the whole name. For
		// example, "scan" yields "scan".
		String extension = name.substring(name.lastIndexOf(".") + 1);
		extension = extension.toLowerCase();

		if (!extension.equals(strings[92]) && !extension.equals(strings[45])) {
			return;
		}

		ViewType pt = ViewType.DacElements;

		Settings settings = WaitState.createSettings(pt);

		// Each imported file gets a new document of the DacElements view type, starting from 0L.
		// That document is activated before loading.
		DocumentInfo info = counters.createDocument(pt.getKey(), pt.getTitle(), 0L, settings);
		Layer layer = info.getLayer();

		info.activate();

		SceneXmlLoader xl = new SceneXmlLoader(project2, store);

		// The loader writes its messages into store, which the dialog then shows as text.
		xl.load(file.getAbsolutePath(), layer, null);

		TextDialog dialog = new TextDialog(Messages.get(strings[101]), Messages.get(strings[37]), store.toText(), this);
		// The report is saved under the file name in entry 75 before the dialog is shown.
		dialog.saveToFile(strings[75]);
		dialog.setVisible(true);
	}

	/**
	 * Edit the two range values
	 */
	void editRanges() {
		String[] headers = new String[] { Messages.get(strings[89]), Messages.get(strings[72]) };
		// The current start and end values are shown as defaults. Each input is limited to the
		// range 0 to 100.
		Integer[] values = new Integer[] { Tuning.rangeStart, Tuning.rangeEnd };
		Integer[] min = new Integer[] { 0, 0 };
		Integer[] max = new Integer[] { 100, 100 };

		DialogHost dd = new DialogHost(Messages.get(strings[36]), true, "", this);

		values = dd.showInputs(headers, values, min, max);

		// A null result leaves both values unchanged. This method does not enforce any order
		// between start and end.
		if (values != null) {
			Tuning.rangeStart = values[0];
			Tuning.rangeEnd = values[1];
		}
	}

	/**
	 * Refresh data item if it needs refreshing
	 *
	 * @param item
	 */
	public void updateObject(ItemData item) {
		if (item == null) {
			return;
		}

		// Triggers on needsRefresh, whereas updateObjectIfChanged triggers on hasChanged.
		if (item.needsRefresh()) {
			refreshObject(item);
		}
	}

	/**
	 * Process data item if it was changed
	 *
	 * @param item
	 */
	public void updateObjectIfChanged(ItemData item) {
		if (item == null) {
			return;
		}

		if (item.hasChanged()) {
			refreshObject(item);
		}
	}

	/**
	 * Refresh active data element
	 *
	 * @param item
	 */
	public void refreshObject(ItemData item) {
		if (item != null) {
			// The item is reset and stamped with the current time before its dirty flag is
			// cleared. The shape event fires last, after the state is consistent.
			item.reset();
			item.setModified(new Date(), true);
			item.setDirty(false);

			item.fireEvent(ArtifactEvent.RECALCULATE_SHAPE, false);
		}

		// Compares by identity. With a null item, the scene refreshes only when its selection is
		// also null.
		if (sceneView != null && sceneView.getSelectedItem() == item) {
			sceneView.refreshView();
		}

		// The info panel is refreshed on every call, whatever the item.
		if (infoPanel != null) {
			infoPanel.refresh();
		}
	}

	/**
	 * Launch processing data
	 *
	 * @param itemsList List of items to process
	 */
	public void applyItemProperties(List<ItemData> itemsList, List<Settings> propertiesList) {
		// Initialize log text viewer

		if (log != null) {
			// The log is cleared and a header line with the current time is added, so it covers
			// only this run.
			log.clear();

			log.addLine(strings[34], strings[79] + new Date().toString());
		}

		int i = 0;

		for (ItemData item : itemsList) {
			// propertiesList is parallel to itemsList. A shorter properties list throws
			// IndexOutOfBoundsException.
			Settings p = propertiesList.get(i);

			Settings xml = (Settings) p.getValue(strings[51]);

			// The item's settings are applied only when the flag under entry 124 is true. The flag
			// defaults to false.
			boolean write = p.getBoolean(strings[124], false);

			if (write) {
				item.applySettings(xml, write);
			}

			i++;
		}

		if (currentTask != null) {
			// The previous chain is disposed before a new one replaces it, so only one chain
			// belongs to this window at a time.
			currentTask.dispose();
		}

		currentTask = TaskFactory.createChain(itemsList, propertiesList, workspacePath, properties, log);

		// createChain may return null, in which case nothing starts and no status is shown.
		if (currentTask != null) {
			// This window is attached as the chain's listener before start is called.
			currentTask.onAttach(this);

			Messages msg = new Messages(strings[77]);
			project2.showStatus(msg, 0, Messages.STATUS);

			currentTask.start();
		}
	}

	/**
	 * Build processing settings for each eligible item and start processing
	 */
	public void prepareItemRows(List<ItemData> srcFiles, boolean ignoreValidated, boolean ignoreWarnings) {
		List<ItemData> itemsList = new ArrayList<ItemData>();

		List<Settings> propertiesList = new ArrayList<Settings>();

		for (ItemData item : srcFiles) {
			boolean valid = true;

			// Check if item is validated

			boolean isValidated = item.isValidated();

			// Skips validated items only when ignoreValidated is set.
			if (ignoreValidated && isValidated) {
				continue;
			}

			if (ignoreWarnings) {
				// With ignoreWarnings set, only a NamedEntity or an item with at least one element
				// is kept.
				if (item instanceof NamedEntity || item.getElementCount() != 0) {
					valid = true;
				} else {
					valid = false;
				}
			}

			if (!valid) {
				continue;
			}

			itemsList.add(item);

			Settings ps = new Settings();

			ps.putValue(strings[86], false);

			ps.putValue(strings[81], false);

			boolean b = item.isPaired();

			// A paired item gets two true keys, entry 113 followed by "0" and by "1". Any other
			// item gets the single key entry 23.
			if (b) {
				for (int q = 0; q < 2; q++) {
					String key = strings[113] + q;

					ps.putValue(key, true);
				}
			} else {
				ps.putValue(strings[23], true);
			}

			// Read-only is set when the type equals entry 71. getType must not return null here.
			boolean readOnly = item.getType().equals(strings[71]);

			ps.putValue(strings[55], readOnly);

			propertiesList.add(ps);
		}

		applyItemProperties(itemsList, propertiesList);
	}

	/**
	 * Process data items
	 *
	 * @param itemsList
	 */
	public void processItems(List<ItemData> itemsList, boolean ignoreValidated, boolean ignoreWarnings) {
		// The progress panel is shown and hidden within this one call, around the loop.
		progressDialog.setVisible(true);
		progressDialog.setStatusText(strings[17]);

		progressDialog.setLabelVisible(true);

		Log.logger.info(strings[119]);

		int tmp = 0;

		for (ItemData item : itemsList) {
			boolean valid = true;

			// Check if item is validated

			boolean isValidated = item.isValidated();

			if (ignoreValidated && isValidated) {
				continue;
			}

			if (ignoreWarnings) {
				if (item instanceof NamedEntity || item.getElementCount() != 0) {
					valid = true;
				} else {
					valid = false;
				}
			}

			if (!valid) {
				continue;
			}

			// Update validation state

			boolean needsProcessing = item.hasChanged();

			// Besides the same eligibility checks as prepareItemRows, only items whose hasChanged
			// is true are refreshed and counted.
			if (!needsProcessing) {
				continue;
			}

			tmp++;

			refreshObject(item);
		}

		// infoPanel is set in createViewTabs, so this requires construction to have finished.
		infoPanel.refresh();

		Log.logger.info(strings[41]);

		progressDialog.setVisible(false);
		progressDialog.setStatusText(""); // $NON-NLS-1$

		// The message receives the count of refreshed items. For example, three changed items give
		// 3.
		JOptionPane.showMessageDialog(this, new Messages(strings[16], tmp), Messages.get(strings[27]),
				JOptionPane.INFORMATION_MESSAGE);
	}

	long startTime;

	public void startProcessing(List<ItemData> list) {
		// The start time is recorded in milliseconds before the rows are prepared.
		startTime = System.currentTimeMillis();

		// Both flags are false, so every item in the list is prepared and passed on.
		prepareItemRows(list, false, false);
	}

	/**
	 * Display progress meter
	 */
	@Override
	public void onTaskProgress(ChainEvent event) {
		Settings p = event.getSettings();

		TaskChain ch = (TaskChain) p.getValue(strings[31]);
		// The values are unboxed from the settings. A missing key or a value of another type
		// throws NullPointerException or ClassCastException.
		int k = (Integer) p.getValue(strings[80]);

		int q = (Integer) p.getValue(strings[30]);
		int total = (Integer) p.getValue(strings[3]);

		double state = ((Double) p.getValue(strings[22])).doubleValue();

		if (progressDialog != null) {
			// Stage value 3 queues the report task and then the close task. Any other value shows
			// the window and sets the percentage.
			if (q == 3) {
				// invokeLater runs these tasks on the event dispatch thread, in the order they
				// were queued.
				SwingUtilities.invokeLater(new ReportTask(this));
				SwingUtilities.invokeLater(new CloseTask(this));

				p.putValue(strings[10], state);

				return;
			} else {
				SwingUtilities.invokeLater(new ShowWindowTask(this));
				// The percentage is truncated. For example, state 0.42 gives 42 and 0.999 gives
				// 99.
				SwingUtilities.invokeLater(new SetValueTask(this, (int) (100.0 * state)));
			}
		}

		// The state is written back under entry 10 on every path, including when progressDialog is
		// null.
		p.putValue(strings[10], state);
	}

	/**
	 * Set visible status to main window
	 *
	 * @param b
	 */
	@Override
	public void setVisible(boolean b) {
		// The window registers with the window manager before it is shown and unregisters before
		// it is hidden.
		if (b) {
			App.getWindowManager().register(this);
		} else {
			App.getWindowManager().unregister(this);
		}

		super.setVisible(b);
	}

	@Override
	public boolean isKeyConsumed(KeyEvent e) {
		// Consumes only left, right, up, down, Home and End, and only while arrowKeysLocked is
		// true.
		return arrowKeysLocked && (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
				|| e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP
				|| e.getKeyCode() == KeyEvent.VK_HOME || e.getKeyCode() == KeyEvent.VK_END);
	}

	/**
	 * Show the current item in the viewers
	 */
	public void updateViewers() {
		ItemData currentItem = getCurrentObject();

		// The set holds at most one item. It is empty when nothing is selected, which clears both
		// viewers.
		Set<ItemData> currentItems = new HashSet<ItemData>();

		if (currentItem != null) {
			currentItems.add(currentItem);
		}

		// Uses the item's own project, or the session's current project when there is no item.
		Project current = currentItem != null ? currentItem.getProject() : Session.currentProject();

		viewerPanel.showItems(currentItems, current, false);
		viewerPanel.getRenderer().setFitToView(true);

		if (sceneView != null) {
			sceneView.showItems(currentItems, current, false);
		}
	}

	/**
	 * Focus active data element
	 */
	public void focusObject(ItemData item) {
		// Both viewers aim their camera at the same item in LOOKAT mode.
		viewerPanel.getRenderer().focusOn(item, null, true, CameraMode.LOOKAT);

		if (sceneView != null) {
			sceneView.focusOn(item, null, true, CameraMode.LOOKAT);
		}
	}

	/**
	 * The first argument is the description and the rest are the accepted extensions, which
	 * FileNameExtensionFilter compares case-insensitively.
	 */
	final static FileFilter imageFileFilter = new FileNameExtensionFilter(strings[114], strings[105]);
	final static FileFilter archiveFileFilter = new FileNameExtensionFilter(strings[42], strings[92]);

	/**
	 * These nine default column names are used by every tab for which Tuning has no raw column
	 * string.
	 */
	private static final String[] columnNames2 = new String[] { strings[103], strings[32], strings[56], strings[107],
			strings[73], strings[96], strings[19], strings[85], strings[90] };
}
