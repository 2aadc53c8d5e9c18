package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the summary of the entry being edited. */
class Action extends AbstractAction {
    final EntryEditor owner;

    Action(EntryEditor owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(owner, owner.buildSummary(), String.valueOf(getValue(NAME)), JOptionPane.INFORMATION_MESSAGE);
    }
}
