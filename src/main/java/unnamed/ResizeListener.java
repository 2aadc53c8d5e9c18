package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a split view out again when it is resized, and refreshes the licence dialog when it is shown. */
class ResizeListener extends ComponentAdapter {
    final SplitViewPanel panel;
    final LicenseDialog2 dialog;

    ResizeListener(SplitViewPanel panel) {
        this.panel = panel;
        this.dialog = null;
    }

    ResizeListener(LicenseDialog2 dialog) {
        this.panel = null;
        this.dialog = dialog;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        if (panel != null) {
            panel.adjustOrientation();
        }
    }

    @Override
    public void componentShown(ComponentEvent e) {
        if (dialog != null) {
            dialog.refreshView();
        }
    }
}
