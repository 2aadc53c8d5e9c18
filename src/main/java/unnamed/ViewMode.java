package unnamed;

/** The kinds of view a window shows. */
public enum ViewMode {
    VIEW3D, POV, TOP_VIEW, ALL, EXPLORE, GROUP_BROWSER, UNKNOWN
}
