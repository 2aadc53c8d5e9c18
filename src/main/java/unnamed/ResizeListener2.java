package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Rebuilds the item info panel when its size changes, so its rows fit the new width. */
class ResizeListener2 extends ComponentAdapter {
    final ItemInfoPanel panel;

    ResizeListener2(ItemInfoPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        panel.refresh();
    }
}
