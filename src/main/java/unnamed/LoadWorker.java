package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** Loads the scenes of a list on the load window's worker pool, showing the progress; closes the window when done. */
public class LoadWorker implements Runnable {

    private final LoadWindow window;
    private final List<Element4> scenes;

    public LoadWorker(LoadWindow window, List<Element4> scenes) {
        this.window = window;
        this.scenes = scenes == null ? new ArrayList<>() : scenes;
    }

    @Override
    public void run() {
        List<Future<Boolean>> tasks = new ArrayList<>();
        for (Element4 scene : scenes) {
            tasks.add(LoadWindow.workerPool.submit(() -> load(scene)));
        }
        int done = 0;
        int failed = 0;
        for (int i = 0; i < tasks.size(); i++) {
            Element4 scene = scenes.get(i);
            try {
                if (!tasks.get(i).get()) {
                    failed++;
                    Log.logger.warn(scene.getPath());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                failed++;
                Log.logger.error(Log.stackTrace(e));
            }
            done++;
            window.setStatus(scene.getDisplayName() != null ? scene.getDisplayName() : scene.getName());
            window.setProgress(done * 100 / tasks.size());
        }
        window.setStatus((done - failed) + " / " + done);
        window.setProgress(100);
        if (window.frame != null) {
            window.frame.dispose();
        }
    }

    /** Loads one scene: it must be a scene file that exists, and is read; true if it was loaded. */
    private static boolean load(Element4 scene) {
        if (!Element4.isValid(scene.getPath())) {
            return false;
        }
        return scene.load(null, null, null);
    }
}
