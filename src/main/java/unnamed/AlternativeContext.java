package unnamed;

/** The context of a start in the alternative mode, chosen by its option on the command line. */
public class AlternativeContext extends DefaultContext {

    public static final String OPTION = "-alternative";

    public AlternativeContext() {
        super();
    }

    /** Whether the arguments ask for the alternative mode. */
    public static boolean matches(String[] args) {
        if (args == null) return false;
        for (String arg : args) {
            if (OPTION.equalsIgnoreCase(arg)) return true;
        }
        return false;
    }
}
