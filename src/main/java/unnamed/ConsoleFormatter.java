package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Formats log records for the console: level and message, ended by the given separator. */
public class ConsoleFormatter extends Formatter {

	private final StatsReporter2 owner;
	private final String separator;

	public ConsoleFormatter(StatsReporter2 owner, String separator) {
		this.owner = owner;
		this.separator = separator;
	}


	@Override
	public String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		sb.append(record.getLevel().getName()).append(": ").append(formatMessage(record));
		if (record.getThrown() != null)
			sb.append(" (").append(record.getThrown()).append(')');
		return sb.append(separator).toString();
	}
}
