package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

/** Lets the user choose video files and adds them to the frame's model. */
class VideoAction extends AbstractAction {
    final MainFrame7 owner;
    private final MainFrame7 parent;

    VideoAction(MainFrame7 mainFrame7, String name, MainFrame7 parent) {
        super(name);
        this.owner = mainFrame7;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ExtendedFileChooser chooser = new ExtendedFileChooser();
        chooser.setDialogTitle(MainFrame7.videoFilter.getDescription());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setMultiSelectionEnabled(true);
        chooser.addChoosableFileFilter(MainFrame7.videoFilter);
        chooser.setFileFilter(MainFrame7.videoFilter);
        if (chooser.showDialog(this.parent, UIManager.getString("FileChooser.openButtonText")) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        for (File file : chooser.getSelectedFiles()) {
            this.owner.model.addFile(file.getAbsolutePath());
        }
        this.owner.setVisible(true);
    }
}
