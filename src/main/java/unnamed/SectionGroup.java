/*
 * Keeps a list of TimeSpan sections in step with a list of ExpressionNode wrappers, one wrapper
 * per section in the same order. It builds a Document3 tree from those wrappers and finds the
 * sections whose entries hold a given EventRecord. setSections replaces both lists together, so
 * nodes stays null until it is first called. A static block fills logMessage, which build writes
 * to the debug log.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class SectionGroup {
	private Attributes2 model = new Attributes2();
	public Attributes2 getModel() {
		return model;
	}
	/**
	 * Null until setSections first runs, so getNodes can return null and build must check for it.
	 */
	protected ArrayList<ExpressionNode> nodes = null;
	
	public ArrayList<ExpressionNode> getNodes() {
		return nodes;
	}
	
	protected AppContext3 context;
	
	public AppContext3 getContext() {
		return context;
	}
	
	public SectionGroup(AppContext3 context) {		
		this.context = context;
	}
	
	/**
	 * Gives a root Document3 holding EntityTransferable(null), then one child Document3 per node
	 * wrapping that node; with two sections set, the root gets three direct children.
	 */
	public Document3 build() {
		// While flags are set, the first pass skips the bound check.
		boolean debugCollectDurations = TimeSpan.getFlags() != null;
		Log.logger.debug(logMessage);
		Document3 res = new Document3();
		res.add(new EntityTransferable(null));
		
		if (nodes != null) {
			Iterator<ExpressionNode> iterator = nodes.iterator();
			while (debugCollectDurations || iterator.hasNext()) {
				debugCollectDurations = false;
				ExpressionNode item = iterator.next();
				Document3 branch = new Document3();
				res.add(branch);
				branch.add(new EntityTransferable(item));						
			}
		}
		return res;
	}
	
	
	protected ArrayList<TimeSpan> sections = new ArrayList<TimeSpan>();
	
	public ArrayList<TimeSpan> getSections() {
		return sections;
	}
	
	/**
	 * The old node list is cleared in place before a new one replaces it, so a list obtained
	 * earlier from getNodes ends up empty. The sections list keeps its identity and is refilled. A
	 * null value leaves both lists empty.
	 */
	public void setSections(ArrayList<TimeSpan> value) {
		boolean debugCap99 = TimeSpan.getFlags() != null;
		if (nodes != null) {
			nodes.clear();
		}
		this.sections.clear();
		nodes = new ArrayList<ExpressionNode>();
		if (value != null) {
			Iterator<TimeSpan> iterator = value.iterator();
			while (debugCap99 || iterator.hasNext()) {
				debugCap99 = false;
				TimeSpan section = iterator.next();
				ExpressionNode node = new ExpressionNode(this, section);
				nodes.add(node);
				this.sections.add(section);
			}
		}
	}
	
	/**
	 * Returns null for a null record. Otherwise it returns a new list, possibly empty, of the
	 * sections whose entry list contains the record by equals, in section order.
	 */
	public ArrayList<TimeSpan> findSectionsWith(EventRecord record) {
		boolean debugFlow = TimeSpan.getFlags() != null;
		if (record == null) {
			return null;
		}
		ArrayList<TimeSpan> spans = new ArrayList<TimeSpan>();
		for (int i = 0; debugFlow || i < sections.size(); ++i) {
			TimeSpan mi = sections.get(i);
			ArrayList<EventRecord> records = mi.getEntries();
			if (records.contains(record)) {
				spans.add(mi);
			}	
			debugFlow = false;
		}				
		return spans;
	}
	private static final String logMessage;
	
	// Decodes the log message.
	static{
		// Each char is XORed in place with 105 ^ a key chosen by its index mod 7; the do-while
		// needs a non-empty array.
		char[] chars = "\\3Hv%5\036yfUr$|\003{%Us.2Pj4D\u007f".toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int key;
			switch (i % 7) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 115;
				break;
			case 4:
				key = 40;
				break;
			case 5:
				key = 53;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ (105 ^ key));
			++i;
		} while (i < length);
		logMessage = new String(chars).intern();
	}
}
