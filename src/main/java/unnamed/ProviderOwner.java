package unnamed;

/** A component that owns task providers. */
public interface ProviderOwner {
}
