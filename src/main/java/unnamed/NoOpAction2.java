/*
 * Swing action holding a label and a BaseDialogFrame that does nothing when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction2 extends AbstractAction {
    final BaseDialogFrame frame;

    NoOpAction2(BaseDialogFrame frame, String name) {
        super(name);
        this.frame=frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

}
