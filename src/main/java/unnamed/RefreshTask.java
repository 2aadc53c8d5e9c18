/*
 * Runnable that asks the panel's selection listener to refresh when run.
 */
package unnamed;

class RefreshTask implements Runnable
{
    final ModelViewPanel node;
    
    RefreshTask(final ModelViewPanel node) {
        super();
        this.node = node;
    }
    
    @Override
    public void run() {
        this.node.selectionListener.refresh();
    }
}
