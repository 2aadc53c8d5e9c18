package unnamed;

import java.io.File;

/** Files dropped on a main window are added as pages; on a report frame the first one becomes its path. */
class DropListener implements FileDropTarget.Listener {
    final MainWindow6 window;
    final ReportFrame frame;

    DropListener(MainWindow6 window) {
        this.window = window;
        this.frame = null;
    }

    DropListener(ReportFrame frame) {
        this.window = null;
        this.frame = frame;
    }

    @Override
    public void filesDropped(File[] files) {
        if (window != null) {
            window.addFiles(files);
        } else if (files.length > 0 && files[0].exists()) {
            frame.pathField.setText(files[0].getAbsolutePath());
        }
    }
}
