package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/** The cancel action of a running update: it cancels the update's worker. */
public class UpdateTask extends AbstractAction {
    final ProgressWorker task;

    public UpdateTask(ProgressWorker task, String name) {
        super(name);
        this.task = task;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Does nothing without a worker, or once the work has ended, so a late click is harmless.
        if (task != null && !task.isDone()) {
            // True asks for the running work to be interrupted, not only for the result to be
            // dropped.
            task.cancel(true);
        }
    }
}
