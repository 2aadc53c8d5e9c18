package unnamed;

import java.io.File;

/** Outcome of an export or save run from a dialog: status, written file, counts and the message panel shown. */
public class DialogResult {
    private ExportStatus status = ExportStatus.NONE;
    private File file;
    private int total;
    private int processed;
    private int failed;
    private ItemPanel panel;

    public DialogResult() {
    }

    public DialogResult(ExportStatus status, File file, int total, int processed, int failed) {
        this.status = status;
        this.file = file;
        this.total = total;
        this.processed = processed;
        this.failed = failed;
    }

    public ExportStatus getStatus() {
        return status;
    }

    public void setStatus(ExportStatus status) {
        this.status = status;
    }

    public File getFile() {
        return file;
    }

    public int getTotal() {
        return total;
    }

    public int getProcessed() {
        return processed;
    }

    public int getFailed() {
        return failed;
    }

    public synchronized ItemPanel getPanel() {
        if (panel == null) panel = new MessagePanel(NotificationTray.getInstance());
        return panel;
    }

    public ItemPanel getReport() {
        return getPanel();
    }

    @Override
    public String toString() {
        return String.valueOf(status) + (file != null ? " " + file : "");
    }
}
