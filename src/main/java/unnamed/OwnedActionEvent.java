package unnamed;

import java.awt.event.ActionEvent;

/** An action event that also names the object on whose behalf the action runs. */
class OwnedActionEvent extends ActionEvent {

	final Object owner;

	OwnedActionEvent(Object source, Object owner, int id, String command) {
		super(source, id, command);
		this.owner = owner;
	}

}
