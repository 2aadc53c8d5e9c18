package unnamed;

/** Checks on the context a load goes into. */
public final class AppContext6 {

	private AppContext6() {
	}

	/** Whether documents can be loaded into the context for the project: it has a writable root of that project. */
	public static boolean canLoadDocuments(Context context, Project project) {
		if (context == null || context.getRoot() == null || context.getRoot().isReadOnly()) {
			return false;
		}
		// Without a project on either side any project passes; otherwise the context must hold the
		// very same project instance.
		return project == null || context.getProject() == null || context.getProject() == project;
	}
}
