package unnamed;

import java.util.Map;

/** Writes the counts of a histogram to the report frame's output, one line each. */
public class CacheReportTask implements Runnable {

	private final ReportFrame owner;
	private final Map<?, ?> histogram;
	private final String suffix;

	public CacheReportTask(ReportFrame owner, Map<?, ?> histogram, String suffix) {
		this.owner = owner;
		this.histogram = histogram;
		this.suffix = suffix;
	}

	@Override
	public void run() {
		for (Map.Entry<?, ?> e : histogram.entrySet())
			owner.outputArea.append(e.getKey() + ": " + e.getValue() + suffix);
	}
}
