package unnamed;

import java.util.List;

/** A surface fitted to measured entries: its parameters and the error left after the fit. */
public abstract class Labels {

    private static String[] labels;

    protected double[] params = new double[0];
    protected double error = Double.NaN;

    /** The labels of the current report, if any were set. */
    public static String[] current() {
        return labels;
    }


    public double[] getParams() {
        return params;
    }

    public void setParams(double[] params) {
        this.params = params == null ? new double[0] : params.clone();
    }

    /** The fit error: the root mean square of the weighted distances of the entries to the surface. */
    public double getError() {
        return error;
    }


    /**
     * Fits the surface to the entries whose flag is set (all when flags is null), starting from the current parameters.
     * With a weights array the fit lowers the weight of outliers and stores each entry's final weight in it;
     * without one (null) every entry counts the same.
     */
    public abstract void fit(List<Entry> entries, short[] flags, double[] weights);

    public void fitUnweighted(List<Entry> entries, short[] flags) {
        fit(entries, flags, null);
    }

    /** The fit's parameters and error, as text. */
    @Override
    public String toString() {
        return java.util.Arrays.toString(params) + " " + error;
    }
}
