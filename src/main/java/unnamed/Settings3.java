package unnamed;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import imaging.LayerTask;

import org.jogamp.java3d.BranchGroup;

/**
 * A point of view shown in a panel: the scene graph of an element seen from inside (for example a panorama sphere),
 * loaded in the background and kept up to date with the view. Also holds the point-of-view settings of the application.
 */
public abstract class Settings3 {

	/** Detail level of the tiles (settings key). */
	public static int level = 2;
	/** Whether the selection follows the point of view. */
	public static boolean syncSelection;
	public static boolean defaultAntialiased = true;
	/** Largest width or height, in pixels, an image rendered from a point of view may have. */
	public static int minimum = 8192;
	/** Whether a panel without a point of view counts as ready. */
	public static boolean defaultReady = true;
	/** Whether the point of view is updated after each frame. */
	public static boolean postRenderEnabled = true;

	/** How long one render may take before it is reported as late, in milliseconds. */
	public static final long RENDER_TIMEOUT_MS = 30000L;

	protected final Element4 element;
	protected final AudioDevice device;
	protected final SphereOptions options;
	protected final BranchGroup root = new BranchGroup();
	/** The scene graph of the point of view (the same node as {@link #root}). */
	final BranchGroup group = root;
	protected boolean started;
	protected Future<?> pendingTask;

	private boolean loaded;
	private boolean dirty = true;
	private boolean flagged;
	private boolean labelsHidden;
	private boolean antialiased = defaultAntialiased;
	private boolean morphing;
	private MorphTarget morphTarget;
	private Viewpoint viewpoint;
	private ImageFormat2 imageFormat;

	protected Settings3(Element4 element, AudioDevice device, SphereOptions options) {
		this.element = element;
		this.device = device;
		this.options = options;
		// Capabilities must be set before the group is live. They let detachRoot() remove it and
		// let children be read, replaced and added while live.
		root.setCapability(BranchGroup.ALLOW_DETACH);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	}

	protected abstract List<TileItem> getItems();

	protected abstract CompletableFuture<Boolean> renderAsync(Viewpoint viewpoint, ImageFormat2 format, boolean head,
			ProgressListener callback, long timeoutPerRenderMs);

	public abstract void updateTransform();

	public abstract void applyState(ProjectionJob job, boolean isPartOfChain);

	public abstract boolean applyRequest(Filter2 request, boolean isPartOfChain);

	protected abstract boolean supportsCaching();

	public abstract boolean hasPendingWork();

	protected abstract RenderTarget getScene();

	/** Drops the loaded content. */
	public abstract void reset();

	/** Starts loading the point of view for the entry; returns how long starting took, in milliseconds. */
	public long load(Viewpoint entry, ImageFormat2 format, boolean throughRoot, ProgressListener callback) {
		long start = System.currentTimeMillis();
		this.viewpoint = entry;
		this.imageFormat = format;
		this.loaded = false;
		if (callback != null) callback.start();
		// Cancels the previous load, so only the newest render can mark the view loaded.
		if (pendingTask != null) pendingTask.cancel(true);
		CompletableFuture<Boolean> task = renderAsync(entry, format, throughRoot, callback, RENDER_TIMEOUT_MS);
		pendingTask = task;
		task.thenAccept(complete -> {
			// A stale task's completion is ignored. A false result does not undo a loaded flag
			// already set by render().
			if (pendingTask == task) loaded = loaded || Boolean.TRUE.equals(complete);
		});
		// Counts only the time to start the render, which runs asynchronously.
		return System.currentTimeMillis() - start;
	}

	/** Called once the scene is built: the point of view now shows the entry. */
	protected void render(Viewpoint viewpoint, ImageFormat2 format, boolean head, ProgressListener callback, Element4 shown) {
		this.viewpoint = viewpoint;
		this.imageFormat = format;
		this.loaded = true;
		this.dirty = true;
		if (callback != null) callback.setProgress(100f);
		// Without a device nothing is shown, but loaded and dirty are still set.
		if (device == null) return;
		// the device takes the point of view as its locator's, on the event thread
		javax.swing.SwingUtilities.invokeLater(() -> {
			device.changeLocator(viewpoint, format, this, null);
			device.repaint();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isReady() {
		// Loaded content that still has pending work is not ready.
		return loaded && !hasPendingWork();
	}

	/** Brings the transform up to date before a frame is drawn. */
	public void preRender() {
		// The transform is recomputed only after something marked it dirty.
		if (dirty) {
			updateTransform();
			dirty = false;
		}
	}

	/** Updates the point of view after a frame; returns whether it is ready. */
	public boolean update(AudioDevice viewer, boolean force) {
		if (force || dirty) {
			updateTransform();
			dirty = false;
		}
		return isReady();
	}

	public void refresh() {
		dirty = true;
		// Recomputes the transform even when nothing marked it dirty.
		updateTransform();
		dirty = false;
	}




	public void morph(MorphTarget target, boolean morphing) {
		// Ending a morph drops its target.
		this.morphTarget = morphing ? target : null;
		this.morphing = morphing;
		dirty = true;
	}



	/** Drops the cached tiles, when this point of view caches them. */
	public void clearCache() {
		// Without caching, the content and the loaded flag are both kept.
		if (supportsCaching()) {
			reset();
			loaded = false;
		}
	}

	/** Stops the pending load and takes the scene graph out of the view. */
	public void release() {
		if (pendingTask != null) pendingTask.cancel(true);
		pendingTask = null;
		detachRoot();
	}

	public void dispose() {
		release();
		// Release runs first: the load is cancelled and the graph detached before the content is
		// dropped.
		reset();
		loaded = false;
	}

	protected void detachRoot() {
		// Only an attached group is detached.
		if (root.getParent() != null) root.detach();
	}


	public boolean isFlagged() {
		return flagged;
	}


	public void setLabelsHidden(boolean hidden) {
		this.labelsHidden = hidden;
		dirty = true;
	}


	public boolean isAntialiased() {
		return antialiased;
	}


	/** The tiles of this point of view. */
	protected Tiles collectItems() {
		return new Tiles(getItems());
	}

	/** The tiles of a point of view, as a whole. */
	public static class Tiles {
		private final List<TileItem> items;

		public Tiles(List<TileItem> items) {
			this.items = items;
		}

		/** Whether every tile has its texture. */
		public boolean isComplete() {
			for (TileItem item : items) {
				if (!item.isLoaded()) return false;
			}
			// An empty tile list never counts as complete.
			return !items.isEmpty();
		}

		/** The texture layer the tiles currently show: that of the first tile, or null when there is none. */
		public LayerTask currentLayer() {
			// Only the first tile is consulted.
			return items.isEmpty() ? null : items.get(0).getLayer();
		}
	}

	/** Updates the point of view after a frame of the viewer; returns whether it is ready. */
	public boolean update(Filter2 viewer, boolean force) {
		// A null viewer passes a null view on.
		return update(viewer != null ? viewer.getView() : null, force);
	}

	/** Shows the point of view in the image format: its viewpoint is taken again for it. */
	public void setFormat(ImageFormat2 format) {
		// Compared by identity, so an equal but distinct format still rebuilds the viewpoint. The
		// transform is marked dirty in every case.
		if (viewpoint != null && format != null && format != viewpoint.getFormat()) {
			viewpoint = new Viewpoint(viewpoint.locator(), viewpoint.state(), format, viewpoint.fov(), viewpoint.parent());
		}
		dirty = true;
	}

	/**
	 * Brings the point of view up to date for the viewer, its content kept at the radius around the eye; false when
	 * there is no viewer or no radius. Returns whether the point of view is ready.
	 */
	protected boolean applyRequestAt(Filter2 request, float radius, boolean isPartOfChain) {
		// Returns before touching the transform, so dirty stays as it was.
		if (request == null || radius <= 0) {
			return false;
		}
		updateTransform();
		dirty = false;
		return isReady();
	}
}
