package unnamed;

import java.util.Calendar;

public interface TimedEntry {

    Calendar getStartDate();

    Calendar getEndDate();

    long getDuration();

    String getTitle();

    String getCode();
}
