package unnamed;

/** Thrown when a pack is opened without a licence that allows it. */
public class LicenseException extends Exception {

    private final transient Pack pack;

    public LicenseException(Pack pack) {
        super("No valid license for this pack");
        this.pack = pack;
    }

}
