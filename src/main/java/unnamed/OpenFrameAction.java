/*
 * Opens a new track editor frame over the main frame's model, showing the frame before packing it
 * to its preferred size, and then repaints the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenFrameAction extends AbstractAction {
    final MainFrame7 owner;

    OpenFrameAction(MainFrame7 mainFrame7, String name) {
        super(name);
        this.owner = mainFrame7;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        TrackEditorFrame trackEditorFrame = new TrackEditorFrame(this.owner.model, null);
        trackEditorFrame.setVisible(true);
        trackEditorFrame.pack();
        this.owner.repaint();
    }
}
