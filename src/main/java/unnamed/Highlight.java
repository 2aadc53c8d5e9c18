package unnamed;

/** An overlay drawn over the views (such as a text label marking the highlighted cell), kept in App's overlay stack. */
public interface Highlight {
}
