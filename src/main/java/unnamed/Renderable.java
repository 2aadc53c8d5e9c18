package unnamed;

/** A model object that views can render. */
public interface Renderable {
}
