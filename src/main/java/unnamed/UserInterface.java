package unnamed;

import javax.swing.Icon;

/**
 * A way of talking to the user on a start (the console one of {@link ConsoleSession}): how it reports, asks,
 * follows the progress of the start's work and picks the file to open.
 */
public abstract class UserInterface extends DefaultContext {

    private ProgressWorker worker;

    /** Reports a message of the given severity to the user. */
    public abstract void report(Messages key, Messages message, Severity level, Icon icon);

    /** Sets the console up; whether it is usable. */
    public abstract boolean initConsole();

    /** Asks the user whether to go on; the answer. */
    public abstract boolean shouldProceed(Messages desc, Messages message, Severity level);

    /** Whether the user can answer questions while the work runs. */
    public abstract boolean isInteractive();

    protected abstract ProgressView createHandler(Defaults defaults, String filePath, Pack mapFolder);

    protected abstract Pack resolveFile(Defaults defaults, Profile profile, Pack fallbackFile);

    /** Shows a message to the user (as a report). */
    public void showMessage(Messages title, Messages text, Severity level, Icon icon) {
        report(title, text, level, icon);
    }

    /** Starts following the work of the start. */
    public void init(ProgressWorker pm) {
        this.worker = pm;
    }

    public ProgressWorker getWorker() {
        return worker;
    }

    /** Stops the work still running. */
    public void stop() {
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
    }
}
