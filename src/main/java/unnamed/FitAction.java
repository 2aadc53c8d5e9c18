package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Fits the model of the tool bar's view into the view again. */
class FitAction extends AbstractAction {
    final ToolBarPanel owner;

    FitAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.controller.resetView();
    }
}
