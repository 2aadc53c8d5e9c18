package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import geometry.Dimensions;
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

	/**
	 * When the cell accepts the filter's name, adds the centre of its entries that the condition accepts (all when
	 * null) to the list; with neighbours, the cells around it in the cluster (but the excluded one) count too.
	 */
	public void match(Filter filter, List<Object> out, Predicate<Entry> condition, boolean neighbours, Matcher2 excluded,
			Cluster cluster) {
		if (filter != null && !matches(filter.getName())) {
			return;
		}
		List<Matcher2> cells = new ArrayList<>();
		cells.add(this);
		if (neighbours && cluster != null) {
			cells.addAll(cluster.neighbours(this));
		}
		double x = 0, y = 0, z = 0;
		int n = 0;
		for (Matcher2 cell : cells) {
			if (cell == excluded) {
				continue;
			}
			for (Entry e : cell.entries) {
				if (condition == null || condition.test(e)) {
					x += e.getX();
					y += e.getY();
					z += e.getZ();
					n++;
				}
			}
		}
		if (n > 0) {
			out.add(new Dimensions(x / n, y / n, z / n));
		}
	}

	public Object getPayload() {
		return payload;
	}

}
