package unnamed;

/** An item carried by a drag between the trees and the views. */
public interface DragItem {
}
