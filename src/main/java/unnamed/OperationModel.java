package unnamed;

import javax.swing.JToggleButton;

/** The button model of a radio button choosing a batch operation: it carries the operation. */
class OperationModel extends JToggleButton.ToggleButtonModel {

	final Operation parameter;

	OperationModel(Operation parameter) {
		this.parameter = parameter;
	}
}
