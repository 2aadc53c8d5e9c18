package unnamed;

/** Told what happens to projects; each method does nothing unless the listener overrides it. */
public interface ProjectListener {
	default void onStart(ProjectEvent event) {
	}

	default void onOpen(ProjectEvent event) {
	}

	default void onClose(ProjectEvent event) {
	}

	default void onSave(ProjectEvent event) {
	}

	default void onSelect(ProjectEvent event) {
	}

	default void onLoad(ProjectEvent event) {
	}

	default void onReset(ProjectEvent event) {
	}

	default void onPause(ProjectEvent event) {
	}

	default void onResume(ProjectEvent event) {
	}

	default void onActivate(ProjectEvent event) {
	}

	default void onDeactivate(ProjectEvent event) {
	}

	default void onCancel(ProjectEvent event) {
	}

	default void onRename(ProjectEvent event) {
	}

	default void onDelete(ProjectEvent event) {
	}

	default void onMove(ProjectEvent event) {
	}

	default void onCopy(ProjectEvent event) {
	}

	default void onPaste(ProjectEvent event) {
	}

	default void onLock(ProjectEvent event) {
	}

	default void onUnlock(ProjectEvent event) {
	}

	default void onHide(ProjectEvent event) {
	}
}
