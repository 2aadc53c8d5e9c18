package unnamed;

/** Run on the event thread once a project is loaded: builds and shows the workspace window of the editor. */
public class LayoutTask implements Runnable {

    private final ScanProjectEditor state;

    public LayoutTask(ScanProjectEditor state) {
        this.state = state;
    }

    @Override
    public void run() {
        WorkspaceLauncher.buildWindow(state);
    }
}
