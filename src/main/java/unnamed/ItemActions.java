package unnamed;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

/** What is done to the document group loaded from a subscribed or autoloaded file when the file changes. */
public final class ItemActions {

	private ItemActions() {
	}

	/** The path the group was loaded from, as text; null when the group records none. */
	public static String stringValueOf(Context group) {
		DocumentInfo document = group == null ? null : group.getDocument();
		return document == null || document.getPath() == null ? null : document.getPath().toString();
	}

	/** The document the request's file is loaded into (looked up in its project when none is bound yet). */
	public static DocumentInfo getItem(Request entry) {
		return entry.getDocument(true);
	}

	/** Removes the group loaded from the path from its parent group; listeners hear of it if notify. */
	public static boolean deleteGroup(Request entry, Path path, boolean notify) {
		Context group = entry.getOperation(false);
		if (group == null || group.getParent() == null) return false;
		DocumentInfo document = group.getDocument();
		if (document != null && path != null && document.getPath() != null && !path.equals(document.getPath())) return false;
		Context parent = group.getParent();
		parent.removeChild(group);
		if (document != null) {
			parent.getEntries().removeEntry(document);
			if (notify) document.fireEvent(ArtifactEvent.GROUP_REMOVED, true, Scope.globally);
		}
		return true;
	}

	/**
	 * Sends the document's content through its exporter in the background; the request is up to date when that
	 * is done and the document is among the window's documents. Completes with false when it cannot be sent.
	 */
	public static CompletableFuture<Boolean> exportAsync(DocumentInfo document, Request entry, AppContext3 window) {
		if (document == null || document.getExporter() == null) return CompletableFuture.completedFuture(false);
		entry.setLoading(true);
		return CompletableFuture.supplyAsync(() -> {
			document.getExporter().export(document.getHandle(), document.getContext(), false);
			return true;
		}).handle((done, error) -> {
			entry.setLoading(false);
			if (error != null) {
				Log.logger.error(new StringBuilder("cannot load ").append(entry.getPath()).append(": ").append(Log.describe(error)).toString());
				entry.updateStatus(SyncStatus.ERROR);
				return false;
			}
			entry.updateStatus(SyncStatus.UP_TO_DATE);
			if (window != null && !window.getDocuments().contains(document)) window.getDocuments().add(document);
			return true;
		});
	}
}
