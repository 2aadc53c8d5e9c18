package unnamed;

import java.util.EventListener;

/**
 * Hears the progress of a task chain. A listener implements one of the progress methods; an event goes to
 * {@link #onChainEvent}, which hands it to {@link #onTaskProgress}, which hands it to {@link #onProgress}.
 */
public interface ChainListener extends EventListener {

	default void onChainEvent(ChainEvent e) {
		onTaskProgress(e);
	}

	default void onTaskProgress(ChainEvent e) {
		onProgress(e);
	}

	default void onProgress(ChainEvent e) {
		Log.logger.debug(TaskChain.describeEvent(e));
	}
}
