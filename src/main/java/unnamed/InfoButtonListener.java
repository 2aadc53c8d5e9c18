package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the info frame. */
class InfoButtonListener implements ActionListener {
	final InfoFrame owner;

	InfoButtonListener(InfoFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
