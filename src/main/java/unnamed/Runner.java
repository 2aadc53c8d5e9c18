package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Something that runs one job at a time; its running flag is cleared when the job's scope closes. */
public class Runner {
    final AtomicBoolean running = new AtomicBoolean(false);

    /** Marks the runner as running; null when it already runs. Close the scope to clear the flag. */
    public RunningFlagScope begin() {
        return running.compareAndSet(false, true) ? new RunningFlagScope(this) : null;
    }

    public boolean isRunning() {
        return running.get();
    }
}
