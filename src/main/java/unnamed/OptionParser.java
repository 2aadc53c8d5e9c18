package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parses command line options: "-name value" or "--name=value" pairs (a name without a value maps to "true");
 * the keys are the names without their dashes.
 */
public final class OptionParser {

	/** The option naming the folder the output goes to. */
	public static final String FOLDER_OUTPUT_PATH = "output";

	private OptionParser() {
	}

	public static Map<String, String> parse(String[] args) {
		Map<String, String> options = new LinkedHashMap<>();
		if (args == null)
			return options;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg == null || !arg.startsWith("-"))
				continue;
			String name = arg.replaceFirst("^-+", "");
			int eq = name.indexOf('=');
			if (eq >= 0) {
				options.put(name.substring(0, eq), name.substring(eq + 1));
			} else if (i + 1 < args.length && args[i + 1] != null && !args[i + 1].startsWith("-")) {
				options.put(name, args[++i]);
			} else {
				options.put(name, "true");
			}
		}
		return options;
	}
}
