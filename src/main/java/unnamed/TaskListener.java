package unnamed;

import java.util.EventListener;

/**
 * Is told what happens to a task. A listener overrides the calls it cares for; the end of a task
 * (completed, failed, cancelled) also reaches the finished, failed and cancelled calls.
 */
public interface TaskListener extends EventListener {

	default void onComplete(TaskEvent evt) {
		onFinished(evt);
	}

	default void onFailure(TaskEvent evt) {
		onFailed(evt);
	}

	default void onCancel(TaskEvent evt) {
		onCancelled(evt);
	}

	default void onSkip(TaskEvent evt) {
	}

	default void onAttach(TaskEvent evt) {
	}

	default void onDetach(TaskEvent evt) {
	}

	default void onPause(TaskEvent evt) {
	}

	default void onOpened(TaskEvent evt) {
	}

	default void onStarted(TaskEvent evt) {
	}

	default void onFinished(TaskEvent evt) {
	}

	default void onFailed(TaskEvent evt) {
	}

	default void onCancelled(TaskEvent evt) {
	}

	default void onClosed(TaskEvent evt) {
	}

	default void onRefreshed(TaskEvent evt) {
	}
}
