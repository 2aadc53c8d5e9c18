package unnamed;

/** The visible time range of a calendar view: its start, its scale (time unit per column) and its extent. */
public class DateRange {
    public double start;
    public int scale;
    public int span;
    public int width;


    public DateRange(double start, int scale, int span, int width) {
        this.start = start;
        this.scale = scale;
        this.span = span;
        this.width = width;
    }
}
