package unnamed;

/** Units of volume, with their size in cubic metres. PIVOT is the unit volumes are kept in (the cubic metre). */
public enum VolumeUnit implements EnumValue, Measurement.Scale {
    METRE3("m³", 1.0),
    CENTIMETER3("cm³", 1.0e-6),
    LITRE("l", 1.0e-3),
    PIVOT("m³", 1.0);

    private final String symbol;
    private final double factor;

    VolumeUnit(String symbol, double factor) {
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
