package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Switches the snapping of the tool bar's view on or off. */
class SnapAction extends AbstractAction {
    final ToolBarPanel owner;

    SnapAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ModelViewPanel view = owner.controller;
        view.setSnapEnabled(!view.isSnapEnabled());
    }
}
