package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Binds a name to a track editor frame, but its handler has an empty body, so triggering it
 * changes no state.
 */
class PlaceholderAction3 extends AbstractAction {
    final TrackEditorFrame frame;

    PlaceholderAction3(TrackEditorFrame editor, String name) {
        super(name);
        this.frame = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
