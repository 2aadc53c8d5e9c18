package unnamed;

import java.nio.file.Path;

/** A named coordinate profile (built in or defined by the user), optionally based on another profile and kept in a file. */
public class Preferences2 extends Entity {
	private final Entity base;
	private final Path file;
	private final ProfileScope scope;
	private final String name;
	private final String description;

	public Preferences2(Entity base, Path file, ProfileScope scope, String name, String description) {
		this.base = base;
		this.file = file;
		this.scope = scope;
		this.name = name;
		this.description = description;
	}






	private java.util.Properties values;

	/** The profile's value of the key as read from its file, else its base profile's, else the default. */
	public String get(String key, String def) {
		if (values == null) {
			values = new java.util.Properties();
			if (file != null && java.nio.file.Files.isRegularFile(file)) {
				try (java.io.Reader in = java.nio.file.Files.newBufferedReader(file)) {
					values.load(in);
				} catch (java.io.IOException e) {
					Log.logger.error(e.getMessage());
				}
			}
		}
		String value = values.getProperty(key);
		if (value == null && base instanceof Preferences2) {
			return ((Preferences2) base).get(key, def);
		}
		return value != null ? value : def;
	}

	public double getDouble(String key, double def) {
		try {
			return Double.parseDouble(get(key, String.valueOf(def)).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean getBoolean(String key, boolean def) {
		return Boolean.parseBoolean(get(key, String.valueOf(def)).trim());
	}

	@Override
	public String toString() {
		return name;
	}
}
