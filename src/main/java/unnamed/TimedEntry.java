/*
 * Contract for an entry with start and end dates, a duration, a title and a code; its range bounds
 * default to those dates.
 */
package unnamed;

import java.util.Calendar;

public interface TimedEntry {

    Calendar getStartDate();

    Calendar getEndDate();

    default Calendar getRangeStart() { return getStartDate(); }

    default Calendar getRangeEnd() { return getEndDate(); }

    long getDuration();

    String getTitle();

    String getCode();
}
