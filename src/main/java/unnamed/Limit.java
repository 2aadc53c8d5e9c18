package unnamed;

import java.util.Observable;
import java.util.Observer;

/** The limit on the number of points drawn: a count and whether it applies; its observer is told of each change. */
@SuppressWarnings("deprecation")
public class Limit extends Observable {

    private long count = 10_000_000L;
    private boolean enabled = true;
    private int index;

    public Limit(Observer observer) {
        if (observer != null) {
            addObserver(observer);
        }
    }

    public long getCount() {
        return count;
    }


    public long count() {
        return count;
    }


    /** Selects the model the limit applies to. */
    public void setIndex(int index) {
        if (this.index != index) {
            this.index = index;
            setChanged();
            notifyObservers(index);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setChanged();
            notifyObservers(enabled);
        }
    }
}
