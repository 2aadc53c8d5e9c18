/*
 * Saves a document to a target path on a background progress worker. It publishes 0, lets the
 * saver write with this worker passed along, reports 100 and stops the panel when one is set.
 */
package unnamed;

import java.nio.file.Path;

class FileSaveWorker extends ProgressWorker{
    private final DocumentSaver saver;
    private final Path target;
    final ProjectOwner owner;

    FileSaveWorker(ProjectOwner owner, ProgressPanel progressPanel, DocumentSaver saver, Path target) {
        super(progressPanel);
        this.owner = owner;
        this.saver = saver;
        this.target = target;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();

        publish(0);

        // Save document to the target path
        saver.save(target, this, true);

        // Finish progress animation
        int progress = 100;
        updateProgress(Math.min(progress, 100));
        publish(Math.min(progress, 100));
        if (progressPanel != null) {
            progressPanel.setRunning(false);
        }

        return null;
    }
}
