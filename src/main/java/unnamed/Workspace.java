package unnamed;

/** The open workspace of a session: its document, folders and the windows it tracks. */
public class Workspace {

    private static volatile String[] flags;
    private static Workspace instance;

    private final Session session;

    public Workspace(Session session) {
        this.session = session;
        instance = this;
    }

    public static Workspace getInstance() {
        return instance;
    }

    public Session getSession() {
        return session;
    }

    /** The temporary directory of the workspace's files. */
    public String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    public static String[] getFlags() {
        return flags;
    }

    public static String[] defaultNames() {
        return flags;
    }

    public static String[] getNames() {
        return flags;
    }

    public static void setFlags(String[] value) {
        flags = value;
    }
}
