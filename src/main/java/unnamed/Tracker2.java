package unnamed;

import java.awt.event.MouseListener;

import javax.swing.JComponent;

/** Follows the selection of a model while its component is shown. */
public abstract class Tracker2 {
	final Object appListener;
	final MouseListener mouseListener;

	protected Tracker2(Object appListener, MouseListener mouseListener) {
		this.appListener = appListener;
		this.mouseListener = mouseListener;
	}

	public abstract void setSelection(Selection2 selection);

	public abstract Model4 getModel();

	public abstract AttributeKey getKey();

	public abstract JComponent getComponent();
}
