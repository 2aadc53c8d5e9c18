package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the debug view; the guard serialises changes of the content area's visibility. */
public class DebugViewAction extends AbstractAction {
    private final DebugViewModel model;
    private final Object guard;

    public DebugViewAction(DebugViewModel model, Object guard) {
        this.model = model;
        this.guard = guard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        synchronized (guard) {
            boolean show = !model.isVisible();
            if (show) {
                model.refresh();
            }
            model.setVisible(show);
            model.revalidate();
        }
    }
}
