package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;

/** A file of a project as chosen in a file selection: its title, its path below the project folder and its icon. */
public class ProjectNode {
	private final String title;
	private final Path relativePath;
	private final Icon icon;

	public ProjectNode(String title, Path relativePath, Icon icon) {
		this.title = title;
		this.relativePath = relativePath;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public Path getRelativePath() {
		return relativePath;
	}

	public Icon getIcon() {
		return icon;
	}
}
