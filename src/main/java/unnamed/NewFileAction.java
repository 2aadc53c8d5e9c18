package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts a new project in the frame: the workspace is emptied and the frame shown again. */
class NewFileAction extends AbstractAction {
    final MainFrame7 owner;

    NewFileAction(MainFrame7 mainFrame7, String name) {
        super(name);
        this.owner = mainFrame7;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.model.clear();
        this.owner.loadedEntry = null;
        this.owner.repaint();
    }
}
