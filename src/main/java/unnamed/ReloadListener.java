package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Recomputes the frame's space estimate when the mode check box changes. */
class ReloadListener implements ActionListener {
    final MainFrame2 frame;

    ReloadListener(MainFrame2 frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.updateSpaceEstimate();
    }
}
