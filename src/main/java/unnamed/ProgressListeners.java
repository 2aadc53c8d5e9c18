package unnamed;

import java.util.function.BiConsumer;

/** Common progress listeners (done, total). */
public final class ProgressListeners {
	/** Ignores the progress: for work that nobody watches. */
	public static final BiConsumer<Long, Long> NO_OP = (done, total) -> {
	};

	/**
	 * Holds only the shared listener; no instances are made.
	 */
	private ProgressListeners() {
	}
}
