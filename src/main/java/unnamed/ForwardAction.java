/*
 * Switches the timer frame's listener to run forward when one is attached, and marks the fifth
 * unit button selected and the fourth cleared, the mirror of the backward action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ForwardAction extends AbstractAction {
    final TimerFrame timerFrame;

    ForwardAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.timerFrame.listener != null) {
            this.timerFrame.listener.setDirection(Direction.FORWARD);
        }
        // The buttons are updated even when no listener is attached.
        this.timerFrame.fifthUnitButton.setSelected(true);
        this.timerFrame.fourthUnitButton.setSelected(false);
    }
}
