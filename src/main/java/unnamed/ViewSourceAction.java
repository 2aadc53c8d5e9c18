package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** Shows or hides the source view; the guard serialises changes of the content area's visibility. */
public class ViewSourceAction extends AbstractAction {
    private final ViewSource view;
    private final Object guard;

    public ViewSourceAction(ViewSource view, Object guard) {
        this.view = view;
        this.guard = guard;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        synchronized (guard) {
            view.setVisible(!view.isVisible());
            view.revalidate();
        }
    }
}
