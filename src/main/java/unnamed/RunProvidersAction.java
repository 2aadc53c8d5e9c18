/*
 * Swing action that calls run on each ProgressWorker in its TaskChain's task list, in iteration
 * order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

class RunProvidersAction extends AbstractAction 
{
	final ProviderOwner owner;
	private final TaskChain provider;

	RunProvidersAction(
			final ProviderOwner providerOwner, 
			String str, 
			final TaskChain src) {
		super(str);
		this.owner = providerOwner;
		this.provider = src;
	}

	@Override
		public void actionPerformed(ActionEvent e) 
		{

			// The key only decides whether the first worker is run ahead of the loop; either way,
			// the while loop then runs the remaining workers in order.
			final String val = ProgressWorker.getKey();
			// The raw Iterator needs each element cast to ProgressWorker, and an element of any
			// other type throws ClassCastException.
			Iterator iterator = provider.getTaskList().iterator();
			// without a key the first worker runs before any check for more
			if (val == null) {
				((ProgressWorker) iterator.next()).run();
			}
			while (iterator.hasNext()) {
				((ProgressWorker) iterator.next()).run();
			}

		}
}
