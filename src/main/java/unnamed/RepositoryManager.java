package unnamed;

/** Gives the application's shared repository (the validation watcher) and its connection, once it is connected. */
public class RepositoryManager {
	private static final RepositoryManager INSTANCE = new RepositoryManager();

	private RepositoryManager() {
	}

	public static RepositoryManager getInstance() {
		return INSTANCE;
	}

	/** The repository of the running application, or null before it is set up. */
	public RemoteRepository getRepository() {
		AppContext3 app = AppContext3.getInstance();
		return app == null ? null : app.getValidationWatcher();
	}

	/** The connection of the repository, or null while none is connected. */
	public RemoteRepository.Connection getConfiguration() {
		RemoteRepository repository = getRepository();
		return repository == null ? null : repository.getSettings();
	}
}
