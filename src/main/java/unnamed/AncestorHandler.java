package unnamed;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Refreshes a {@link NumericSpinner} when it is shown, and subscribes it to the unit changes of its setting. */
final class AncestorHandler implements AncestorListener {
    private final NumericSpinner spinner;
    private boolean subscribed;

    AncestorHandler(NumericSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        if (!subscribed && spinner.binding != null) {
            for (LengthUnit kind : LengthUnit.values()) {
                if (kind.contains(spinner.binding.getUnit())) EventBus.addObserver(spinner.observer, kind.getTopic());
            }
            subscribed = true;
        }
        spinner.refresh();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        spinner.adjusting = false;
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }
}
