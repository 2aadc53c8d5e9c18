package unnamed;

import java.util.stream.Stream;

/**
 * Base of a check run on a project: a source path, a log of messages, and the steps that describe it.
 */
public abstract class AbstractCheck {

    private String path = "";
    private final StringBuilder log = new StringBuilder();

    public String getPath() { return path; }

    public boolean setPath(String path) {
        this.path = path == null ? "" : path;
        return true;
    }

    public String getMessage() { return log.toString(); }

    public String getLog() { return log.toString(); }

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
