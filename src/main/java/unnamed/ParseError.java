package unnamed;

/** A syntax error found by the script parser, with the line it was found on. */
public class ParseError extends Exception {
	private final int line;

	public ParseError(String message, int line) {
		super(message);
		this.line = line;
	}

	@Override
	public String getMessage() {
		return line + ": " + super.getMessage();
	}
}
