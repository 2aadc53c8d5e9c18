package unnamed;

/** Marks an item that is shown as a panel (a flat plate) and may be paired with another item. */
public interface PanelItem {
}
