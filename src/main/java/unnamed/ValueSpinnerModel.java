/*
 * Spinner model whose values are Measurements rather than plain numbers. getValue falls back to
 * zero in the binding's unit, and setValue stores any value that is not a Measurement as null.
 * When commitOnEdit is off, each set also updates the committed copy. Next and previous add or
 * subtract one step from the settings.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class ValueSpinnerModel extends SpinnerNumberModel {

    Measurement<EnumValue> currentValue;
    private Measurement<EnumValue> committedValue;
    final NumericSpinner settings;

    ValueSpinnerModel(NumericSpinner settings) {
        super();
        this.settings = settings;
    }

    @Override
    public Measurement<EnumValue> getValue() {

        if (currentValue != null) {
            return currentValue;
        }
        return new Measurement<>(this.settings.binding.getUnit(), 0.0);
    }

    @Override
    public void setValue(Object value) {

        Measurement<EnumValue> sv = null;
        if (value instanceof Measurement) {
            sv = (Measurement<EnumValue>) value;
        }
        if (!this.settings.commitOnEdit) {
            committedValue = sv;
        }
        currentValue = sv;
        fireStateChanged();
    }

    public Measurement<EnumValue> getCommittedValue() {
        return committedValue;
    }

    @Override
    public Measurement<EnumValue> getNextValue() {
        return offsetValue(1.0);
    }

    @Override
    public Measurement<EnumValue> getPreviousValue() {
        return offsetValue(-1.0);
    }

    /**
     * Keeps the unit and moves by one step: value 5.0 with step 0.5 gives 5.5 for next and 4.5 for
     * previous.
     */
    final Measurement<EnumValue> offsetValue(double offsetCount) {
        Measurement<EnumValue> sv = getValue();
        return new Measurement<>(sv.getUnit(),
                sv.doubleValue() + (this.settings.getStepValue() * offsetCount));

    }
}
