package unnamed;

/** Format version of a locator file: the legacy one, or version 1. */
public enum LocatorVersion {
    LOCATOR_LEGACY,
    LOCATOR_V1
}
