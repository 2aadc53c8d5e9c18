package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Files;
import java.util.stream.Stream;

/**
 * Base of a check run on a project: a source path, a log of messages, and the steps that describe it.
 */
public abstract class AbstractCheck {

    private java.nio.file.Path path;
    private final StringBuilder log = new StringBuilder();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private volatile boolean running;
    /** The message last set through {@link #onMessage(String)}. */
    protected String message = "";

    /** The source path of the check. */
    public java.nio.file.Path getPath() { return path; }

    public boolean setPath(java.nio.file.Path path) {
        this.path = path;
        return true;
    }

    public String getMessage() { return log.toString(); }

    /** Sets the message log's text. */
    public boolean onMessage(String message) {
        this.message = message == null ? "" : message;
        log.setLength(0);
        log.append(this.message);
        return true;
    }


    /** Tells the listeners that the step's value changed from {@code oldValue}. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void firePropertyChange(Property property, Object oldValue) {
        changes.firePropertyChange(property.getLabel(), oldValue, property.get(this));
    }

    public boolean isRunning() { return running; }

    /** Whether the source path names an existing file. */
    public boolean pathExists() {
        return path != null && Files.exists(path);
    }

    /**
     * Runs the check: its problems are described in its log first, and unless it is blocked or its path names no
     * existing file it is executed, counting as running until it ends.
     */
    public boolean run() {
        describeProblems();
        if (isBlocked() || !pathExists()) return false;
        running = true;
        try {
            return execute();
        } finally {
            running = false;
        }
    }

    public String getLog() { return log.toString(); }

    /** The log's text as it stood after the last message emitted. */
    protected String logText = "";

    /** Adds the message as a line of the log. */
    public boolean emit(String line) {
        appendLog(line);
        logText = log.toString();
        return true;
    }

    /** Tells the listeners that the value of the rule changed from {@code oldValue}. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected void fireChanged(AttributeKey rule, Object oldValue) {
        if (rule instanceof Property property) firePropertyChange(property, oldValue);
        else changes.firePropertyChange(rule.name(), oldValue, null);
    }

    /** Whether a new run is refused: the check is running already. */
    protected boolean isBlocked() { return running; }

    protected void appendLog(String line) {
        log.append(line).append(System.lineSeparator());
    }

    protected boolean execute() { return runCheck(); }

    protected boolean runCheck() { return true; }

    protected void describeProblems() { }

    public Stream<Property> getSteps() { return Stream.empty(); }

    public Stream<AttributeKey> getRules() { return Stream.empty(); }

    public String getTitle() { return getClass().getSimpleName(); }

    protected String getDescription() { return getTitle(); }

    protected String getFooter() { return ""; }

    protected String getSummary() { return getMessage(); }

    protected String getCategory() { return ""; }
}
