package unnamed;

public enum ManipulationMode {
    TRANSLATE,
    ROTATE
}
