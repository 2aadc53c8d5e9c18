package unnamed;

/** Kind of a line of a job's log; its name is the key of the log's section of that kind. */
public enum LogLevel {
    INFO,
    ERROR;

    public String getName() {
        return name();
    }

    public String getLevel() {
        return name();
    }
}
