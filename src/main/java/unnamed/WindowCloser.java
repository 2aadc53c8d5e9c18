package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Saves the project and exits when the user closes the main frame. */
class WindowCloser extends WindowAdapter {
    final MainFrame6 frame;

    WindowCloser(MainFrame6 frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.settings.saveAndExit();
    }
}
