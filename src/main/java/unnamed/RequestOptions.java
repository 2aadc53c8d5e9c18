package unnamed;

/** How a licence string is requested: where it is read from and the value given when it is missing. */
public class RequestOptions {
    /** Where the string is read. */
    public enum Source { LICENSE_METADATA, ACTIVATION_METADATA, PRODUCT_METADATA }

    private final Source source;
    private final String defaultValue;

    public RequestOptions(Source source, String defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    public Source getSource() {
        return source;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
