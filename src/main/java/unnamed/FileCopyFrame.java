package unnamed;

/** The window that copies (and verifies) files from a source folder to a destination folder. */
public class FileCopyFrame extends MainFrame2 {
}
