package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Shows the model of the tool bar's view at its actual size (zoom 1). */
class ActualSizeAction extends AbstractAction {
    final ToolBarPanel owner;

    ActualSizeAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.controller.setZoom(1.0);
    }
}
