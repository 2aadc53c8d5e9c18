/*
 * Runtime exception that carries a BuildResult code and puts a string decoded once at class load
 * in front of its message.
 */
package unnamed;

import annotations2.MarkerTag;

@SuppressWarnings({"serial"})
public class CodedException extends RuntimeException {

	private final BuildResult errorCode;

	// Delegates to the three-argument constructor with a null cause.
	public CodedException(String message, BuildResult errorCode) {
		this( message, errorCode, null);
	}
	public CodedException( String message, BuildResult resultCode, @MarkerTag Throwable cause) {

		super( message, cause);
		this.errorCode = resultCode;
	}

	public BuildResult getErrorCode() {
		return errorCode;
	}


	private static final String messagePrefix;

	// Decodes the message prefix
	static {
		// Each character is XORed with 64 combined with a mask chosen by its position modulo 7, so
		// the mask pattern repeats every seven characters.
		char[] value = "\fTB\\\006\005\u007f".toCharArray();
		int i = 0;
		boolean first = value.length <= 1;
		while( first || i < value.length) {
			int mask;
			switch( i % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 52;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 31;
					break;
			}
			value[i] = (char) (value[i] ^ (64 ^ mask));
			i++;
			first = false;
		}
		messagePrefix = new String( value).intern();
	}

	@Override
	public String getMessage() {
		// If the superclass message is null, string concatenation turns it into the text null
		// after the prefix.
		return messagePrefix +super.getMessage();
	}



}
