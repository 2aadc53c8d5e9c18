package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** A matching cell: the entries gathered in it, the object it stands for, and the name pattern it accepts. */
public class Matcher2 {

	/** Accepts every name. */
	public static final Matcher2 DEFAULT = new Matcher2(".*");

	private final Pattern pattern;
	private final List<Entry> entries = new ArrayList<>();
	private Object payload;

	public Matcher2(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	public boolean matches(String value) {
		return value != null && pattern.matcher(value).matches();
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void addEntry(Entry entry) {
		entries.add(entry);
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
