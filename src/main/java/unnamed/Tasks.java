package unnamed;

import java.awt.event.ActionListener;

/** Listeners of the request items of the action panel. */
public final class Tasks {

    private Tasks() {
    }

    /** A listener that sets the request aside (ignored from now on), then runs the given follow-up. */
    public static ActionListener createListener(Request request, AppContext context, Runnable then) {
        return e -> {
            context.getRequestManager().applyChoice(request, ItemChoice.IGNORE);
            if (then != null) {
                then.run();
            }
        };
    }
}
