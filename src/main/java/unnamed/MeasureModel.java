package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

/** The editor of a measured value: a spinner showing the value, that commits it and tells listeners of changes. */
public class MeasureModel {

    /** Tells the listeners of the editor that the value changed. */
    public static class ChangeSupport extends PropertyChangeSupport {

        public ChangeSupport(Object source) {
            super(source);
        }

        public void fireChange(Object oldValue, Object newValue, boolean committed) {
            firePropertyChange(committed ? "committed" : "value", oldValue, newValue);
        }
    }

    private final NumericSpinner spinner;
    private final ChangeSupport changeSupport = new ChangeSupport(this);

    public MeasureModel(NumericSpinner spinner) {
        this.spinner = spinner;
    }

    public JComponent getComponent() {
        return spinner;
    }

    public Measurement<EnumValue> getMeasure() {
        return spinner.getCurrentValue();
    }

    /** Shows the value without committing it. */
    @SuppressWarnings("unchecked")
    public void accept(Measurement<?> measure) {
        spinner.setValueInternal((Measurement<EnumValue>) measure, false);
    }

    /** Takes the value as the edited one. */
    @SuppressWarnings("unchecked")
    public void commit(Measurement<?> measure) {
        spinner.setValueInternal((Measurement<EnumValue>) measure, true);
    }

    public ChangeSupport getChangeSupport() {
        return changeSupport;
    }

}
