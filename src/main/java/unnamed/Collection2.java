package unnamed;

/** A model that is a collection drawn on a layer of its own. */
public interface Collection2 {

	Layer getLayer();
}
