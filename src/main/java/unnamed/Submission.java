package unnamed;

/** A job report handed to the dispatcher's listeners. */
public class Submission {

    private final Report report;
    private final long time;

    public Submission(Report report) {
        this.report = report;
        this.time = System.currentTimeMillis();
    }

    public Report getReport() {
        return report;
    }

}
