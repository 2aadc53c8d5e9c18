package unnamed;

import java.util.Locale;

/** Units of angles, with their size in radians. PIVOT is the unit angles are kept in (the radian). */
public enum AngleUnit implements EnumValue, Measurement.Scale {
    DEGREE("°", Math.PI / 180.0),
    RADIAN("rad", 1.0),
    PIVOT("rad", 1.0);

    private final String symbol;
    private final double factor;

    AngleUnit(String symbol, double factor) {
        this.symbol = symbol;
        this.factor = factor;
    }

    @Override
    public double getFactor() {
        return factor;
    }

    @Override
    public String getLabel() {
        return symbol;
    }

    /**
     * Reads an angle written with a unit symbol, or, if {@code plain} is set, a bare number in this unit;
     * null if the text is not an angle.
     */
    public Measurement<AngleUnit> parse(String text, boolean plain) {
        if (text == null) {
            return null;
        }
        String s = text.trim().replace(',', '.');
        AngleUnit unit = null;
        for (AngleUnit u : values()) {
            if (s.endsWith(u.symbol)) {
                unit = u;
                s = s.substring(0, s.length() - u.symbol.length()).trim();
                break;
            }
        }
        if (unit == null) {
            if (!plain) {
                return null;
            }
            unit = this;
        }
        try {
            return new Measurement<AngleUnit>(unit, Double.parseDouble(s)).to(this);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    @Override
    public String toString() {
        return symbol;
    }
}
