package unnamed;

import javax.swing.SpinnerNumberModel;

class ValueSpinnerModel extends SpinnerNumberModel {

    Measurement<Unit> currentValue;
    private Measurement<Unit> committedValue;
    final NumericSpinner settings;

    ValueSpinnerModel(NumericSpinner settings) {
        super();
        this.settings = settings;
    }

    @Override
    public Measurement<Unit> getValue() {

        if (currentValue != null) {
            return currentValue;
        }
        return new Measurement<>(this.settings.binding.getUnit(), 0.0);
    }

    @Override
    public void setValue(Object value) {

        Measurement<Unit> sv = null;
        if (value instanceof Measurement) {
            sv = (Measurement<Unit>) value;
        }
        if (!this.settings.commitOnEdit) {
            committedValue = sv;
        }
        currentValue = sv;
        fireStateChanged();
    }

    public Measurement<Unit> getCommittedValue() {
        return committedValue;
    }

    @Override
    public Measurement<Unit> getNextValue() {
        return offsetValue(1.0);
    }

    @Override
    public Measurement<Unit> getPreviousValue() {
        return offsetValue(-1.0);
    }

    final Measurement<Unit> offsetValue(double offsetCount) {
        Measurement<Unit> sv = getValue();
        return new Measurement<>(sv.getUnit(),
                sv.doubleValue() + (this.settings.getStepValue() * offsetCount));

    }
}
