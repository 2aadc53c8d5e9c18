package unnamed;

/** Kind of image layer of an item an output file is made for. */
public enum LayerType {
    DEPTH
}
