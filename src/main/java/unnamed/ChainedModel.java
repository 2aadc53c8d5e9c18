package unnamed;

/** A model whose items can be filtered out of the views. */
public interface ChainedModel {

	/** Hides (or shows) the filtered items; listeners hear of it if {@code notify}. */
	void setFiltered(boolean filtered, boolean notify);
}
