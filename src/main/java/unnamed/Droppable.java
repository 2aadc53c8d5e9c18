package unnamed;

/** Something that does its own work when dropped on a view. */
public interface Droppable {
    void acceptDrop(NavigableView view);
}
