package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;
import javax.swing.JTextField;

/**
 * Text editor of a numeric spinner: shows the measurement as a number with its unit, tells which digit the caret is on
 * (the spinner steps that digit), and commits typed text on Enter or when the focus leaves.
 */
public class SpinnerEditor extends JTextField {

	private final NumericSpinner spinner;
	private final NumericSpinner owner;

	public SpinnerEditor(NumericSpinner spinner, NumericSpinner owner) {
		this.spinner = spinner;
		this.owner = owner;
		setHorizontalAlignment(RIGHT);
		addActionListener(e -> commit());
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	private static NumberFormat format() {
		NumberFormat format = NumberFormat.getNumberInstance(EventBus.getLocale());
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(6);
		return format;
	}

	private int decimalIndex() {
		String text = getText();
		char separator = java.text.DecimalFormatSymbols.getInstance(EventBus.getLocale()).getDecimalSeparator();
		int index = text.indexOf(separator);
		if (index >= 0) return index;
		int end = 0;
		while (end < text.length() && (Character.isDigit(text.charAt(end)) || (end == 0 && text.charAt(end) == '-'))) end++;
		return end;
	}

	/** The power of ten of the digit left of the caret: 0 for units, 1 for tens, -1 for tenths. */
	public int getCaretDigit() {
		int decimal = decimalIndex();
		int caret = getCaretPosition();
		return caret <= decimal ? decimal - caret : decimal - caret + 1;
	}

	/** Selects the characters from the digit of the given power of ten on. */
	public void highlight(int digit, int length) {
		int decimal = decimalIndex();
		int caret = digit >= 0 ? decimal - digit : decimal + 1 - digit;
		int start = Math.max(0, Math.min(getText().length(), caret - 1));
		int end = Math.max(start, Math.min(getText().length(), start + length));
		select(start, end);
	}

	/** Shows the spinner's current value. */
	public void updateText() {
		Object value = spinner.getValue();
		if (value instanceof Measurement) {
			Measurement<?> m = (Measurement<?>) value;
			String unit = m.getUnit() == null ? "" : " " + m.getUnit();
			setText(format().format(m.getValue()) + unit);
		} else {
			setText(value == null ? "" : value.toString());
		}
	}

	/** Reads the number typed and gives it to the spinner in the current unit. */
	public void commit() {
		Measurement<EnumValue> current = owner.getCurrentValue();
		ParsePosition position = new ParsePosition(0);
		Number number = format().parse(getText().trim(), position);
		if (number == null || current == null) {
			updateText();
			return;
		}
		owner.setValue(new Measurement<>(current.getUnit(), number.doubleValue()));
	}
}
