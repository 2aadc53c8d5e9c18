package unnamed;

/** A category of files to choose from: its name, its file extensions and whether it can be used. */
public class Category2 {

	private final String name;
	private final Extension[] extensions;
	private boolean available = true;

	public Category2(String name, Extension... extensions) {
		this.name = name;
		this.extensions = extensions;
	}


	public Extension[] getExtensions() {
		return extensions.clone();
	}

	public boolean isAvailable() {
		return available;
	}


	@Override
	public String toString() {
		return name;
	}
}
