package unnamed;

/** One open block on the parser's stack: the keyword that opened it and the line where it opened. */
public class ParseFrame {
	private final Keyword keyword;
	private final int line;

	public ParseFrame(Keyword keyword, int line) {
		this.keyword = keyword;
		this.line = line;
	}

	public Keyword getKeyword() {
		return keyword;
	}
}
