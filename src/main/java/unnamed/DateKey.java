package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Keys of a document's properties, and the date columns of a scene's table row. */
public enum DateKey {
    CREATED,
    MODIFIED,
    SIZE,
    DATE,
    VERSION,
    FILE_PATH,
    EXPORT_FILE;

    public static final String DATE_KEY = "date";
    public static final String TIME_KEY = "time";
    public static final String EXTRA_KEY = "timezone";
    public static final String EXTRA_VALUE = TimeZone.getDefault().getID();
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
}
