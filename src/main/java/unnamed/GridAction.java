package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Shows or hides the labels (grid) of the tool bar's view. */
class GridAction extends AbstractAction {
    final ToolBarPanel owner;

    GridAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ModelViewPanel view = owner.controller;
        view.setShowLabels(!view.isShowLabels());
    }
}
