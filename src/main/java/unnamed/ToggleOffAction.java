/*
 * Pauses the listener by clearing both its running and stopped flags, whereas the reset action
 * sets stopped. Selects the first unit button and clears the second.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleOffAction extends AbstractAction {
    final TimerFrame timerFrame;

    ToggleOffAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.timerFrame.listener != null) {
            this.timerFrame.listener.setRunning(false);
            this.timerFrame.listener.setStopped(false);
        }
        this.timerFrame.firstUnitButton.setSelected(true);
        this.timerFrame.secondUnitButton.setSelected(false);
    }
}
