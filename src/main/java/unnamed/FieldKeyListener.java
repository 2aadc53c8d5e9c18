package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of the report frame, loading the report when the file exists. */
class FieldKeyListener extends KeyAdapter {
	final ReportFrame owner;

	FieldKeyListener(ReportFrame owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.checkPath(owner.pathField, owner.statusLabel);
	}
}
