package unnamed;

/** The edit modes elements support: overlays only the default one, shapes also moving and turning. */
public final class Capabilities {

	public static final EditMode[] DEFAULT_MODES = { EditMode.DEFAULT };
	public static final EditMode[] STANDARD_MODES = { EditMode.DEFAULT, EditMode.TRANSLATE, EditMode.ROTATE };

	private Capabilities() {
	}
}
