package unnamed;

/** Suggests names for the files the user saves. */
public final class FileNaming {
	private FileNaming() {
	}

	/**
	 * The title, or the project's name when the title is blank; with {@code safe}, the characters a file name
	 * may not hold are replaced by '_'.
	 */
	public static String suggestName(Project project, String title, boolean safe) {
		String name = title;
		if (Checks.isBlank(name) && project != null)
			name = project.getName();
		if (name == null)
			name = "";
		name = name.trim();
		return safe ? name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_") : name;
	}
}
