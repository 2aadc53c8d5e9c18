package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the entity chosen in the filter panel's chooser the current one, unless events are suppressed. */
public class ChooserListener implements ActionListener {

	private final FilterPanel owner;

	public ChooserListener(FilterPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!FilterPanel.isNotSuppressed())
			return;
		Object selected = owner.chooser.getSelectedItem();
		if (selected instanceof Entity)
			App.getInstance().setCurrentEntity((Entity) selected);
	}
}
