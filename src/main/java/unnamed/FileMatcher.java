package unnamed;

/** An extension used to pick the files of a folder that a search accepts. */
public interface FileMatcher extends Extension {
}
