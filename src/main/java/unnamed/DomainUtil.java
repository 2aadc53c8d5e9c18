package unnamed;

/** The edition (EdfMode) the licence grants and the domain a licence is tied to. */
public final class DomainUtil {
    private static volatile EdfMode mode = EdfMode.UNDEFINED;
    private static volatile String domain;

    private DomainUtil() {
    }

    public static void apply(EdfMode status) {
        mode = status == null ? EdfMode.UNDEFINED : status;
    }

    public static EdfMode getMode() {
        return mode;
    }

    /** Whether an edition has been granted. */
    public static boolean isActive() {
        return mode != EdfMode.UNDEFINED;
    }

    public static boolean isModeEnabled(EdfMode m) {
        return m != null && m == mode;
    }

    public static void tieToDomain(String tiedDomain) {
        domain = tiedDomain;
    }

    /** The domain the licence is tied to, or null. */
    public static String getDomain() {
        return domain;
    }
}
