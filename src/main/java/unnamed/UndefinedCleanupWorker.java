package unnamed;

public class UndefinedCleanupWorker extends ProgressWorker {

    private ImageSettings filter;
    private PageTablePanel model;

    public UndefinedCleanupWorker(ImageSettings filter, PageTablePanel model, ProgressPanel progressPanel) {
        super(progressPanel);
        this.filter = filter;
        this.model = model;
    }

    @Override
    public Integer doInBackground() {
        boolean checkBounds = ProgressWorker.getMarker() != null;
        setProgress(0);

        // Clear rows when a page in undefined state matches the filter;
        // without a marker the first page is taken without a bounds check
        for (int j = 0; !checkBounds || j < model.getPageCount(); j++) {
            checkBounds = true;

            Page range = model.getPage(j);
            boolean colorized = range.getState() != ItemState.UNDEFINED.getValue();
            if (!colorized && range.matches(filter)) {
                model.clearRows();
            }
        }
        int progress = 100;
        setProgress(Math.min(progress, 100));
        model.clearRows();

        return null;
    }
}
