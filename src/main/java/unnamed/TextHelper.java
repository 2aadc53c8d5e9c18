package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The aliases of the texts of a script: a code recorded with an alias reads as that alias. */
public class TextHelper {
	private final Map<String, String> aliases = new HashMap<>();

	public void addAlias(String code, String alias) {
		aliases.put(code, alias);
	}

	/** The alias of the text, or the text itself when it has none. */
	public String decode(String text) {
		if (text == null) {
			return null;
		}
		return aliases.getOrDefault(text, text);
	}

	public void clear() {
		aliases.clear();
	}
}
