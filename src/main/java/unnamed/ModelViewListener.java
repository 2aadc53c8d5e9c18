package unnamed;

import javax.swing.SwingUtilities;

/** Follows the changes of the models for a model view: each change redraws the view. */
class ModelViewListener implements ModelListener {
	final ModelViewPanel panel;

	ModelViewListener(ModelViewPanel panel) {
		this.panel = panel;
	}

	private void refresh() {
		SwingUtilities.invokeLater(panel::refreshView);
	}

	@Override
	public void onRemoved(ModelEvent event) {
		refresh();
	}

	@Override
	public void onAdded(ModelEvent event) {
		refresh();
	}

	@Override
	public void onMoved(ModelEvent event) {
		refresh();
	}

	@Override
	public void onChanged(ModelEvent event) {
		refresh();
	}

	@Override
	public void onRenamed(ModelEvent event) {
		refresh();
	}
}
