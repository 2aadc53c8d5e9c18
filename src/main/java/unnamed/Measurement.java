package unnamed;

import java.util.Locale;
import java.util.Objects;

/** A value with its unit. */
public class Measurement<U> extends Number {

    /** A unit with a size relative to the base unit of its kind. */
    public interface Scale {
        double getFactor();
    }

    private final U unit;
    private final double value;

    public Measurement(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    public U getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    private static double factorOf(Object unit) {
        return unit instanceof Scale ? ((Scale) unit).getFactor() : 1.0;
    }

    /** The same quantity in the target unit. */
    public Measurement<U> to(U target) {
        return new Measurement<>(target, value * factorOf(unit) / factorOf(target));
    }

    public Measurement<U> convertTo(U target) {
        return to(target);
    }

    public Measurement<U> toUnit(U target) {
        return to(target);
    }

    /** The value in the target unit. */
    public Double valueIn(Object target) {
        return value * factorOf(unit) / factorOf(target);
    }

    /** The value rounded to the given number of decimals, as text. */
    public String getValue(int decimals) {
        return String.format(Locale.ROOT, "%." + Math.max(0, decimals) + "f", value);
    }

    /** The value with the given number of decimals and the unit. */
    public String format(int decimals) {
        return getValue(decimals) + (unit == null ? "" : " " + unit);
    }

    /** Whether the unit measures the given kind of quantity. */
    public boolean isKind(LengthUnit kind) {
        return kind.contains(unit);
    }

    public boolean hasDimension(LengthUnit kind) {
        return isKind(kind);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Measurement)) {
            return false;
        }
        Measurement<?> other = (Measurement<?>) o;
        return Double.compare(value, other.value) == 0 && Objects.equals(unit, other.unit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(unit, value);
    }

    @Override
    public String toString() {
        return format(2);
    }
}
