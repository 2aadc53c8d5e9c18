package unnamed;

import java.nio.file.Path;

/** Where a file selection takes its files from: the project model, the source shown and the path of a folder. */
public interface ProjectSource {
	ProjectModel getModel();

	/** The folder's path as shown to the user, from the source's root down. */
	String getHierarchyPath(Path folder);

	Object getSource();
}
