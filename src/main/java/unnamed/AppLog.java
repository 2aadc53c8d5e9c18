package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's log as seen by the task and option classes: the logger of {@link Log}. */
public final class AppLog {
    public static final Logger LOG = Log.logger;
    public static final Logger LOGGER = Log.logger;

    private AppLog() {
    }

    /** The error's stack trace as text. */
    public static String describe(Throwable e) {
        return Log.stackTrace(e);
    }
}
