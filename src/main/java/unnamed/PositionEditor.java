package unnamed;

import geometry.Point32;

import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Edits a position as its X, Y and Z coordinates. */
public class PositionEditor extends JPanel {

	private final JTextField[] fields = new JTextField[3];
	private final FieldType type;
	private final ChangeListener listener;
	private Point32 point = new Point32();

	public PositionEditor(Messages label, boolean titled, FieldType type, Availability availability, ChangeListener listener) {
		super(new GridLayout(1, 3, 4, 0));
		this.type = type;
		this.listener = listener;
		if (titled && label != null) {
			setBorder(BorderFactory.createTitledBorder(label.toString()));
		}
		boolean editable = availability == Availability.ENABLED;
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
			fields[i].setEditable(editable);
			fields[i].addActionListener(e -> changed());
			add(fields[i]);
		}
		setPoint(point);
	}

	public void setPoint(Point32 p) {
		point = new Point32(p.x, p.y, p.z);
		fields[0].setText(format(p.x));
		fields[1].setText(format(p.y));
		fields[2].setText(format(p.z));
	}

	public void setPosition(Point32 p) {
		setPoint(p);
	}

	/** The position typed in; a coordinate that does not parse keeps its last value. */
	public Point32 getPoint() {
		point = new Point32(parse(fields[0], point.x), parse(fields[1], point.y), parse(fields[2], point.z));
		return new Point32(point.x, point.y, point.z);
	}

	private void changed() {
		getPoint();
		if (listener != null) {
			listener.stateChanged(new ChangeEvent(this));
		}
	}

	private static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}

	private static double parse(JTextField field, double fallback) {
		try {
			return Double.parseDouble(field.getText().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
