package unnamed;

import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Passes the progress reports of the detection jobs to whoever listens for them. */
public final class Dispatcher {
    private static final List<Consumer<Submission>> listeners = new CopyOnWriteArrayList<>();

    private Dispatcher() {
    }

    public static void addListener(Consumer<Submission> listener) {
        listeners.add(listener);
    }


    /** Delivers the submission to the listeners at once, on the calling thread. */
    public static void dispatch(Submission submission) {
        for (Consumer<Submission> listener : listeners) {
            listener.accept(submission);
        }
    }

    /** Delivers the submission to the listeners later, on the event dispatch thread. */
    public static void submit(Submission submission) {
        EventQueue.invokeLater(() -> dispatch(submission));
    }
}
