package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/** Scans the assets path into the catalog's entries in the background, then classifies them. */
public class CatalogLoader extends SwingWorker<List<Element4>, Void> {

	private final FileCatalog catalog;
	private final List<Element4> entries;
	private final File path;

	public CatalogLoader(FileCatalog catalog, List<Element4> entries, File path) {
		this.catalog = catalog;
		this.entries = entries;
		this.path = path;
	}

	@Override
	protected List<Element4> doInBackground() {
		return catalog.scan(path, entries, (progress, size) -> setProgress(Math.max(0, Math.min(100, (int) (progress * 100f)))));
	}

	@Override
	protected void done() {
		try {
			catalog.setEntries(get());
			catalog.classify();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			Log.LOGGER.error(e.getMessage(), e);
		}
	}
}
