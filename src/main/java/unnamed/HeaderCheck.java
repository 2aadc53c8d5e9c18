/*
 * Validates a parsed header row against the HeaderField enum: each entry must name a constant
 * whose ordinal equals its column position. isVisible first applies a gate on row length or name
 * coverage, then checks the order. It logs the first unknown name with a message built in the
 * static initializer.
 */
package unnamed;

import java.util.Arrays;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public class HeaderCheck implements Finding {
	
	private CheckKind kind = CheckKind.FILECHECK_HEADER;
	private String code;
	private int line;
	private String[] headers = null;
	private static final String headerErrorMessage;
	
	public HeaderCheck(String code, int line, String[] headers) {
		this.code = code;
		this.line = line;
		this.headers = headers;
	}

	@Override
	public CheckKind getCategory() {
		return kind;
	}

	@Override
	public boolean isVisible() {		
		// The gate passes when the column count equals the number of HeaderField constants, or
		// when every constant except path appears in the joined text. The second route lets a row
		// leave out path. A null headers array throws here.
		if (headers.length == HeaderField.values().length || hasValidHeaders(headers)) {
			for (int i = 0; i < headers.length; i++) {
				try {
					HeaderField field = HeaderField.valueOf(headers[i]);
					// Comparing ordinals enforces the enum's declaration order; for example,
					// swapping the first two columns fails at i=0.
					if (field == null || field.ordinal() != i) {
						return false;
					}
				} catch (Exception e) {
					Log.logger.error(headerErrorMessage, headers[i]);
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	private boolean hasValidHeaders(String[] input) {
		// Matching is by substring of the Arrays.toString form, such as "[a, b]", so a name
		// contained in a longer header also counts as present.
		String headersAsString = Arrays.toString(input);
		for (HeaderField header : HeaderField.values()) {
			if (!headersAsString.contains(header.name()) && !HeaderField.path.name().equals(header.name())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Map<String, EventListener> getListeners() {
		return new HashMap<>();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public int getLine() {
		return line;
	}

	// decodes the log message
	static {
		// Applies the same position-cycled XOR scheme as other checks, with 72 as the base key.
		char c[] = "M'V\"y\u007fy8!X-rme8/T)zl-82@".toCharArray(); //$NON-NLS-1$
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 95;
					break;
			}
			c[i] ^= 72 ^ mask;
			i++;
		} while (i < c.length);
		headerErrorMessage = new String(c).intern();
	}
}
