package unnamed;

/** The folders of the program. */
public final class Directories {
    private Directories() {
    }

    /** The program's data folder, under which its indexes and settings are kept. */
    public static String getBaseDir() {
        return AppContext.getInstance().getDataDirectory().toString();
    }
}
