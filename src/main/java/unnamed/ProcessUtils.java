package unnamed;

/** Facts about operating system processes. */
public final class ProcessUtils {

	private ProcessUtils() {
	}

	/** The id of this program's process. */
	public static long currentPid() {
		return ProcessHandle.current().pid();
	}

	/** Whether a process with the given id (as text) is running; false when the text is not a process id. */
	public static boolean isRunning(String pid) {
		try {
			return ProcessHandle.of(Long.parseLong(pid.trim())).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
