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

	public Entity getBase() {
		return base;
	}

	public Path getFile() {
		return file;
	}

	public ProfileScope getScope() {
		return scope;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return name;
	}
}
