package unnamed;

/** A component that can be switched to read-only. */
public interface ReadOnlyAware {
    void setReadOnly(boolean readOnly);

    boolean isReadOnly();
}
