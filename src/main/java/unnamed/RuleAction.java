package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Shows or hides the rulers (axes) of the tool bar's view. */
class RuleAction extends AbstractAction {
    final ToolBarPanel owner;

    RuleAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ModelViewPanel view = owner.controller;
        view.setShowAxes(!view.isShowAxes());
        view.resetView();
    }
}
