/*
 * Spinner that shows a Measurement obtained from a supplier and reports user changes to a
 * listener. The ValueSpinnerModel and the SpinnerEditor both receive this spinner. refresh pulls a
 * value in without notifying anyone, while setValue and setDoubleValueInternal send new values
 * through setValueInternal with commit on, which calls the listener only for values that differ
 * from the current one. The adjusting and commitOnEdit flags keep refreshDisplay from reloading
 * over a change, and suppressed stops the caret digit from being highlighted.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.text.DecimalFormatSymbols;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;

/**
 * Represents a {@link JSpinner} with a {@link SpinnerModel} that uses {@link Measurement}s as input.
 */
public class NumericSpinner extends JSpinner {

	/**
	 * When set, refreshDisplay does not reload from the supplier, and setValueInternal highlights
	 * the caret digit after each change.
	 */
	boolean commitOnEdit;
	EnumSetting binding;
	Supplier<Measurement<EnumValue>> valueSupplier;
	private Consumer<Measurement<EnumValue>> onChange;
	/**
	 * True only during setDoubleValueInternal, so a refreshDisplay call during that change does
	 * not reload the supplier's value.
	 */
	boolean adjusting;
	boolean suppressed = false;

	/**
	 * Reloads the value through refresh on any notification.
	 */
	protected final Observer observer;

	public NumericSpinner(@ShapeMarker EnumSetting binding, FieldSpec spec, Supplier<Measurement<EnumValue>> supplier,
			Consumer<Measurement<EnumValue>> listener) {
		valueSupplier = supplier;
		onChange = listener;
		this.binding = binding;
		observer = this::onObservableChanged;
		// The model is installed before refresh, so getCurrentValue can read it during the first
		// load.
		ValueSpinnerModel model = new ValueSpinnerModel(this);
		setModel(model);
		// Read-only fields are shown but disabled.
		setEnabled(spec.availability!=Availability.READ_ONLY);

		spec.applyTo(getEditor());
		// commit is false here, so the initial load never calls the listener.
		refresh();

		addAncestorListener(new AncestorHandler(this));
	}

	public void refresh() {
		setValueInternal(valueSupplier.get(), false);
	}

	/**
	 * Reloads the value when an observed object changes.
	 */
	private void onObservableChanged(Observable observable, Object message) {
		refresh();
	}

	@Override
	protected JComponent createEditor(SpinnerModel model) {
		return new SpinnerEditor(this, this);
	}

	/** The field the value is typed in. */
	public JTextField getInputComponent() {
		return getTextField2();
	}

	public JTextField getTextField2() {
		SpinnerEditor editor = getEditor();
		// SpinnerEditor is itself the text field, so it is returned directly. The DefaultEditor
		// branch covers an editor of that type, and any other editor gives null.
		if ((Object) editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) (Object) editor).getTextField();
		} else if (editor instanceof SpinnerEditor) {
			return (SpinnerEditor) editor;
		} else {
			return null;
		}
	}

	@Override
	public void setValue(Object value) {
		// Measurement values go through setValueInternal with commit on. The error is logged for
		// any other value, and also after a Measurement whenever Diagnostics3.getState() returns
		// null.
		String diagnostic = Diagnostics3.getState();
		if (value instanceof Measurement) {
			setValueInternal((Measurement) value, true);
			if (diagnostic != null)
				return;
		}
		Log.LOGGER.error(ERROR_FORMAT, value);
	}

	/**
	 * Returns the correctly-cast value of this {@link NumericSpinner}.
	 */
	@SuppressWarnings("unchecked")
	public Measurement<EnumValue> getCurrentValue() {
		if (getModel() instanceof ValueSpinnerModel) {
			// Reads the model's currentValue field directly; any other model gives null.
			return (Measurement<EnumValue>) ((ValueSpinnerModel) getModel()).currentValue;
		} else {
			return null;
		}
	}

	public void setValueInternal(Measurement<EnumValue> value, boolean commit) {
		// The listener fires only for a non-null committed value that is not equal to the current
		// one, so repeating a value or refreshing never notifies it.
		if (commit && value != null) {
			if (!value.equals(getCurrentValue())) {
				onChange.accept(value);
			}
		}
		super.setValue(value);

		if (isVisible()) {
			// The caret digit is read before updateText rewrites the field, so the highlight lands
			// on the same digit.
			int position = getEditor().getCaretDigit();
			getEditor().updateText();
			if(commitOnEdit && !suppressed) {
				getEditor().highlight(position, 1);
			}
		}
	}

	/**
	 * Obtains the step value for the current field position.
	 */
	final double getStepValue() {
		String diagnostic = Diagnostics3.getState();
		double result;
		// The caret digit decides the step. A negative position d uses 1/Checks.scale(-d), so d=-2
		// gives 1/Checks.scale(2); zero or a positive d uses Checks.scale(d). When
		// Diagnostics3.getState() is null, the negative case falls through and its result is
		// replaced by Checks.scale(d).
		int digits = getEditor().getCaretDigit();
		if(digits<0) {
			result = 1.0/Checks.scale(-digits);
			if (diagnostic != null)
				return result;
		}
		result = Checks.scale(digits);
		return result;
	}

	void setDoubleValueInternal(double offset) {
		try {
			// The flag is set before the change and cleared in finally, so it is reset even when
			// setValue or the listener throws.
			adjusting = true;
			ValueSpinnerModel model = getNumericModel();
			if(model!=null) {
				// offsetValue computes the shifted measurement. setValue then commits it and
				// notifies the listener when it differs.
				setValue(model.offsetValue(offset));
			}
		} finally {
			adjusting = false;
		}
	}

	final ValueSpinnerModel getNumericModel() {
		SpinnerModel model = getModel();
		if(model instanceof ValueSpinnerModel) {
			return (ValueSpinnerModel) model;
		}

		return null;
	}

	@Override
	public SpinnerEditor getEditor() {
		return (SpinnerEditor) super.getEditor();
	}

	private static int findDecimalIndex(String text) {
		char decimalSeparator = DecimalFormatSymbols.getInstance(EventBus.getLocale())
				.getDecimalSeparator();

		int res = text.indexOf(decimalSeparator);
		if(res==-1) {
			res = text.length();
		}

		return res;
	}

	public void refreshDisplay() {
		// Skips reloading while a change is in progress or when edits commit directly, then
		// redraws the text if the spinner is shown.
		if(!adjusting && !commitOnEdit) {
			refresh();
		}

		if(isVisible()) {
			getEditor().updateText();
		}
	}

	public void commitEditorText() {
		getEditor().commit();
	}

	private static final String ERROR_FORMAT = "";
}
