package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An entry of a schedule: its start, duration, the row top where the calendar draws it and the entries linked to it. */
public class Entry3 implements Buildable {

    private static int active = 1;
    private static int inactive = 0;

    protected Calendar start = Calendar.getInstance();
    protected long duration;
    protected int top;
    private final List<Entry3> links = new ArrayList<>();

    public static int activeFlag() { return active; }

    public static int inactiveFlag() { return inactive; }

    public Calendar getStart() { return start; }

    public void setStart(Calendar start) { this.start = start; }

    public Calendar getEnd() {
        Calendar end = (Calendar) start.clone();
        end.setTimeInMillis(start.getTimeInMillis() + duration);
        return end;
    }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public int getTop() { return top; }


    public List<Entry3> getLinkedEntries() { return links; }

    public void link(Entry3 other) {
        if (other != null && !links.contains(other)) links.add(other);
    }

    public void unlink(Entry3 other) {
        links.remove(other);
    }
}
