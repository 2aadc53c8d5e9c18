package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * When the overlay panel of the preferences is shown: forgets the cached flag, selects the first or second choice
 * as the dialog's mode says, and runs the slider and flag updates.
 */
class ComponentShowListener extends ComponentAdapter {

	private final PreferencesDialog2 owner;
	private final Runnable sliderAction;
	private final Runnable syncAction;
	private final JRadioButtonMenuItem first;
	private final JRadioButtonMenuItem second;
	private final CachedFlagState flagHolder;

	ComponentShowListener(PreferencesDialog2 owner, Runnable sliderAction, Runnable syncAction,
			JRadioButtonMenuItem first, JRadioButtonMenuItem second, CachedFlagState flagHolder) {
		this.owner = owner;
		this.sliderAction = sliderAction;
		this.syncAction = syncAction;
		this.first = first;
		this.second = second;
		this.flagHolder = flagHolder;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		flagHolder.flag = null;
		if (owner.isNormalMode())
			first.setSelected(true);
		else
			second.setSelected(true);
		sliderAction.run();
		syncAction.run();
	}
}
