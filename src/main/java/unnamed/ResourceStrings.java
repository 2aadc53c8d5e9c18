package unnamed;

/** A column of a log file: its key and the header text written for it. */
public class ResourceStrings {
    private final String key;
    private final String header;

    public ResourceStrings(String key, String header) {
        this.key = key;
        this.header = header;
    }



    @Override
    public String toString() {
        return header;
    }
}
