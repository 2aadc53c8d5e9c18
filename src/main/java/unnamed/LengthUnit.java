package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of quantity (LENGTH, ANGLE, SURFACE, VOLUME), each with the enum of its units, and the length units
 * METRE and INCH used when a size is shown in both systems.
 */
public enum LengthUnit implements Measurement.Scale {
    LENGTH(LengthUnit2.class, 1.0),
    ANGLE(AngleUnit.class, 1.0),
    SURFACE(AreaUnit.class, 1.0),
    VOLUME(VolumeUnit.class, 1.0),
    METRE(null, 1.0),
    INCH(null, 0.0254);

    private final Class<?> unitClass;
    private final double factor;

    LengthUnit(Class<?> unitClass, double factor) {
        this.unitClass = unitClass;
        this.factor = factor;
    }

    /** The enum of the units of this kind of quantity. */
    @SuppressWarnings("unchecked")
    public Class<EnumValue> enumClass() {
        return (Class<EnumValue>) (unitClass != null ? unitClass : LengthUnit.class);
    }

    /** Whether the unit measures this kind of quantity. */
    public boolean contains(Object unit) {
        if (unit == null) {
            return false;
        }
        if (unitClass == null) {
            return unit == METRE || unit == INCH;
        }
        return unitClass.isInstance(unit) || (this == LENGTH && (unit == METRE || unit == INCH));
    }

    /** The settings whose unit is of this kind. */
    public List<EnumSetting> settings() {
        List<EnumSetting> list = new ArrayList<>();
        for (EnumSetting s : EnumSetting.values()) {
            if (contains(s.getUnit())) {
                list.add(s);
            }
        }
        return list;
    }

    /** The event topic on which changes of the unit of this kind are announced. */
    public String getTopic() {
        return "unit." + name().toLowerCase();
    }

    /** Size of the unit in metres (1 for the kinds of quantity). */
    @Override
    public double getFactor() {
        return factor;
    }
}
