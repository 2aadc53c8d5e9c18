package unnamed;

public enum BuildResult {
    UNKNOWN,
    SUCCESS,
    SKIPPED,
    ABORT,
    UNPREPARED,
    VOLUME_PARAMS,
    PROJECTION,
    DL_BUFFERS,
    OCL_NOT_READY,
    OCL_KERNEL_ERROR;

    private static String[] flags = new String[0];

    public static String[] getFlags() { return flags; }
}
