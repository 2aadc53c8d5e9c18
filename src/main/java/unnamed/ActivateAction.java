/*
 * Swing action labelled at construction that calls activate on its ScheduledPlan when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActivateAction extends AbstractAction {
	final ScheduledPlan plan;

	ActivateAction(ScheduledPlan plan, String string) {
		super(string);
		this.plan=plan;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		plan.activate();
	}

}
