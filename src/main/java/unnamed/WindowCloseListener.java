package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Disposes its window when the user closes it. */
class WindowCloseListener extends WindowAdapter {
    final Window owner;

    WindowCloseListener(Window owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        owner.dispose();
    }
}
