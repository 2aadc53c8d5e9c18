/*
 * Runnable whose run method returns at once and does nothing.
 */
package unnamed;

class NoOpRunnable implements Runnable {

    @Override
    public void run() {
        // Does nothing
    }

}
