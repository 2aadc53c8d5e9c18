package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

/**
 * A shared folder watched for changes: once connected to a folder, each change of a file in it is handed to
 * {@link #processFile(File, WatchEvent.Kind)}.
 */
public abstract class RemoteRepository {

	/** Where the repository is: the folder it is connected to. */
	public static class Connection {
		private final URI location;

		public Connection(URI location) {
			this.location = location;
		}

		public URI getLocation() {
			return location;
		}
	}

	protected final AppContext3 context;
	private final WatchService watchService;
	private Connection settings;
	private Path rootPath;

	protected RemoteRepository(AppContext3 context) throws IOException {
		this.context = context;
		this.watchService = FileSystems.getDefault().newWatchService();
	}

	/** The name of the repository, for the logs. */
	protected abstract String getName();

	/** Handles a change of one file of the folder. */
	protected abstract SyncResult processFile(File file, WatchEvent.Kind<Path> kind);

	/** Handles the events of a watch key; the hint, when given, limits them to that path. */
	protected void handleWatchKey(WatchKey key, Path hint) {
		for (WatchEvent<?> event : key.pollEvents()) {
			if (!(event.context() instanceof Path rel)) {
				continue;
			}
			Path path = ((Path) key.watchable()).resolve(rel);
			if (hint == null || path.equals(hint)) {
				processEvent(event, path);
			}
		}
	}

	/** Hands one event of a file to {@link #processFile(File, WatchEvent.Kind)}; overflow events are skipped. */
	@SuppressWarnings("unchecked")
	protected SyncResult processEvent(WatchEvent<?> event, Path path) {
		if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
			return SyncResult.SKIP;
		}
		return processFile(path.toFile(), (WatchEvent.Kind<Path>) event.kind());
	}

	/** Connects to a folder: watches it for created, modified and deleted files. */
	public SyncResult connect(File folder) {
		if (folder == null || !folder.isDirectory()) {
			return SyncResult.FAIL;
		}
		try {
			folder.toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
					StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
		} catch (IOException e) {
			Log.logger.error(getName() + ": " + Log.describe(e));
			return SyncResult.FAIL;
		}
		settings = new Connection(folder.toURI());
		return SyncResult.SUCCESS;
	}


	/** The connection of the repository, null before it is connected. */
	public Connection getSettings() {
		return settings;
	}


	public void setRootPath(Path rootPath) {
		this.rootPath = rootPath;
	}
}
