package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.stage.FileChooser;

/** A group of file formats offered together in a file chooser, each known by its extension. */
public class FileFilters {

	/** The formats the import dialog reads. */
	public static final FileFilters GROUP = new FileFilters("Supported files");

	static {
		for (FileFormat format : FileFormat.values()) {
			GROUP.add(format, format.getName(), format.getExtension());
		}
	}

	private final String description;
	private final Map<String, Object> formats = new LinkedHashMap<>();
	private final Map<String, String> names = new LinkedHashMap<>();

	public FileFilters(String description) {
		this.description = description;
	}

	/** Adds the format of the files with the extension (without its dot). */
	public void add(Object format, String name, String extension) {
		formats.put(extension.toLowerCase(), format);
		names.put(extension.toLowerCase(), name);
	}

	/** The format of the files with the extension, or null when the group has none. */
	public Object find(FileExtension extension) {
		return formats.get(extension.getName());
	}

	/**
	 * The chooser filters of the group: one for all its formats, then, when asked, one for each format and one for
	 * all files.
	 */
	public List<FileChooser.ExtensionFilter> getFilters(boolean eachFormat, boolean allFiles) {
		List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
		List<String> patterns = new ArrayList<>();
		for (String extension : formats.keySet()) {
			patterns.add("*." + extension);
		}
		filters.add(new FileChooser.ExtensionFilter(description, patterns));
		if (eachFormat) {
			for (Map.Entry<String, String> entry : names.entrySet()) {
				filters.add(new FileChooser.ExtensionFilter(entry.getValue(), "*." + entry.getKey()));
			}
		}
		if (allFiles) {
			filters.add(new FileChooser.ExtensionFilter("All files", "*.*"));
		}
		return filters;
	}
}
