package unnamed;

/** An image format of a fixed largest size: the standard image, its preview, thumbnail and icon. */
public class SizedImageFormat extends ImageFormat2 {

	public static final SizedImageFormat STANDARD = new SizedImageFormat("standard", 2048, 2048);
	public static final SizedImageFormat PREVIEW = new SizedImageFormat("preview", 1024, 1024);
	public static final SizedImageFormat THUMBNAIL = new SizedImageFormat("thumbnail", 256, 256);
	public static final SizedImageFormat ICON = new SizedImageFormat("icon", 64, 64);

	private final String name;
	private final int width;
	private final int height;
	/** Whether the format is a level of a mipmap, made by withSize. */
	private final boolean level;

	public SizedImageFormat(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.level = false;
	}

	/** The channel's format limited to the size; it is named as the channel. */
	public SizedImageFormat(ImageFormat2 channel, int width, int height) {
		super(channel.toString(), channel.getColorMode(), channel.isOriginal(), channel.isPremultiplied(), channel.isInverted());
		this.name = channel.toString();
		this.width = width;
		this.height = height;
		this.level = true;
	}

	/** The channel's marks; a level of a mipmap adds its size ("_WxH"). */
	@Override
	public String describeExtra() {
		return super.describeExtra() + (level ? "_" + width + "x" + height : "");
	}

	/** Whether the format limits the size (a zero width or height leaves the image as it is). */
	public boolean hasSize() {
		return width > 0 && height > 0;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The name, used as the file name of the image in this format. */
	@Override
	public String toString() {
		return name;
	}
}
