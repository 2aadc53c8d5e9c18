/*
 * Runs a staged projection render: it checks settings, computes a volume, rasterizes the depth
 * buffer into a grayscale mask held by the current converter's model, collects visible lines as
 * operations, projects each one, then shades, converts and saves images through the store. execute
 * drives prepare, processLayers and runPipeline in that order, reporting progress percentages and
 * messages to an ItemSink and recording the outcome in buildResult. The converter field is shared
 * state: replacing it releases the previous model from this job and the store, and setImage clears
 * it first. Message text comes from a string table built once in the static initializer, which
 * also sets cacheDir.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Bounds;
import geometry.Dimensions;
import geometry.Point2;
import imaging.Bindings;
import imaging.ComparisonResult;
import imaging.Grid;
import imaging.ImageConverter;
import imaging.ImageSlot;
import imaging.LoadMode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The Class ProjectionJob.
 */
public class ProjectionJob extends RenderTaskBase {
	
	/** The converter whose image is currently held. */
	@MarkerTag
	private ImageConverter converter;
	
	/** The Constant cacheDir. */
	public static final Path cacheDir;

	/**
	 * Gets the converter.
	 *
	 * @return the converter
	 */
	public ImageConverter getConverter() {
		return converter;
	}
	
	/**
	 * Clears the converter.
	 */
	public void clearConverter() {
		setConverter(null);
	}
	
	/**
	 * Sets the converter and releases the model of the previous one.
	 *
	 * @param converter new converter
	 */
	public void setConverter(@MarkerTag ImageConverter converter) {
		// The model is looked up from the current converter, so it must be fetched before the
		// field is replaced; after the assignment the lookup would return the new converter's
		// model.
		ComparisonResult comparison = getModel();
		if (comparison != null) {
			// Both this job and the store hold the old model, so both references are dropped
			// before cleanUp.
			comparison.release(this);
			comparison.release(getStore());
			comparison.cleanUp();
		}
		this.converter = converter;
	}
	
	/**
	 * Gets the model of the current converter.
	 *
	 * @return the model, or null if no converter is set
	 */
	@MarkerTag
	public ComparisonResult getModel() {
		// Resolves the model through Bindings.factory on each call instead of caching it, and
		// gives null when no converter is set.
		return getConverter() == null ? null : Bindings.factory.lookup(getConverter());
	}
	
	/**
	 * Instantiates a new projection job.
	 *
	 * @param context the context
	 */
	public ProjectionJob(@ShapeMarker ImageSource context) {
		super(context);
	}

	@Override
	public void onStop() {
		// Clears the running flag before the base class handles the stop.
		setRunning(false);
		super.onStop();
	}
	
	@Override
	public void onComplete() {
		// Used on the failure path of runPipeline: detaches this job and refreshes the store
		// instead of flushing it.
		detach(this);
		getStore().refresh();
		super.onComplete();
	}

	@Override
	protected boolean initImage() {
		Dimension screenSize = new Dimension();
		Dimension imageSize = getImageSize();
		// Clamps the mask to the screen, e.g. a 4000x3000 image on a 1920x1080 screen gives a
		// 1920x1080 mask; smaller images keep their own size.
		screenSize.width = Math.min(imageSize.width, Layout.Screen.getWidth());
		screenSize.height = Math.min(imageSize.height, Layout.Screen.getHeight());
		BufferedImage imageData = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_USHORT_GRAY);
		// Goes through the overridden setImage, which clears any existing converter first.
		setImage(Bindings.factory.create(imageData).toSlot());
		return true;
	}

	/**
	 * Executes the projection.
	 *
	 * @param sink the output
	 * @return SUCCESS if everything went successfully, an error value otherwise
	 */
	public BuildResult execute(@ShapeMarker ItemSink sink) {
		// Stays UNKNOWN until a run finishes, so callers can tell an unfinished run apart.
		buildResult = BuildResult.UNKNOWN;
		Log.logger.debug(strings[12]);

		setStep(0);

		long t = System.currentTimeMillis();

		// Acquires a camera reference through a fresh slot; runPipeline and the release below
		// follow it.
		ImageSlot slot = ImageSlot.of(new Object());
		getCamera().acquireRef(slot);

		// Prepare rendering
		BuildResult result = prepare(sink);
		// Stops early when preparation fails or when no visible operations were collected.
		if (result != BuildResult.SUCCESS || results.isEmpty()) {
			return result;
		}

		// Process all layers
		result = processLayers(sink);

		// The layer result is passed into runPipeline, which skips its shading and saving stages
		// unless it is SUCCESS.
		result = runPipeline(sink, t, result);
		getCamera().releaseRef(slot);
		buildResult = result;
		return buildResult;
	}

	/**
	 * Prepare for rendering a scene.
	 *
	 * @param sink the progress
	 * @return SUCCESS if everything is prepared, an error code otherwise
	 */
	private BuildResult prepare(@ShapeMarker ItemSink sink) {

		onStop();

		// A progress value of -1 signals failure to the sink.
		if (!getSettings().isValid()) {
			sink.accept(-1f, Messages.get(strings[15]));
			return BuildResult.VOLUME_PARAMS;
		}

		String stacks = Messages.get(strings[14]);
		sink.accept(1f, stacks);
		sink.info(stacks);

		BuildResult result = computeVolume();

		String report = Messages.get(strings[10]);
		sink.accept(2f, report);
		sink.info(report);

		// OCL_NOT_READY is chosen only when computeVolume returned null; a SUCCESS goes on to
		// rasterize, and any other value passes through unchanged.
		if (!isOpenClReady() && result == null) {
			result = BuildResult.OCL_NOT_READY;
		} else if (result == BuildResult.SUCCESS) {
			result = rasterize(sink);
		}

		if (result == BuildResult.SUCCESS) {
			collectItems();
			// With no visible items the sink gets 101 and the message, but the result is still
			// SUCCESS; execute then returns because results is empty.
			if (!results.isEmpty()) {
				return result;
			}
			// No items to render
			sink.accept(101f, Messages.get(strings[16]));
			return result;
		}

		// Failure path: progress stops at 20 with no message.
		sink.accept(20f, null);
		return result;
	}

	/**
	 * Process layers.
	 *
	 * @param sink the output
	 * @return the build result
	 */
	private BuildResult processLayers(@ShapeMarker ItemSink sink) {
		BuildResult result = BuildResult.SUCCESS;

		sink.accept(10f, String.format(Messages.get(strings[5]), 1, results.size()));
		int layer = 0;
		for (OperationResult operation : results) {
			Point2 mm = operation.getTarget().getSize();
			// Targets without a size are skipped with an error and do not advance the layer
			// counter.
			if (mm == null) {
				sink.error(strings[17] + operation.getTarget());
				continue;
			}

			// Example: a field of view of 2 gives c8 = 2*atan(1) ≈ 1.571; a 100x50 size gives
			// (100/1.571*50)/1.571 ≈ 2026, raised to the 100000 floor.
			double c8 = 2 * Math.atan(getFieldOfView() / 2);
			long voxels = Math.max((long) ((mm.x / c8 * mm.y) / c8), 100000);
			if (getSettings().getDemoMode() == DemoMode.DEMO_PATCH) {
				voxels *= 2;
			}

			String painting = String.format(strings[4], layer + 1);
			sink.detail(painting);

			try {
				// Render the operation
				float base = layer * 70f / results.size();
				
				// Effectively final copy of the counter so the lambda can capture it.
				int layerIndex = layer;

				BuildResult list = project(operation, sink.child((percent, progress) -> {
					// Maps the child's percent into the layer's band: with 2 layers, layer 1 and
					// percent 50 give 10 + 35 + 0.35*50 = 62.5; a null percent stays null.
					Float advancement = percent == null ? null : 10f + base + (0.7f / results.size()) * percent;
					String event = progress == null ? null
							: String.format(Messages.get(strings[0]), layerIndex + 1, results.size(), progress);
					sink.accept(advancement, event);
					sink.detail(event);
				}), voxels);

				// A non-SUCCESS result from project ends the loop at once, whereas an exception is
				// logged, recorded as PROJECTION and the next layer still runs.
				if (list != BuildResult.SUCCESS) {
					return list;
				}
			} catch (Exception e) {
				sink.error(strings[2] + Log.describe(e));
				result = BuildResult.PROJECTION;
			}
			layer++;
		}
		return result;
	}

	/**
	 * Run pipeline.
	 *
	 * @param sink the output
	 * @param t the start time in milliseconds
	 * @param result the result of the previous steps
	 * @return the build result
	 */
	private BuildResult runPipeline(@ShapeMarker ItemSink sink, long t, BuildResult result) {
		BufferedImage color = null;
		Grid fill = null;

		// Shading needs the inverted color image and depth grid from the store; if either is
		// missing the run becomes UNPREPARED.
		if (result == BuildResult.SUCCESS) {
			sink.accept(82f, Messages.get(strings[18]));
			color = getStore().get(ImageFormat2.COLOR_ORIG_INVERTED).getImage();
			fill = getStore().getGrid(ImageFormat2.DEPTH_ORIG_INVERTED);

			if (color == null || fill == null) {
				sink.error(strings[8] + color + strings[3] + fill);
				result = BuildResult.UNPREPARED;
			}
		}

		// Called whatever the result, so rendering is always finished even after an earlier
		// failure.
		finishRendering();

		if (result == BuildResult.SUCCESS) {
			result = shade(fill, color, sink);
			sink.accept(88f, Messages.get(strings[21]));
		}

		// Like finishRendering, runs even when shading was skipped or failed.
		finishShading();

		if (result == BuildResult.SUCCESS) {
			result = renderOutput(fill, color, sink);
		}

		
		// SKIPPED reports -1 progress and stops, but is not logged as an error.
		if (result != BuildResult.SUCCESS) {
			sink.accept(-1f, null);
			if (result != BuildResult.SKIPPED) {
				sink.error(strings[1]);
			}
			onStop();
		}

		// Do the post processing
		result = postProcess(result, sink);

		// A successful run whose settings were aborted is reported as ABORT.
		if (getSettings().isAborted() && result == BuildResult.SUCCESS) {
			result = BuildResult.ABORT;
		}

		// Log duration
		long t2 = System.currentTimeMillis();
		// Duration is logged in seconds, e.g. 2500 ms gives 2.5.
		Log.logger.debug(String.format(strings[6], (t2 - t) / 1000f));

		if (result == BuildResult.SUCCESS) {
			sink.accept(100f, Messages.get(strings[9]));
		}

		// SUCCESS and SKIPPED release the converter and flush the store; every other result goes
		// through onComplete instead.
		if (result == BuildResult.SUCCESS || result == BuildResult.SKIPPED) {
			clearConverter();
			getStore().flush();
		} else {
			onComplete();
		}
		buildResult = result;
		return buildResult;
	}

	/**
	 * Render the result.
	 *
	 * @param actix the grid
	 * @param tex the image
	 * @param sink the output
	 * @return the build result
	 */
	private BuildResult renderOutput(@ShapeMarker Grid actix, 
			@ShapeMarker BufferedImage tex,  @ShapeMarker ItemSink sink) {
		ImageSource model = getSource();

		BufferedImage normal, depth;

		// chooseFormat picks between a color and a gray variant of each format; both images are
		// converted from the same tex.
		ImageFormat2 colorFormat = model.chooseFormat(ImageFormat2.COLOR_Z, ImageFormat2.GRAY_Z);
		ImageFormat2 depthFormat = model.chooseFormat(ImageFormat2.COLOR_ORIG, ImageFormat2.GRAY_ORIG);

		// Abort is checked between each conversion so a long chain can end early.
		if (getSettings().isAborted()) {
			return BuildResult.ABORT;
		}

		normal = model.convertImage(tex, colorFormat, 0);

		if (getSettings().isAborted()) {
			return BuildResult.ABORT;
		}

		depth = model.convertImage(tex, depthFormat, 0);

		if (getSettings().isAborted()) {
			return BuildResult.ABORT;
		}

		sink.trace(strings[13]);
		final Grid outLine = model.convertGrid(actix, ImageFormat2.DEPTH_Z);

		if (getSettings().isAborted()) {
			return BuildResult.ABORT;
		}

		sink.trace(strings[19]);
		// Derived from outLine, so it must follow the previous conversion.
		final Grid sliceLine = model.convertGrid(outLine, ImageFormat2.DEPTH_Z2);

		// Save the result
		switch (getSettings().getDemoMode()) {
		case DEMO_HQ_FLATTEN:
		case DEMO_PATCH:
			getStore().save(actix, outLine, sliceLine, depth, normal);
			break;
		default:
			sink.error(strings[11] + getSettings().getDemoMode());
		}

		return BuildResult.SUCCESS;
	}

	/**
	 * Does the rendering queue contain items to render?
	 *
	 * @return true, if successful
	 */
	public boolean hasVisibleItems() {
		float limit = getSettings().getLimit();
		Element4 camera = getCamera();

		// Returns on the first visible line; an empty line list gives false.
		for (Entity2 line : getSettings().getLines()) {
			if (camera.isVisible(line, limit)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects the visible lines as operations for running the projection.
	 */
	@Override
	public void collectItems() {
		// A new list replaces the previous one on each call.
		results = new ArrayList<>();

		Bounds rect = getCamera().getBounds();
		Dimensions size = new Dimensions();
		// Without camera bounds, size keeps its default values.
		if (rect != null) {
			rect.transform(size);
		}
		float limit = getSettings().getLimit();
		Element4 camera = getCamera();

		// Collect visible lines
		List<Item> selected = getSelection(false), invisible = getSelection(true);
		for (Entity2 line : getSettings().getLines()) {
			if (camera.isVisible(line, limit)) {
				Scene2 par = createScene(line, size, getFieldOfView());
				// Lines for which no scene can be built are left out.
				if (par == null) {
					continue;
				}
				// DocumentSaver lines take the invisible selection and layer -2; all others take
				// the visible selection and the camera's layer.
				List<Item> sind = (Object) line instanceof DocumentSaver ? invisible : selected;
				OperationResult operation = new OperationResult(par, sind,
						(Object) line instanceof DocumentSaver ? -2 : camera.getLayer());
				results.add(operation);
			}
		}

		Log.logger.debug(results.size() + strings[22] + getCamera());
	}

	/**
	 * Rasterize.
	 *
	 * @param sink the output
	 * @return the build result
	 */
	private BuildResult rasterize(@ShapeMarker ItemSink sink) {
		BuildResult result = renderScene(sink);
		if (result != BuildResult.SUCCESS) {
			return result;
		}
		sink.accept(10f, Messages.get(strings[7]));

		// Depth buffers must be ready before the mask can be filled from context.
		if (!getRenderer().prepareBuffers(context, true)) {
			return BuildResult.DL_BUFFERS;
		}

		// getModel is used below, so a converter must already be set.
		if (getConverter() == null) {
			return BuildResult.UNPREPARED;
		}

		// Mark every pixel with a finite, non-zero depth
		BufferedImage imageData = getModel().getImage();
		Dimension size = getImageSize();
		// Ratio of full width to mask width; with a 4000 px image and a 1920 px mask, s ≈ 2.083
		// and mask column 100 reads source column 208.
		float s = ((float) size.width) / imageData.getWidth();
		for (int y = 0; y < imageData.getHeight(); y++) {
			for (int x = 0; x < imageData.getWidth(); x++) {
				// Row-major index into the full-size depth buffer, whose row length is size.width.
				int index = (int) (y * s) * size.width + (int) (x * s);
				float value = context.getDepthBuffer().get(index);
				// Zero or infinite depth means nothing was drawn there, so the pixel is left at 0.
				imageData.setRGB(x, y,
						value == 0 || value == Float.POSITIVE_INFINITY || value == Float.NEGATIVE_INFINITY ? 0 : 65000);

			}
		}

		// The camera is marked clean only after the mask has been fully written.
		getCamera().setDirty(false);
		return BuildResult.SUCCESS;
	}

	@Override
	public void setImage(ImageSlot<BufferedImage> image) {
		// Replacing the image clears the converter, releasing its model.
		if (getConverter() != null) {
			clearConverter();
		}
		super.setImage(image);
	}

	/**
	 * Gets the output path.
	 *
	 * @return the output path
	 */
	public Path getOutputPath() {
		return getStore().getPath();
	}

	public boolean isCacheable() {
		return false;
	}

	/**
	 * Preloads the cached images if they exist.
	 *
	 * @return a future that completes with true once both images are loaded
	 */
	protected CompletableFuture<Boolean> preloadCache() {
		CompletableFuture<Boolean> preloading = new CompletableFuture<>();
		// Without a cache file there is nothing to load, so the future completes with true at
		// once.
		if (!getStore().getCachePath().toFile().exists()) {
			preloading.complete(true);
			return preloading;
		}

		// Resets the store before loading.
		getStore().reset();

		ComparisonResult colorConverter = getStore().load(ImageFormat2.COLOR_Z_INVERTED, LoadMode.PRELOAD);
		ComparisonResult depthConverter = getStore().load(ImageFormat2.DEPTH_Z_INVERTED, LoadMode.PRELOAD);

		AtomicBoolean prepared = new AtomicBoolean(), prepared2 = new AtomicBoolean();

		// Complete once both images are read
		colorConverter.acquire(this).whenLoaded().thenAccept(color -> {
			prepared.set(true);
			if (prepared2.get()) {
				// Success needs a non-null color image and a loaded depth converter.
				boolean success = color != null && depthConverter.isLoaded();
				preloading.complete(success);
			}
		});

		depthConverter.acquire(this).whenLoaded().thenAccept(depth -> {
			prepared2.set(true);
			if (prepared.get()) {
				boolean success = getStore().get(ImageFormat2.COLOR_Z_INVERTED).isLoaded() && depth != null;
				preloading.complete(success);
			}
		});

		return preloading;
	}

	private static final String[] strings;

	static {
		
		// Holds 23 entries, filled across the two blocks below.
		String[] decryptedStrings = new String[23];
		int index = 0;
		// The first segment's length is given by a; after that, each segment's length is the
		// character right after the previous segment.
		String encodedString = "\036)98\033h\n'51r\022j\007+)vw\032+\021({s6^#\r:>&h^.\rg \03233r\016y\021$>5&\027d\020n??6^e\021:{5=\023{\022+/3|\023\036)98\033h\n'48r\030j\027\">2h^\tb{27\016\u007f\026t{\021\036:?<\nb\020){:3\007n\fn~2\031\036)98\033h\n'51r\022j\007+)vw\032+\021({s6\026\036)98\033h\n'48r\nd\021%{s|Om^=\026\036)3\"\037y\027 <v&\026n^<>86\033y\033<\"\0032%!\027e\031n+$=\024n\035:29<^b\023/<3!R+\035!79 D+\023\036)98\033h\n'48r\030b\020'(>7\032\017\0304:'\023n^-4;\"\013\u007f\033*\023\0335=<\021|\020n?3?\021+\023!?3h^\033\035/7 \nb\020){\":\033+\016<4<7\035\u007f\027!5v8\021i\031\r48$\033y\n'51r\nc\033n?3\"\nc^))?6\024\r4;\"\013\u007f\027 <v&\026n^84:'\023n";
		int limit = encodedString.length();
		int a = 36;
		int prev = -1;
		int c1 = 57;
		boolean secondBlock = false;
		
		while (true) {
			prev++;
			char[] charArray = encodedString.substring(prev, prev + a).toCharArray();
			int i = 0;
			
			do {
				int f;
				// Each character is XORed with one of seven values, chosen by its position in the
				// segment, combined with the block constant c1.
				switch (i % 7) {
				case 0:
					f = 119;
					break;
				case 1:
					f = 98;
					break;
				case 2:
					f = 111;
					break;
				case 3:
					f = 107;
					break;
				case 4:
					f = 71;
					break;
				case 5:
					f = 50;
					break;
				default:
					f = 71;
					break;
				}
				
				charArray[i] = (char) (charArray[i] ^ (c1 ^ f));
				i++;
			} while (i < charArray.length);
			
			// Interned so equal entries share one instance.
			decryptedStrings[index++] = new String(charArray).intern();
			
			// Moves prev onto the length character that follows the segment.
			prev += a;
			if (prev < limit) {
				a = encodedString.charAt(prev);
				continue;
			}
			// The loop ends after the second block has been read through.
			if (secondBlock) {
				break;
			}
			
			// Continue with the second block
			encodedString = "@ii(R>Hali(W4P`hboWqEfd,fK%\004b``a@\022Znx`M?C4uc(T#K~do|\030@ii(P0Vsdx(L0W4oc(W8^q;,\035FdmlM?C4udm\004!V{kikP8Kz!eeE6Ag\031Wnb~A#P}ok(P9A4r`aG4\004ssel\020dscbA2P}nbWG0G|d\020GimlM?C4gefM\"Lqe\0244si{Q=Pg!jgVqGulizEq";
			limit = encodedString.length();
			// The second block has its own first length and constant.
			a = 33;
			prev = -1;
			c1 = 99;
			secondBlock = true;
		}
		
		strings = decryptedStrings;
		// cacheDir can only be set after the table has been built.
		cacheDir = Paths.get(strings[20]);
	}
}
