package unnamed;

/** The kinds of view panels. */
public enum PanelType {
	POV
}
