package unnamed;

/** Units of surface, with their size in square metres. PIVOT is the unit areas are kept in (the square metre). */
public enum AreaUnit implements EnumValue, Measurement.Scale {
    METRE2("m²", 1.0),
    CENTIMETER2("cm²", 1.0e-4),
    MILLIMETER2("mm²", 1.0e-6),
    PIVOT("m²", 1.0);

    private final String symbol;
    private final double factor;

    AreaUnit(String symbol, double factor) {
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

    @Override
    public String toString() {
        return symbol;
    }
}
