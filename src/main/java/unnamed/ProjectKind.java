package unnamed;

/** The kind of a published project; NONE until one is chosen. */
public enum ProjectKind {
	NONE, STANDARD, TEMPLATE, DEMO;

	/** The name as shown in a list: capitalised, lower case after the first letter. */
	public String getLabel() {
		String n = name();
		return n.charAt(0) + n.substring(1).toLowerCase();
	}
}
