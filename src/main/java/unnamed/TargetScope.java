package unnamed;

/** Where a picked element lies. */
public enum TargetScope {
    SCENE
}
