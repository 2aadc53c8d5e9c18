package unnamed;

/** The state of a recording session. */
public enum RecordingState {
    READY, RECORDING, PAUSED, REINITIALIZING, FINALIZING
}
