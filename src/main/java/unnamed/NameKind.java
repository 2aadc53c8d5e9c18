package unnamed;

/** The kinds of default names given to new things. */
public enum NameKind {
	MY_SURVEY
}
