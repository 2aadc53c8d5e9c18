package unnamed;

/** The owner of a list whose cells an {@link ItemCellRenderer} draws. */
public interface ListOwner {
}
