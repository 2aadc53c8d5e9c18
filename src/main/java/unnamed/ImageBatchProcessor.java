/*
 * Batch-exports images found in a folder. main hands its arguments to loadItems, which scans the
 * folder, drops hidden items and fails when none remain. exportAll then writes each item's formats
 * into an output subfolder beside that item. Each format goes through ImageUtil.processImage,
 * whose callback wraps each size and image it receives in an ImageExportTask for naming and writes
 * one file per call. All log and error text comes from the strings table filled by the static
 * initializer, which the class loader runs before any of these methods.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Point2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;

public class ImageBatchProcessor {
	
	/**
	 * The eight formats exported for items that are not reduced. Items whose isReduced is true get
	 * only reducedSizes.
	 */
	private static final ImageFormat2[] standardSizes = {
		ImageFormat2.COLOR_Z,
		ImageFormat2.GRAY_Z,
		ImageFormat2.COLOR_Z_PREMULTIPLIED,
		ImageFormat2.GRAY_Z_PREMULTIPLIED,
		ImageFormat2.COLOR_ORIG,
		ImageFormat2.GRAY_ORIG,
		ImageFormat2.COLOR_ORIG_PREMULTIPLIED,
		ImageFormat2.GRAY_ORIG_PREMULTIPLIED
	};
	
	private static final ImageFormat2[] reducedSizes = {ImageFormat2.COLOR_Z};
	
	/**
	 * Passed unchanged to ImageUtil.processImage on every export.
	 */
	private static final int MIPMAP_THRESHOLD = 512;
	
	/**
	 * Null until loadItems succeeds, so exportAll must not be called before it.
	 */
	private List<Element4> items;
	private boolean overwrite = false;
	
	@ShapeMarker
	private ImageFormat format = ImageFormat.PNG;
	
	private static final String[] strings;
	
	/**
	 * A failure in loading or exporting is logged and leaves success false. The enter-key prompt
	 * is skipped only in debug mode.
	 */
	public static void main(String... args) {
		boolean success = false;
		
		var processor = new ImageBatchProcessor();
		
		try {
			processor.loadItems(args);
			success = processor.exportAll(strings[9]);
		} catch(Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
		
		if(!FeatureFlags.isDebug()) ConsoleProcess.waitForEnter(System.in, strings[14]);
		
		System.exit(success ? 1 : 0);
	}
	
	/**
	 * The first argument is the folder. The flag takes effect only when there are exactly two
	 * arguments, so with three it is ignored.
	 */
	public void loadItems(String... args) {
		if(args.length < 1)
			throw new BufferException(strings[3]);
		
		if(args.length == 2 && strings[11].equals(args[1]))
			this.overwrite = true;
		
		Path folder = Paths.get(args[0]);
		
		if(!folder.toFile().exists())
			throw new BufferException(strings[13] + folder);
		
		items = MediaUtils.scanFolder(folder.toFile(), ScanMode.BOTH);
		// removeIf reports whether anything was removed, so the warning is logged once however
		// many hidden items are dropped.
		if(items.removeIf(item -> item.getRoot().isHidden()))
			Log.logger.warn(strings[10]);
		if(Util.isEmpty(items))
			throw new BufferException(strings[8] + folder);
	}
	
	public boolean exportAll(String outputFolder) {
		final int max = items.size();
		
		Log.logger.info(Util.format(strings[2], max));
		int processed = 0;
		int errors = 0;
		
		for(Element4 item: items) {
			final Path folder = item.getFolder().resolve(outputFolder);
			// processed is incremented before logging, so the first item is reported as 1 of max.
			Log.logger.info(Util.format(strings[1], ++processed, max, item.getName()));
			ImageFormat2[] sizes = sizesFor(item);
			
			try {
				// With overwrite set, this item's output folder is deleted and its export is
				// skipped.
				if(overwrite) {
					FolderUtil.delete(folder, true);
					Log.logger.info(strings[5]);
					continue;
				}
				
				FolderUtil.create(folder, false);
				for(ImageFormat2 size: sizes) {
					Log.logger.info(Util.format(strings[17], size.toString()));
					exportSize(item, size, folder);
					Log.logger.info(strings[4]);
				}
				
				Handler2.writeMetadata(folder.resolve(strings[18]), item, format);
			} catch(OutOfMemoryError | IOException ex) {
				Log.logger.error(Log.describe(ex, strings[0]));
				++errors;
			}
		}
		
		Log.logger.info(Util.format(strings[16], max));
		if(errors > 0) Log.logger.error(Util.format(strings[19], errors));
		
		// For example, three items with one IOException leave errors at 1 and return false.
		return errors == 0;
	}
	
	private ImageFormat2[] sizesFor(Element4 item) {
		if(item.isReduced()) return reducedSizes;
		
		return standardSizes;
	}
	
	public boolean hasItems() {
		return !Util.isEmpty(items);
	}
	
	/**
	 * Checks that the item has an image source and supports the channel, then hands processImage a
	 * callback. Each call receives a point whose x and y become the width and height of the sized
	 * format.
	 */
	boolean exportSize(final Element4 item, final ImageFormat2 channel, @MarkerTag final Path folder)
		throws OutOfMemoryError, IOException
	{
		final ImageSource image = item.getImageSource();
		if(image == null)
			throw new IllegalArgumentException(strings[15] + item.getName());
		
		if(!item.supports(channel))
			throw new IllegalArgumentException(strings[6] + item.getName() + strings[7] + channel.toString());
		
		BufferedImage bufImg = image.forFormat(channel).toBufferedImage();
		
		final BiFunction<Point2,BufferedImage,Boolean> func = (v, img) -> {
			ImageExportTask task = new ImageExportTask(this, item, channel.withSize(v.x, v.y), img);
			
			final String fileName = format.fileName(task.buildFileName(), true);
			boolean success = true;
			
			// With a null folder nothing is written and the callback reports success.
			if(folder != null) {
				final Path output = folder.resolve(fileName);
				success = ImageUtil.writeImage(task.image, output, format);
				if(!success) Log.logger.error(strings[12] + task);
			}
			
			return success;
		};
		
		boolean r = ImageUtil.processImage(bufImg, MIPMAP_THRESHOLD, true, func);
		
		return r;
	}
	
	// Decodes the packed string table: two blocks of length-prefixed, XOR-masked parts
	static {
		// Each character of a part is XORed with key and the mask entry at its index mod 7. The
		// first block uses 8 as its first part length and key 65, and the second block uses 5 and
		// 43.
		final int[] mask = {19, 9, 19, 60, 116, 83, 33};
		String[] decoded = new String[20];
		int count = 0;
		String packed = "\024);\021@`\005h\037\002:=\036Pa\023;&5]\\f\005?h)MH2\0174h)LH(@)z/\031\024''\023Q2\033b5r\024Aw\r!h&\022\025w\030\"' \t0\007;3\032P(@\033%3\032PP\001&+:-G}\0037;!\022G2\\4'>\031P`^r\023\u007f\022Cw\022%:;\tPO\r\001!(\030\025w\030\"' \tPv\"\026->\030Aw\004r<:\030\025w\030;;&\024[u@==&\r@f@4'>\031P`";
		int packedLength = "\024);\021@`\005h\037\002:=\036Pa\023;&5]\\f\005?h)MH2\0174h)LH(@)z/\031\024''\023Q2\033b5r\024Aw\r!h&\022\025w\030\"' \t0\007;3\032P(@\033%3\032PP\001&+:-G}\0037;!\022G2\\4'>\031P`^r\023\u007f\022Cw\022%:;\tPO\r\001!(\030\025w\030\"' \tPv\"\026->\030Aw\004r<:\030\025w\030;;&\024[u@==&\r@f@4'>\031P`".length();
		int partLength = 8;
		int key = 65;
		boolean secondBlock = false;
		int pos = -1;
		
		while(true) {
			// pos starts at -1, so this increment lands on 0 first. After that it steps over the
			// length character read below.
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= key ^ mask[i % 7];
				i++;
			} while(i < chars.length);
			decoded[count++] = new String(chars).intern();
			
			// The character just after a part gives the length of the next part. For example, the
			// first part covers indices 0 to 7, its length character sits at 8, and the next part
			// starts at 9.
			if((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if(secondBlock) break;
			
			packed = "qV]z\u007f\033\030FWr,XdWV\030d*\bzWPL7+\020o\030QQm:X\023vM\030~2\031m]Q\030q0\rd\\\002Qy\u007f\006]ZHx-\f\030pK\\s:\026*QV]z,XkJG\030d4\021zHG\\\n\025MNr-\017xQV]\035{MM{;XdWV\030`-\021~]\002L\u007f:XcUC_r\u007f\027l\030\027~MTs:\n*\\M]d\u007f\026eL\002]o6\013~\002\002\023hP]d,XOVV]e\u007f\fe\030G@~+\024vM\030~2\031m]\002Kx*\ni]\002^x-X\022}ZHx-\fo\\\002C'\"XcLGUd\022}ZHx-\fcVE\030d6\002o\030Y\bj\023UGLv;\031~Y\fHe0\boJVQr,\023C\022E7:\nxWPK70\033iMPJr;";
			packedLength = "qV]z\u007f\033\030FWr,XdWV\030d*\bzWPL7+\020o\030QQm:X\023vM\030~2\031m]Q\030q0\rd\\\002Qy\u007f\006]ZHx-\f\030pK\\s:\026*QV]z,XkJG\030d4\021zHG\\\n\025MNr-\017xQV]\035{MM{;XdWV\030`-\021~]\002L\u007f:XcUC_r\u007f\027l\030\027~MTs:\n*\\M]d\u007f\026eL\002]o6\013~\002\002\023hP]d,XOVV]e\u007f\fe\030G@~+\024vM\030~2\031m]\002Kx*\ni]\002^x-X\022}ZHx-\fo\\\002C'\"XcLGUd\022}ZHx-\fcVE\030d6\002o\030Y\bj\023UGLv;\031~Y\fHe0\boJVQr,\023C\022E7:\nxWPK70\033iMPJr;".length();
			partLength = 5;
			key = 43;
			pos = -1;
			secondBlock = true;
		}
		
		strings = decoded;
	}
}
