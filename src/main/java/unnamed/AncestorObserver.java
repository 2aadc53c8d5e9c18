/*
 * Ties a tracker's subscriptions to the time its component spends in a displayed hierarchy. When
 * an ancestor is added, it clears the selection, subscribes to the model under the tracker's key
 * and the selection key, and attaches the tracker's app and mouse listeners; removal detaches each
 * of these again. Each model notification passes its argument to the tracker as the new selection.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AncestorObserver extends ComponentAdapter implements AncestorListener, Observer {
	/*
	 * registers itself as observer while the component is displayed
	 * and passes each update on to the owner's selection
	 */
	
	final Tracker2 owner;

	AncestorObserver(Tracker2 t) {
		this.owner = t;
	}
	
	@Override
	public void ancestorAdded(AncestorEvent evt) {
		// Cleared before subscribing, so the tracker starts each displayed period with no
		// selection until the first update arrives.
		owner.setSelection((Selection2) null);
		owner.getModel().addObserver(owner.getKey(), this);
		owner.getModel().addObserver(Element7.SELECTION_KEY, this);
		App.getInstance().addListener(owner.appListener);
		owner.getComponent().addMouseListener(owner.mouseListener);
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		/*
		 * do nothing
		 */
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		owner.getModel().removeObserver(owner.getKey(), this);
		owner.getModel().removeObserver(Element7.SELECTION_KEY, this);
		App.getInstance().removeListener(owner.appListener);
		owner.getComponent().removeMouseListener(owner.mouseListener);
	}

	@Override
	public void update(Observable o, Object arg) {
		// The argument is cast, so an update must carry a Selection2 or null; any other type
		// throws ClassCastException.
		owner.setSelection((Selection2) arg);
	}
}
