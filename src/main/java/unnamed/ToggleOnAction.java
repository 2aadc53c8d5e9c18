package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Sets the listener running and leaves its stopped flag unchanged, then selects the second unit
 * button and clears the first, the reverse of the pause action's buttons.
 */
class ToggleOnAction extends AbstractAction {
    final TimerFrame timerFrame;

    ToggleOnAction(TimerFrame timerFrame, String name) {
        super(name);
        this.timerFrame = timerFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (this.timerFrame.listener != null) {
            this.timerFrame.listener.setRunning(true);
        }
        this.timerFrame.secondUnitButton.setSelected(true);
        this.timerFrame.firstUnitButton.setSelected(false);
    }
}
