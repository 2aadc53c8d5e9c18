package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Shows or hides the main view; the guard serialises changes of the content area's visibility. */
public class ViewAction2 extends AbstractAction {
    private final ViewModel model;
    private final Object guard;

    public ViewAction2(ViewModel model, Object guard) {
        this.model = model;
        this.guard = guard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        synchronized (guard) {
            model.setVisible(!model.isVisible());
            model.revalidate();
        }
    }
}
