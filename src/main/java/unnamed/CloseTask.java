/*
 * Runnable that closes the owner window's info panel when run.
 */
package unnamed;

class CloseTask implements Runnable
{
    final MainWindow3 owner;
    
    CloseTask(final MainWindow3 owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.infoPanel.close();
    }
}
