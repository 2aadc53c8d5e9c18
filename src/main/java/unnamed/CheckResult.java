package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of checking metadata against a CSV file: whether the file is usable, the items matched, the names
 * with no item, the names of marked items left out, and the names of the file's first column.
 */
public class CheckResult {

	public final boolean valid;
	public final List<Entity2> matched = new ArrayList<>();
	public final List<String> missing = new ArrayList<>();
	public final List<String> ignored = new ArrayList<>();
	public final List<String> entries = new ArrayList<>();
	private final MetadataCheck check;

	public CheckResult(MetadataCheck check, CsvFile csv) {
		this.check = check;
		this.valid = csv != null && csv.headers() != null && !csv.headers().isEmpty();
		if (valid)
			for (String[] row : csv.rows())
				if (row.length > 0)
					entries.add(row[0]);
	}


	/** The name the first column holds most often; the others are reported as duplicates. */
	public String correctEntry() {
		Map<String, Integer> counts = new HashMap<>();
		String best = null;
		int bestCount = 0;
		for (String e : entries) {
			int n = counts.merge(e, 1, Integer::sum);
			if (n > bestCount) {
				best = e;
				bestCount = n;
			}
		}
		return best != null ? best : "";
	}
}
