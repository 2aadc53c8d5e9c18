package unnamed;

/** A named licence meter: how many uses were counted and how many are allowed. */
public class UsageMeter {
    private final String name;
    private final int totalUses;
    private final int allowedUses;

    /**
     * The counts are stored as given, with no check of one against the other.
     */
    public UsageMeter(String name, int totalUses, int allowedUses) {
        this.name = name;
        this.totalUses = totalUses;
        this.allowedUses = allowedUses;
    }



}
