/*
 * Swing action that builds a DateTimeDialog and copies its selected date into the MainFrame7
 * panel's timeline and calendarPanel, then repaints the panel so both views show the new date.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshViewAction extends AbstractAction 
{
	final MainFrame7 panel;

	RefreshViewAction(final MainFrame7 caller, String str) 
	{
		super(str);
		this.panel = caller;
	}

	@Override
		public void actionPerformed(final ActionEvent e) 
		{
			DateTimeDialog dialog = new DateTimeDialog(2);
			panel.timeline.setDate(dialog.getSelectedDate());
			panel.calendarPanel.setDate(dialog.getSelectedDate());
			panel.repaint();		

		}
}
