package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class Action extends AbstractAction {
    final EntryEditor editor;

    Action(EntryEditor editor, String name) {
        super(name);
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }
}
