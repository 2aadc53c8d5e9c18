/*
 * Clears the owner's running flag on close, so that a try-with-resources block resets it on any
 * exit, including an exception.
 */
package unnamed;

public final class RunningFlagScope implements AutoCloseable {
    
    final Runner owner;
    
    public RunningFlagScope(Runner owner){
        this.owner = owner;
    }
    
    @Override
    public void close() {
        owner.running.set(false);
    }
    
}
