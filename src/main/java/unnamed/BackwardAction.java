/*
 * Switches the timer frame's listener to run backward when one is attached, and marks the fourth
 * unit button selected and the fifth cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BackwardAction extends AbstractAction {
    final TimerFrame timerFrame;

    BackwardAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.timerFrame.listener != null) {
            this.timerFrame.listener.setDirection(Direction.BACKWARD);
        }
        // The buttons are updated even when no listener is attached.
        this.timerFrame.fourthUnitButton.setSelected(true);
        this.timerFrame.fifthUnitButton.setSelected(false);
    }
}
