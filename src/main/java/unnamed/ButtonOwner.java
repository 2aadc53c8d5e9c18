package unnamed;

/**
 * A component owning the buttons built for it (their actions refer back to it).
 */
public interface ButtonOwner {
}
