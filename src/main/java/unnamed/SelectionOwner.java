package unnamed;

/** A view whose items offer to clear their selection. */
public interface SelectionOwner {
}
