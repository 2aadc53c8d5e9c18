/*
 * Runnable whose run method does nothing.
 */
package unnamed;

class NoOpRunnable2 implements Runnable {
	@Override
	public void run() {}
}
