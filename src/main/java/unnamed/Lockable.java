package unnamed;

import java.awt.Component;
import java.util.EventListener;

/** A view that follows the filter bar: it is shown again whenever the filter is set or cleared. */
public interface Lockable extends EventListener {

    default void onFilter(FilterEvent event) {
        refreshView();
    }

    default void onClear(FilterEvent event) {
        refreshView();
    }

    private void refreshView() {
        if (this instanceof Component) {
            ((Component) this).invalidate();
            ((Component) this).repaint();
        }
    }
}
