package unnamed;

/** How a hit was found on a locator: on its panoramic image. */
public enum LocatorKind {
    PANORAMIC
}
