package unnamed;

/** The window that copies (and verifies) files from a source folder to a destination folder. */
public class FileCopyFrame extends MainFrame2 {
	private static final long serialVersionUID = 1L;
}
