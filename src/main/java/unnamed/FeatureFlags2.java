package unnamed;

/** Applies or removes the settings of an item holder, as the dock panel's actions ask. */
public interface FeatureFlags2 {
	void apply(ItemHolder item);

	void apply(SelectionMode mode, ItemHolder item);

	void remove(ItemHolder item);
}
