package unnamed;

/** What a file chooser asks for: one file to open, several, or one to save. */
public enum FileChooserMode {
	OPEN_ONE, OPEN_MULTIPLE, SAVE_ONE;
}
