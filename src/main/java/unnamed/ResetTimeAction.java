/*
 * Stops the timer's listener and sets its current time to the start time's value, then clears both
 * the first and second unit buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetTimeAction extends AbstractAction {
    final TimerFrame timerFrame;

    ResetTimeAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.timerFrame.listener != null) {
            this.timerFrame.listener.setStopped(true);
            this.timerFrame.listener.getCurrentTime().setTime(this.timerFrame.listener.getStartTime().getTime());
        }
        // The buttons are cleared even when no listener is attached.
        this.timerFrame.secondUnitButton.setSelected(false);
        this.timerFrame.firstUnitButton.setSelected(false);
    }
}
