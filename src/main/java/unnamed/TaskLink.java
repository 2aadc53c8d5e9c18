package unnamed;

/** A link between two tasks: the second follows the first while the link is enabled. */
public class TaskLink {
    private final Object from;
    private final Object to;
    private boolean enabled = true;

    public TaskLink(Object from, Object to) {
        this.from = from;
        this.to = to;
    }

    public Object getFrom() {
        return from;
    }

    public Object getTo() {
        return to;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
