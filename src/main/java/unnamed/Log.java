package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/** The program's log: one log4j logger, written to the console and, once set up, to a log file. */
public final class Log {

    private static final String LOGGER_NAME = "unnamed";
    private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5level [%t] %msg%n";

    /**
     * These four names hold one logger; setup reassigns all four, so a new alias must be
     * reassigned there too.
     */
    public static Logger logger = LogManager.getLogger(LOGGER_NAME);
    public static Logger LOGGER = logger;
    public static Logger log = logger;
    public static Logger errorLog = logger;
    /** Level of the detail lines (such as stack frames) written with {@code logger.log(level, ...)}. */
    public static Level level = Level.DEBUG;
    /** Start of the step being timed. */
    public static long startTime = System.currentTimeMillis();

    private static Path logFile;

    private Log() {
    }

    /** Writes the log to the given file (and to the console). */
    public static synchronized void init(Path file) {
        setup(file, LOGGER_NAME);
    }

    public static void init(String file) {
        init(Paths.get(file));
    }

    /** Writes the log of the named application to the given file (and to the console). */
    public static synchronized void setup(Path file, String name) {
        // A bare file name has no parent until made absolute, so its folder would not be created.
        logFile = file.toAbsolutePath();
        if (logFile.getParent() != null) {
            // The result of mkdirs is ignored.
            logFile.getParent().toFile().mkdirs();
        }
        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
        builder.setConfigurationName(name == null ? LOGGER_NAME : name);
        AppenderComponentBuilder console = builder.newAppender("console", "Console")
                .add(builder.newLayout("PatternLayout").addAttribute("pattern", PATTERN));
        AppenderComponentBuilder fileAppender = builder.newAppender("file", "File")
                .addAttribute("fileName", logFile.toString())
                .addAttribute("append", true)
                .add(builder.newLayout("PatternLayout").addAttribute("pattern", PATTERN));
        builder.add(console);
        builder.add(fileAppender);
        // At INFO, debug and trace lines are dropped, including detail lines written at the
        // default level, unless attach sets a lower level.
        RootLoggerComponentBuilder root = builder.newRootLogger(Level.INFO)
                .add(builder.newAppenderRef("console"))
                .add(builder.newAppenderRef("file"));
        builder.add(root);
        // This replaces the whole configuration, so only the file of the latest call is written.
        Configurator.reconfigure(builder.build());
        logger = LogManager.getLogger(LOGGER_NAME);
        LOGGER = logger;
        log = logger;
        errorLog = logger;
    }

    /** Writes the log of the named program to the given file. */
    public static void configure(Path file, String name) {
        setup(file, name);
    }

    /** Writes the log to the given file from now on. */
    public static void redirect(Path file) {
        init(file);
    }

    /** Writes the log to the given file at the given level; gives back the file. */
    public static Path attach(Path file, Level logLevel) {
        init(file);
        // This must follow init, which resets the root level to INFO.
        Configurator.setRootLevel(logLevel);
        return file;
    }

    public static void message(String text) {
        logger.info(text);
    }

    /** Writes the log into the given folder. */
    public static void setDirectory(Path directory) {
        init(directory.resolve(LOGGER_NAME + ".log"));
    }

    /** Writes the message to the log. */
    public static void write(String message) {
        logger.info(message);
    }


    public static void flush() {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getAppenders().values().forEach(appender -> {
            // Only output-stream appenders, such as console and file, have a manager to flush;
            // others are skipped.
            if (appender instanceof org.apache.logging.log4j.core.appender.AbstractOutputStreamAppender<?> stream) {
                stream.getManager().flush();
            }
        });
    }

    public static void shutdown() {
        flush();
        LogManager.shutdown();
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void trace(String message) {
        logger.trace(message);
    }

    /** The stack trace of the throwable as text. */
    public static String stackTrace(Throwable e) {
        // Null gives an empty string, so callers can concatenate without a check.
        if (e == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    public static String stackTraceOf(Throwable e) {
        return stackTrace(e);
    }

    public static String getStackTrace(Throwable e) {
        return stackTrace(e);
    }

    public static String describe(Throwable e) {
        return stackTrace(e);
    }

    public static String describe(Throwable e, String context) {
        // The context comes first, then a space, then the trace.
        return context + " " + stackTrace(e);
    }

    public static String format(Throwable e) {
        return stackTrace(e);
    }

    public static String formatException(Throwable e) {
        return stackTrace(e);
    }

    public static String formatError(Throwable e) {
        return stackTrace(e);
    }

    public static String trace(Throwable e) {
        return stackTrace(e);
    }

    public static String toText(Throwable e) {
        return stackTrace(e);
    }

    public static String toMessage(Throwable e) {
        return stackTrace(e);
    }


    public static long now() {
        return System.currentTimeMillis();
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /** A duration in milliseconds as text, such as {@code 1h 02m 03.456s}. */
    public static String formatDuration(long millis) {
        // For example, 3_723_456 ms gives 1 hour, 2 minutes and 3.456 s, written "1h 02m 03.456s".
        long hours = millis / 3_600_000L;
        long minutes = (millis / 60_000L) % 60;
        double seconds = (millis % 60_000L) / 1000.0;
        if (hours > 0) {
            return String.format("%dh %02dm %06.3fs", hours, minutes, seconds);
        }
        if (minutes > 0) {
            return String.format("%dm %06.3fs", minutes, seconds);
        }
        // Under a minute, only seconds are written: 3456 ms gives "3.456s".
        return String.format("%.3fs", seconds);
    }

    /** The same for a thread that waits on its results: it stops with an InterruptedException once interrupted. */
    public static String formatDuration(int millis) throws InterruptedException {
        // Thread.interrupted clears the interrupt flag before the exception is thrown.
        if (Thread.interrupted()) throw new InterruptedException();
        // The cast picks the long overload; without it this method would call itself without end.
        return formatDuration((long) millis);
    }

    /** The time since start as text. */
    public static String elapsed(long start) {
        return formatDuration(System.currentTimeMillis() - start);
    }

    public static String elapsed(String label, long start) {
        return label + " " + elapsed(start);
    }

    /** Logs the time taken since start. */
    public static void logElapsed(String label, long start) {
        logger.info(elapsed(label, start));
    }

    /** Logs a timing taken at the given time. */
    public static void timing(String label, long time) {
        logger.info(label + " @" + time);
    }
}
