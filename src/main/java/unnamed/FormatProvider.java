package unnamed;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** Formats the values written into reports: dates as day-month-year, others as their text. */
public final class FormatProvider {
	private static final String DATE_PATTERN = "dd/MM/yyyy";

	private FormatProvider() {
	}

	/** The value as report text; empty for none. */
	public static String format(Object value) {
		if (value == null)
			return "";
		if (value instanceof Date)
			return new SimpleDateFormat(DATE_PATTERN).format((Date) value);
		if (value instanceof LocalDate)
			return ((LocalDate) value).format(DateTimeFormatter.ofPattern(DATE_PATTERN));
		if (value instanceof LocalDateTime)
			return ((LocalDateTime) value).format(DateTimeFormatter.ofPattern(DATE_PATTERN));
		return value.toString();
	}
}
