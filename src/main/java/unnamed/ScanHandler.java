package unnamed;

import java.util.function.Function;

/** Handles the scans of a conversion run (type 3431 in the registry): reads the description of a scan file. */
public class ScanHandler implements Function<ScanItem, Diagnostics> {

	@Override
	public Diagnostics apply(ScanItem scan) {
		// A null scan throws NullPointerException; this class keeps no cache, so each call loads
		// again.
		return Diagnostics.load(scan.getFile(), true);
	}
}
