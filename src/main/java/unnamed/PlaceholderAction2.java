package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderAction2 extends AbstractAction {
    final EntryEditor editor;

    PlaceholderAction2(EntryEditor editor, String name) {
        super(name);
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
