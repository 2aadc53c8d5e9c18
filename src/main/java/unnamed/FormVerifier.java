package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Checks the import dialog's inputs whenever a field is left; the import button follows their validity. */
class FormVerifier extends InputVerifier {
	final ImportDialog owner;

	FormVerifier(ImportDialog owner) {
		this.owner = owner;
	}

	/** Always lets the focus leave the field, after checking all the inputs. */
	@Override
	public boolean verify(JComponent input) {
		owner.validateInputs();
		return true;
	}
}
