package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of faces of a mesh (all drawn with one material), and the kinds of scan data a view may show:
 * scans, UHD images, or both.
 */
public class Filter {
	public static final Filter SCAN = new Filter("scan");
	public static final Filter UHD = new Filter("uhd");
	public static final Filter SCANUHD = new Filter("scanuhd");

	private final String name;
	public final List<FilterEntry> entries = new ArrayList<>();

	public Filter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addFace(Face face) {
		entries.add(face);
	}

	public void add(FilterEntry entry) {
		entries.add(entry);
	}


	@Override
	public String toString() {
		return name;
	}
}
