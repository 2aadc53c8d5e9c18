package unnamed;

/** The report of one step of a scan job (detection, propagation, texturing): its phase, status and result. */
public abstract class Report {
    protected Phase phase;
    protected Status status = Status.PENDING;
    protected double limit;
    protected Entity2 result;
    protected String label;
    protected int lastIndex = -1;

    /** The kind of the report, as a number (1 scan, 3 detection). */
    public abstract int kind();

    /** The text shown to the user for this report. */
    public abstract String describe();


    public void setPhase(Phase phase) {
        this.phase = phase;
    }


    public void setStatus(Status status) {
        this.status = status;
    }




    public void setResult(Entity2 result) {
        this.result = result;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
