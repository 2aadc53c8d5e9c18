package unnamed;

import javax.swing.SpinnerNumberModel;

/** The minutes of the hour (0-59), wrapping around at both ends. */
class HourSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog owner;

    public HourSpinnerModel(DateTimeDialog owner, int init) {
        super(init, 0, 59, 1);
        this.owner = owner;
    }

    @Override
    public Object getNextValue() {
        Object next = super.getNextValue();
        return next == null ? super.getMinimum() : next;
    }

    @Override
    public Object getPreviousValue() {
        Object previous = super.getPreviousValue();
        return previous == null ? super.getMaximum() : previous;
    }
}
