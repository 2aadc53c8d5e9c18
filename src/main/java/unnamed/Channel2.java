/*
 * Describes an immutable pixel channel format made of a colour mode, a key layout and
 * premultiplied and inverted flags, with a sized subclass, ImageSource, adding width, height and
 * projection. Static constants and default factories supply common combinations, and every with,
 * swap and toggle method returns a new instance instead of changing this one. The write method
 * emits a fixed four-byte header that read consumes in the same order, and ImageSource appends
 * three more bytes. The size and projection getters here return fixed unknown values that
 * ImageSource overrides, so equals, hashCode and the validation checks serve both classes.
 */
package unnamed;

import annotations2.NonNull;
import annotations2.NonNull2;
import annotations2.ReadEntry;

import imaging.ImageRange;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.Stream;

/** Describes a channel, including pixel format information. */
public class Channel2
{
	/** Number of bytes written by {@link #write}. */
	public static final int HEADER_SIZE = 4;

	/**
	 * Filled by the static block below and read only by toString, which picks an entry by index
	 * depending on each flag.
	 */
	private static final String[] CHANNEL_STRINGS;

	// Decodes the packed string table.
	static {
		final String packed = "q\017JWF\r)\024AL\0323!0\026HH\n;";
		final String[] strings = new String[2];
		int count = 0;
		// The first segment is five chars long; after each segment, the next char of the packed
		// text gives the next segment's length, and the loop stops once the offset runs past the
		// end.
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
						key = 35;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 94;
						break;
					case 3:
						key = 91;
						break;
					case 4:
						key = 21;
						break;
					case 5:
						key = 37;
						break;
					default:
						key = 47;
						break;
				}
				// Each char is XORed with a key that cycles with the char's position modulo 7, so
				// the same char value decodes differently at different positions.
				chars[index] = (char) (chars[index] ^ (122 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) >= packed.length()) break;
			segmentLength = packed.charAt(offset);
		}
		CHANNEL_STRINGS = strings;
	}

	/**
	 * All of these are built through the same constructors, so they differ only in their four
	 * fields; COLOR_MIPMAP_MULTI can read COLOR_ORIG because that constant appears earlier in this
	 * same declaration.
	 */
	public static final Channel2 DEPTH_Z = new Channel2(
		ColorMode.DEPTH, KeyType.Z), DEPTH_Z2 = new Channel2(
		ColorMode.DEPTH, KeyType.Z2), DEPTH_Z2_INVERTED = new Channel2(
		ColorMode.DEPTH, KeyType.Z2, false, true),
		DEPTH_Z_INVERTED = new Channel2(ColorMode.DEPTH, KeyType.Z, false, true),
		DEPTH_ORIG_INVERTED = new Channel2(ColorMode.DEPTH, KeyType.ORIG, false,
			true), DEPTH_ORIG = new Channel2(ColorMode.DEPTH, KeyType.ORIG),
		COLOR_Z = new Channel2(ColorMode.COLOR, KeyType.Z), COLOR_TB = new Channel2(
			ColorMode.COLOR, KeyType.TB),
		COLOR_Z_INVERTED = new Channel2(ColorMode.COLOR, KeyType.Z, false, true),
		GRAY_Z_INVERTED = new Channel2(ColorMode.GRAY, KeyType.Z, false, true),
		COLOR_ORIG_INVERTED = new Channel2(ColorMode.COLOR, KeyType.ORIG, false,
			true), GRAY_ORIG_INVERTED = new Channel2(ColorMode.GRAY, KeyType.ORIG,
				false, true), GRAY_Z = new Channel2(ColorMode.GRAY, KeyType.Z),
		COLOR_ORIG = new Channel2(ColorMode.COLOR, KeyType.ORIG), GRAY_ORIG =
			new Channel2(ColorMode.GRAY, KeyType.ORIG),
		COLOR_Z_PREMULTIPLIED = new Channel2(ColorMode.COLOR, KeyType.Z, true),
		GRAY_Z_PREMULTIPLIED = new Channel2(ColorMode.GRAY, KeyType.Z, true),
		COLOR_ORIG_PREMULTIPLIED = new Channel2(ColorMode.COLOR, KeyType.ORIG,
			true), GRAY_ORIG_PREMULTIPLIED = new Channel2(ColorMode.GRAY,
				KeyType.ORIG, true), COLOR_MIPMAP_MULTI = Channel2.COLOR_ORIG
					.withLayout(KeyType.MIPMAP_MULTI);

	public static final Channel2 COLOR_DEFAULT = Channel2.COLOR_Z;

	/** Returns {@link #DEPTH_Z2} with the channel type from the quality settings. */
	public static final Channel2 colorDefault() {
		// Keeps DEPTH_Z2's layout and flags and takes only the colour mode from the current
		// quality settings, so the result can change between calls.
		return DEPTH_Z2
			.withChannelType(ConfigManager.getQuality().currentLimitA());
	}

	public static final Channel2 depthDefault() {
		return DEPTH_Z.withChannelType(ConfigManager.getQuality().currentLimitA());
	}

	public static final @Deprecated Channel2 legacyColor() {
		return Channel2.COLOR_Z_PREMULTIPLIED;
	}

	public static final @Deprecated Channel2 legacyGray() {
		return Channel2.GRAY_Z_PREMULTIPLIED;
	}

	@Override
	public int hashCode() {
		// The packed key already encodes all four fields, so only the size and projection are
		// added; for a plain Channel2 those are constant, and only ImageSource makes them vary.
		return Objects.hash(packedKey(), getWidth(), getHeight(), getProjection()
			.ordinal());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (o instanceof Channel2) {
			final Channel2 v = (Channel2) o;
			// Compares through the getters rather than the fields so that ImageSource's overridden
			// size and projection take part.
			return v.getChannelType() == this.getChannelType() && v.getLayout() == this
				.getLayout() && v.getHeight() == this.getHeight() && v.getWidth() == this
					.getWidth() && v.getProjection() == this.getProjection() && v
						.isPremultiplied() == this.isPremultiplied() && v.isInverted() == this
							.isInverted();

		}
		return false;
	}

	private final @NonNull ColorMode channelType;
	private final boolean premultiplied, inverted;
	private final @NonNull KeyType layout;

	public ColorMode getChannelType() {
		return channelType;
	}

	public boolean isPremultiplied() {
		return premultiplied;
	}

	public boolean isInverted() {
		return inverted;
	}

	public KeyType getLayout() {
		return layout;
	}

	/** Returns image width, or -1 if unknown. */
	public byte getWidth() {
		// A byte keeps the width in the same single byte that ImageSource serializes; -1 means no
		// size is known.
		return -1;
	}

	/** Returns image height, or -1 if unknown. */
	public byte getHeight() {
		return -1;
	}

	/** Returns image projection type. */
	public ProjectionType getProjection() {
		return ProjectionType.PANORAMIC;
	}

	public static ImageRange rangeOf(@NonNull2 Channel2 v) {
		return ImageRange.ANY;
	}

	public ImageRange toRange() {
		return rangeOf(this);
	}

	// -- appearance --

	public Channel2 withChannelType(final @NonNull ColorMode t) {
		return new Channel2(t, getLayout(), isPremultiplied(), isInverted());
	}

	public Channel2 swapChannelType() {
		// Only GRAY becomes COLOR; both COLOR and DEPTH become GRAY.
		return new Channel2(getChannelType() == ColorMode.GRAY ? ColorMode.COLOR
			: ColorMode.GRAY, getLayout(), isPremultiplied(), isInverted());
	}

	public Channel2 swapLayout() {
		// Only ORIG becomes Z; every other layout, MIPMAP_MULTI included, becomes ORIG.
		return new Channel2(getChannelType(),
			getLayout() == KeyType.ORIG ? KeyType.Z : KeyType.ORIG, isPremultiplied(),
			isInverted());
	}

	public Channel2 withLayout(final @NonNull KeyType l) {
		return new Channel2(getChannelType(), l, isPremultiplied(), isInverted());
	}

	public Channel2 togglePremultiplied() {
		return new Channel2(getChannelType(), getLayout(), !isPremultiplied(),
			isInverted());
	}

	public Channel2 withPremultiplied(final boolean b) {
		return new Channel2(getChannelType(), getLayout(), b, isInverted());
	}

	public Channel2 toggleInverted() {
		return new Channel2(getChannelType(), getLayout(), isPremultiplied(),
			!isInverted());
	}

	public Channel2 withInverted(final boolean b) {
		return new Channel2(getChannelType(), getLayout(), isPremultiplied(), b);
	}

	// -- constructor --

	public Channel2(final @NonNull Channel2 v) {
		this(v.getChannelType(), v.getLayout(), v.isPremultiplied(), v
			.isInverted());
	}

	public Channel2(final @NonNull ColorMode type) {
		this(type, KeyType.ORIG);
	}

	public Channel2(final @NonNull ColorMode type, final @NonNull KeyType layout) {
		this(type, layout, false);
	}

	public Channel2(final @NonNull ColorMode type, final @NonNull KeyType layout,
		final boolean premultiplied)
	{
		this(type, layout, premultiplied, false);
	}

	public Channel2(final @NonNull ColorMode type, final @NonNull KeyType layout,
		final boolean premultiplied, final boolean inverted)
	{
		channelType = Objects.requireNonNull(type);
		this.layout = Objects.requireNonNull(layout);
		this.premultiplied = premultiplied;
		this.inverted = inverted;
	}

	// -- Object method --

	@Override
	public String toString() {
		// Always yields three spaces between the four parts, so empty flag texts leave trailing
		// blanks; ImageSource.toString trims them.
		return channelType + " " + layout + " " + (premultiplied ? CHANNEL_STRINGS[1] : "") +
			" " + (inverted ? CHANNEL_STRINGS[0] : "");
	}

	// -- serialization --

	/** Calculate bit-packed key. */
	public int packedKey() {
		// Shifts each field left before adding the next, so, for example, colour ordinal 1, layout
		// ordinal 2, premultiplied and not inverted give 1, then 8+2=10, then 40+1=41, then 82.
		int v = channelType.ordinal();
		v = (v << 3) + layout.ordinal();
		v = (v << 2) + (premultiplied ? 1 : 0);
		v = (v << 1) + (inverted ? 1 : 0);
		return v;
	}

	public int write(final java.io.DataOutputStream stream) throws IOException {
		// Writes one byte per field; read expects exactly this order, so reordering these lines
		// breaks stored data.
		stream.writeByte((byte) channelType.ordinal());
		stream.writeByte((byte) layout.ordinal());
		stream.writeByte((byte) (premultiplied ? 1 : 0));
		stream.writeByte((byte) (inverted ? 1 : 0));
		return HEADER_SIZE;
	}

	public static @ReadEntry
		Channel2 read(final java.io.DataInputStream stream) throws IOException
	{
		// A byte outside the enum's ordinal range, including any negative value, throws
		// ArrayIndexOutOfBoundsException instead of returning a channel.
		final ColorMode type = ColorMode.values()[stream.readByte()];
		final KeyType layout = KeyType.values()[stream.readByte()];
		// Only the value 1 counts as true; any other byte reads as false.
		final boolean premultiplied = stream.readByte() == 1;
		final boolean inverted = stream.readByte() == 1;
		return new Channel2(type, layout, premultiplied, inverted);
	}

	/**
	 * Returns every combination of channel type, layout (except unknown),
	 * premultiplied and inverted flags.
	 */
	public static Stream<Channel2> allFormats() {
		// For each colour mode and each layout other than UNKNOWN, this emits the four flag
		// combinations in a fixed order: neither flag, inverted only, premultiplied only, then
		// both.
		return Stream.of(ColorMode.values()).flatMap(
			type -> Stream.of(KeyType.values()).filter(t -> t != KeyType.UNKNOWN)
				.flatMap(layout -> Stream.of(new Channel2(type, layout, false, false),
					new Channel2(type, layout, false, true), new Channel2(type, layout,
						true, false), new Channel2(type, layout, true, true))));
	}

	// -- validation --

	public boolean hasProjection() {
		return getProjection() != ProjectionType.PANORAMIC;
	}

	public boolean isUnsized() {
		// True only when both dimensions are zero or negative, while hasSize is true as soon as
		// either one differs from -1.
		return getWidth() <= 0 && getHeight() <= 0;
	}

	public String describeExtra() {
		return "";
	}

	public boolean isMipmapMulti() {
		return getLayout() == KeyType.MIPMAP_MULTI;
	}

	public boolean hasExtraSize() {
		return false;
	}

	/** Returns whether a width or height is known. */
	public boolean hasSize() {
		return getWidth() != -1 || getHeight() != -1;
	}

	/** Associates image source with a size in pixels. */
	public ImageSource withSize(final int width, final int height) {
		// Promotes this channel to an ImageSource; ImageSource overrides this method and keeps its
		// own projection.
		return withProjectionSize(ProjectionType.PANORAMIC, width, height);
	}

	/** Associates image source with a projection type and a size in pixels. */
	public ImageSource withProjectionSize(final @NonNull ProjectionType t,
		final int width, final int height)
	{
		return new ImageSource(this, t, width, height);
	}

	public boolean isPlainColor() {
		return isColor() && !isInverted() && !isPremultiplied();
	}

	public boolean isColor() {
		return getChannelType() == ColorMode.COLOR;
	}

	public boolean isDepth() {
		return getChannelType() == ColorMode.DEPTH;
	}

	public static Channel2 ofSize(final byte width, final byte height) {
		// COLOR_MIPMAP_MULTI is a plain Channel2, so this goes through withProjectionSize and
		// returns an ImageSource with a panoramic projection and the mipmap layout.
		return Channel2.COLOR_MIPMAP_MULTI.withSize(width, height);
	}
}
