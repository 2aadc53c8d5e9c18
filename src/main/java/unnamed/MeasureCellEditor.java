/*
 * Lets a JTable cell edit a length in metres through a measure editor built by ComponentUtil. On
 * entry the cell's Double becomes a Measurement, on exit the editor's Measurement is returned, and
 * ending an edit is refused while the value is missing or NaN.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/********** This helper class allows tables to edit length values (a measure type) ***********/
public class MeasureCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = -226489301021264032L;
	protected MeasureModel measureEditor;
	private static final String defaultLabel;
    
    // Decodes the default label
    static {
        char[] chars = "q]@tB".toCharArray();
        int index = 0;
        do {
            int mask = switch (index % 7) {
                case 0 -> 91;
                case 1 -> 64;
                case 2 -> 80;
                case 3 -> 125;
                case 4 -> 91;
                case 5 -> 7;
                default -> 33;
            };
            chars[index] = (char) (chars[index] ^ (124 ^ mask));
            index++;
        } while (index < chars.length);
        defaultLabel = new String(chars).intern();
    }
    
	public MeasureCellEditor() {
		super(new JTextField());
		// The editor starts at 0.0 metres for the LENGTH field type, labelled with defaultLabel
		// and without messages.
		measureEditor = ComponentUtil.createMeasureEditor(FieldType.LENGTH, LengthUnit2.METRE, 0.0, defaultLabel, Messages.EMPTY);
		// editorComponent is what DefaultCellEditor gives the table, so it is replaced by the
		// spinner's input component instead of the JTextField passed to super.
		editorComponent = (JComponent) getComponent();
	}
	
	/**
	 * Returns a Measurement rather than text, so the table model receives Measurement objects.
	 */
	public Object getCellEditorValue() {
		return measureEditor.getMeasure(); 
	}
	
	// Edits are accepted if the value is present and not NaN
	public boolean stopCellEditing() {
		Measurement measure = (Measurement) getCellEditorValue();
		if (measure == null || Double.isNaN(measure.doubleValue())) {
			// The red border marks the rejected input, and returning false keeps the table in
			// editing mode.
			measureEditor.getComponent().setBorder(new LineBorder(Color.red));
			return false;
		} else {
			// The editor accepts and commits the measure and fires its change before
			// super.stopCellEditing notifies the table's listeners.
			measureEditor.accept(measure);
			measureEditor.commit(measure);
			measureEditor.getChangeSupport().fireChange(null, measure, true);
			return super.stopCellEditing();
		}
	}

	public Component getComponent() {
		return ((NumericSpinner) measureEditor.getComponent()).getInputComponent();
	}

	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column) {
		Formats.getFlags();
		Component comp = super.getTableCellEditorComponent(table,
														   value,
														   isSelected,
														   row,
														   column);
		// The cell value is cast to Double, so the column must hold Double values.
		Measurement measure = new Measurement(LengthUnit2.METRE, (Double) value);
		measureEditor.accept(measure);
		((JComponent) comp).setBorder(new LineBorder(Color.BLACK));
		if (ObservableBase.getFlags() != null) {
			Formats.setFlags(new String[5]);
		}
		return comp;
	}
}
