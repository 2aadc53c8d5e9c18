package unnamed;

import javax.swing.event.ChangeEvent;

/** When fired, contains a reference to the new value, and the previous value */
public class StateChangeEvent extends ChangeEvent {
	private static final long serialVersionUID = 6335272121504158369L;
	public final FileSelection newValue;
	public final FileSelection oldValue;

	public StateChangeEvent(final Object source, final FileSelection oldValue, final FileSelection newValue) {
		super(source);
		this.newValue = newValue;
		this.oldValue = oldValue;
	}
}
