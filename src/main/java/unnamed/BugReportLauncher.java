package unnamed;

/** Bug reports are taken only for projects saved by the running (latest) version of the program. */
final class BugReportLauncher {

	private BugReportLauncher() {
	}

	/** True when the pack was written by this version of the program. */
	static boolean isLatest(Pack pack) {
		String version = pack.getVersion();
		return version != null && version.equals(BuildInfo.getVersion());
	}
}
