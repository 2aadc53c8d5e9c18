package bench;

/** Modes of the workbench that the user switches on and off. */
public enum BenchMode {
    DEMOLITION;

    private volatile boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
