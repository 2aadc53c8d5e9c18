package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.swing.SwingWorker;

/**
 * Follows a read: the progress of an image reader (passed on to the tiler's progress worker, scaled to its share,
 * aborting the read once the worker is cancelled), or the end of a file read task (whose file then goes to its handler).
 */
class ReadProgressListener implements IIOReadProgressListener, PropertyChangeListener {
    private final ImageTiler tiler;
    private final float share;
    private final ProgressWorker worker;
    private final boolean trackProgress;
    private final ImageReader reader;
    private final FileReadTask task;

    ReadProgressListener(ImageTiler tiler, float share, ProgressWorker worker, boolean trackProgress, ImageReader reader) {
        this.tiler = tiler;
        this.share = share;
        this.worker = worker;
        this.trackProgress = trackProgress;
        this.reader = reader;
        this.task = null;
    }

    ReadProgressListener(FileReadTask task) {
        this.tiler = null;
        this.share = 0f;
        this.worker = null;
        this.trackProgress = false;
        this.reader = null;
        this.task = task;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (task != null && "state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE
                && !task.isCancelled() && task.listener != null && task.file != null) {
            task.listener.handleFile(task.file);
        }
    }

    @Override
    public void imageProgress(ImageReader source, float percentageDone) {
        if (worker != null && worker.isCancelled()) {
            reader.abort();
            return;
        }
        if (trackProgress && tiler != null) {
            tiler.reportProgress(worker, true, tiler.progressPercent, percentageDone * share / 100.0f, null);
        }
    }

    @Override
    public void imageComplete(ImageReader source) {
        if (trackProgress && tiler != null) {
            tiler.reportProgress(worker, true, tiler.progressPercent, share, null);
        }
    }

    @Override
    public void sequenceStarted(ImageReader source, int minIndex) {
    }

    @Override
    public void sequenceComplete(ImageReader source) {
    }

    @Override
    public void imageStarted(ImageReader source, int imageIndex) {
    }

    @Override
    public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
    }

    @Override
    public void thumbnailProgress(ImageReader source, float percentageDone) {
    }

    @Override
    public void thumbnailComplete(ImageReader source) {
    }

    @Override
    public void readAborted(ImageReader source) {
    }
}
