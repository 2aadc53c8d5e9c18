/*
 * Models a span between two Calendar bounds that carries a label, a note, a list of EventRecord
 * entries and a list of CalendarEvent items, with script-visible getters for expressions. The add
 * and remove methods keep at most one equal copy of each entry and item. draw hands painting to
 * each entry and records this span in the holder when an entry draws. describe joins decoded table
 * strings with field values. The static flags, null after loading, are read by loops here and in
 * SectionGroup.
 */
package unnamed;

import annotations2.ScriptVisible;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeSpan implements Buildable{

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private String label = "";
	private boolean enabled = false;
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Evaluates with this span as the context object.
	 */
	public Object evaluate(String expression) {
		Object value = ExpressionEvaluator.evaluate(expression, this);
		return value;		
	}
	
	/**
	 * A null result becomes a fresh empty string; anything else goes through toString.
	 */
	@ScriptVisible
	public Object evaluateAsString(String expression) {
		Object obj = this.evaluate(expression);
		if (obj == null) {
			return new String("");
		}
		return obj.toString();
	}

	protected Workspace owner;
	
	public Workspace getOwner() {
		return owner;
	}

	public void setOwner(Workspace owner) {
		this.owner = owner;
	}

	public TimeSpan(Workspace owner){
		this.owner = owner;
	}

	protected AppContext3 context;

	/**
	 * Derived from the owner on each call rather than from the context field; null when no owner
	 * is set.
	 */
	public AppContext3 getContext(){
		return owner != null ? owner.getContext() : null;
	}
	
	private String note = "";
	private Calendar start;
	private Calendar end;
	private static final int MINUTES_PER_DAY = 24 * 60;
	private static final int SECONDS_PER_DAY = 24 * 60 * 60;
	

	@ScriptVisible
	/** The detail shown for the span in lists: its label. */
	public String getDetail() {
		return getLabel();
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	@ScriptVisible
	public String getHeader() {
		return "";
	}
	
	public String getFooter() {
		return "";
	}
	
	@ScriptVisible
	public String formatLeft(String layout) {
		
		return "";
	}
	
	@ScriptVisible
	public String formatRight(String layout) {
		
		return "";
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}
	
	/**
	 * Throws NullPointerException if start has not been set; formatEnd has the same requirement
	 * for end.
	 */
	public String formatStart(String layout) {
		String s = DateFormatter.format(start.getTime(), layout);
		return s;
	}
	
	public String formatEnd(String layout) {
		String e = DateFormatter.format(end.getTime(), layout);
		return e;
	}
	
	/**
	 * Counts whole minutes between the bounds, truncated toward zero by long division, then
	 * divides by 1440. Bounds 36 hours apart give 2160 minutes and 1.5 days. An end before the
	 * start gives a negative value.
	 */
	public double getDurationDays() {
		long s = start.getTimeInMillis();
		long e = end.getTimeInMillis();
		long duration = (e - s) / (1000 * 60);
		double days = duration / (double) MINUTES_PER_DAY;
		
		return days;
	}
	
	public String getDurationText() {
		return "" + this.getDurationDays();
	}

	@ScriptVisible
	public String getDurationLabel() {
		// The cast truncates toward zero, so 1.5 days is formatted as 1.
		return AmountFormat.format((long) this.getDurationDays());
	}
	private ArrayList<EventRecord> entries = new ArrayList<EventRecord>();
	public ArrayList<EventRecord> getEntries() {
		return entries;
	}

	@ScriptVisible
	public String getFirstEntryText() {
		// Returns an empty string when there is no first entry; the second-entry and item-label
		// getters follow the same pattern with their own size checks.
		if (entries == null || entries.size() < 1) {
			return "";
		}
		return entries.get(0).getText();
	}
	
	@ScriptVisible
	public String getSecondEntryText() {
		if (entries == null || entries.size() < 2) {
			return "";
		}
		return entries.get(1).getText();
	}
	private ArrayList<CalendarEvent> items = new ArrayList<CalendarEvent>();
	public ArrayList<CalendarEvent> getItems() {
		return items;
	}
	@ScriptVisible
	public String getFirstItemLabel() {
		if (items == null || items.size() < 1) {
			return "";
		}
		return items.get(0).getDocument().getDisplayName();
	}
	@ScriptVisible
	public String getSecondItemLabel() {
		if (items == null || items.size() < 2) {
			return "";
		}
		return items.get(1).getDocument().getDisplayName();
	}	
	
	/**
	 * Returns true only when the item was added; an item equal to one already held is rejected.
	 */
	public boolean addItem(CalendarEvent value) {
		if (!items.contains(value)) {
			items.add(value);
			return true;
		}
		return false;		
	}

	public boolean removeItem(CalendarEvent value) {
		if (items.contains(value)) {
			items.remove(value);
			return true;
		}
		return false;
	}
	
	/**
	 * Same rule as addItem: an entry equal to one already held is not added again.
	 */
	public boolean addEntry(EventRecord value) {
		if (!entries.contains(value)) {
			entries.add(value);
			return true;
		}
		return false;		
	}

	public boolean removeEntry(EventRecord value) {
		if (entries.contains(value)) {
			entries.remove(value);
			return true;
		}
		return false;
	}

	/**
	 * Returns true if any entry's draw returned true. Each entry that draws appends this span once
	 * more, so two drawn entries put the span into holder.spans twice. The holder's list is
	 * created on first use.
	 */
	public boolean draw(boolean preview, geometry.Vec2 unit, Graphics2D g, Calendar cal, DateRange range, EventHolder holder, int y) {
		boolean result = false;
		// While flags are set, the first pass skips the bound check.
		boolean debugBeatBoxes = TimeSpan.getFlags() != null;
		for (int i = 0; debugBeatBoxes || i < entries.size(); ++i) {
			EventRecord record = entries.get(i);
			if (record.draw(preview, unit, g, this, holder, cal, range, y, this.start, this.end)) {
				result = true;
				ArrayList<TimeSpan> spans = holder.spans;
				if (spans == null) {
					spans = new ArrayList<TimeSpan>();
					holder.spans = spans;
				}
				spans.add(this);
			}
			debugBeatBoxes = false;
		}
		return result;
	}
	
	/**
	 * Needs start and end set. It interleaves table strings with the note, the first two entry
	 * texts, the first two item labels, both formatted bounds and the day count. If flags were
	 * non-null on entry, it replaces FlagHolder's flags with a new three-element array before
	 * returning.
	 */
	public String describe() {
		boolean debugWriteDrumScore = TimeSpan.getFlags() != null;
		String s = "";
		
		s += strings[11];
		s += note;
		s += strings[1];

		s += strings[6];
		s += strings[3];
		s += this.getFirstEntryText();
		s += strings[12];
		s += strings[9];
		s += this.getSecondEntryText();
		s += strings[13];
		s += strings[2];
		s += strings[9];
		s += this.getFirstItemLabel();				
		s += strings[13];
		s += strings[9];
		s += this.getSecondItemLabel();		
		s += strings[13];
		s += strings[8];
		
		s += strings[4];
		s += DateFormatter.format(start.getTime(), strings[7]);
		s += strings[0];
		s += DateFormatter.format(end.getTime(), strings[10]);
		s += strings[13];
		s += strings[5];
		s += this.getDurationDays();			
		s += strings[13];
		
		if (debugWriteDrumScore) {
			FlagHolder.setFlags(new int[3]);
		}				
		return s;
	}
	/**
	 * Null after class loading; while non-null, it changes how the first pass runs in the loops
	 * that read it.
	 */
	private static int[] flags;

	public static void setFlags(int[] flags) {
		TimeSpan.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	// Decodes the string table.
	static{ setFlags(null);
		// Reads segments from the buffer. The first segment is 4 chars long, and the char after
		// each segment gives the next one's length. Each char is XORed with m ^ a key chosen by
		// index mod 7. Two buffers with different masks fill the 14 slots.
		String[] temp = new String[14];
		int counter = 0;
		String buffer = "a\027\022\021\001K\006\b\027\030\\7\030\002{C\002{C\006\005\002\004B~\002";
		int bufferLength = "a\027\022\021\001K\006\b\027\030\\7\030\002{C\002{C\006\005\002\004B~\002".length();
		char shift = 4;
		int last = -1;
		int m = 108;
		boolean secondPart = false;
		
		while (true) {
			// Steps past the length char read at the end of the previous segment; starting from -1
			// makes the first segment begin at 0.
			last++;
			char[] bytes = buffer.substring(last, last + shift).toCharArray();
			int length = bytes.length;
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 93;
					break;
				case 4:
					key = 40;
					break;
				case 5:
					key = 78;
					break;
				default:
					key = 80;
					break;
				}
				bytes[i] = (char) (bytes[i] ^ (m ^ key));
				i++;
			} while (i < length);
			temp[counter++] = new String(bytes).intern();
			last += shift;
			if (last < bufferLength) {
				shift = buffer.charAt(last);
				continue;
			}
			if (secondPart) {
				strings = temp;
				break;
			}
			// After the first buffer runs out, decoding restarts on the second buffer with a new
			// mask; after the second, the table is published.
			buffer = "edk(\nOms?\036\030\006\033pn\005ru~#@\001\026\nOms?\036\030\006\033pn\006x{~#\tu\001\032\001<";
			bufferLength = "edk(\nOms?\036\030\006\033pn\005ru~#@\001\026\nOms?\036\030\006\033pn\006x{~#\tu\001\032\001<".length();
			shift = 4;
			last = -1;
			m = 27;
			secondPart = true;
		}
	}

	private static final String[] strings;
	
	
}
