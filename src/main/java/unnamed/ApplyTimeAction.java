/*
 * Opens a date-time dialog seeded with the listener's selected time, then makes the chosen date
 * both the start time and the selected time and clears the first and second unit buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyTimeAction extends AbstractAction {
    final TimerFrame timerFrame;

    ApplyTimeAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Without a listener the click does nothing at all, buttons included.
        if (this.timerFrame.listener != null) {
            DateTimeDialog dateTimeDialog = new DateTimeDialog(2, this.timerFrame.listener.getSelectedTime().getTime());
            this.timerFrame.listener.setStartTime(dateTimeDialog.getSelectedDate());
            this.timerFrame.listener.setSelectedTime(dateTimeDialog.getSelectedDate());
            this.timerFrame.secondUnitButton.setSelected(false);
            this.timerFrame.firstUnitButton.setSelected(false);
        }
    }
}
