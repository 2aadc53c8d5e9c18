/*
 * Background worker that calls the callback's finish with true, the shared AppContext3 value and
 * 1.0.
 */
package unnamed;

class RefreshWorker extends ProgressWorker {
    private final Element2 callback;

    RefreshWorker(ProgressPanel progressPanel, Element2 callback) {
        super(progressPanel);
        this.callback = callback;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();

        callback.finish(true, AppContext3.getInstance().getValue(), 1.0);

        return null;
    }
}
