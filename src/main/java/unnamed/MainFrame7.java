/*
 * Builds the application's main window and keeps it to one live instance. A static initializer
 * fills a string table and then the file filters and default column lists that depend on it. The
 * constructor registers the frame under the class lock, creates a Workspace from the session, and
 * builds one filterable tree table per workspace model, two CalendarPanels, a toolbar and a tab
 * pane whose titles map to indexes. A clock on its own scheduled thread feeds both calendar
 * panels. The workspace calls nodeInserted and reloadNodes, which copy its current time into the
 * timeline and resize it, and dispose frees the slot for the next frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Main application frame holding the toolbar, the timeline panels and the
 * tabbed table views.
 */
public class MainFrame7 extends JFrame implements Model3 {

	/** Scroll increment in pixels for the scrollable panels. */
	public static int unitIncrement;
	/** File filters offered in file dialogs. */
	public static final FileFilter zipFilter, imageFilter, audioFilter, videoFilter, textFilter, documentFilter;
	/** Default columns of the first table's filter bar. */
	protected static final String[] defaultColumns;
	/** Default columns of the other tables' filter bars. */
	protected static final String[] defaultHiddenColumns;
	/** Timeline panel shown on the first tab. */
	CalendarPanel timeline;
	/** Session this frame belongs to. */
	private Session session;
	/** Workspace controller for the current project. */
	Workspace controller;
	/** The workspace the import actions load into (the same as the controller). */
	Workspace model;
	/** The document loaded last by an import action. */
	DocumentInfo loadedEntry;
	/** Toggle button for keeping the frame on top. */
	javax.swing.JToggleButton pinButton;
	/** Application settings. */
	private Settings settings;
	/** Scroll pane wrapping the timeline. */
	private JScrollPane scrollPane;
	/** Whether the frame is ready. */
	boolean ready;
	/** Tab pane holding all views. */
	private JTabbedPane tabs;
	/** Tab indexes by tab key. */
	private HashMap<String, Integer> tabIndexes;
	/** Tabular representation of Summary Model. */
	private SummaryTable summaryTable;
	/** Tabular representation of Track Model. */
	private TrackTable trackTable;
	/** Tabular representation of Scene Model. */
	private SceneTable sceneTable;
	/** Tabular representation of Clip Model. */
	private ClipTable clipTable;
	/** Tabular representation of Marker Model. */
	private EventTreeTable markerTable;
	/** Calendar panel shown on the second tab. */
	CalendarPanel calendarPanel;
	/** Clock driving the time updates. */
	private TimeListener clock;
	/** Timer frame attached to the clock. */
	TimerFrame updater;
	/** Column tree model of the scene and track tables. */
	private ColumnTreeModel secondTableModel;
	/** Tabular representation of the project model. */
	private EffectTable effectTable;
	/** Tabular representation of the calendar model. */
	private TreeNavigator layerTable;
	/** Tabular representation of the extended data model. */
	private ExtendedTable extendedTable;
	/** Play button. */
	JButton playButton;
	/** Interval for time updates in nanoseconds. */
	private long refreshPeriod;
	/** Singleton instance of the main application frame. */
	private static MainFrame7 instance;
	/** String table built in the static initializer. */
	private static final String[] strings;

	static {
		// Receives the transformed strings in order. decodedCount is the next free slot, and each
		// finished chunk is stored there before the next chunk is cut. A string's index therefore
		// equals the position of its chunk across both source literals, counted from zero.
		String[] decoded = new String[204];
		int decodedCount = 0;
		// First of two source literals. It holds consecutive chunks, and each chunk is preceded by
		// one character whose code gives the chunk's length. The very first chunk has no such
		// prefix, because its length is fixed below.
		String source = "8G,vP\"p{S/w\0362l8G0wP*vkR'vP1vlNbf\030#vj\0066k\000#38U+h\025f~vBbv\0212z6\bLO/w\034/q}\023{C.~Pw?(\n#~\031!qa\0066}\000\016lI-~\022'm6O/b\0374k\021lIba\025#?qR12\0312zuUl\021qE-|\003ioqH\035b\002#lkC&\020yJ.2\035#{qGbq\034/ok\b\bLN'2\000/q8\005[J+b\003\nlIb}\000#q8O6!lN'2\025 y}E6aP'ohJ+w\024fkw\0066z\025f|tO2a^\004HJ#k\006CA0}\007\033\025QK#u\0255?0\flb\036!38\flx\000!6\flI-~\022'm6C:{\004\006[C,f\0254\016{C.~Pv?)\n%`\0371g\bKC!f\031)qk\tqE-|\003ioqH\017]^2s\036\"?y\0061q\025(z8\rlI-~\022'm6P+v\025)\0258G,vP+pnC12\004.z8E7`\003)m\013lIbb\034'f8O6<(LN'2\035'vv\0066{\035#sqH'2\007/q|I52\0315?yJ0w\021\"f8I2w\036\b]^6w\036\"z|\016{I.g\035(l6J#k\0254l\026\\I7p\034#2{J+q\033f~v\006'|\0044f8\flI-~\022'm6N'~\000\005KR#`\004\007JC1g\0342l\024YS&{\037j?nO&w\037j?qK#u\0255\017lI-~\022'm6T't\002#lp\004PC.b\017{I.g\035(l6C$t\025%kk\020$D|_\0214t}T1._$!\"\006\020\\C.w\004#?y\006/s\002-zj\006\r[J+b\003f|yHbp\025f\004KG4w\025WV'|P2w}\006.s\0032?hT-x\025%k\rlI-~\022'm6O/s\027#\020$D|A\005+ryT;._$!\"\006\030|T#u\027#{8R-2\004.z8R+\u007f\025*vvCl\flI-~\022'm6I2w\036\007$\t*f\035*!\031KE#|\036#{8B-q\005+zvR12Xl1hH%;\007KS/\u007f\0214f\016YB&2\021f{wE7\u007f\025(k\bLO/w\034/q}\0016\017$D|Z\025*o$\t ,L$m&\024lIbq\030'q\u007fCbf\030#?uI,f\030h\007jC1g\0342l\r{C.~Pv?(\n%`\0371\022lG ~\025hz`V#|\024#{QE-|\006KE'|\0255\006CA0}\007\033\027KC!f\031)qk\006-tP2w}\0062`\037,z{R\020\\T#uP2w}\006!g\0025pj\006\022lIbx\005+o8R-2\021fkqK'<\b[G.w\036\"~j\005[J-q\033\006LT#q\0335\007UG0y\0254l\022qE-|\003iotG;M\0004zkU'v\020^O.f\0254?lN'2\034/ll\006\flI-~\022'm6N'~\000\016qE-|\003iswA-<\000(x\rlI-~\022'm6P+v\025)\0016\017qE-|\003ioqH\035z\0370zj\004L_2w\flIba\025*z{Rb{\004\004]^+f\b]^6w\036\"z|\0016\013VC52\0004prC!f\022lT'w^%ptJ#b\003#{QE-|\013lI-~\022'm6H'e\020$D|W\026 z{R1._$!\"\006\017{I.g\035(l6K#`\033#mk\nYB&2\023*vhUb\016lI-~\022'm6O/b\0374k\030KN-e\031(x8R*wP4zkS.fP2~zJ'\022LI6s\0345?hC02\003#|lO-|\rlI-~\022'm6G7v\031)\007KE0}\034*?\flI-~\022'm6C:{\004\013lI-~\022'm6H'e\004WV'|\0234\006-|\025fmwQbb\0254?lT#q\033\017UG0y\0254l8E#|P$z8\004$D0,\020{I.g\035(l6C:f\025({}B\r{I.g\035(l6E.{\0005\004VG/w\007KS/\u007f\0214f\021lT'w^#ghG,v\025\"V{I,\0017\023lG ~\025h|wJ.s\0005z|o!}\036\rWV'|P5ztC!f\025\"\003hH%\017{I.g\035(l6U7\u007f\035'ma\rqE-|\003i~hVlb\036!\r{C.~Pv?(\n%`\0371\017JC!}\002\"z|\0066`\021%tk\b[G.w\036\"~j\026oO6zP2w}\006 s\002f~zI4wP/k6\013UC&{\021f|tO2a\023HJ#kP4jvUbf\030#?{J-q\033\003]H&\021$D|A\025%kqI,aLi}&\034b\024]@$w\0232l8I,2\004.z8E.{\0005\017$D|F\002'|sU~=\022x%8\0017\007z_bv\0212z\004VG/w\bCA0}\007\033DE\021sC'b\003fkpCbe\031({wQb\006LT#q\0335\007]@$w\0232l\024\\I7p\034#2{J+q\033f~8E.{\000f\005KR#`\004\006KE'|\0255\023lI6s\0345?hC02\003#|lO-|^\030qE-|\003ioqH\035z\0370zjy1w\034#|lC&\b\\S0s\004/pv\003oG4\021$D|F\031+ztO,wLi}&\034b\bKC!f\031)qk-$D|Q\021*zvB#`Li}&\034ba\030)hk\0066z\025fojI(w\0232?|G;2\022??|G;\026SC'bP2w}\0065{\036\"po\006-|P2ph\016lO/w\034/q}\013!~\037%t\016{I.g\035(l6U!w\036#l\025KE'|\0255?w@bf\030#?hT-x\025%k\020lI-~\022'm6B-q\005+zvR\006?\030~p\002x lN'2\035'msC0aP5zl\006+|P2w}\0066{\035#sqH'<\021jC,s\035#{8O,2\000*~{Cl\004KR-b\nqE-|\003iotG;\n$O/uP5m{\033e\017w@bf\030#?hT-x\025%k8\016$D|Q\034/ok\032mpN|?\flI-~\022'm6I2w\036\033lN'2\034'f}T12\037 ?lN'2\004/r}J+|\025h\034lN'2\003#|lO-|\003fp~\0066z\025fojI(w\02321\006[C,f\0254\023NO&w\037fyqJ'aPn56K2&Y\003uVv\bLO/w\034/q}\017[J+q\033f~v\006'|\0044f8\004VG/w\006TG;w\0025\flI-~\022'm6U#d\025\016TI#vP mwKbt\031*z";
		// Length of the same literal, used to detect when the read position has moved past the
		// last chunk.
		int sourceLength = "8G,vP\"p{S/w\0362l8G0wP*vkR'vP1vlNbf\030#vj\0066k\000#38U+h\025f~vBbv\0212z6\bLO/w\034/q}\023{C.~Pw?(\n#~\031!qa\0066}\000\016lI-~\022'm6O/b\0374k\021lIba\025#?qR12\0312zuUl\021qE-|\003ioqH\035b\002#lkC&\020yJ.2\035#{qGbq\034/ok\b\bLN'2\000/q8\005[J+b\003\nlIb}\000#q8O6!lN'2\025 y}E6aP'ohJ+w\024fkw\0066z\025f|tO2a^\004HJ#k\006CA0}\007\033\025QK#u\0255?0\flb\036!38\flx\000!6\flI-~\022'm6C:{\004\006[C,f\0254\016{C.~Pv?)\n%`\0371g\bKC!f\031)qk\tqE-|\003ioqH\017]^2s\036\"?y\0061q\025(z8\rlI-~\022'm6P+v\025)\0258G,vP+pnC12\004.z8E7`\003)m\013lIbb\034'f8O6<(LN'2\035'vv\0066{\035#sqH'2\007/q|I52\0315?yJ0w\021\"f8I2w\036\b]^6w\036\"z|\016{I.g\035(l6J#k\0254l\026\\I7p\034#2{J+q\033f~v\006'|\0044f8\flI-~\022'm6N'~\000\005KR#`\004\007JC1g\0342l\024YS&{\037j?nO&w\037j?qK#u\0255\017lI-~\022'm6T't\002#lp\004PC.b\017{I.g\035(l6C$t\025%kk\020$D|_\0214t}T1._$!\"\006\020\\C.w\004#?y\006/s\002-zj\006\r[J+b\003f|yHbp\025f\004KG4w\025WV'|P2w}\006.s\0032?hT-x\025%k\rlI-~\022'm6O/s\027#\020$D|A\005+ryT;._$!\"\006\030|T#u\027#{8R-2\004.z8R+\u007f\025*vvCl\flI-~\022'm6I2w\036\007$\t*f\035*!\031KE#|\036#{8B-q\005+zvR12Xl1hH%;\007KS/\u007f\0214f\016YB&2\021f{wE7\u007f\025(k\bLO/w\034/q}\0016\017$D|Z\025*o$\t ,L$m&\024lIbq\030'q\u007fCbf\030#?uI,f\030h\007jC1g\0342l\r{C.~Pv?(\n%`\0371\022lG ~\025hz`V#|\024#{QE-|\006KE'|\0255\006CA0}\007\033\027KC!f\031)qk\006-tP2w}\0062`\037,z{R\020\\T#uP2w}\006!g\0025pj\006\022lIbx\005+o8R-2\021fkqK'<\b[G.w\036\"~j\005[J-q\033\006LT#q\0335\007UG0y\0254l\022qE-|\003iotG;M\0004zkU'v\020^O.f\0254?lN'2\034/ll\006\flI-~\022'm6N'~\000\016qE-|\003iswA-<\000(x\rlI-~\022'm6P+v\025)\0016\017qE-|\003ioqH\035z\0370zj\004L_2w\flIba\025*z{Rb{\004\004]^+f\b]^6w\036\"z|\0016\013VC52\0004prC!f\022lT'w^%ptJ#b\003#{QE-|\013lI-~\022'm6H'e\020$D|W\026 z{R1._$!\"\006\017{I.g\035(l6K#`\033#mk\nYB&2\023*vhUb\016lI-~\022'm6O/b\0374k\030KN-e\031(x8R*wP4zkS.fP2~zJ'\022LI6s\0345?hC02\003#|lO-|\rlI-~\022'm6G7v\031)\007KE0}\034*?\flI-~\022'm6C:{\004\013lI-~\022'm6H'e\004WV'|\0234\006-|\025fmwQbb\0254?lT#q\033\017UG0y\0254l8E#|P$z8\004$D0,\020{I.g\035(l6C:f\025({}B\r{I.g\035(l6E.{\0005\004VG/w\007KS/\u007f\0214f\021lT'w^#ghG,v\025\"V{I,\0017\023lG ~\025h|wJ.s\0005z|o!}\036\rWV'|P5ztC!f\025\"\003hH%\017{I.g\035(l6U7\u007f\035'ma\rqE-|\003i~hVlb\036!\r{C.~Pv?(\n%`\0371\017JC!}\002\"z|\0066`\021%tk\b[G.w\036\"~j\026oO6zP2w}\006 s\002f~zI4wP/k6\013UC&{\021f|tO2a\023HJ#kP4jvUbf\030#?{J-q\033\003]H&\021$D|A\025%kqI,aLi}&\034b\024]@$w\0232l8I,2\004.z8E.{\0005\017$D|F\002'|sU~=\022x%8\0017\007z_bv\0212z\004VG/w\bCA0}\007\033DE\021sC'b\003fkpCbe\031({wQb\006LT#q\0335\007]@$w\0232l\024\\I7p\034#2{J+q\033f~8E.{\000f\005KR#`\004\006KE'|\0255\023lI6s\0345?hC02\003#|lO-|^\030qE-|\003ioqH\035z\0370zjy1w\034#|lC&\b\\S0s\004/pv\003oG4\021$D|F\031+ztO,wLi}&\034b\bKC!f\031)qk-$D|Q\021*zvB#`Li}&\034ba\030)hk\0066z\025fojI(w\0232?|G;2\022??|G;\026SC'bP2w}\0065{\036\"po\006-|P2ph\016lO/w\034/q}\013!~\037%t\016{I.g\035(l6U!w\036#l\025KE'|\0255?w@bf\030#?hT-x\025%k\020lI-~\022'm6B-q\005+zvR\006?\030~p\002x lN'2\035'msC0aP5zl\006+|P2w}\0066{\035#sqH'<\021jC,s\035#{8O,2\000*~{Cl\004KR-b\nqE-|\003iotG;\n$O/uP5m{\033e\017w@bf\030#?hT-x\025%k8\016$D|Q\034/ok\032mpN|?\flI-~\022'm6I2w\036\033lN'2\034'f}T12\037 ?lN'2\004/r}J+|\025h\034lN'2\003#|lO-|\003fp~\0066z\025fojI(w\02321\006[C,f\0254\023NO&w\037fyqJ'aPn56K2&Y\003uVv\bLO/w\034/q}\017[J+q\033f~v\006'|\0044f8\004VG/w\006TG;w\0025\flI-~\022'm6U#d\025\016TI#vP mwKbt\031*z".length();
		// Length of the first chunk only. Every later length is read from the source character
		// just before its chunk.
		char chunkLength = 57;
		// Starts one before the first chunk because the position is incremented before each chunk
		// is cut.
		int position = -1;
		// Each pass of this labelled loop starts one chunk of the first source and resets the seed
		// to 92. The initializer leaves it only through the labelled break, after the second
		// source is exhausted and the dependent statics are built.
		l1:
		while (true) {
			int seed = 92;
			position++;
			// Worked trace: position 0 and length 57 cut characters 0 to 56. After the chunk is
			// stored, the position becomes 57 and the character there gives the next length. The
			// pre-increment then moves to 58, where that next chunk begins.
			String chunk = source.substring(position, position + chunkLength);
			// A mode of -1 marks chunks of the first source. It becomes 0 once decoding moves to
			// the second source, and the switch on phase below uses it to choose where the loop
			// continues.
			int mode = -1;
			// Chunks of the second source re-enter this loop rather than the labelled one. That is
			// why their seed of 58 is not reset to 92.
			while (true) {
				int phase = mode;
				int modeCopy = mode;
				// The chunk is copied into a char array and transformed in place, one character
				// per pass.
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] chars1 = chars;
				int seed2 = seed;
				int loopFlag;
				// With a chunk of at most one character, the first pass skips the end-of-chunk
				// test and goes straight to the transform step. Longer chunks test the index
				// first.
				if (charCount <= 1) {
					loopFlag = 0;
				} else {
					loopFlag = 1;
				}
				// Alternates between two steps. With loopFlag set, it checks whether every
				// character has been processed. With the flag cleared, it transforms the character
				// at charIndex and sets the flag again.
				while (true) {
					if (loopFlag != 0) {
						int limit2 = limit;
						char[] chars2 = chars1;
						int index2 = seed2;
						limit = limit2;
						// Every character of the chunk has been transformed, so the array becomes
						// an interned string. Equal entries therefore share one String object.
						if (limit2 <= charIndex) {
							String decodedString = new String(chars1).intern();
							int limit3 = limit;
							// Phase -1 (first source) takes the default branch and phase 0 (second
							// source) takes case 0. Both store the string, then add the chunk
							// length to the position before reading the next length character.
							switch (phase) {
								case 0:
									decoded[decodedCount++] = decodedString;
									// More chunks remain in the second source, so the next length
									// is read. Breaking out of the switch reaches the code below
									// it, which cuts that chunk and keeps seed 58.
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										break;
									}
									// The second source is exhausted, so the table is published
									// and the statics that index into it are built. Every index
									// used from here on must already have been filled.
									strings = decoded;
									// Pixel step per scroll unit. The constructor applies it to
									// both calendar scroll panes, and the node callbacks apply it
									// to the timeline's scroll pane.
									unitIncrement = 30;
									String[] decoded1 = MainFrame7.strings;
									// Each FileNameExtensionFilter takes a description followed by
									// one or more extensions, all from the table. The image filter
									// has two extensions, and it shares entry 100 with the
									// document filter.
									zipFilter = new FileNameExtensionFilter(decoded1[196], decoded1[184]);
									imageFilter = new FileNameExtensionFilter(decoded1[13], decoded1[100], decoded1[169]);
									audioFilter = new FileNameExtensionFilter(decoded1[159], decoded1[126]);
									videoFilter = new FileNameExtensionFilter(decoded1[147], decoded1[148]);
									textFilter = new FileNameExtensionFilter(decoded1[185], decoded1[161]);
									documentFilter = new FileNameExtensionFilter(decoded1[44], decoded1[100]);
									// Two column names used by the first tree table's filter bar
									// when its LayerSettings key is unset.
									defaultColumns = new String[]{decoded1[115], decoded1[121]};
									// Single-name fallback for every other table's filter bar. The
									// constructor hands the same array object to each of those
									// bars.
									defaultHiddenColumns = new String[]{decoded1[151]};
									// Leaves both loops at once. This is the only way out of the
									// initializer.
									break l1;
								default:
									decoded[decodedCount++] = decodedString;
									// More chunks remain in the first source, so the next length
									// is read. Restarting the labelled loop resets the seed to 92,
									// advances past the length character and cuts the next chunk.
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										continue l1;
									}
									// The first source is exhausted, so decoding switches to the
									// second literal. It is cut the same way but has its own first
									// length and seed.
									source = "B\"VJ*IG+3ATbH\034^4E\026e\000\r\021`W\003\u007fT\032\026`F\021bW\034\033.\004\002\u007fE\016\rn\030[\u007f\036\r\n/K\030tA\013P)I\025qE\0050/V\000~\0273!V\037sR\n^)JTbH\034^4M\031sL\020\020%\023?5@\035y\000\037\027,A\0076\bSP7E\002?\t?$@TwU\035\027/\003\n8P\017\n/K\030tA\013P2A\022dE\n\026\023\037,K\032q\000\r\026%\004\000\u007fM\034^!\\\035e\024\n(ATdE\032\0212@\021r\000\r\f!G\037e\016\r\n/K\030tA\013P!Q\020\u007fO\017B\"\032'uE\027\0333\030[t\036C^\020\035/H\001{N\nP3A\027bI\026\0203\f\n/K\030tA\013P3E\002s\003\0240C\013?$@Tw\000\017\027$A\033\017B\"\0328wY\034\f3\030[t\036C^\f?$@TwNY\027-E\023s\f7-T\033dTY\030)H\021e\024;.P\006\u007fE\n^!V\0216G\013\0215T\021r\000\006B(P\031z\036\004.,E\r\016\035/H\001{N\nP4V\025uK\n\0262!]\021dSY\021&\004\000~EY\n)I\021zI\027\033\025=/Q\032bSY\037.@TrU\013\0374M\033xSY\005=,M\004e\022\t)P\0346T\021\033`P\033yLY\034!VZ\022\027#K\032e\017\t\027.{\007sL\034\0354A\020\007;&B\021uT\n\003\004)T\022*%\\\0006F\020\022%WT>\nW\n8P]\007\021.\004\000yPW\r;8P\021xD\034\032`R\035sW\021\0372ATcP\035\0374A\0206L\020\b%\n\020\r(K\003e\000\r\026%\004\027zI\t\r`\027*)I\021zI\027\033`K\0226T\021\033`T\006yJ\034\0354\033\n/\004\007~O\016^)PT\u007fNY\n(ATbI\024\033,M\032s\016\0062!]\021dS\020,%B\006sS\021^4L\0216V\020\0337\0137-T\033dTY\032!P\025\r-%H\021uTY\037`V\033a\000\024$)TTwR\032\026)R\021e\000QTn^\035f\t\020\n/K\030tA\013P$K\027cM\034\0204\032\n(ATeC\034\020%WTyFY\n(ATfR\026\024%G\0008\0050/V\000~\b%'V\033a}\"#\0073!V\037sR\n\021\t)P\0346T\021\033``\021z\000\022\0339\n\r=!H\021xD\030\f`R\035sW";
									sourceLength = "B\"VJ*IG+3ATbH\034^4E\026e\000\r\021`W\003\u007fT\032\026`F\021bW\034\033.\004\002\u007fE\016\rn\030[\u007f\036\r\n/K\030tA\013P)I\025qE\0050/V\000~\0273!V\037sR\n^)JTbH\034^4M\031sL\020\020%\023?5@\035y\000\037\027,A\0076\bSP7E\002?\t?$@TwU\035\027/\003\n8P\017\n/K\030tA\013P2A\022dE\n\026\023\037,K\032q\000\r\026%\004\000\u007fM\034^!\\\035e\024\n(ATdE\032\0212@\021r\000\r\f!G\037e\016\r\n/K\030tA\013P!Q\020\u007fO\017B\"\032'uE\027\0333\030[t\036C^\020\035/H\001{N\nP3A\027bI\026\0203\f\n/K\030tA\013P3E\002s\003\0240C\013?$@Tw\000\017\027$A\033\017B\"\0328wY\034\f3\030[t\036C^\f?$@TwNY\027-E\023s\f7-T\033dTY\030)H\021e\024;.P\006\u007fE\n^!V\0216G\013\0215T\021r\000\006B(P\031z\036\004.,E\r\016\035/H\001{N\nP4V\025uK\n\0262!]\021dSY\021&\004\000~EY\n)I\021zI\027\033\025=/Q\032bSY\037.@TrU\013\0374M\033xSY\005=,M\004e\022\t)P\0346T\021\033`P\033yLY\034!VZ\022\027#K\032e\017\t\027.{\007sL\034\0354A\020\007;&B\021uT\n\003\004)T\022*%\\\0006F\020\022%WT>\nW\n8P]\007\021.\004\000yPW\r;8P\021xD\034\032`R\035sW\021\0372ATcP\035\0374A\0206L\020\b%\n\020\r(K\003e\000\r\026%\004\027zI\t\r`\027*)I\021zI\027\033`K\0226T\021\033`T\006yJ\034\0354\033\n/\004\007~O\016^)PT\u007fNY\n(ATbI\024\033,M\032s\016\0062!]\021dS\020,%B\006sS\021^4L\0216V\020\0337\0137-T\033dTY\032!P\025\r-%H\021uTY\037`V\033a\000\024$)TTwR\032\026)R\021e\000QTn^\035f\t\020\n/K\030tA\013P$K\027cM\034\0204\032\n(ATeC\034\020%WTyFY\n(ATfR\026\024%G\0008\0050/V\000~\b%'V\033a}\"#\0073!V\037sR\n\021\t)P\0346T\021\033``\021z\000\022\0339\n\r=!H\021xD\030\f`R\035sW".length();
									// The first chunk of the second source is 48 characters long,
									// the code of the character '0'.
									chunkLength = '0';
									// Reset to -1 for the same reason as at the start: the
									// position is incremented before the chunk is cut.
									position = -1;
									break;
							}
							// Chunks of the second source are transformed with seed 58 instead of
							// 92.
							seed = 58;
							position++;
							chunk = source.substring(position, position + chunkLength);
							// Mode 0 sends the next finished chunk to case 0 of the switch, which
							// continues within the second source.
							mode = 0;
							break;
						}
						// Not finished yet, so the flag is cleared and the next pass transforms
						// one more character.
						loopFlag = 0;
						continue;
					}
					int limit2 = seed2;
					char[] chars2 = chars1;
					int index2 = charIndex;
					while (true) {
						char[] chars3 = chars2;
						int index3 = index2;
						int seed3 = limit2;
						char ch = chars2[index2];
						int mask;
						// The mask cycles through seven values by the character's index within its
						// chunk. Characters 0, 7 and 14 share one mask, and character 9 uses the
						// same mask as character 2.
						switch (charIndex % 7) {
							case 0:
								mask = 68;
								break;
							case 1:
								mask = 122;
								break;
							case 2:
								mask = 30;
								break;
							case 3:
								mask = 78;
								break;
							case 4:
								mask = 44;
								break;
							case 5:
								mask = 26;
								break;
							default:
								mask = 67;
								break;
						}
						// Each character is XORed with the seed combined with the positional mask.
						// XOR is its own inverse, so applying the same key twice returns the
						// original character.
						chars3[index3] = (char) (ch ^ (seed3 ^ mask));
						charIndex++;
						// The seed is only ever 92 or 58, so this test always passes and control
						// returns to the end-of-chunk check after every character.
						if (seed2 != 0) {
							loopFlag = 1;
							break;
						}
						limit2 = seed2;
						chars2 = chars1;
						index2 = seed2;
					}
				}
			}
		}
	}

	/**
	 * Returns the timeline panel.
	 *
	 * @return the current {@link CalendarPanel} instance
	 */
	public CalendarPanel getTimeline() {
		// Null until the constructor builds the panel. The constructor itself registers the panel
		// with the clock through this getter.
		return this.timeline;
	}

	/**
	 * Returns the session this frame belongs to.
	 *
	 * @return the current {@link Session} instance
	 */
	public Session getSession() {
		return this.session;
	}

	/**
	 * Returns the workspace controller for the current project.
	 *
	 * @return the {@link Workspace} instance
	 */
	public Workspace getController() {
		// The model field holds the same object, so both names refer to the Workspace created in
		// the constructor.
		return this.controller;
	}

	/**
	 * Returns the application settings.
	 *
	 * @return the {@link Settings} instance
	 */
	public Settings getSettings() {
		// The constructor first stores a placeholder here, then replaces it with its parameter.
		// lastSegment and joinSegments read their values from the object held here.
		return this.settings;
	}

	/**
	 * Returns the scroll pane wrapping the timeline.
	 *
	 * @return the {@link JScrollPane} instance
	 */
	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	/**
	 * Returns the map of tab keys to tab indexes.
	 *
	 * @return the {@link HashMap} of tab keys to their indexes
	 */
	public HashMap<String, Integer> getTabIndexes() {
		// Returns the live map, so a caller's changes also affect the lookups in getTitleText.
		return this.tabIndexes;
	}

	/**
	 * Returns the summary table.
	 *
	 * @return the {@link SummaryTable} instance
	 */
	public SummaryTable getSummaryTable() {
		return this.summaryTable;
	}

	/**
	 * Returns the track table.
	 *
	 * @return the {@link TrackTable} instance
	 */
	public TrackTable getTrackTable() {
		return this.trackTable;
	}

	/**
	 * Returns the scene table.
	 *
	 * @return the {@link SceneTable} instance
	 */
	public SceneTable getSceneTable() {
		return this.sceneTable;
	}

	/**
	 * Returns the clip table.
	 *
	 * @return the {@link ClipTable} instance
	 */
	public ClipTable getClipTable() {
		return this.clipTable;
	}

	/**
	 * Returns the marker table.
	 *
	 * @return the {@link EventTreeTable} instance
	 */
	public EventTreeTable getMarkerTable() {
		return this.markerTable;
	}

	/**
	 * Returns the calendar panel shown on the second tab.
	 *
	 * @return the {@link Panel} instance
	 */
	public CalendarPanel getCalendarPanel() {
		return this.calendarPanel;
	}

	/**
	 * Returns the clock driving the time updates.
	 *
	 * @return the {@link TimeListener} instance
	 */
	public TimeListener getClock() {
		// The constructor creates it with a period in whole milliseconds taken from refreshPeriod,
		// then schedules it on a single named thread.
		return this.clock;
	}

	/**
	 * Returns the project table.
	 *
	 * @return the {@link EffectTable} instance
	 */
	public EffectTable getEffectTable() {
		return this.effectTable;
	}

	/**
	 * Returns the calendar model table.
	 *
	 * @return the {@link TreeNavigator} instance
	 */
	public TreeNavigator getLayerTable() {
		return this.layerTable;
	}

	/**
	 * Returns the extended data table, which exists only when
	 * {@link CheckStatus#MY4D_EXTENDED} is enabled.
	 *
	 * @return the {@link ExtendedTable} instance, or null
	 */
	public ExtendedTable getExtendedTable() {
		return this.extendedTable;
	}

	/**
	 * Returns the tab pane holding all views.
	 *
	 * @return the {@link JTabbedPane} instance
	 */
	public JTabbedPane getTabs() {
		return this.tabs;
	}

	/**
	 * Returns whether the frame is ready.
	 *
	 * @return the ready flag
	 */
	public boolean isReady() {
		return this.ready;
	}

	/**
	 * Sets the refresh period from a rate in Hz, clamped between 0.1 and 60.
	 *
	 * @param rate the refresh rate in Hz
	 */
	public void setRefreshRate(float rate) {
		// Example: 30 Hz gives 1/30 s, about 33,333,333 ns. A rate below 0.1 is raised to 0.1,
		// giving 10,000,000,000 ns, and a rate above 60 is lowered to 60, giving about 16,666,667
		// ns. The constructor reads the field only once, when it schedules the clock, so a later
		// call does not change the running schedule.
		this.refreshPeriod = (long) (1.0f / Checks.clamp(rate, 0.1f, 60.0f) * 1000000000.0f);
	}

	/**
	 * Returns the last segment of the setting value for the given key.
	 *
	 * @param key the settings key
	 * @return the last segment of the split setting value
	 */
	public String lastSegment(String key) {
		// Backslashes become forward slashes, then the value is split with the regular expression
		// in entry 97. String.split drops trailing empty parts, so a value that ends in separators
		// still yields its last non-empty part.
		final String[] parts = ((String) this.settings.getValue(key)).replace("\\", "/").split(MainFrame7.strings[97]);
		// The last element is the text after the final separator. A value with no separator comes
		// back whole.
		return parts[parts.length - 1];
	}

	/**
	 * Joins the segments of the setting value for the given key, leaving out the last segment.
	 *
	 * @param key the settings key
	 * @return the joined segments of the setting value
	 */
	public String joinSegments(String key) {
		String s = "";
		// Replacing the empty string with itself leaves the value unchanged. The split then uses
		// entry 113 as a regular expression.
		final String[] parts = ((String) this.settings.getValue(key)).replace(s, s).split(strings[113]);
		// The first part always starts the result, with no slash added in front of it.
		String result = parts[0];
		// Only whether this is null matters here: it sets the loop's starting state.
		String[] names = Workspace.defaultNames();
		int i = 1;
		int loopFlag;
		if (names == null) {
			loopFlag = 0;
		} else {
			loopFlag = 1;
		}
		// Appends every part except the first and the last, each with a leading '/', and returns
		// with a trailing '/'. Example with non-null names and parts a, b, c: i=1 is below 2, so
		// '/b' is added; then i=2 reaches 2 and 'a/b/' is returned. With the single part a, the
		// result is 'a/'.
		while (true) {
			if (loopFlag != 0) {
				if (i >= parts.length - 1) {
					return result + "/";
				}
				loopFlag = 0;
			} else {
				result += "/" + parts[i];
				i++;
				loopFlag = 1;
			}
		}
	}

	/**
	 * Returns the singleton instance of the main application frame.
	 *
	 * @return the singleton instance of {@link MainFrame7}
	 */
	public static MainFrame7 getInstance() {
		// Null before the first frame is constructed, and null again after that frame is disposed.
		return MainFrame7.instance;
	}

	/** Closes the frame; the next main frame may then be made. */
	@Override
	public void dispose() {
		// The window's resources are released first. The singleton slot is cleared afterwards, so
		// a new frame can then be constructed.
		super.dispose();
		// Takes the same class lock as the constructor, so this check-and-clear cannot interleave
		// with a constructor that is registering a new frame.
		synchronized (MainFrame7.class) {
			// Only the registered frame clears the slot. A second dispose, or disposing a frame
			// that never registered, leaves another frame's registration in place.
			if (MainFrame7.instance == this) {
				MainFrame7.instance = null;
			}
		}
	}

	/**
	 * Builds the window in a fixed order: singleton registration, the workspace, seven tree tables
	 * and an optional eighth, two calendar panels, the toolbar, the tabs, the play button, and
	 * finally the clock and its thread. If another frame is still registered, it throws
	 * IllegalStateException with a message from the table.
	 */
	public MainFrame7(final Session session, final Settings settings) {
		// Read once here. If it is null, the constructor ends by passing a four-element array of
		// zeros to ObservableBase.setFlags.
		final String[] names = Workspace.defaultNames();
		this.timeline = null;
		this.session = null;
		this.controller = null;
		this.pinButton = null;
		// A placeholder Settings object. It is replaced by the parameter once registration has
		// succeeded.
		this.settings = new Settings();
		this.ready = false;
		this.tabIndexes = new HashMap<>();
		this.calendarPanel = null;
		// 16,666,667 ns is about 1/60 s. setRefreshRate(30) below overwrites it before anything
		// reads it.
		this.refreshPeriod = 16666667;
		// The check and the assignment share the class lock, so two frames constructed at the same
		// time cannot both register. The frame that loses throws before it touches the session.
		synchronized (MainFrame7.class) {
			if (MainFrame7.instance != null) {
				throw new IllegalStateException(MainFrame7.strings[23]);
			}
			MainFrame7.instance = this;
		}
		// Parameters are stored only after registration, so a rejected construction changes
		// neither the session nor this frame's settings.
		this.settings = settings;
		this.session = session;
		this.model = this.controller = new Workspace(this.session);
		// The workspace is attached to the session, registered with the current AppContext4 and
		// given this frame as a listener. This frame's nodeInserted and reloadNodes bodies further
		// down update the timeline.
		this.session.attachWorkspace(this.controller);
		AppContext4.getCurrent().register(this.controller);
		this.controller.addListener(this);
		// Places the frame at the origin with a size of 1000 by 1000 pixels. getWidth and
		// getHeight, used below for the panels' preferred sizes, return 1000 at this point.
		this.setBounds(0, 0, 1000, 1000);
		this.setTitle(MainFrame7.strings[149]);
		final URL url = ResourceLocator2.getBaseResourceUrl(MainFrame7.strings[102]);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(url));
		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window calls dispose, which frees
		// the singleton slot.
		this.setDefaultCloseOperation(2);
		// Sets the period to about 33,333,333 ns. The clock scheduling near the end turns this
		// into 33 ms.
		this.setRefreshRate(30.0f);
		// First table, built from the section group's document with the first layer's
		// LayerSettings values. It is the only table whose component is not kept in a field, and
		// it receives both the layer's items and its configuration.
		final SectionGroup sectionGroup = this.controller.getSectionGroup();
		final Document3 document = sectionGroup.build();
		final String[] chars = LayerSettings.getFirstLayerChars();
		final boolean enabled = LayerSettings.isFirstLayerEnabled();
		final int size = LayerSettings.getFirstLayerSize();
		LayerSettings.getFirstLayerName();
		// Properties and counts are both parsed from the same layer string array, and both are
		// passed to the table together with it.
		final Settings props = LineParser.parseProperties(chars);
		final Settings counts = LineParser.parseCounts(chars);
		final ArrayList items = LayerSettings.getFirstLayerItems();
		final Settings config = LayerSettings.getFirstLayerConfig();
		final ColumnTreeModel columnTreeModel = new ColumnTreeModel(document, chars);
		columnTreeModel.addTreeModelListener(new TreeListener());
		final PropertyTreePanel treePanel = new PropertyTreePanel(sectionGroup, columnTreeModel, chars, LayerSettings.settings, enabled, size, props, counts, items, config);
		// getMatchIndex returns -1 when no column needs the special renderer. Any other value
		// picks the column that gets a CellRenderer bound to this table.
		final int matchIndex = treePanel.getMatchIndex();
		if (matchIndex != -1) {
			final CellRenderer cellRenderer = new CellRenderer(treePanel);
			// If installing the renderer fails, for example because the index is outside the
			// column model, the exception is logged at debug level. The column keeps its default
			// renderer and construction carries on.
			try {
				treePanel.getColumnModel().getColumn(matchIndex).setCellRenderer(cellRenderer);
			} catch (Exception e) {
				Log.logger.debug(Log.format(e));
			}
		}
		// The first three tables are themselves registered with the workspace. From the summary
		// table on, the workspace registers the model instead, and the table is added as that
		// model's listener.
		this.controller.register(treePanel);
		// Expanded and collapsed icons come from session config values read under table keys. Each
		// value is resolved against the base resource URL and loaded with a size argument of 20.
		// This table has its own two keys; the later tables share entries 53 and 98.
		treePanel.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[96])), 20));
		treePanel.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[76])), 20));
		// JTable then creates a fresh row sorter each time the model changes, so clicking a column
		// header sorts the rows.
		treePanel.setAutoCreateRowSorter(true);
		String[] visibleColumns = MainFrame7.defaultColumns;
		// The filter bar's columns come from the comma-separated LayerSettings value under entry
		// 167 when one is set, and from defaultColumns otherwise. 'a,b' gives the columns a and b,
		// and an empty value gives a single empty name.
		final String visibleColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[167]);
		if (visibleColumnsSetting != null) {
			visibleColumns = visibleColumnsSetting.split(",");
		}
		// The table is added as a change listener of its filter bar, so changes in the bar reach
		// the table.
		final FilterBar filterBar = new FilterBar(this.session, visibleColumns);
		filterBar.addChangeListener(treePanel);
		// The filter bar and the table's scroll pane go into a BorderLayout, using constraint
		// strings from the table. The panel becomes a tab further down.
		final JPanel left = new JPanel(new BorderLayout());
		left.add(filterBar, MainFrame7.strings[157]);
		left.add(new JScrollPane(treePanel), MainFrame7.strings[15]);
		// Second table: the scene model with the second layer's settings, and null items and
		// configuration.
		final SceneModel sceneModel = this.controller.getSceneModel();
		final Document3 document2 = sceneModel.getDocument();
		final String[] chars2 = LayerSettings.getSecondLayerChars();
		final boolean enabled2 = LayerSettings.isSecondLayerEnabled();
		final int size2 = LayerSettings.getSecondLayerSize();
		LayerSettings.getSecondLayerName();
		final Settings props2 = LineParser.parseProperties(chars2);
		final Settings counts2 = LineParser.parseCounts(chars2);
		LayerSettings.getSecondLayerItems();
		LayerSettings.getFirstLayerConfig();
		// secondTableModel holds the scene table's model for now. The next block reassigns it, so
		// after construction it refers to the track table's model.
		this.secondTableModel = new ColumnTreeModel(document2, chars2);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.sceneTable = new SceneTable(sceneModel, this.secondTableModel, chars2, LayerSettings.settings, enabled2, size2, props2, counts2, null, null);
		final int matchIndex2 = this.sceneTable.getMatchIndex();
		if (matchIndex2 != -1) {
			final CellRenderer cellRenderer2 = new CellRenderer(this.sceneTable);
			try {
				this.sceneTable.getColumnModel().getColumn(matchIndex2).setCellRenderer(cellRenderer2);
			} catch (Exception e2) {
				Log.logger.debug(Log.format(e2));
			}
		}
		this.controller.register(this.sceneTable);
		this.sceneTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.sceneTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.sceneTable.setAutoCreateRowSorter(true);
		// Every table after the first falls back to defaultHiddenColumns when its own
		// LayerSettings key is unset. Each table reads a different key.
		String[] hiddenColumns = MainFrame7.defaultHiddenColumns;
		final String sceneColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[132]);
		if (sceneColumnsSetting != null) {
			hiddenColumns = sceneColumnsSetting.split(",");
		}
		final FilterBar filterBar2 = new FilterBar(this.session, hiddenColumns);
		filterBar2.addChangeListener(this.sceneTable);
		final JPanel right = new JPanel(new BorderLayout());
		right.add(filterBar2, MainFrame7.strings[199]);
		right.add(new JScrollPane(this.sceneTable), MainFrame7.strings[146]);
		// Third table: the record tree's document with the third layer's settings, shown in the
		// track table.
		final RecordTree recordTree = this.controller.getRecordTree();
		final Document3 document3 = recordTree.getDocument();
		final String[] chars3 = LayerSettings.getThirdLayerChars();
		final boolean enabled3 = LayerSettings.isThirdLayerEnabled();
		final int size3 = LayerSettings.getThirdLayerSize();
		LayerSettings.getThirdLayerName();
		final Settings propertiesSecond = LineParser.parseProperties(chars3);
		final Settings counts3 = LineParser.parseCounts(chars3);
		LayerSettings.getSecondLayerItems();
		LayerSettings.getFirstLayerConfig();
		this.secondTableModel = new ColumnTreeModel(document3, chars3);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.trackTable = new TrackTable(recordTree, this.secondTableModel, chars3, LayerSettings.settings, enabled3, size3, propertiesSecond, counts3, null, null);
		final int matchIndex3 = this.trackTable.getMatchIndex();
		if (matchIndex3 != -1) {
			final CellRenderer cellRenderer3 = new CellRenderer(this.trackTable);
			try {
				this.trackTable.getColumnModel().getColumn(matchIndex3).setCellRenderer(cellRenderer3);
			} catch (Exception e3) {
				Log.logger.debug(Log.format(e3));
			}
		}
		this.controller.register(this.trackTable);
		this.trackTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.trackTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.trackTable.setAutoCreateRowSorter(true);
		String[] hiddenColumns2 = MainFrame7.defaultHiddenColumns;
		final String trackColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[177]);
		if (trackColumnsSetting != null) {
			hiddenColumns2 = trackColumnsSetting.split(",");
		}
		final FilterBar filterBar3 = new FilterBar(this.session, hiddenColumns2);
		filterBar3.addChangeListener(this.trackTable);
		final JPanel rightTwo = new JPanel(new BorderLayout());
		rightTwo.add(filterBar3, MainFrame7.strings[199]);
		rightTwo.add(new JScrollPane(this.trackTable), MainFrame7.strings[146]);
		// Fourth table: the summary model is registered with the workspace before its document is
		// read, and the table gets the fourth layer's items.
		final SummaryModel summaryModel = this.controller.getSummaryModel();
		this.controller.register(summaryModel);
		final Document3 document4 = summaryModel.getDocument();
		final String[] chars4 = LayerSettings.getFourthLayerChars();
		final boolean enabled4 = LayerSettings.isFourthLayerEnabled();
		final int size4 = LayerSettings.getFourthLayerSize();
		LayerSettings.getFourthLayerName();
		final Settings propertiesThird = LineParser.parseProperties(chars4);
		final Settings counts4 = LineParser.parseCounts(chars4);
		final ArrayList items4 = LayerSettings.getFourthLayerItems();
		LayerSettings.getFirstLayerConfig();
		final ColumnTreeModel columnTreeModel2 = new ColumnTreeModel(document4, chars4);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.summaryTable = new SummaryTable(summaryModel, columnTreeModel2, chars4, LayerSettings.settings, enabled4, size4, propertiesThird, counts4, items4, null);
		final int matchIndex4 = this.summaryTable.getMatchIndex();
		if (matchIndex4 != -1) {
			final CellRenderer cellRenderer4 = new CellRenderer(this.summaryTable);
			try {
				this.summaryTable.getColumnModel().getColumn(matchIndex4).setCellRenderer(cellRenderer4);
			} catch (Exception e4) {
				Log.logger.debug(Log.format(e4));
			}
		}
		// The table becomes a listener of the model it displays instead of being registered with
		// the workspace.
		summaryModel.addListener(this.summaryTable);
		this.summaryTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.summaryTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.summaryTable.setAutoCreateRowSorter(true);
		String[] hiddenColumns3 = MainFrame7.defaultHiddenColumns;
		final String summaryColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[101]);
		if (summaryColumnsSetting != null) {
			hiddenColumns3 = summaryColumnsSetting.split(",");
		}
		final FilterBar filterBar4 = new FilterBar(this.session, hiddenColumns3);
		filterBar4.addChangeListener(this.summaryTable);
		final JPanel rightThree = new JPanel(new BorderLayout());
		rightThree.add(filterBar4, MainFrame7.strings[199]);
		rightThree.add(new JScrollPane(this.summaryTable), MainFrame7.strings[146]);
		// Fifth table: the tree model's document comes from toTree rather than getDocument. This
		// table receives both the fifth layer's items and its configuration.
		final TreeModel treeModel = this.controller.getTreeModel();
		this.controller.register(treeModel);
		final Document3 document5 = treeModel.toTree();
		final String[] chars5 = LayerSettings.getFifthLayerChars();
		final boolean enabled5 = LayerSettings.isFifthLayerEnabled();
		final int size5 = LayerSettings.getFifthLayerSize();
		LayerSettings.getFifthLayerName();
		final Settings propertiesFourth = LineParser.parseProperties(chars5);
		final Settings counts5 = LineParser.parseCounts(chars5);
		final ArrayList items5 = LayerSettings.getFifthLayerItems();
		final Settings config5 = LayerSettings.getFifthLayerConfig();
		final ColumnTreeModel columnTreeModel3 = new ColumnTreeModel(document5, chars5);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.clipTable = new ClipTable(treeModel, columnTreeModel3, chars5, LayerSettings.settings, enabled5, size5, propertiesFourth, counts5, items5, config5);
		final int matchIndex5 = this.clipTable.getMatchIndex();
		if (matchIndex5 != -1) {
			final CellRenderer cellRenderer5 = new CellRenderer(this.clipTable);
			try {
				this.clipTable.getColumnModel().getColumn(matchIndex5).setCellRenderer(cellRenderer5);
			} catch (Exception e5) {
				Log.logger.debug(Log.format(e5));
			}
		}
		treeModel.addListener(this.clipTable);
		this.clipTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.clipTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.clipTable.setAutoCreateRowSorter(true);
		String[] hiddenColumns4 = MainFrame7.defaultHiddenColumns;
		final String clipColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[93]);
		if (clipColumnsSetting != null) {
			hiddenColumns4 = clipColumnsSetting.split(",");
		}
		final FilterBar filterBar5 = new FilterBar(this.session, hiddenColumns4);
		filterBar5.addChangeListener(this.clipTable);
		final JPanel right4 = new JPanel(new BorderLayout());
		right4.add(filterBar5, MainFrame7.strings[199]);
		right4.add(new JScrollPane(this.clipTable), MainFrame7.strings[146]);
		// Sixth table: the marker model with the sixth layer's settings and items.
		final MarkerModel markerModel = this.controller.getMarkerModel();
		this.controller.register(markerModel);
		final Document3 markerDocument = markerModel.getDocument();
		final String[] markerChars = LayerSettings.getSixthLayerChars();
		final boolean markerEnabled = LayerSettings.isSixthLayerEnabled();
		final int markerSize = LayerSettings.getSixthLayerSize();
		LayerSettings.getSixthLayerName();
		final Settings markerProps = LineParser.parseProperties(markerChars);
		final Settings markerCounts = LineParser.parseCounts(markerChars);
		final ArrayList markerItems = LayerSettings.getSixthLayerItems();
		LayerSettings.getFirstLayerConfig();
		final ColumnTreeModel markerTreeModel = new ColumnTreeModel(markerDocument, markerChars);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.markerTable = new EventTreeTable(markerModel, markerTreeModel, markerChars, LayerSettings.settings, markerEnabled, markerSize, markerProps, markerCounts, markerItems, null);
		final int markerMatchIndex = this.markerTable.getMatchIndex();
		if (markerMatchIndex != -1) {
			final CellRenderer markerRenderer = new CellRenderer(this.markerTable);
			try {
				this.markerTable.getColumnModel().getColumn(markerMatchIndex).setCellRenderer(markerRenderer);
			} catch (Exception markerError) {
				Log.logger.debug(Log.format(markerError));
			}
		}
		markerModel.addListener(this.markerTable);
		this.markerTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.markerTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.markerTable.setAutoCreateRowSorter(true);
		String[] markerColumns = MainFrame7.defaultHiddenColumns;
		final String markerColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[79]);
		if (markerColumnsSetting != null) {
			markerColumns = markerColumnsSetting.split(",");
		}
		final FilterBar markerFilterBar = new FilterBar(this.session, markerColumns);
		markerFilterBar.addChangeListener(this.markerTable);
		final JPanel rightSix = new JPanel(new BorderLayout());
		rightSix.add(markerFilterBar, MainFrame7.strings[199]);
		rightSix.add(new JScrollPane(this.markerTable), MainFrame7.strings[146]);
		// Seventh table: the project model with the seventh layer's settings and items.
		final ProjectModel2 project = this.controller.getProjectModel();
		this.controller.register(project);
		final Document3 projectDocument = project.getDocument();
		final String[] chars6 = LayerSettings.getSeventhLayerChars();
		final boolean enabled6 = LayerSettings.isSeventhLayerEnabled();
		final int size6 = LayerSettings.getSeventhLayerSize();
		LayerSettings.getSeventhLayerName();
		final Settings propertiesFifth = LineParser.parseProperties(chars6);
		final Settings counts6 = LineParser.parseCounts(chars6);
		final ArrayList items6 = LayerSettings.getSeventhLayerItems();
		LayerSettings.getFirstLayerConfig();
		final ColumnTreeModel themeTreeModel = new ColumnTreeModel(projectDocument, chars6);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.effectTable = new EffectTable(project, themeTreeModel, chars6, LayerSettings.settings, enabled6, size6, propertiesFifth, counts6, items6, null);
		final int matchIndex6 = this.effectTable.getMatchIndex();
		if (matchIndex6 != -1) {
			final CellRenderer cellRenderer6 = new CellRenderer(this.effectTable);
			try {
				this.effectTable.getColumnModel().getColumn(matchIndex6).setCellRenderer(cellRenderer6);
			} catch (Exception e6) {
				Log.logger.debug(Log.format(e6));
			}
		}
		project.addListener(this.effectTable);
		this.effectTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.effectTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.effectTable.setAutoCreateRowSorter(true);
		String[] hiddenColumns5 = MainFrame7.defaultHiddenColumns;
		final String effectColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[33]);
		if (effectColumnsSetting != null) {
			hiddenColumns5 = effectColumnsSetting.split(",");
		}
		final FilterBar filter7 = new FilterBar(this.session, hiddenColumns5);
		filter7.addChangeListener(this.effectTable);
		final JPanel right5 = new JPanel(new BorderLayout());
		right5.add(filter7, MainFrame7.strings[199]);
		right5.add(new JScrollPane(this.effectTable), MainFrame7.strings[146]);
		// Eighth table: the calendar model with the eighth layer's string array, size, items and
		// configuration.
		final CalendarModel calendarModel = this.controller.getCalendarModel();
		this.controller.register(calendarModel);
		final Document3 calendarDocument = calendarModel.getDocument();
		final String[] chars7 = LayerSettings.getEighthLayerChars();
		LayerSettings.isEighthLayerEnabled();
		final int size7 = LayerSettings.getEighthLayerSize();
		LayerSettings.getEighthLayerName();
		final Settings props7 = LineParser.parseProperties(chars7);
		final Settings counts7 = LineParser.parseCounts(chars7);
		final ArrayList items7 = LayerSettings.getEighthLayerItems();
		final Settings config7 = LayerSettings.getEighthLayerConfig();
		final ColumnTreeModel model7 = new ColumnTreeModel(calendarDocument, chars7);
		columnTreeModel.addTreeModelListener(new TreeListener());
		this.layerTable = new TreeNavigator(calendarModel, model7, chars7, LayerSettings.settings, enabled6, size7, props7, counts7, items7, config7);
		final int matchIndex7 = this.layerTable.getMatchIndex();
		if (matchIndex7 != -1) {
			final CellRenderer cellRenderer7 = new CellRenderer(this.layerTable);
			try {
				this.layerTable.getColumnModel().getColumn(matchIndex7).setCellRenderer(cellRenderer7);
			} catch (Exception e7) {
				Log.logger.debug(Log.format(e7));
			}
		}
		calendarModel.addListener(this.layerTable);
		this.layerTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
		this.layerTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
		this.layerTable.setAutoCreateRowSorter(true);
		// This table is the only one that turns on horizontal scrolling.
		this.layerTable.setHorizontalScrollEnabled(true);
		String[] hiddenColumns6 = MainFrame7.defaultHiddenColumns;
		final String layerColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[25]);
		if (layerColumnsSetting != null) {
			hiddenColumns6 = layerColumnsSetting.split(",");
		}
		final FilterBar filter8 = new FilterBar(this.session, hiddenColumns6);
		filter8.addChangeListener(this.layerTable);
		final JPanel rightSeven = new JPanel(new BorderLayout());
		rightSeven.add(filter8, MainFrame7.strings[199]);
		rightSeven.add(new JScrollPane(this.layerTable), MainFrame7.strings[146]);
		// Stays null unless the extended feature is enabled. The tab that shows this panel is
		// added under the same check.
		JPanel rightEight = null;
		// The optional table uses the tenth layer's string array, size and configuration together
		// with the eighth layer's items.
		if (CheckStatus.MY4D_EXTENDED.isEnabled()) {
			final DataTreeModel dataTree = this.controller.getDataTreeModel();
			this.controller.register(dataTree);
			final Document3 dataDocument = dataTree.getDocument();
			final String[] chars8 = LayerSettings.getTenthLayerChars();
			LayerSettings.isTenthLayerEnabled();
			final int size8 = LayerSettings.getTenthLayerSize();
			LayerSettings.getTenthLayerName();
			final Settings props8 = LineParser.parseProperties(chars8);
			final Settings counts8 = LineParser.parseCounts(chars8);
			final ArrayList items8 = LayerSettings.getEighthLayerItems();
			final Settings config8 = LayerSettings.getTenthLayerConfig();
			final ColumnTreeModel model8 = new ColumnTreeModel(dataDocument, chars8);
			columnTreeModel.addTreeModelListener(new TreeListener());
			this.extendedTable = new ExtendedTable(dataTree, model8, chars8, LayerSettings.settings, enabled6, size8, props8, counts8, items8, config8);
			final int matchIndex8 = this.extendedTable.getMatchIndex();
			if (matchIndex8 != -1) {
				final CellRenderer cellRenderer8 = new CellRenderer(this.extendedTable);
				try {
					this.extendedTable.getColumnModel().getColumn(matchIndex8).setCellRenderer(cellRenderer8);
				} catch (Exception e8) {
					Log.logger.debug(Log.format(e8));
				}
			}
			dataTree.addListener(this.extendedTable);
			this.extendedTable.setExpandedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[53])), 20));
			this.extendedTable.setCollapsedIcon(IconLoader2.loadIcon(ResourceLocator2.getBaseResourceUrl((String) this.session.getConfig().getValue(MainFrame7.strings[98])), 20));
			this.extendedTable.setAutoCreateRowSorter(true);
			String[] hiddenColumns7 = MainFrame7.defaultHiddenColumns;
			final String extendedColumnsSetting = (String) LayerSettings.settings.getValue(MainFrame7.strings[92]);
			if (extendedColumnsSetting != null) {
				hiddenColumns7 = extendedColumnsSetting.split(",");
			}
			final FilterBar filter9 = new FilterBar(this.session, hiddenColumns7);
			filter9.addChangeListener(this.extendedTable);
			rightEight = new JPanel(new BorderLayout());
			rightEight.add(filter9, MainFrame7.strings[199]);
			rightEight.add(new JScrollPane(this.extendedTable), MainFrame7.strings[146]);
		}
		// The timeline is created only after every table exists, and it receives this frame.
		this.timeline = new CalendarPanel(this);
		final JPanel communications = new JPanel();
		// MigLayout with empty layout constraints, and with column and row constraints taken from
		// the table.
		communications.setLayout(new MigLayout("", MainFrame7.strings[55], MainFrame7.strings[116]));
		(this.scrollPane = new JScrollPane(this.timeline)).setHorizontalScrollBarPolicy(31);
		this.scrollPane.setVerticalScrollBarPolicy(22);
		// The panel receives its own scroll pane before its height is computed.
		this.timeline.setScrollPane(this.scrollPane);
		// The height this call returns is not kept. Further down, the timeline's preferred size is
		// set to the frame's 1000 by 1000 instead.
		this.timeline.computeHeight();
		final Dimension preferredSize = new Dimension(this.getWidth(), this.getHeight());
		// Each scroll step moves unitIncrement pixels, 30 as set by the static initializer.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainFrame7.unitIncrement);
		this.scrollPane.setSize(preferredSize);
		communications.add(this.scrollPane, MainFrame7.strings[103]);
		// This local JToolBar shadows the timeline field. Inside the listener below, this.timeline
		// still refers to the CalendarPanel.
		final JToolBar timeline = new JToolBar();
		timeline.setFloatable(false);
		final JButton actionBar = new JButton(MainFrame7.strings[11]);
		// When names are available, the button toggles. While playing, it stops playback and shows
		// entry 176; otherwise it starts playback and shows entry 138.
		actionBar.addActionListener(e -> {
			String[] current = Workspace.defaultNames();
			boolean stopped = false;
			if (this.controller.isPlaying()) {
				this.controller.setPlaying(false);
				actionBar.setText(strings[176]);
				stopped = current != null;
			}
			// both branches run when no names are available
			if (!stopped) {
				this.controller.setPlaying(true);
				actionBar.setText(strings[138]);
			}

			// After the toggle, the workspace layout is reapplied with CalendarPanel's static
			// layout values. The timeline's preferred height is then recomputed, so its scroll
			// pane follows the new content.
			this.controller.applyLayout(CalendarPanel.layoutLeft, CalendarPanel.layoutTop, CalendarPanel.layoutWidth, CalendarPanel.layoutHeight, CalendarPanel.layoutRowHeight, CalendarPanel.layoutColumnWidth);
			int preferredHeight = this.timeline.computeHeight();
			Dimension preferredSize2 = new Dimension(this.getWidth(), preferredHeight);
			this.timeline.setPreferredSize(preferredSize2);
			this.repaint();
		});
		timeline.add(actionBar);
		communications.add(timeline, MainFrame7.strings[16]);
		// Uses the size captured earlier from the frame, 1000 by 1000.
		this.timeline.setPreferredSize(preferredSize);
		// The field is cleared, and the workspace selection is set to none, before the second
		// CalendarPanel is created.
		this.calendarPanel = null;
		this.controller.setSelectedIndex((Child) null);
		this.calendarPanel = new CalendarPanel(this);
		// Same scroll policies as the timeline: no horizontal bar, and a vertical bar that is
		// always shown.
		final JScrollPane scrollPane = new JScrollPane(this.calendarPanel);
		scrollPane.setHorizontalScrollBarPolicy(31);
		scrollPane.setVerticalScrollBarPolicy(22);
		this.calendarPanel.setScrollPane(scrollPane);
		// Unlike the timeline, this panel's preferred height is the value computeHeight returns.
		final int mainPanelHeight = this.calendarPanel.computeHeight();
		final Dimension eventPanelSize = new Dimension(this.getWidth(), mainPanelHeight);
		scrollPane.getVerticalScrollBar().setUnitIncrement(MainFrame7.unitIncrement);
		this.calendarPanel.setPreferredSize(eventPanelSize);
		// Built only here, after setBounds and after the settings field has received the
		// parameter. Every action button reads its icon names from those settings.
		final JToolBar actionBar2 = this.createToolBar();
		// The FlowLayout passed to the constructor is replaced at once by a MigLayout.
		final JPanel jp = new JPanel(new FlowLayout(FlowLayout.CENTER));
		jp.setLayout(new MigLayout("", MainFrame7.strings[200], MainFrame7.strings[12]));
		// Tabs are added in a fixed order, and each title is mapped to its index. Index 0 is the
		// timeline, 1 the calendar panel, 2 to 9 the tables, and 10 the optional extended table.
		this.tabs = new JTabbedPane();
		this.tabs.addTab(MainFrame7.strings[47], null, communications, MainFrame7.strings[190]);
		this.tabIndexes.put(MainFrame7.strings[47], 0);
		this.tabs.addTab(MainFrame7.strings[59], null, scrollPane, MainFrame7.strings[203]);
		this.tabIndexes.put(MainFrame7.strings[59], 1);
		this.tabs.addTab(MainFrame7.strings[17], null, left, MainFrame7.strings[56]);
		this.tabIndexes.put(MainFrame7.strings[17], 2);
		this.tabs.addTab(MainFrame7.strings[122], null, right, MainFrame7.strings[133]);
		this.tabIndexes.put(MainFrame7.strings[122], 3);
		this.tabs.addTab(MainFrame7.strings[118], null, rightTwo, MainFrame7.strings[104]);
		this.tabIndexes.put(MainFrame7.strings[118], 4);
		this.tabs.addTab(MainFrame7.strings[95], null, rightThree, MainFrame7.strings[83]);
		this.tabIndexes.put(MainFrame7.strings[95], 5);
		this.tabs.addTab(MainFrame7.strings[201], null, rightSix, MainFrame7.strings[158]);
		this.tabIndexes.put(MainFrame7.strings[201], 6);
		this.tabs.addTab(MainFrame7.strings[8], null, right4, MainFrame7.strings[107]);
		this.tabIndexes.put(MainFrame7.strings[8], 7);
		this.tabs.addTab(MainFrame7.strings[119], null, right5, MainFrame7.strings[111]);
		this.tabIndexes.put(MainFrame7.strings[119], 8);
		this.tabs.addTab(MainFrame7.strings[192], null, rightSeven, MainFrame7.strings[178]);
		this.tabIndexes.put(MainFrame7.strings[192], 9);
		if (CheckStatus.MY4D_EXTENDED.isEnabled()) {
			this.tabs.addTab(MainFrame7.strings[73], null, rightEight, MainFrame7.strings[187]);
			this.tabIndexes.put(MainFrame7.strings[24], 10);
		}
		// The listener is attached only after all tabs exist. The selection change fired when the
		// first tab was added therefore does not reach it.
		this.tabs.addChangeListener(new TabChangeHandler(this));
		jp.add(this.tabs, MainFrame7.strings[52]);
		// Four of the button's icon arguments use entry 139. Only the argument holding entry 63
		// differs.
		final String smallBlueBall1Icon = MainFrame7.strings[139];
		final String smallBlueBall1DnIcon = MainFrame7.strings[63];
		final String smallBlueBall1RoIcon = smallBlueBall1Icon;
		// The tooltip text is built here from whichever tab is selected at this moment, which is
		// the first one.
		final Messages playMessages = new Messages(null, this.getTitleText());
		this.playButton = ButtonFactory.createButton(null, smallBlueBall1Icon, smallBlueBall1RoIcon, smallBlueBall1RoIcon, smallBlueBall1RoIcon, smallBlueBall1DnIcon, null, new PlayAction(this, ""), playMessages, 32);
		this.playButton.setSelected(false);
		jp.add(this.playButton, MainFrame7.strings[2]);
		// Integer division truncates, so 33,333,333 ns becomes 33 ms. The clamp in setRefreshRate
		// keeps this value at 16 ms or more, and scheduleAtFixedRate needs a positive period.
		long delay = this.refreshPeriod / 1000000L;
		// The clock must exist before syncCalendars, which reads and sets its start, end and
		// label.
		this.clock = new TimeListener(delay);
		this.syncCalendars();
		// A single-thread scheduled executor runs the clock on a thread named from entry 131,
		// starting at once and repeating every delay milliseconds. At a fixed rate, a run that
		// overruns delays the next run rather than overlapping it.
		Executors.newSingleThreadScheduledExecutor(runnable -> {
			final Thread thread = new Thread(runnable);
			thread.setName(MainFrame7.strings[131]);
			return thread;
		}).scheduleAtFixedRate(this.clock, 0, delay, TimeUnit.MILLISECONDS);
		// The TimerFrame receives the clock and this frame.
		this.updater = new TimerFrame(this.clock, this, MainFrame7.strings[60]);
		// Both calendar panels listen to the clock. The report window is added only when the
		// current App has a document.
		this.clock.addListener(this.getTimeline());
		this.clock.addListener(this.getCalendarPanel());
		if (App.getCurrent().getDocument() != null) {
			final ReportWindow win = ReportWindow.getInstance();
			this.clock.addListener(win);
		}
		// The toolbar and the tab panel go into a BorderLayout content pane. The add calls use the
		// overload that takes the name first, which BorderLayout uses as the position.
		final JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		content.add(MainFrame7.strings[199], actionBar2);
		content.add(MainFrame7.strings[146], jp);
		this.setContentPane(content);
		this.tabs.getSelectedIndex();
		// Preferred height is 4000 pixels at the current width of 1000.
		Dimension dimensions = new Dimension(this.getWidth(), 4000);
		this.setPreferredSize(dimensions);
		this.setFocusable(true);
		this.requestFocusInWindow();
		if (names == null) {
			ObservableBase.setFlags(new int[4]);
		}
	}

	/**
	 * Builds the title text for the currently selected tab.
	 *
	 * @return the title text for the selected tab
	 */
	public String getTitleText() {
		// The text is built from table entries: a fixed prefix, a part that depends on the
		// selected tab, and a closing pair, entries 155 and 43, which every return path appends.
		String tabTitleText = MainFrame7.strings[175];
		String logoIcon = MainFrame7.strings[66];
		String[] names = Workspace.defaultNames();
		tabTitleText += MainFrame7.strings[49];
		if (logoIcon != null) {
			// The logo entry is placed between entries 140 and 135.
			tabTitleText += MainFrame7.strings[140] + logoIcon + MainFrame7.strings[135];
		}
		// Each block compares the selected index with the index stored under a title key. That key
		// must be present in tabIndexes, because unboxing the null returned for a missing key
		// throws NullPointerException.
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[1])) {
			tabTitleText += MainFrame7.strings[127];
			tabTitleText += MainFrame7.strings[189];
			tabTitleText += MainFrame7.strings[141];
			tabTitleText += MainFrame7.strings[163];
			tabTitleText += MainFrame7.strings[89];
			tabTitleText += MainFrame7.strings[68];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[108];
			tabTitleText += MainFrame7.strings[21];
			tabTitleText += MainFrame7.strings[68];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[150];
			tabTitleText += MainFrame7.strings[71];
			tabTitleText += MainFrame7.strings[48];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[57];
			tabTitleText += MainFrame7.strings[58];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[7];
			tabTitleText += MainFrame7.strings[117];
			tabTitleText += MainFrame7.strings[186];
			tabTitleText += MainFrame7.strings[91];
			// When names are available, the first matching block returns, so at most one block
			// contributes. Without names, the method keeps testing the blocks that follow.
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[105])) {
			tabTitleText += MainFrame7.strings[129];
			tabTitleText += MainFrame7.strings[68];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[174];
			tabTitleText += MainFrame7.strings[114];
			tabTitleText += MainFrame7.strings[68];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[26];
			tabTitleText += MainFrame7.strings[9];
			tabTitleText += MainFrame7.strings[74];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[85];
			tabTitleText += MainFrame7.strings[50];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[128])) {
			tabTitleText += MainFrame7.strings[110];
			tabTitleText += MainFrame7.strings[145];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[64];
			tabTitleText += MainFrame7.strings[106];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[54])) {
			tabTitleText += MainFrame7.strings[166];
			tabTitleText += MainFrame7.strings[198];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[19];
			tabTitleText += MainFrame7.strings[4];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[61])) {
			tabTitleText += MainFrame7.strings[112];
			tabTitleText += MainFrame7.strings[164];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[45])) {
			tabTitleText += MainFrame7.strings[40];
			tabTitleText += MainFrame7.strings[123];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[179];
			tabTitleText += MainFrame7.strings[188];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[195];
			tabTitleText += MainFrame7.strings[191];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[62])) {
			tabTitleText += MainFrame7.strings[34];
			tabTitleText += MainFrame7.strings[136];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[90];
			tabTitleText += MainFrame7.strings[137];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[35];
			tabTitleText += MainFrame7.strings[202];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[180])) {
			tabTitleText += MainFrame7.strings[142];
			tabTitleText += MainFrame7.strings[6];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[30];
			tabTitleText += MainFrame7.strings[0];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[80];
			tabTitleText += MainFrame7.strings[181];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[120];
			tabTitleText += MainFrame7.strings[22];
			tabTitleText += MainFrame7.strings[91];
			tabTitleText += MainFrame7.strings[36];
			tabTitleText += MainFrame7.strings[41];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[183])) {
			tabTitleText += MainFrame7.strings[78];
			tabTitleText += MainFrame7.strings[10];
			tabTitleText += MainFrame7.strings[91];
			if (names != null) {
				return tabTitleText + MainFrame7.strings[155] + MainFrame7.strings[43];
			}
		}
		// The last block has no early return and falls through to the common ending.
		if (this.tabs.getSelectedIndex() == (int) this.tabIndexes.get(MainFrame7.strings[152])) {
			tabTitleText += MainFrame7.strings[171];
			tabTitleText += MainFrame7.strings[144];
			tabTitleText += MainFrame7.strings[91];
		}

		tabTitleText += MainFrame7.strings[155] + MainFrame7.strings[43];

		return tabTitleText;
	}

	/**
	 * Creates the non-floatable horizontal toolbar with the pin toggle and the action buttons.
	 *
	 * @return the configured {@link JToolBar} instance
	 */
	private JToolBar createToolBar() {
		// 0 is SwingConstants.HORIZONTAL. Buttons appear left to right in the order added: the pin
		// toggle, a disabled spacer, the action buttons (with two extra ones in the middle when
		// the extended feature is on), and the exit button last.
		final JToolBar toolBar = new JToolBar(0);
		toolBar.setFloatable(false);
		MainFrame7 self = this;
		String defaultSelectedIcon = MainFrame7.strings[182];
		String defaultRolloverSelectedIcon = MainFrame7.strings[124];
		String defaultRolloverIcon = MainFrame7.strings[69];
		String defaultPressedIcon = MainFrame7.strings[5];
		final Messages messages = new Messages(MainFrame7.strings[130]);
		// The action receives both this and self, which are the same object. The toggle's initial
		// state mirrors whether the frame is already always on top.
		this.pinButton = ButtonFactory.createToggleButton(null, MainFrame7.strings[18], defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, defaultSelectedIcon, null, new PinAction(this, "", self), messages, 32);
		this.pinButton.setSelected(self.isAlwaysOnTop());
		toolBar.add(this.pinButton);
		// A disabled button with empty icon names serves only as a spacer.
		final JButton separator1 = ButtonFactory.createButton(Messages.EMPTY, "", "", "", "", "", "", null, null, 32);
		separator1.setEnabled(false);
		toolBar.add(separator1);
		// Pattern used for each action button: the last segment of one setting names all four icon
		// states. The joined leading segments of a second setting, which end in '/', are passed as
		// a further argument. Both helpers read this.settings, so the constructor parameter must
		// already be stored there.
		String docLastSegment = lastSegment(MainFrame7.strings[197]);
		String docJoinedSetting = joinSegments(MainFrame7.strings[134]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		Messages messages2 = new Messages(MainFrame7.strings[46]);
		// The first action button runs a DocumentAction; the video, audio and image buttons follow
		// in that order.
		final DocumentAction audioAction = new DocumentAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, audioAction, messages2, 32));
		docLastSegment = lastSegment(MainFrame7.strings[67]);
		docJoinedSetting = joinSegments(MainFrame7.strings[20]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		final Messages messages3 = new Messages(MainFrame7.strings[170]);
		final VideoAction videoAction = new VideoAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, videoAction, messages3, 32));
		docLastSegment = lastSegment(MainFrame7.strings[165]);
		docJoinedSetting = joinSegments(MainFrame7.strings[84]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		final Messages messages4 = new Messages(MainFrame7.strings[160]);
		final AudioAction audioAction2 = new AudioAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, audioAction2, messages4, 32));
		docLastSegment = lastSegment(MainFrame7.strings[39]);
		docJoinedSetting = joinSegments(MainFrame7.strings[156]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		final Messages messages5 = new Messages(MainFrame7.strings[172]);
		final ImageAction imageAction = new ImageAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, imageAction, messages5, 32));
		docLastSegment = lastSegment(MainFrame7.strings[168]);
		docJoinedSetting = joinSegments(MainFrame7.strings[153]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		final Messages refreshMessages = new Messages(MainFrame7.strings[37]);
		final SaveFileAction saveAction = new SaveFileAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, saveAction, refreshMessages, 32));
		docLastSegment = lastSegment(MainFrame7.strings[162]);
		docJoinedSetting = joinSegments(MainFrame7.strings[31]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		final Messages saveMessages = new Messages(MainFrame7.strings[193]);
		// RefreshViewAction, and the later OpenFrameAction, NewFileAction, HelpAction and
		// ExitAction, take only the frame and an empty string, with no second frame reference.
		final RefreshViewAction refreshAction = new RefreshViewAction(this, "");
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, refreshAction, saveMessages, 32));
		docLastSegment = lastSegment(MainFrame7.strings[3]);
		docJoinedSetting = joinSegments(MainFrame7.strings[81]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		messages2 = new Messages(MainFrame7.strings[173]);
		final ImportFilesAction importAction = new ImportFilesAction(this, "", self);
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, importAction, messages2, 32));
		// Both extra buttons take their icon name and their joined setting from entry 81. The
		// import-files button also uses that key for its joined setting.
		if (CheckStatus.MY4D_EXTENDED.isEnabled()) {
			docLastSegment = lastSegment(MainFrame7.strings[81]);
			docJoinedSetting = joinSegments(MainFrame7.strings[81]);
			defaultSelectedIcon = docLastSegment;
			defaultRolloverSelectedIcon = docLastSegment;
			defaultRolloverIcon = docLastSegment;
			defaultPressedIcon = docLastSegment;
			messages2 = new Messages(MainFrame7.strings[154]);
			final LoadFromFileAction loadAction = new LoadFromFileAction(this, "", self);
			toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, loadAction, messages2, 32));
			docLastSegment = lastSegment(MainFrame7.strings[81]);
			docJoinedSetting = joinSegments(MainFrame7.strings[81]);
			defaultSelectedIcon = docLastSegment;
			defaultRolloverSelectedIcon = docLastSegment;
			defaultRolloverIcon = docLastSegment;
			defaultPressedIcon = docLastSegment;
			messages2 = new Messages(MainFrame7.strings[194]);
			final ImportDataAction importDataAction = new ImportDataAction(this, "", self);
			toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, importDataAction, messages2, 32));

		}
		docLastSegment = lastSegment(MainFrame7.strings[143]);
		docJoinedSetting = joinSegments(MainFrame7.strings[42]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		messages2 = new Messages(MainFrame7.strings[38]);
		final OpenFrameAction lastProjectAction = new OpenFrameAction(this, "");
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, lastProjectAction, messages2, 32));
		docLastSegment = lastSegment(MainFrame7.strings[87]);
		docJoinedSetting = joinSegments(MainFrame7.strings[77]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		messages2 = new Messages(MainFrame7.strings[75]);
		NewFileAction newAction = new NewFileAction(this, "");
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, newAction, messages2, 32));
		docLastSegment = lastSegment(MainFrame7.strings[65]);
		docJoinedSetting = joinSegments(MainFrame7.strings[27]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		messages2 = new Messages(MainFrame7.strings[32]);
		final HelpAction helpAction = new HelpAction(this, "");
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, helpAction, messages2, 32));
		docLastSegment = lastSegment(MainFrame7.strings[14]);
		docJoinedSetting = joinSegments(MainFrame7.strings[86]);
		defaultSelectedIcon = docLastSegment;
		defaultRolloverSelectedIcon = docLastSegment;
		defaultRolloverIcon = docLastSegment;
		defaultPressedIcon = docLastSegment;
		messages2 = new Messages(MainFrame7.strings[72]);
		// Exit is the last button on the bar.
		final ExitAction exitAction = new ExitAction(this, "");
		toolBar.add(ButtonFactory.createButton(Messages.EMPTY, defaultSelectedIcon, defaultRolloverSelectedIcon, defaultRolloverIcon, defaultPressedIcon, docJoinedSetting, null, exitAction, messages2, 32));
		return toolBar;
	}

	/**
	 * Creates a button with the given text, tooltip and action listener.
	 *
	 * @param text     the text to display on the button
	 * @param tooltip  the tooltip text for the button
	 * @param listener the {@link ActionListener} to handle button clicks
	 * @return the created {@link JButton} instance
	 */
	private static JButton createButton(final String text, final String tooltip, final ActionListener listener) {
		// A plain JButton with text, a tooltip and one listener, without the several icon states
		// the ButtonFactory buttons above use.
		final JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Sets the clock's start and end from the controller's time spans, or to the
	 * clock's own start when there are none, then updates the clock and repaints.
	 */
	public void syncCalendars() {
		// The time spans only decide which branch is taken; their contents are not read here.
		final ArrayList list = this.getController().getTimeSpans();
		// With no spans, the start is set to its own current value and the end to that same start,
		// giving an empty range. With spans, both values come from the controller.
		this.clock.setStart((list.size() == 0) ? this.clock.getStart() : this.getController().getStartTime());
		this.clock.setEnd((list.size() == 0) ? this.clock.getStart() : this.getController().getEndTime());
		// The label and a new entry both take the clock's current time. The clock is created in
		// the constructor, so this method must not run before that point.
		this.clock.setLabel(this.clock.getCurrent().getTime());
		this.clock.addEntry(this.clock.getCurrent().getTime());
		this.repaint();
	}

	/**
	 * Loads the project for the given command and re-applies the timeline layout
	 * when the timeline exists.
	 *
	 * @param command the file path or command to load the project
	 * @return the result of {@link Workspace#loadProject(String)}
	 */
	public boolean handleCommand(final String command) {
		// The load result is returned whether or not the layout is reapplied.
		final boolean loaded = this.controller.loadProject(command);
		// The timeline stays null until the constructor creates it. Until then the layout step is
		// skipped.
		if (this.timeline != null) {
			this.controller.applyLayout(CalendarPanel.layoutLeft, CalendarPanel.layoutTop, CalendarPanel.layoutWidth, CalendarPanel.layoutHeight, CalendarPanel.layoutRowHeight, CalendarPanel.layoutColumnWidth);
		}
		return loaded;
	}

	/**
	 * Shows the result list from the given settings object in a table window. The button
	 * opens the entities of all checked rows.
	 *
	 * @param data the {@link Settings} instance holding the result list
	 */
	public void showTable(final Object data) {
		// Prints entry 82 to standard output before anything else.
		System.out.println(MainFrame7.strings[82]);
		// The argument must be a Settings whose value under entry 51 is a list of TimeSpan
		// objects. Row i of the table is built from list element i.
		final ArrayList list = (ArrayList) ((Settings) data).getValue(MainFrame7.strings[51]);
		// Six columns. The sixth holds a Boolean that starts false on every row and marks which
		// rows the button opens.
		String[] columnNames = new String[]{MainFrame7.strings[94], MainFrame7.strings[70], MainFrame7.strings[28], MainFrame7.strings[109], MainFrame7.strings[125], MainFrame7.strings[88]};
		final DefaultTableModel model = new DefaultTableModel(null, columnNames);
		String[] names = Workspace.defaultNames();
		final JFrame frame = new JFrame(MainFrame7.strings[29]);
		// ResultTable receives this frame and the model. Rows are added further down, after the
		// button's listener is in place.
		final JTable table = new ResultTable(this, model);
		// The viewport size is taken while the table still has no rows.
		table.setPreferredScrollableViewportSize(table.getPreferredSize());
		final JScrollPane scrollPane = new JScrollPane(table);
		final JButton browseButton = new JButton(MainFrame7.strings[99]);
		// Walks the rows and, for each checked one, opens the item of that span's first
		// CalendarEvent through the session, then disposes this window. Dispose runs once per
		// opened row, so several checked rows open several entities.
		browseButton.addActionListener(event -> {
			String[] current = Workspace.defaultNames();
			int i = 0;
			int loopFlag;
			if (current == null)
				loopFlag = 0;
			else
				loopFlag = 1;
			while (true) {
				if (loopFlag != 0) {
					if (i >= model.getRowCount())
						return;
					loopFlag = 0;
				} else {
					// Model indexes are unaffected by view sorting, so row i always matches list
					// element i. The cast requires the cell to hold a Boolean.
					if ((Boolean) model.getValueAt(i, 5)) {
						Entity2 entity = ((CalendarEvent) ((TimeSpan) list.get(i)).getItems().get(0)).getItem();
						this.session.openEntity(entity, null, false, ConfigManager.DEFAULT_MODE);
						frame.dispose();
					}
					i++;
					loopFlag = 1;
				}
			}
		});
		final JPanel container = new JPanel();
		container.setLayout(new BorderLayout());
		container.add(MainFrame7.strings[146], scrollPane);
		container.add(MainFrame7.strings[199], browseButton);
		container.setPreferredSize(new Dimension(1000, 1000));
		int i = 0;
		int loopFlag;
		if (names == null)
			loopFlag = 0;
		else
			loopFlag = 1;
		while (true) {
			if (loopFlag != 0) {
				if (i >= list.size())
					break;
				loopFlag = 0;
			} else {
				// Each span needs at least two entries and one item. Columns are: the detail;
				// start and end each as owner name, a space and record name; the first item's
				// name; the second item's name, or the first again when there is only one; and
				// false. Example: items X and Y give X and Y, while X alone gives X twice.
				TimeSpan span = (TimeSpan) list.get(i);
				EventRecord start = (EventRecord) span.getEntries().get(0);
				EventRecord end = (EventRecord) span.getEntries().get(1);
				model.addRow(new Object[]{span.getDetail(),
						start.getOwner().getName() + " " + start.getName(),
						end.getOwner().getName() + " " + end.getName(),
						((CalendarEvent) span.getItems().get(0)).getItem().getName(),
						(span.getItems().size() >= 2) ? ((CalendarEvent) span.getItems().get(1)).getItem().getName() : ((CalendarEvent) span.getItems().get(0)).getItem().getName(),
						false});
				i++;
				loopFlag = 1;
			}
		}
		// The window uses DISPOSE_ON_CLOSE, is packed to the container's 1000 by 1000 preferred
		// size and is placed at 150, 150 on screen.
		frame.add(container);
		frame.setDefaultCloseOperation(2);
		frame.pack();
		frame.setLocation(150, 150);
		frame.setVisible(true);
	}

	/**
	 * Copies the workspace's current date and time, to the second, into the timeline's calendar,
	 * then recomputes the timeline's height and revalidates it. Unlike reloadNodes it has no
	 * fallback, so the workspace must have a current time.
	 */
	@Override
	public void nodeInserted(final FrameEvent event) {
		Calendar cal = this.controller.getCurrentTime();
		// 11 is Calendar.HOUR_OF_DAY, 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH. The month is
		// zero-based on both sides, so January stays January.
		int hour = cal.get(11);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int year = cal.get(1);
		int month = cal.get(2);
		int date = cal.get(5);
		// Calendar.set with these six fields leaves the milliseconds of the timeline's calendar
		// unchanged.
		this.timeline.getCalendar().set(year, month, date, hour, minute, second);
		final int preferredHeight = this.timeline.computeHeight();
		final Dimension preferredSize = new Dimension(this.getWidth(), preferredHeight);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainFrame7.unitIncrement);
		this.timeline.setPreferredSize(preferredSize);
		// revalidate lets the scroll pane pick up the new preferred height.
		this.timeline.revalidate();
	}

	/**
	 * This callback and the others with empty bodies make no change to the frame when the
	 * workspace reports these events.
	 */
	@Override
	public void nodeChanged(final FrameEvent event) {
	}

	@Override
	public void nodeCreated(final FrameEvent event) {
	}

	@Override
	public void nodeMoved(final FrameEvent event) {
	}

	@Override
	public void nodeRenamed(final FrameEvent event) {
	}

	@Override
	public void nodeReordered(final FrameEvent event) {
	}

	@Override
	public void structureChanged(final FrameEvent event) {
	}

	@Override
	public void structureReset(final FrameEvent event) {
	}

	/**
	 * Does the same update as nodeInserted, but a null current time is replaced by
	 * Calendar.getInstance(), the present time in the default time zone and locale.
	 */
	@Override
	public void reloadNodes(final FrameEvent event) {
		Calendar cal = this.controller.getCurrentTime();
		cal = cal == null ? Calendar.getInstance() : cal;
		int hour = cal.get(11);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		int year = cal.get(1);
		int month = cal.get(2);
		int date = cal.get(5);
		this.timeline.getCalendar().set(year, month, date, hour, minute, second);
		final int preferredHeight = this.timeline.computeHeight();
		final Dimension preferredSize = new Dimension(this.getWidth(), preferredHeight);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(MainFrame7.unitIncrement);
		this.timeline.setPreferredSize(preferredSize);
		this.timeline.revalidate();
	}

	@Override
	public void nodeRemoved(final FrameEvent event) {
	}

	@Override
	public void nodeValueSet(final FrameEvent event) {
	}

	@Override
	public void nodeSubtreeRemoved(final FrameEvent event) {
	}

	@Override
	public void nodeLocked(final FrameEvent event) {
	}

	@Override
	public void nodeBlurred(final FrameEvent event) {
	}

	@Override
	public void nodeExpanded(final FrameEvent event) {
	}

	@Override
	public void nodeCollapsed(final FrameEvent event) {
	}

	@Override
	public void nodeDeleted(final FrameEvent event) {
	}

	@Override
	public void nodeSelected(final FrameEvent event) {
	}

	@Override
	public void nodeDeselected(final FrameEvent event) {
	}

	@Override
	public void nodeUnlocked(final FrameEvent event) {
	}

	@Override
	public void nodeHidden(final FrameEvent event) {
	}

	@Override
	public void nodeShown(final FrameEvent event) {
	}

	@Override
	public void nodeFocused(final FrameEvent event) {
	}
}
