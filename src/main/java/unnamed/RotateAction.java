package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Turns the model of the tool bar's view a quarter: swaps the horizontal and the vertical layout. */
class RotateAction extends AbstractAction {
    final ToolBarPanel owner;

    RotateAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ModelViewPanel view = owner.controller;
        owner.applyView(view.getRenderStyle(), view.getViewMode(), view.getSelectionMode() == 1 ? 2 : 1);
    }
}
