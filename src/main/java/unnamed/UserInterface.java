package unnamed;

import java.util.Map;

import javax.swing.Icon;

/**
 * A way of talking to the user on a start (the console one of {@link ConsoleSession}): how it reports, asks,
 * follows the progress of the start's work and picks the file to open.
 */
public abstract class UserInterface extends DefaultContext {

    /**
     * Set by init and cancelled by stop; null until init is called.
     */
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

    /** Reports an alert of the start (as a report of the matching severity). */
    @Override
    public void showAlert(Messages title, Messages text, Level2 level, Icon icon) {
        // Level2 ERROR and WARNING keep their severity; any other level, null included, is
        // reported as INFO.
        report(title, text, level == Level2.ERROR ? Severity.ERROR : level == Level2.WARNING ? Severity.WARNING : Severity.INFO, icon);
    }

    /** Asks the question on the console; true when the user goes on. */
    @Override
    public boolean ask(Messages title, Messages question, Level2 level) {
        // The same level mapping as showAlert, so a question is shown with the severity an alert
        // of that level would have.
        return shouldProceed(title, question, level == Level2.ERROR ? Severity.ERROR : level == Level2.WARNING ? Severity.WARNING : Severity.INFO);
    }

    /** The project the user names on the console (the last one used when the answer is empty). */
    @Override
    public Project selectProject(Map<String, String> keyword, Defaults defaults, Profile profile) {
        // The console is set up before the question is asked. No fallback file is passed, so the
        // answer comes from resolveFile alone.
        initConsole();
        return resolveFile(defaults, profile, null);
    }

    /** Follows the project's work on the console and takes the user's commands there, instead of a window. */
    @Override
    public ExitCode run(Defaults defaults, Project project, Map<String, String> keyword) {
        // Only a Pack project gives the handler its folder; any other project gives null.
        Pack pack = project instanceof Pack p ? p : null;
        ProgressView view = createHandler(defaults, String.valueOf(project.getPath()), pack);
        view.setStatus(String.valueOf(project.getPath()));
        // The order is status, then ready, then init. Progress reaches 1.0 before the view hides,
        // and the result is always SUCCESS.
        ready = true;
        // Clears any earlier worker, so a stop() after run cancels nothing.
        init(null);
        view.setProgress(1.0);
        view.hideWindow();
        return ExitCode.SUCCESS;
    }

    /** Starts following the work of the start. */
    public void init(ProgressWorker pm) {
        this.worker = pm;
    }


    /** Stops the work still running. */
    public void stop() {
        // Without a worker, or once it is done, stop does nothing.
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
    }
}
