package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours of the day (0-23), wrapping around at both ends. */
class MinuteSpinnerModel2 extends SpinnerNumberModel {

    final DateTimeDialog owner;

    public MinuteSpinnerModel2(DateTimeDialog owner, int init) {
        super(init, 0, 23, 1);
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
