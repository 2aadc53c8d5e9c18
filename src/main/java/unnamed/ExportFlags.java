package unnamed;

/** Switches of the page export, set once from the options. */
public class ExportFlags {

    private static boolean enabled;

    /** Whether exported pages are named after their source's title. */
    public static boolean isEnabled() {
        return enabled;
    }

}
