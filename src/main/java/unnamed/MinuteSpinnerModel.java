/*
 * Minute spinner model over 0 to 59 that wraps around: stepping up from 59 gives 0 and stepping
 * down from 0 gives 59.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class MinuteSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog owner;

    public MinuteSpinnerModel(DateTimeDialog owner, int init) {
        super(init, 0, 59, 1);
        this.owner = owner;
    }

    @Override
    public Object getNextValue() {
        Object next = super.getNextValue();

        // The parent returns null when a step would leave the bounds.
        if (next == null) {
            next = super.getMinimum();
        }

        return next;
    }

    @Override
    public Object getPreviousValue() {
        Object previousValue = super.getPreviousValue();

        if (previousValue == null) {
            previousValue = super.getMaximum();
        }

        return previousValue;
    }
}
