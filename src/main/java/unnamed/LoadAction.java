package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Button of the load window: loads the scenes of a folder the user picks. */
public class LoadAction extends AbstractAction {

    private final LoadWindow window;

    public LoadAction(LoadWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.loadFiles(null);
    }
}
