/*
 * Runnable that flushes the held SceneView's pending queue each time it runs.
 */
package unnamed;

class ReleaseTask implements Runnable {

    final SceneView kit;

    ReleaseTask(SceneView kit) {
        this.kit = kit;
    }

    @Override
    public void run() {
        kit.flushPendingQueue();
    }
}
