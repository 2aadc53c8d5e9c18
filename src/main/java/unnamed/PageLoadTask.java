package unnamed;

/** Run on the event thread once a page project is loaded: builds and shows the docking window for it. */
public class PageLoadTask implements Runnable {

    private final DockingFrame frame;
    private final PageManager project;

    public PageLoadTask(DockingFrame frame, PageManager project) {
        this.frame = frame;
        this.project = project;
    }

    @Override
    public void run() {
        frame.buildLayout(project);
    }
}
