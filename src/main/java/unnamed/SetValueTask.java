/*
 * Runnable that sets the owner's progress bar to a value fixed at construction.
 */
package unnamed;

class SetValueTask implements Runnable
{
    final MainWindow3 owner;
    private final int value;
    
    SetValueTask(final MainWindow3 owner, final int value) {
        super();
        this.owner = owner;
        this.value = value;
    }
    
    @Override
    public void run() {
        this.owner.progressDialog.getProgressBar().setValue(this.value);
    }
}
