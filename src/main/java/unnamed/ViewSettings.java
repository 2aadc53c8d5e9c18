package unnamed;

import java.util.Observable;
import java.util.Observer;

/** Settings of a 3D scene view: whether snapshots of the view are taken and how long after a change; its observer is told of each change. */
@SuppressWarnings("deprecation")
public class ViewSettings extends Observable {

	private boolean snapshotsEnabled = true;
	private long snapshotDelay = 500L;

	public ViewSettings(Observer observer) {
		if (observer != null) {
			addObserver(observer);
		}
	}

	public boolean isSnapshotsEnabled() {
		return snapshotsEnabled;
	}


	/** Milliseconds after the last change at which a snapshot is taken. */
	public long getSnapshotDelay() {
		return snapshotDelay;
	}

}
