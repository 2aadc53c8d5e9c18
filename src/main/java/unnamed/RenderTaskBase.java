package unnamed;

import app.bench.ClBufferView;
import app.bench.ClConstants;
import app.bench.ClHelper;

import com.jogamp.opencl.CLMemory;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point33;

import imaging.ComparisonResult;
import imaging.Grid;
import imaging.ImageSlot;
import imaging.LoadMode;
import imaging.ResolutionLevel;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Base of the render tasks: the image source a task renders from, the scene element (camera) it renders for, its
 * settings, the image it draws into, the OpenCL context and buffers, the depth target, the operations (one a visible
 * line) of a run and the store of the images it produces.
 */
public abstract class RenderTaskBase {

	/** The settings of a render: its mode, the lines it draws, how far it sees, its field of view and image size. */
	public static class TaskSettings {
		private DemoMode demoMode = DemoMode.DEMO_HQ_FLATTEN;
		private final List<Entity2> lines = new ArrayList<>();
		private float limit = 100f;
		private double fieldOfView = Math.toRadians(90);
		private Dimension imageSize = new Dimension(2048, 1024);
		/**
		 * Volatile, so an abort set from another thread is seen by project and shade, which check
		 * it once a row.
		 */
		private volatile boolean aborted;

		public boolean isValid() {
			// The field of view must lie in (0, 2π]. The limit and both image sides must be
			// positive.
			return demoMode != null && limit > 0 && fieldOfView > 0 && fieldOfView <= 2 * Math.PI
					&& imageSize.width > 0 && imageSize.height > 0;
		}

		public DemoMode getDemoMode() {
			return demoMode;
		}


		/**
		 * The live list: lines are added and removed through it.
		 */
		public List<Entity2> getLines() {
			return lines;
		}

		/** The largest distance from the camera at which a line is drawn. */
		public float getLimit() {
			return limit;
		}


		public double getFieldOfView() {
			return fieldOfView;
		}


		public Dimension getImageSize() {
			return imageSize;
		}

		public void setImageSize(Dimension imageSize) {
			// Kept as given, not copied; the task's getImageSize hands out a copy.
			this.imageSize = imageSize;
		}

		public boolean isAborted() {
			return aborted;
		}

		public void setAborted(boolean aborted) {
			this.aborted = aborted;
		}
	}

	/** A stored layer of a render: its image and the values (depths) read from it. */
	public static final class StoredLayer {
		private final BufferedImage image;
		private final Grid data;

		StoredLayer(BufferedImage image, Grid data) {
			this.image = image;
			this.data = data;
		}


		public Grid getData() {
			return data;
		}
	}

	/** The images and depth grids a render produced, by format, kept in memory and written to a folder. */
	public static class ImageSet {
		private final Path folder;
		private final Map<ImageFormat2, ComparisonResult> images = new HashMap<>();
		private final Map<ImageFormat2, Grid> grids = new HashMap<>();

		public ImageSet(Path folder) {
			this.folder = folder;
		}

		/** The folder the images are written to. */
		public Path getPath() {
			return folder;
		}

		/** The folder earlier renders left their images in. */
		public Path getCachePath() {
			return folder;
		}

		private Path fileOf(ImageFormat2 format) {
			// One file per format in the folder, named and typed by ImageSource.
			return folder.resolve(ImageSource.describe(format, "render", true) + ImageSource.fileTypeOf(format).extension());
		}

		public synchronized void put(ImageFormat2 format, BufferedImage image) {
			images.put(format, ComparisonResult.of(image));
		}

		public synchronized void put(ImageFormat2 format, Grid grid) {
			grids.put(format, grid);
		}

		/** The image of the format: in memory, or read from its file; an empty result when there is none. */
		public synchronized ComparisonResult get(ImageFormat2 format) {
			ComparisonResult result = images.get(format);
			if (result == null) {
				// The file-backed result is cached, so later calls reuse it until refresh, reset
				// or a RELOAD drops it.
				result = ComparisonResult.ofFile(fileOf(format));
				images.put(format, result);
			}
			return result;
		}

		public BufferedImage getImage(ImageFormat2 format) {
			return get(format).getImage();
		}

		/** The depth grid of the format: in memory, or read from its file; null when there is none. */
		public synchronized Grid getGrid(ImageFormat2 format) {
			Grid grid = grids.get(format);
			// A grid is read from file only when the file exists. A null grid is not cached, so
			// the next call tries again.
			if (grid == null && Files.exists(fileOf(format))) {
				BufferedImage image = get(format).getImage();
				grid = image == null ? null : Grid.fromImage(image, imaging.ColorSpace.UNDEFINED);
				if (grid != null) {
					grids.put(format, grid);
				}
			}
			return grid;
		}

		public StoredLayer getLayer(ImageFormat2 format) {
			return new StoredLayer(getImage(format), getGrid(format));
		}

		/** Looks the image of the format up in the folder; PRELOAD starts reading it, RELOAD drops what was read. */
		public synchronized ComparisonResult load(ImageFormat2 format, LoadMode mode) {
			ComparisonResult result = images.get(format);
			// RELOAD replaces even a result held in memory.
			if (result == null || mode == LoadMode.RELOAD) {
				result = ComparisonResult.ofFile(fileOf(format));
				images.put(format, result);
			}
			if (mode == LoadMode.PRELOAD) {
				result.loadImage();
			}
			return result;
		}

		/** Keeps the outputs of a projection: the depth grids in full, display and second display layout, the colour images. */
		public synchronized void save(Grid depth, Grid depthZ, Grid depthZ2, BufferedImage color, BufferedImage colorZ) {
			grids.put(ImageFormat2.DEPTH_ORIG, depth);
			grids.put(ImageFormat2.DEPTH_Z, depthZ);
			grids.put(ImageFormat2.DEPTH_Z2, depthZ2);
			images.put(ImageFormat2.COLOR_ORIG, ComparisonResult.of(color));
			images.put(ImageFormat2.COLOR_Z, ComparisonResult.of(colorZ));
		}

		/** Writes the images and grids held in memory to the folder. */
		public synchronized void flush() {
			try {
				Files.createDirectories(folder);
				for (Map.Entry<ImageFormat2, ComparisonResult> e : images.entrySet()) {
					// Only images made in memory (loaded, with no file path) are written. Every
					// grid is written as PNG. The first IOException stops the rest and is only
					// logged.
					if (e.getValue().isLoaded() && e.getValue().getPath() == null) {
						ImageIO.write(e.getValue().getImage(), ImageSource.fileTypeOf(e.getKey()).getName(),
								fileOf(e.getKey()).toFile());
					}
				}
				for (Map.Entry<ImageFormat2, Grid> e : grids.entrySet()) {
					if (e.getValue() != null) {
						ImageIO.write(e.getValue().toImage(), ImageFormat.PNG.getName(), fileOf(e.getKey()).toFile());
					}
				}
			} catch (IOException e) {
				Log.logger.error(folder + ": " + e.getMessage());
			}
		}

		/** Drops the images read from files, so that they are read again when asked for. */
		public synchronized void refresh() {
			images.values().removeIf(r -> r.getPath() != null);
			// Grids are all cleared, including those put in memory. They come back from file only
			// if flushed before.
			grids.clear();
		}

		/** Drops all images and grids. */
		public synchronized void reset() {
			images.clear();
			grids.clear();
		}

		/** Lets the holder's images go. */
		public synchronized void release(Object holder) {
			for (ComparisonResult r : images.values()) {
				r.release(holder);
			}
		}
	}

	/** The depth target of a render: one depth a pixel, in rows, and its copy on the OpenCL device (if any). */
	public static class DepthTarget {
		private final int width, height;
		private final FloatBuffer depth;
		private ClBufferView<FloatBuffer> device;

		public DepthTarget(int width, int height) {
			this.width = width;
			this.height = height;
			// width·height floats in rows; 0 marks a pixel with no depth yet.
			this.depth = FloatBuffer.allocate(width * height);
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public FloatBuffer getDepthBuffer() {
			return depth;
		}

		/** Keeps the nearer of the depth and the one held at the pixel; pixels outside are left out. */
		public void put(int x, int y, float value) {
			if (x < 0 || y < 0 || x >= width || y >= height) {
				return;
			}
			int i = y * width + x;
			float old = depth.get(i);
			// An empty pixel takes any depth; otherwise the smaller, nearer one is kept.
			if (old == 0 || value < old) {
				depth.put(i, value);
			}
		}

		/** The depths as a grid. */
		public Grid toGrid() {
			float[] values = new float[width * height];
			depth.duplicate().rewind();
			for (int i = 0; i < values.length; i++) {
				values[i] = depth.get(i);
			}
			return new Grid(width, height, values);
		}
	}

	/** Brings the depth target from the OpenCL device to the host. */
	public class Rasterizer {
		/** Whether the depth target holds the render: copied back from the device (waiting for it when blocking). */
		public boolean prepareBuffers(DepthTarget target, boolean blocking) {
			if (target == null) {
				return false;
			}
			// Without a device copy, or with OpenCL not ready, the host buffer is used as it is
			// and true is still returned.
			if (target.device != null && isOpenClReady()) {
				getClContext().fetch(target.device, blocking);
				FloatBuffer from = target.device.getBuffer();
				// Both are rewound so that the whole device buffer is copied from index 0; the
				// device buffer must not hold more than width·height floats. The last rewind makes
				// later relative reads start at 0.
				from.rewind();
				target.depth.rewind();
				target.depth.put(from);
				target.depth.rewind();
			}
			return true;
		}
	}

	private final ImageSource source;
	private final TaskSettings settings = new TaskSettings();
	private final Rasterizer renderer = new Rasterizer();
	private Element4 camera;
	private ImageSet store;
	private ClHelper cl;
	private Matrix4 transform = identity();
	private ImageSlot<BufferedImage> imageSlot;
	private BufferedImage image;
	private Grid grid;
	private volatile boolean running;
	private int step;
	protected final List<Item> selection = new ArrayList<>();
	protected final List<Item> hiddenItems = new ArrayList<>();

	/** The result of the last run of a projection, and of the last render. */
	protected BuildResult buildResult = BuildResult.UNKNOWN;
	protected BuildResult status = BuildResult.UNKNOWN;
	/** The operations of the run: one a visible line. */
	protected List<OperationResult> results = new ArrayList<>();
	/** The depth target of the run. */
	protected DepthTarget context;
	protected ClBufferView<?> inputBuffer;
	protected ClBufferView<?> previewBuffer;
	protected ClBufferView<?> resultBuffer;

	protected RenderTaskBase(ImageSource source) {
		this.source = source;
		this.camera = source != null ? source.getDescriptor() : null;
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	public ImageSource getSource() {
		return source;
	}

	public TaskSettings getSettings() {
		return settings;
	}

	public Element4 getCamera() {
		return camera;
	}


	/** The images this task produced. */
	public synchronized ImageSet getStore() {
		if (store == null) {
			// Made on first use: folder f with camera "cam1" gives f/cam1_render. Without a camera
			// folder, the shared cache dir is used.
			Path folder = camera != null && camera.getFolder() != null
					? camera.getFolder().resolve(camera.getName() + "_render")
					: ProjectionJob.cacheDir;
			store = new ImageSet(folder);
		}
		return store;
	}

	public ImageSet getImageSet() {
		return getStore();
	}

	public ImageSet getPreviews() {
		return getStore();
	}

	public Rasterizer getRenderer() {
		return renderer;
	}

	/** The OpenCL context of the task, opened on first use. */
	public synchronized ClHelper getClContext() {
		// Synchronized so that concurrent callers share one context.
		if (cl == null) {
			cl = ClHelper.create();
		}
		return cl;
	}

	public boolean isOpenClReady() {
		return getClContext().isReady();
	}

	public double getFieldOfView() {
		return settings.getFieldOfView();
	}

	/** The size of the render: the image's when there is one, else the settings'. */
	public Dimension getImageSize() {
		if (image != null) {
			// A fresh Dimension, so callers may change it.
			return new Dimension(image.getWidth(), image.getHeight());
		}
		return new Dimension(settings.getImageSize());
	}


	/** The placement of the render in the world, as bounds. */
	public geometry.Bounds getTransform() {
		return new geometry.Bounds(transform);
	}

	public void setTransform(Matrix4 transform) {
		// Copied, so later changes to the caller's matrix do not move the render; null resets to
		// identity.
		this.transform = transform != null ? new Matrix4(transform) : identity();
	}


	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setImage(ImageSlot<BufferedImage> image) {
		this.imageSlot = image;
	}


	public void setGrid(Grid grid) {
		this.grid = grid;
	}


	public void setRunning(boolean running) {
		this.running = running;
		// Starting a run clears an earlier abort; stopping leaves the flag as it is.
		if (running) {
			settings.setAborted(false);
		}
	}



	public void setStep(int step) {
		this.step = step;
	}

	/** The selected items (or, with hidden, the hidden ones) the operations are made for. */
	public List<Item> getSelection(boolean hidden) {
		return hidden ? hiddenItems : selection;
	}

	public List<Item> getRenderTarget(boolean hidden) {
		return getSelection(hidden);
	}

	/** Called when the task stops: the OpenCL buffers are let go. */
	public void onStop() {
		releaseResources();
	}

	/** Called when a run ended: the operations are dropped. */
	public void onComplete() {
		results = new ArrayList<>();
		setStep(0);
	}

	/** Lets the images the task holds in the store go. */
	protected void detach(RenderTaskBase task) {
		getStore().release(task);
	}

	/** Makes the image the task draws into, of the render's size. */
	protected boolean initImage() {
		Dimension size = getImageSize();
		setImage(new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB));
		return true;
	}

	/** Fills the operations of the run: one for each line the camera sees within the settings' limit. */
	public void collectItems() {
		// Scene numbers come from results.size() before each add, so they run 0, 1, 2 in the order
		// of the visible lines.
		results = new ArrayList<>();
		if (camera == null) {
			return;
		}
		Dimensions size = new Dimensions();
		for (Entity2 line : settings.getLines()) {
			if (camera.isVisible(line, settings.getLimit())) {
				Scene2 scene = createScene(line, size, getFieldOfView());
				if (scene != null) {
					results.add(new OperationResult(scene, getSelection(false), camera.getLayer()));
				}
			}
		}
	}

	/** A scene for the line as seen from the camera: its angular size, limited to the field of view. */
	protected Scene2 createScene(Entity2 line, Dimensions size, double fieldOfView) {
		if (line == null || camera == null) {
			return null;
		}
		Point33 c = line.getCenter();
		double distance = c == null ? line.distanceTo(size.x, size.y, size.z)
				: camera.getPosition().distance(new Dimensions(c.x, c.y, c.z));
		DataFilter box = line.getDataFilter();
		double extent = box == null ? 1.0 : Math.max(box.extentX(), box.extentY());
		// Angle = 2·atan(extent / (2·distance)), capped at the field of view: extent 2 at distance
		// 1 gives π/2. At distance 0 or less the whole field of view is used.
		double angle = distance <= 0 ? fieldOfView : Math.min(fieldOfView, 2 * Math.atan(extent / (2 * distance)));
		Scene2 scene = new Scene2(results.size(), line.getName(), FileState.VIRTUAL, null, null);
		scene.setSize(new Point2(angle, angle));
		scene.imageSource = source;
		// project reads line and distance back under these keys; the distance is boxed as a
		// Double, as project expects.
		scene.getProperties().put("line", line);
		scene.getProperties().put("distance", distance);
		return scene;
	}

	/** Checks the settings and the camera: the volume seen is the camera's position out to the settings' limit. */
	protected BuildResult computeVolume() {
		if (!settings.isValid()) {
			return BuildResult.VOLUME_PARAMS;
		}
		if (camera == null || camera.getPosition() == null) {
			return BuildResult.UNPREPARED;
		}
		return BuildResult.SUCCESS;
	}

	/** Makes the depth target of the render's size, with its copy on the OpenCL device when there is one. */
	protected BuildResult renderScene(ItemSink sink) {
		if (!initImage()) {
			return BuildResult.UNPREPARED;
		}
		Dimension size = getImageSize();
		context = new DepthTarget(size.width, size.height);
		if (isOpenClReady()) {
			@SuppressWarnings("unchecked")
			ClBufferView<FloatBuffer> device = getClContext().createBufferOf(size.width * size.height, ClConstants.CL_FLOAT, 1,
					CLMemory.Mem.READ_WRITE);
			context.device = device;
		}
		// Reports 5 once the target exists.
		sink.accept(5f, null);
		return BuildResult.SUCCESS;
	}

	/**
	 * Draws the operation's line into the depth target: a square of its angular size, at the place its centre has in
	 * the camera's panorama, at its distance.
	 */
	protected BuildResult project(OperationResult operation, ItemSink sink, long voxels) {
		if (context == null) {
			return BuildResult.UNPREPARED;
		}
		Scene2 scene = operation.getTarget();
		Object line = scene.getProperties().get("line");
		Object distance = scene.getProperties().get("distance");
		// Anything but the properties createScene sets is a projection error. A line without a
		// centre draws nothing and counts as success.
		if (!(line instanceof Entity2) || !(distance instanceof Double)) {
			return BuildResult.PROJECTION;
		}
		Point33 c = ((Entity2) line).getCenter();
		if (c == null) {
			return BuildResult.SUCCESS;
		}
		Dimensions eye = camera.getPosition();
		Point2 at = camera.project(new Camera(c.x - eye.x, c.y - eye.y, c.z - eye.z), getFieldOfView());
		int w = context.getWidth(), h = context.getHeight();
		// The projected point is taken as a fraction of the panorama and scaled to pixels.
		int cx = (int) (at.x * w), cy = (int) (at.y * h);
		// The angle's share of the full circle of width w: π/2 on w = 2048 gives 512 pixels, so
		// half is 256.
		int half = Math.max(0, (int) (scene.getSize().x / (2 * Math.PI) * w / 2));
		float d = ((Double) distance).floatValue();
		for (int y = cy - half; y <= cy + half; y++) {
			if (settings.isAborted()) {
				return BuildResult.ABORT;
			}
			for (int x = cx - half; x <= cx + half; x++) {
				context.put(x, y, d);
			}
			// Rows done over the 2·half+1 rows, as a percentage; the last row gives 100.
			sink.accept(100f * (y - cy + half + 1) / (2 * half + 1), null);
		}
		return BuildResult.SUCCESS;
	}

	/** Keeps the depth target and the image of the run in the store, in the inverted original layout. */
	protected void finishRendering() {
		if (context != null) {
			getStore().put(ImageFormat2.DEPTH_ORIG_INVERTED, context.toGrid());
		}
		if (image != null) {
			getStore().put(ImageFormat2.COLOR_ORIG_INVERTED, image);
		}
	}

	/** Darkens the colour by depth: the farthest drawn pixels at half brightness; pixels without depth are cleared. */
	protected BuildResult shade(Grid depth, BufferedImage color, ItemSink sink) {
		if (depth == null || color == null) {
			return BuildResult.UNPREPARED;
		}
		// max is the largest depth in the grid. The factor f falls from 1 at depth 0 to 0.5 at
		// max: depth max/2 gives 0.75.
		double max = 0;
		for (int y = 0; y < depth.getHeight(); y++) {
			for (int x = 0; x < depth.getWidth(); x++) {
				max = Math.max(max, depth.valueAt(x, y));
			}
		}
		for (int y = 0; y < color.getHeight(); y++) {
			if (settings.isAborted()) {
				return BuildResult.ABORT;
			}
			// Colour pixels map onto grid cells by proportion, so the sizes may differ. min keeps
			// the index in range: a 1024-wide grid under a 2048-wide image maps x = 2047 to 1023.
			int gy = Math.min(depth.getHeight() - 1, y * depth.getHeight() / color.getHeight());
			for (int x = 0; x < color.getWidth(); x++) {
				int gx = Math.min(depth.getWidth() - 1, x * depth.getWidth() / color.getWidth());
				double v = depth.valueAt(gx, gy);
				if (v <= 0 || max <= 0) {
					// Pixels without depth, or all pixels when no depth is above 0, become fully
					// transparent.
					color.setRGB(x, y, 0);
					continue;
				}
				double f = 1.0 - 0.5 * v / max;
				int rgb = color.getRGB(x, y);
				int r = (int) (((rgb >> 16) & 0xFF) * f), g = (int) (((rgb >> 8) & 0xFF) * f), b = (int) ((rgb & 0xFF) * f);
				// The colour channels are scaled; alpha is kept.
				color.setRGB(x, y, (rgb & 0xFF000000) | r << 16 | g << 8 | b);
			}
		}
		return BuildResult.SUCCESS;
	}

	/** Ends the shading: the depth target's device copy is let go. */
	protected void finishShading() {
		// releaseResources does not free the depth target's device copy, so it is freed here.
		if (context != null && context.device != null) {
			getClContext().free(context.device);
			context.device = null;
		}
	}

	/** After a run: the buffers are let go and the task stops running; the result is passed on. */
	protected BuildResult postProcess(BuildResult result, ItemSink sink) {
		releaseResources();
		setRunning(false);
		// SKIPPED counts as a normal end and raises no warning.
		if (result != BuildResult.SUCCESS && result != BuildResult.SKIPPED) {
			sink.warn(String.valueOf(result));
		}
		return result;
	}

	/**
	 * Renders the scene seen through the matrix at the resolution: the operations are collected and drawn into the
	 * depth target, which is then kept in the store.
	 */
	public synchronized BuildResult render(Matrix4 matrix, ResolutionLevel resolution, ItemSink sink) {
		setTransform(matrix);
		// getImageSize prefers an image already set, so this size applies only while the task has
		// no image.
		if (resolution != null) {
			settings.setImageSize(new Dimension(resolution.getWidth(), resolution.getHeight()));
		}
		setRunning(true);
		// Each step runs only after the one before it succeeded. Projection stops at the first
		// operation that does not succeed. postProcess always runs, so buffers are freed and
		// running is cleared even on failure or abort.
		BuildResult result = computeVolume();
		if (result == BuildResult.SUCCESS) {
			result = renderScene(sink);
		}
		if (result == BuildResult.SUCCESS) {
			collectItems();
			for (OperationResult operation : results) {
				result = project(operation, sink, 0);
				if (result != BuildResult.SUCCESS) {
					break;
				}
			}
		}
		if (result == BuildResult.SUCCESS) {
			finishRendering();
		}
		status = postProcess(result, sink);
		return status;
	}

	/**
	 * Puts the scene into the OpenCL input buffer (the centre of each line, transformed by the matrix, and its index)
	 * and makes the preview buffer of the image's size.
	 */
	protected BuildResult uploadScene(Matrix4 matrix) {
		setTransform(matrix);
		if (!isOpenClReady()) {
			return BuildResult.OCL_NOT_READY;
		}
		List<Entity2> lines = settings.getLines();
		@SuppressWarnings("unchecked")
		ClBufferView<FloatBuffer> input = getClContext().createBufferOf(Math.max(1, lines.size()), ClConstants.CL_FLOAT, 4,
				CLMemory.Mem.READ_ONLY);
		FloatBuffer buffer = input.getBuffer();
		for (int i = 0; i < lines.size(); i++) {
			Point33 c = lines.get(i).getCenter();
			org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(c.x, c.y, c.z);
			transform.transform(p);
			buffer.put((float) p.x).put((float) p.y).put((float) p.z).put(i);
		}
		// Rewound so that the transfer sends the buffer from its start.
		buffer.rewind();
		getClContext().transfer(input, true);
		inputBuffer = input;
		Dimension size = getImageSize();
		previewBuffer = getClContext().createBufferOf(size.width * size.height, ClConstants.CL_FLOAT, 1,
				CLMemory.Mem.READ_WRITE);
		return BuildResult.SUCCESS;
	}

	/** Runs the operation's kernel pass over the preview buffer, then reads the depths back into the depth target. */
	protected BuildResult runKernels(OperationResult operation, ItemSink sink, long rays) {
		if (previewBuffer == null || !isOpenClReady()) {
			return BuildResult.OCL_NOT_READY;
		}
		sink.accept(0f, operation.getTarget().getName());
		// Waits for queued work, so the blocking read sees the finished pass.
		getClContext().synchronize();
		getClContext().fetch(previewBuffer, true);
		Dimension size = getImageSize();
		context = new DepthTarget(size.width, size.height);
		FloatBuffer values = (FloatBuffer) previewBuffer.getBuffer();
		values.rewind();
		// At most width·height values are copied. Pixels the buffer does not reach stay 0, meaning
		// no depth.
		for (int i = 0; i < size.width * size.height && values.hasRemaining(); i++) {
			context.getDepthBuffer().put(i, values.get());
		}
		sink.accept(100f, null);
		return BuildResult.SUCCESS;
	}

	/** Keeps the preview's depth and colour in the store and draws the colour into the task's image. */
	protected BuildResult updatePreview(BufferedImage depth, Grid color, ItemSink sink) {
		if (context != null) {
			getStore().put(ImageFormat2.DEPTH_ORIG_INVERTED, context.toGrid());
		}
		if (color != null && image != null) {
			BufferedImage shown = color.toImage();
			image.getGraphics().drawImage(shown, 0, 0, image.getWidth(), image.getHeight(), null);
			getStore().put(ImageFormat2.COLOR_ORIG_INVERTED, image);
		} else if (depth != null) {
			getStore().put(ImageFormat2.COLOR_ORIG_INVERTED, depth);
		}
		sink.accept(90f, null);
		return BuildResult.SUCCESS;
	}

	/** Lets the OpenCL buffers of the task go. */
	protected void releaseResources() {
		// Buffers are freed only when a context was made. The fields are cleared either way, so a
		// second call frees nothing again.
		if (cl != null) {
			cl.free(inputBuffer);
			cl.free(previewBuffer);
			cl.free(resultBuffer);
		}
		inputBuffer = null;
		previewBuffer = null;
		resultBuffer = null;
	}
}
