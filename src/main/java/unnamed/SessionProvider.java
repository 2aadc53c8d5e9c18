package unnamed;

import java.util.List;

/**
 * The session's settings and the views of its folders that a dialog can open: view 0 is the base folder, view 1 the
 * working directory.
 */
public class SessionProvider {

	/** A view a dialog can open. */
	public interface View {
		void open();
	}

	private final Defaults session;
	private final List<View> views;

	public SessionProvider(Defaults session) {
		this.session = session;
		this.views = List.of(() -> FileSelection.openDirectory(session.getBasePath()),
				() -> FileSelection.openDirectory(session.getDirectory()));
	}

	public Defaults getSession() {
		return session;
	}

	public List<View> getViews() {
		return views;
	}
}
