package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Formats the records of the statistics log file: time, level, message and any error, one per line. */
public class FileFormatter extends Formatter {

	private final StatsReporter2 owner;

	public FileFormatter(StatsReporter2 owner) {
		this.owner = owner;
	}


	@Override
	public String format(LogRecord record) {
		StringBuilder sb = new StringBuilder();
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())))
				.append(' ').append(record.getLevel().getName()).append(": ").append(formatMessage(record));
		if (record.getThrown() != null)
			sb.append(" (").append(record.getThrown()).append(')');
		return sb.append(System.lineSeparator()).toString();
	}
}
