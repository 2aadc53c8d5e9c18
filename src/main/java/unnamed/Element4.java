package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Matrix4;
import geometry.Point2;
import geometry.TableRow;
import geometry.Vector3;
import imaging.ImageSlot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

/**
 * A scene file: an image (panorama) with its location, orientation, cameras and properties, possibly linked to a
 * parent (root) scene.
 */
public class Element4 {

	/** A kind of scene file, known by its extension. */
	public static final class FileType {
		private final String extension;

		FileType(String extension) {
			this.extension = extension;
		}

		public String extension() {
			return extension;
		}

		public boolean accepts(File file) {
			// Matches the extension regardless of case, so "Hall.SCENE" is accepted; null, a
			// folder or a missing file is refused.
			return file != null && file.isFile() && file.getName().toLowerCase().endsWith(extension);
		}
	}

	/** Adjusts the image format a scene is shown with. */
	public interface FormatPolicy {
		ImageFormat2 adjust(ImageFormat2 format);
	}

	public static final FileType STANDARD = new FileType(".scene");

	private Path path;
	private Element4 parent;
	private String name;
	private String category;
	private String title;
	private String key;
	private final Map<String, String> properties = new HashMap<>();
	private final Attributes2 attributes = new Attributes2();
	private final List<ImageSlot<Element4>> listeners = new ArrayList<>();
	private final List<ImageSlot<Element4>> refs = new ArrayList<>();
	private final List<ImageFormat2> formats = new ArrayList<>();
	private final List<Channel2> channels = new ArrayList<>();
	private Dimensions position = new Dimensions();
	private Vector3 vector = new Vector3(1, 0, 0);
	private Vector3 upVector = new Vector3(0, 0, 1);
	private Matrix4 transform = identity();
	private double[] dimensions = new double[3];
	private double[] secondCamera = new double[3];
	private double[] thirdCamera = new double[3];
	private double[] fourthCamera = new double[3];
	private double angle;
	private double altitude;
	private int width;
	private int height;
	private int layer;
	private int sceneIndex;
	private boolean flagged;
	private boolean reduced;
	private boolean uhd;
	private boolean pending;
	private boolean loaded;
	private FileState quality;
	private SourceType sourceType;
	private Path sourcePath;
	private ImageSource imageSource;
	private ImagePipeline pipeline;
	private TileContext tileContext;
	private Localizable localizable;
	private Localizable action;
	private FormatPolicy formatPolicy;
	private Handler2 handler;
	private ColorMap project;
	private DocumentModel document;
	private Element4 rootVariant;
	private Element4 base;
	private final List<SphereView> views = new ArrayList<>();

	public Element4(Path path) {
		this(path, null, false);
	}

	public Element4(Path path, Element4 parent) {
		this(path, parent, false);
	}

	public Element4(Path path, Element4 parent, boolean load) {
		this.path = path;
		this.parent = parent;
		// The name is the file name up to its last dot, and null when there is no path; the key
		// starts equal to it.
		this.name = path != null && path.getFileName() != null ? baseName(path.getFileName().toString()) : null;
		this.key = this.name;
		// Only a named scene gets a pipeline; the absolute folder lets a relative path work too.
		this.pipeline = this.name != null ? new ImagePipeline(path.toAbsolutePath().getParent(), this.name) : null;
		this.imageSource = new ImageSource(Channel2.colorDefault(), ProjectionType.PANORAMIC);
		// The image source describes this scene and also serves as its handler.
		this.imageSource.setDescriptor(this);
		this.handler = this.imageSource;
		// Loads only a regular file ending in ".scene"; other paths leave every field at its
		// default.
		if (load && isValid(path)) {
			load(null, null, null);
		}
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	private static String baseName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// A dot must follow at least one character: "a.b.scene" gives "a.b", while ".scene" stays
		// whole.
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	public static Element4 create(String category) {
		// A scene without a path has no name or pipeline and is valid only through its category.
		Element4 e = new Element4(null, null, false);
		e.category = category;
		return e;
	}

	public static boolean isValid(Path path) {
		return path != null && Files.isRegularFile(path) && STANDARD.accepts(path.toFile());
	}

	public static Predicate<Path> projectFileFilter() {
		return p -> STANDARD.accepts(p.toFile());
	}

	/** The scene to show: the root of the given scene when asked for, else the scene itself. */
	public static Element4 resolve(Element4 locator, boolean toRoot) {
		if (locator == null || !toRoot) {
			return locator;
		}
		Element4 e = locator;
		// The parent chain must not form a cycle, or this loop never ends.
		while (e.getParentLocator() != null) {
			e = e.getParentLocator();
		}
		return e;
	}

	public boolean isValid() {
		// With a path, the file must exist; without one, a category must be set.
		return path == null ? category != null : (!loaded || Files.exists(path)) && !isInvalid();
	}

	public boolean isInvalid() {
		return path != null && !Files.exists(path);
	}

	public String getName() {
		return name;
	}

	public String name() {
		return name;
	}

	public String getId() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title != null ? title : name;
	}

	public String getDisplayName() {
		return properties.getOrDefault("displayName", title);
	}

	public String getBaseName() {
		return name;
	}

	public String buildName(String prefix, String separator, String suffix) {
		// For a scene named "hall" with index 3, ("p_", "-", ".jpg") gives "p_hall-3.jpg".
		return prefix + name + separator + sceneIndex + suffix;
	}

	public Path getPath() {
		return path;
	}

	public Path getFolder() {
		return path != null ? path.getParent() : null;
	}

	public Path getLocation() {
		return path;
	}

	public Element4 getParentLocator() {
		return parent;
	}

	public Element4 getLinked() {
		return parent;
	}

	public Element4 getRoot() {
		return resolve(this, true);
	}

	public boolean isHidden() {
		return Boolean.parseBoolean(properties.get("hidden"));
	}

	public boolean isRoot() {
		return parent == null;
	}

	public Element4 getRootVariant() {
		return rootVariant != null ? rootVariant : getRoot();
	}

	public Element4 getBase() {
		return base != null ? base : this;
	}

	public boolean matches(Element4 other) {
		// Compares keys only, so two scenes whose keys are both null match.
		return other != null && Objects.equals(getKey(), other.getKey());
	}

	public boolean sameAs(Element4 other) {
		// Paths are compared as written, so a relative and an absolute path to the same file
		// differ.
		return other == this || other != null && path != null && path.equals(other.path);
	}

	public Attributes2 getAttributes() {
		return attributes;
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	/** The property stored under the key's name (lower case), null when unset. */
	public String getProperty(DateKey key) {
		// A key named HIDDEN reads the property "hidden".
		return properties.get(key.name().toLowerCase());
	}

	/** Takes a known property into the scene's fields; false if the key is not one of them. */
	public boolean applyProperty(String key, String value) {
		switch (key) {
		case "name":
			this.name = value;
			return true;
		case "title":
			this.title = value;
			return true;
		case "key":
			this.key = value;
			return true;
		case "width":
			// A malformed or null value throws here; load catches this, logs it and goes on with
			// the next key.
			this.width = Integer.parseInt(value.trim());
			return true;
		case "height":
			this.height = Integer.parseInt(value.trim());
			return true;
		case "angle":
			this.angle = Double.parseDouble(value.trim());
			return true;
		case "layer":
			this.layer = Integer.parseInt(value.trim());
			return true;
		case "sceneIndex":
			this.sceneIndex = Integer.parseInt(value.trim());
			return true;
		case "flagged":
			this.flagged = Boolean.parseBoolean(value.trim());
			return true;
		case "reduced":
			this.reduced = Boolean.parseBoolean(value.trim());
			return true;
		case "uhd":
			this.uhd = Boolean.parseBoolean(value.trim());
			return true;
		case "dimensions":
			// Fewer than three numbers throws, and the previous array is kept.
			this.dimensions = vector3(value);
			return true;
		case "xAxis":
			this.secondCamera = vector3(value);
			return true;
		case "yAxis":
			this.thirdCamera = vector3(value);
			return true;
		case "zAxis":
			this.fourthCamera = vector3(value);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Reads the scene file (key=value lines): known keys go into the scene's fields, the others into its properties
	 * and into {@code values} when given; "transform" holds the 16 values of the matrix. Problems go to the log.
	 */
	public boolean load(TextStore log, ColorMap project, Map values) {
		// A null project keeps the one set before.
		if (project != null) this.project = project;
		java.util.Properties read = new java.util.Properties();
		// A null path or any read error lands in the catch, leaving every field untouched.
		try (java.io.Reader in = Files.newBufferedReader(path)) {
			read.load(in);
		} catch (IOException | RuntimeException e) {
			if (log != null) log.addLine(TextStore.WARN_TAG, path + ": " + e);
			return false;
		}
		for (String key : read.stringPropertyNames()) {
			String value = read.getProperty(key);
			try {
				if (key.equals("transform")) {
					// Numbers may be split by spaces, commas or semicolons; fewer than 16 keep the
					// old transform, and extra ones are ignored.
					String[] parts = value.trim().split("[\\s,;]+");
					double[] v = new double[16];
					for (int i = 0; i < 16 && i < parts.length; i++) v[i] = Double.parseDouble(parts[i]);
					if (parts.length >= 16) transform = new Matrix4(v);
				} else if (!applyProperty(key, value)) {
					setProperty(key, value);
				}
			} catch (RuntimeException e) {
				if (log != null) log.addLine(TextStore.WARN_TAG, path + ": " + key + ": " + e);
			}
			// Every key is reported, including those whose values failed to parse.
			if (values != null) values.put(key, value);
		}
		// The scene counts as loaded even when some keys failed.
		commit();
		return true;
	}

	/** Marks the scene as loaded with its current properties. */
	public void commit() {
		this.loaded = true;
		this.pending = false;
	}

	public void setAltitude(double altitude, boolean relative) {
		// Relative adds to the current altitude: 10 then relative 5 gives 15. The position's z
		// always follows.
		this.altitude = relative ? this.altitude + altitude : altitude;
		this.position.z = this.altitude;
	}

	public void setPosition(TableRow row) {
		// Only rows that are Tuple3d values are taken; any other row leaves position and altitude
		// as they were.
		if (row instanceof org.jogamp.vecmath.Tuple3d t) {
			this.position = new Dimensions(t);
			this.altitude = t.z;
		}
	}

	public Dimensions getPosition() {
		// This is the live object; setAltitude writes into it.
		return position;
	}

	public Dimensions getCenter() {
		return position;
	}

	public double distanceTo(Dimensions p) {
		// A null point counts as farther than any real one.
		return p == null ? Double.MAX_VALUE : position.distance(p);
	}

	/** Whether the line is within {@code limit} of this scene's position. */
	public boolean isVisible(Entity2 line, float limit) {
		return line != null && line.distanceTo(position.x, position.y, position.z) <= limit;
	}

	private boolean dirty;

	/** The frame of the scene in the world: its transform. */
	public geometry.Bounds getBounds() {
		return new geometry.Bounds(getTransform());
	}


	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Projects a view direction onto the panorama: x by heading, y by elevation, both in [0,1]. */
	public Point2 project(Camera direction, double fieldOfView) {
		// Heading is taken relative to the scene's angle in radians. Java's % keeps the sign,
		// hence the correction: a heading of -π/2 gives -0.25, then 0.75.
		double heading = Math.atan2(direction.y, direction.x) - angle;
		double elevation = Math.atan2(direction.z, Math.hypot(direction.x, direction.y));
		double x = (heading / (2 * Math.PI)) % 1.0;
		if (x < 0) x += 1.0;
		// Zero elevation gives y 0.5, and elevation equal to half the field of view gives 0.
		return new Point2(x, 0.5 - elevation / fieldOfView);
	}

	public double getAngle() {
		return angle;
	}

	public Vector3 getVector() {
		return vector;
	}

	public Vector3 getUpVector() {
		return upVector;
	}

	public Matrix4 getTransform() {
		// The stored matrix itself; changes by the caller alter the scene. getMatrix gives a copy.
		return transform;
	}

	/** The scene's dimensions and camera axes (read from its file, keys dimensions, xAxis, yAxis, zAxis, when not yet loaded). */
	public double[] getDimensions() {
		return read().dimensions;
	}

	public double[] getSecondCamera() {
		return read().secondCamera;
	}

	public double[] getThirdCamera() {
		return read().thirdCamera;
	}

	public double[] getFourthCamera() {
		return read().fourthCamera;
	}

	private Element4 read() {
		// Loads at most once after a success; a failed load leaves the scene unloaded, so the next
		// call tries again.
		if (!loaded && path != null && Files.isRegularFile(path)) load(null, null, null);
		return this;
	}

	private static double[] vector3(String value) {
		String[] parts = value.trim().split("[\\s,;]+");
		return new double[] { Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]) };
	}

	public ColorMap getProject() {
		return project;
	}

	public DocumentModel getDocument() {
		return document;
	}

	/** Makes the scene an element of the document. */
	public void setDocument(DocumentModel document) {
		this.document = document;
		// Adds the scene once only; contains compares by identity because equals is not overridden
		// here.
		if (document != null && !document.getElements().contains(this)) document.getElements().add(this);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getLayer() {
		return layer;
	}

	public int getSceneIndex() {
		return sceneIndex;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public boolean isReduced() {
		return reduced;
	}

	public boolean isUhd() {
		return uhd || quality == FileState.UHD;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setQuality(FileState quality) {
		this.quality = quality;
	}

	/** The element of the file the entry reports on: its recorded source, else the entry's own project file; null if neither exists. */
	public Element4 getSource() {
		if (sourcePath != null) {
			// Each call builds a new scene, parented to this one, and loads it from the source.
			return Files.exists(sourcePath) ? new Element4(sourcePath, this, true) : null;
		}
		return isValid(path) ? this : null;
	}

	public void setSource(SourceType type, Path source, boolean load) {
		this.sourceType = type;
		this.sourcePath = source;
		// Only a scene without a path adopts the source as its own; a source without a file name
		// keeps the old name.
		if (this.path == null) {
			this.path = source;
			this.name = source != null && source.getFileName() != null ? baseName(source.getFileName().toString()) : name;
		}
		// Loads only when the source has become this scene's path.
		if (load && source != null && Files.isRegularFile(source) && source.equals(this.path)) {
			load(null, null, null);
		}
	}

	/** The size in bytes of the entry's file when it holds any of the given formats, else 0. */
	public long getSize(ImageFormat2[] wanted) {
		// Any one wanted format present is enough, and the size is that of this scene's file; an
		// empty array, a missing file or an I/O error gives 0.
		for (ImageFormat2 f : wanted) {
			if (formats.contains(f)) {
				try {
					return path != null && Files.isRegularFile(path) ? Files.size(path) : 0L;
				} catch (java.io.IOException e) {
					return 0L;
				}
			}
		}
		return 0L;
	}

	/** Whether the entry holds an image of the format. */
	public boolean supports(ImageFormat2 format) {
		return hasFormat(format) || path != null && Files.exists(imageSource.getTargetPath(format));
	}

	public boolean hasFormat(ImageFormat2 format) {
		return formats.contains(format);
	}

	public boolean hasChannel(Channel2 channel) {
		return channels.contains(channel);
	}

	public ImageSource getImageSource() {
		return imageSource;
	}

	/** Loads the images of the given formats as the mode asks (reads them again for RELOAD). */
	public void loadImages(imaging.LoadMode mode, ImageFormat2[] formats) {
		// A scene without a file has no pipeline, so nothing is loaded.
		if (pipeline == null) {
			return;
		}
		for (ImageFormat2 format : formats) {
			pipeline.load(format, mode);
		}
	}

	public ImagePipeline getPipeline() {
		return pipeline;
	}

	/** The panorama the scene renders to: its image files (null for a scene without file). */
	public RenderTarget getRenderTarget() {
		return pipeline;
	}

	public TileContext getTileContext() {
		return tileContext;
	}

	public Localizable getLocalizable() {
		return localizable;
	}

	public Localizable getAction() {
		return action;
	}

	public FormatPolicy getFormatPolicy() {
		return formatPolicy;
	}

	public Handler2 getHandler() {
		return handler;
	}

	public Settings3 createPov(PovPanel pov, boolean throughRoot) {
		return new SphereView(throughRoot, pov, throughRoot ? getRoot() : this);
	}

	public void attach(SphereView view) {
		// A view is attached at most once.
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public void addListener(ImageSlot<Element4> listener) {
		listeners.add(listener);
	}

	public void removeListener(ImageSlot<Element4> listener) {
		listeners.remove(listener);
	}

	public void acquireRef(ImageSlot<Element4> ref) {
		refs.add(ref);
	}

	public void releaseRef(ImageSlot<Element4> ref) {
		refs.remove(ref);
	}

	public boolean matchesRef(ImageSlot<Element4> ref) {
		return refs.contains(ref);
	}

	/**
	 * Copies this scene's file into {@code destination}, reporting the progress (0..100) to {@code progress}.
	 * With {@code verify} set the copy is compared with the original afterwards.
	 */
	public boolean process(String destination, String originalFilter, boolean checksum, boolean includeSelected,
			boolean renameFiltered, boolean verify, String modifiedFilter, IntConsumer progress, double steps) {
		if (path == null || !Files.exists(path)) {
			return false;
		}
		String fileName = path.getFileName().toString();
		// Replaces every occurrence: "hall_raw.scene" with "_raw" to "_web" becomes
		// "hall_web.scene".
		if (renameFiltered && originalFilter != null && !originalFilter.isEmpty() && modifiedFilter != null) {
			fileName = fileName.replace(originalFilter, modifiedFilter);
		}
		try {
			Path target = Path.of(destination).resolve(fileName);
			Files.createDirectories(target.getParent());
			// An existing file of the same name is overwritten.
			Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			// The first report is steps cut to an int and capped: 40.7 reports 40.
			if (progress != null) progress.accept((int) Math.min(100, steps));
			// Both flags compare the files byte by byte; -1 means identical. On a difference the
			// copy stays and 100 is never reported.
			if ((verify || checksum) && Files.mismatch(path, target) != -1L) {
				return false;
			}
			if (progress != null) progress.accept(100);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String toString() {
		return name;
	}

	/** Whether the entry can show the format: it holds it or can produce it from its root. */
	public boolean isAvailable(ImageFormat2 format) {
		return supportsFormat(format, false);
	}

	/** Whether the entry holds an image of the format; when not exact, also when it can produce it from its root. */
	public boolean supportsFormat(ImageFormat2 format, boolean exact) {
		if (supports(format)) return true;
		// Only a scene below a root, and only when not exact, may borrow the root's format.
		return !exact && !isRoot() && getRoot() != null && getRoot() != this && getRoot().supports(format);
	}

	/** A copy of the transform of the scene (it may be changed by the caller). */
	public Matrix4 getMatrix() {
		Matrix4 m = new Matrix4();
		m.set(getTransform());
		return m;
	}
}
