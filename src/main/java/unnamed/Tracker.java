package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Follows a running conversion: the input files started, the output items written and the progress. */
public class Tracker {
    private static int[] flags;

    private volatile boolean active = true;
    private volatile float progress;
    private volatile float ratio;
    private final List<String> inputs = new ArrayList<>();
    private final List<String> outputs = new ArrayList<>();

    public static void record(int[] value) {
        flags = value;
    }


    public boolean isActive() {
        return active;
    }


    public void accept(float progress, float ratio) {
        this.progress = progress;
        this.ratio = ratio;
    }



    public synchronized void fileStarted(Object source) {
        inputs.add(String.valueOf(source));
    }

    public synchronized void track(String name) {
        outputs.add(name);
    }

    /** The number of input files started, as text. */
    public synchronized String getCurrent() {
        return String.valueOf(inputs.size());
    }

    /** The number of output items written, as text. */
    public synchronized String getTotal() {
        return String.valueOf(outputs.size());
    }
}
