package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/** The tokenizer of one script being read, which also closes the script's reader when done. */
public class TokenReader extends StreamTokenizer {
	private final Reader reader;

	public TokenReader(Reader reader) {
		super(reader);
		this.reader = reader;
	}


	/** Closes the reader; a failure to close is of no consequence once the script is read. */
	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
		}
	}
}
