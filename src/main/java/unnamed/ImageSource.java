package unnamed;

import annotations2.NonNull;
import annotations2.NonNull2;

import java.io.IOException;

/** Describes an image, including any additional information. */
public class ImageSource extends Channel2 {

	/** Number of bytes written after the channel header. */
	public static final int EXTRA_SIZE = 3, TRAILER_SIZE = HEADER_SIZE +
		EXTRA_SIZE;
	private final byte width, height;
	private final @NonNull ProjectionType projection;

	private static final String[] SOURCE_STRINGS;

	// Decodes the packed string table.
	static {
		final String packed = "";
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
}
