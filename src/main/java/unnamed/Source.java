package unnamed;

/** Where a parsed text comes from: its name (a file path or a label) and the line being read. */
public class Source {

	private final String name;
	private int line;

	public Source(String name) {
		this.name = name;
	}




	@Override
	public String toString() {
		return line > 0 ? name + ":" + line : name;
	}
}
