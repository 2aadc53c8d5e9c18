/*
 * Holds one rendered image together with its item and sized format, so the exporter can build a
 * file name and a readable description for it.
 */
package unnamed;

import java.awt.image.BufferedImage;

class ImageExportTask {
	final ImageFormat2 size;
	final Element4 item;
	final BufferedImage image;
	
	final ImageBatchProcessor owner;
	
	private static final String format;
	
	// Decodes the XOR-masked format string
	static {
		char[] chars = "\005e5Ie@?\03260\022".toCharArray();
		final int[] mask = {95, 105, 106, 30, 63, 76, 105};
		int i = 0;
		do {
			// The mask repeats every seven characters and is combined with the constant 127.
			chars[i] ^= 127 ^ mask[i % 7];
			i++;
		} while(i < chars.length);
		format = new String(chars).intern();
	}
	
	public ImageExportTask(ImageBatchProcessor owner, Element4 item, SizedImageFormat size, BufferedImage image) {
		this.owner = owner;
		// A size without dimensions is rejected, because buildFileName needs width and height.
		if(!size.hasSize()) throw new IllegalArgumentException();
		
		this.item = item;
		this.size = size;
		this.image = image;
	}
	
	public String buildFileName() {
		final ImageFormat2 type = ImageFormat2.withSize(size.getWidth(), size.getHeight());
		
		// A format rebuilt from the same width and height supplies the suffix, which is appended
		// to the trimmed size description.
		return ImageSource.describe(size, "", false).trim() + type.describeExtra();
	}
	
	@Override
	public String toString() {
		// Recomputes the file name on each call rather than caching it.
		return String.format(format, item.getName(), size, buildFileName());
	}
}
