/*
 * Saves a set of entries to an ItemStore through saveAll with true on a background thread, and
 * returns 0 when done. The SceneView is kept as owner but is not used by doInBackground.
 */
package unnamed;

import java.util.Set;

class SetSaveTask extends ProgressWorker {

	final SceneView owner;

	private final ItemStore store;
	private final Set entries;

	SetSaveTask(SceneView sceneView, ItemStore itemStore, Set newEntries) {
		this.owner = sceneView;
		this.store = itemStore;
		this.entries = newEntries;
	}

	@Override
	public Integer doInBackground() {
		store.saveAll(this.entries, true);
		return 0;
	}

}
