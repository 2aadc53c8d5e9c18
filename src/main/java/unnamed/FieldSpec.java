package unnamed;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Describes an input field from a loose specification, as {@link ButtonFactory} does for buttons: a caption and a
 * tooltip ({@link Messages}), a state ({@link Availability}), the component class, a column count (integer) and
 * whether it is editable (boolean).
 */
public class FieldSpec {
	/** The action of a button that only switches its own selection. */
	public static final Action DEFAULT_ACTION = ButtonFactory.createAction(() -> {
	});

	public Messages caption;
	public Messages tooltip;
	public Availability availability = Availability.ENABLED;
	public Class<?> type = javax.swing.JTextField.class;
	public int columns;
	public boolean editable = true;

	public FieldSpec(Object... spec) {
		for (Object o : spec) {
			if (o instanceof Messages m) {
				if (caption == null)
					caption = m;
				else
					tooltip = m;
			} else if (o instanceof Availability a) {
				availability = a;
			} else if (o instanceof Class<?> c) {
				type = c;
			} else if (o instanceof Integer n) {
				columns = n;
			} else if (o instanceof Boolean b) {
				editable = b;
			}
		}
	}

	/** Gives the component the tooltip, state, columns and editability of this specification. */
	public void applyTo(JComponent component) {
		if (tooltip != null && !tooltip.toString().isEmpty())
			component.setToolTipText(tooltip.toString());
		component.setEnabled(availability != Availability.HIDDEN);
		if (component instanceof javax.swing.JTextField && columns > 0)
			((javax.swing.JTextField) component).setColumns(columns);
		if (component instanceof JTextComponent)
			((JTextComponent) component).setEditable(editable && availability != Availability.READ_ONLY);
	}
}
