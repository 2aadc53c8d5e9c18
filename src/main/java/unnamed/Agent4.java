package unnamed;

import java.util.Objects;

/** The active interaction mode of the main window: its mode id and the extra argument it was chosen with. */
public class Agent4 {
    private final int modeId;
    private final String extra;

    public Agent4(int modeId, String extra) {
        this.modeId = modeId;
        this.extra = extra;
    }

    public int getModeId() {
        return modeId;
    }


    /** Whether this agent runs the given mode with the given extra argument. */
    public boolean isMode(int id, String otherExtra) {
        return modeId == id && Objects.equals(extra, otherExtra);
    }
}
