package unnamed;

public class DoubleRange {
    private final double start;
    private final double end;

    public DoubleRange(double start, double end) {
        this.start = start;
        this.end = end;
    }

    public DoubleRange(DoubleRange other) {
        this(other.start, other.end);
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double start() {
        return start;
    }

    public double end() {
        return end;
    }

    public double getMin() {
        return Math.min(start, end);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DoubleRange)) return false;
        DoubleRange other = (DoubleRange) o;
        return Double.compare(start, other.start) == 0 && Double.compare(end, other.end) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(start) + Double.hashCode(end);
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
