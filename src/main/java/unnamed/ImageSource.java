package unnamed;

import annotations2.NonNull;
import annotations2.NonNull2;

import imaging.ColorSpace;
import imaging.ComparisonResult;
import imaging.Grid;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/** Describes an image, including any additional information. */
public class ImageSource extends Channel2 implements Handler2 {

	/** Number of bytes written after the channel header. */
	public static final int EXTRA_SIZE = 3, TRAILER_SIZE = HEADER_SIZE +
		EXTRA_SIZE;
	private final byte width, height;
	private final @NonNull ProjectionType projection;

	private static final String[] SOURCE_STRINGS;

	// Decodes the packed string table.
	static {
		final String packed = "\0020H_\024\024\016tL[DYBR'\001]R\024X\022)YI\005I%u=EF\\\024BL0\001ZQ]DJ \001_AGW\0026D\022U@\003O;RF\024\005\021\025z";
		final String[] strings = new String[3];
		int count = 0;
		int segmentLength = 5;
		int offset = -1;
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + segmentLength)
				.toCharArray();
			int index = 0;
			do {
				final int key;
				switch (index % 7) {
					case 0:
						key = 52;
						break;
					case 1:
						key = 66;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 36;
						break;
					case 4:
						key = 34;
						break;
					case 5:
						key = 34;
						break;
					default:
						key = 53;
						break;
				}
				chars[index] = (char) (chars[index] ^ (22 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) >= packed.length()) break;
			segmentLength = packed.charAt(offset);
		}
		SOURCE_STRINGS = strings;
	}

	// -- Constructor --

	/** Constructs unsized source information. */
	public ImageSource(final @NonNull Channel2 v) {
		this(v, ProjectionType.PANORAMIC);
	}

	public ImageSource(final @NonNull ImageSource v) {
		this(v, v.getProjection(), v.getWidth(), v.getHeight());
	}

	/** Constructs unsized source information with given projection. */
	public ImageSource(final @NonNull Channel2 v,
		final @NonNull ProjectionType projection)
	{
		this(v, projection, -1, -1);
	}

	/** Constructs panoramic information. */
	public ImageSource(final @NonNull Channel2 v, final int width,
		final int height)
	{
		this(v, ProjectionType.PANORAMIC, width, height);
	}

	/** Constructs source information. */
	public ImageSource(final @NonNull Channel2 v,
		final @NonNull ProjectionType projection, final int width, final int height)
	{
		this(v.getChannelType(), v.getLayout(), v.isPremultiplied(), v.isInverted(),
			projection, width, height);
	}

	/** Constructs source information. */
	public ImageSource(final @NonNull ColorMode type,
		final @NonNull KeyType layout, final boolean premultiplied,
		final boolean inverted, final @NonNull ProjectionType t, final int width,
		final int height)
	{
		super(type, layout, premultiplied, inverted);

		if (width > Byte.MAX_VALUE || height > Byte.MAX_VALUE) throw new IllegalArgumentException(
			SOURCE_STRINGS[2]);

		this.width = (byte) width;
		this.height = (byte) height;
		this.projection = t;
	}

	/** Constructs unsized source information. */
	public ImageSource(final @NonNull Channel2 v,
		final @NonNull2 PanoramaHint panorama)
	{
		this(v, ProjectionType.fromHint(panorama), -1, -1);
	}

	/** Constructs source information. */
	public ImageSource(final Channel2 v, final @NonNull2 PanoramaHint panorama,
		final int width, final int height)
	{
		this(v, ProjectionType.fromHint(panorama), width, height);
	}

	// -- Object style --

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof ImageSource) {
			final ImageSource v = (ImageSource) o;
			return super.equals(v) && this.getWidth() == v.getWidth() && this
				.getHeight() == v.getHeight() && this.getProjection() == v
					.getProjection();

		}
		return false;
	}

	// -- serialization --

	/** Reads sized source information. */
	public static @NonNull2
	ImageSource readSized(final StreamReader cl) throws IOException {
		final Channel2 v = Channel2.read(cl);

		final byte width = cl.readByte(), height = cl.readByte();
		final byte pi = cl.readByte();
		final ProjectionType projection = ProjectionType.values()[pi];

		return new ImageSource(v, projection, width, height);
	}

	@Override
	public int write(final java.io.DataOutputStream stream) throws IOException {
		int size;

		size = super.write(stream);

		stream.writeByte(getWidth());
		stream.writeByte(getHeight());
		stream.writeByte((byte) getProjection().ordinal());

		return size + EXTRA_SIZE;
	}

	// -- interface --

	@Override
	public boolean hasExtraSize() {
		return !isMipmapMulti() && hasSize();
	}

	@Override
	public @NonNull String describeExtra() {
		return super.describeExtra() + (isMipmapMulti() ? Checks.format(
			SOURCE_STRINGS[1], getWidth(), getHeight()) : "");
	}

	// -- Object method --

	@Override
	public String toString() {
		String s = super.toString().trim();
		s += describeExtra();
		if (hasProjection()) s += " " + getProjection().name();
		if (hasExtraSize()) s += SOURCE_STRINGS[0] + getWidth() +
			"" + getHeight() + "";
		return s;
	}

	@Override
	public ImageSource withSize(final int width, final int height) {
		return withSizeAndMipmap(width, height, false);
	}

	public ImageSource withSizeAndMipmap(final int width, final int height,
		final boolean mipmapAvailable)
	{
		final KeyType layout = mipmapAvailable ? KeyType.MIPMAP_MULTI : getLayout();
		return new ImageSource(getChannelType(), layout, isPremultiplied(),
			isInverted(), getProjection(), width, height);
	}

	/** Returns basic channel information without size described. */
	public Channel2 toBase() {
		return new Channel2(this);
	}

	@Override
	public byte getWidth() {
		return width;
	}

	@Override
	public byte getHeight() {
		return height;
	}

	@Override
	public ProjectionType getProjection() {
		return projection;
	}

	/** The name of an image of the given format: the name, the format and, when full, the format's marks. */
	public static String describe(ImageFormat2 format, String name, boolean full) {
		return (name == null || name.isEmpty() ? "" : name + "_") + format + (full ? format.describeExtra() : "");
	}

	public static String fileName(ImageFormat2 format, String name, boolean full) {
		return describe(format, name, full);
	}

	/** The file of the tile in the row and column of an image's tile folder. */
	public static java.nio.file.Path tilePath(int row, int column, java.nio.file.Path folder, String prefix, String kind,
			String name, ImageFormat2 format) {
		return folder.resolve(prefix + kind + describe(format, name, true) + "_" + row + "_" + column
				+ ImageFormat.JPG.extension());
	}

	/** The tiling of the image this source stands for: sizes, tiles, overlap, gamma, first index and tag. */
	private java.awt.Dimension originalSize;
	private java.awt.Dimension size;
	private int tileCount;
	private int overlap;
	private double gamma = 1.0;
	private int startIndex;
	private String tag;

	public java.awt.Dimension getOriginalSize() {
		return originalSize;
	}

	public void setOriginalSize(java.awt.Dimension originalSize) {
		this.originalSize = originalSize;
	}

	public java.awt.Dimension getSize() {
		return size;
	}

	public void setSize(java.awt.Dimension size) {
		this.size = size;
	}

	public int getTileCount() {
		return tileCount;
	}

	public void setTileCount(int tileCount) {
		this.tileCount = tileCount;
	}

	public int getOverlap() {
		return overlap;
	}

	public void setOverlap(int overlap) {
		this.overlap = overlap;
	}

	public double getGamma() {
		return gamma;
	}

	public void setGamma(double gamma) {
		this.gamma = gamma;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	// -- the image files of the element this source describes --

	private Element4 descriptor;
	private ColorSpace colorSpace = ColorSpace.UNDEFINED;
	private final Map<ImageFormat2, ComparisonResult> results = new ConcurrentHashMap<>();

	/** The element whose images this source reads and writes. */
	public Element4 getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(Element4 descriptor) {
		this.descriptor = descriptor;
		results.clear();
	}

	@Override
	public boolean isReady() {
		return descriptor != null && descriptor.getPath() != null;
	}

	public ColorSpace getColorSpace() {
		return colorSpace;
	}

	public void setColorSpace(ColorSpace colorSpace) {
		this.colorSpace = colorSpace;
	}

	/** The kind of image the source holds: its projection. */
	public ProjectionType getImageType() {
		return getProjection();
	}

	/** The name of the folder beside the element's file that holds its images. */
	public String getFolderName() {
		return descriptor.getBaseName();
	}

	/** The base name of the element's image files. */
	public String getFileName() {
		return descriptor.getName();
	}

	/** The folder that holds the element's images. */
	public Path getImageFolder() {
		return descriptor.getPath().getParent().resolve(getFolderName());
	}

	/** The folder new images are written to before they replace the stored ones. */
	public Path getWorkspace() {
		return getImageFolder().resolve("tmp");
	}

	/** The file type images of the format are stored in: depth losslessly, the others as JPEG. */
	public static ImageFormat fileTypeOf(ImageFormat2 format) {
		return format.getColorMode() == ColorMode.DEPTH ? ImageFormat.PNG : ImageFormat.JPG;
	}

	/** The name of the file an image of the format is written to in the workspace. */
	public String getTempFileName(ImageFormat2 format, String suffix, ImageFormat type) {
		return describe(format, getFileName(), true) + (suffix == null ? "" : suffix) + type.extension();
	}

	/** The file the image of the format is stored in. */
	public Path getTargetPath(ImageFormat2 format) {
		return getImageFolder().resolve(describe(format, getFileName(), true) + fileTypeOf(format).extension());
	}

	/** The file (without extension) of a layer of the element in the given layout; prefix may be null. */
	public Path getOutputPath(String prefix, LayerType layer, KeyType layout) {
		return getImageFolder().resolve((prefix == null ? "" : prefix) + getFileName() + "_"
				+ layer.name().toLowerCase() + "_" + layout.name().toLowerCase());
	}

	/** Whether the image of the format is stored. */
	public boolean contains(ImageFormat2 format) {
		return descriptor != null && (descriptor.supports(format) || Files.exists(getTargetPath(format)));
	}

	/** The image of the format, read from its file on demand. */
	public ComparisonResult getResult(ImageFormat2 format) {
		return results.computeIfAbsent(format, f -> ComparisonResult.ofFile(getTargetPath(f)));
	}

	public ComparisonResult resolve(ImageFormat2 format) {
		return getResult(format);
	}

	public ComparisonResult getData(ImageFormat2 format) {
		return getResult(format);
	}

	public ComparisonResult forFormat(ImageFormat2 format) {
		return getResult(format);
	}

	public ComparisonResult loadImage(ImageFormat2 format) {
		ComparisonResult result = getResult(format);
		result.compute();
		return result;
	}

	/** The depth values of the format's image; null when it is not stored. */
	public Grid loadGrid(ImageFormat2 format) {
		if (!contains(format)) {
			return null;
		}
		BufferedImage image = getResult(format).compute();
		return image == null ? null : Grid.fromImage(image, colorSpace);
	}

	/** Stores the image of the format as the given file type, and the depth grid beside it. */
	public void write(ImageFormat2 format, BufferedImage image, Grid depth, ImageFormat type) throws IOException {
		Path target = getTargetPath(format);
		Files.createDirectories(target.getParent());
		Path file = target;
		if (!ImageIO.write(convertImage(image, format, 0), type.getName(), file.toFile())) {
			throw new IOException(file.toString());
		}
		if (depth != null) {
			ImageFormat2 depthFormat = format.withColorMode(ColorMode.DEPTH);
			ImageIO.write(depth.toImage(), ImageFormat.PNG.getName(), getTargetPath(depthFormat).toFile());
			results.remove(depthFormat);
		}
		results.remove(format);
	}

	/** Of two formats, the one whose colour mode the source has; the second when it has neither. */
	public ImageFormat2 chooseFormat(ImageFormat2 first, ImageFormat2 second) {
		return first.getColorMode() == getChannelType() ? first : second;
	}

	/** The width of images of the format: the original size, or the panorama width of the display layouts. */
	private static int layoutWidth(ImageFormat2 format) {
		if (format.getWidth() > 0) {
			return format.getWidth();
		}
		if (format.isOriginal()) {
			return 0;
		}
		return format == ImageFormat2.DEPTH_Z2 ? KeyType.Z2.getWidth() : KeyType.Z.getWidth();
	}

	/**
	 * A copy of the image in the format: gray for gray formats, scaled down to the format's layout width.
	 *
	 * @param type the BufferedImage type of the copy; 0 to take it from the format
	 */
	public BufferedImage convertImage(BufferedImage image, ImageFormat2 format, int type) {
		int width = layoutWidth(format);
		if (width <= 0 || width > image.getWidth()) {
			width = image.getWidth();
		}
		int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
		if (type == BufferedImage.TYPE_CUSTOM) {
			type = format.getColorMode() == ColorMode.COLOR ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY;
		}
		BufferedImage out = new BufferedImage(width, height, type);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return out;
	}

	/** The grid scaled down to the format's layout width. */
	public Grid convertGrid(Grid grid, ImageFormat2 format) {
		int width = layoutWidth(format);
		return width <= 0 || width >= grid.getWidth() ? grid : grid.resize(width, true);
	}
}
