package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lets the user edit the range settings of the items window; when they changed, the shapes of the project's current
 * document are worked out again and the viewers show them.
 */
class SettingsAction extends AbstractAction {
	final MainWindow3 owner;
	private final Counter3 counters;

	SettingsAction(MainWindow3 owner, String name, Counter3 counters) {
		super(name);
		this.owner = owner;
		this.counters = counters;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int start = Tuning.rangeStart;
		int end = Tuning.rangeEnd;
		owner.editRanges();
		if (start == Tuning.rangeStart && end == Tuning.rangeEnd) {
			return;
		}
		DocumentInfo document = counters != null ? counters.getDocumentInfo() : null;
		if (document != null) {
			document.fireEvent(ArtifactEvent.RECALCULATE_SHAPE, true);
		}
		owner.updateViewers();
	}
}
