package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the extended options panel. */
public class ExtendedButtonListener implements ActionListener {

	private final FieldSet fieldSet;

	public ExtendedButtonListener(FieldSet fieldSet) {
		this.fieldSet = fieldSet;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (fieldSet.optionsPanel2 != null) {
			fieldSet.optionsPanel2.setVisible(!fieldSet.optionsPanel2.isVisible());
			fieldSet.revalidate();
			fieldSet.repaint();
		}
	}
}
