package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts or stops playing the timeline of the window and brings its calendars up to date. */
class PlayAction extends AbstractAction {
	final MainFrame7 owner;

	PlayAction(MainFrame7 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.playButton.setSelected(!owner.playButton.isSelected());
		owner.syncCalendars();
	}
}
