/*
 * Supplies a byte range of a file as an in-memory stream. openStream opens the file named by the
 * shared location, skips to the range's offset and reads exactly the range's length into an array.
 * It then wraps that array in a ByteArrayInputStream, so the file is closed before the caller
 * reads anything. Any failure, including a short skip or a short read, is logged and yields null,
 * so callers must check for null. The descriptor is handed straight through from the location.
 */
package imaging;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import annotations2.MarkerTag;
import unnamed.Extension;
import unnamed.Log;

class FileRangeSource implements StreamSource {
	final FileLocation location;

	FileRangeSource(FileLocation location) {
		this.location = location;
	}

	@Override
	public @MarkerTag InputStream openStream() {
		// try-with-resources closes the file on every exit, and the returned stream holds only the
		// copied bytes.
		try (FileInputStream inputStream = new FileInputStream(location.file)) {
			long skipped = inputStream.skip(location.range.offset());
			if (skipped != location.range.offset()) {
				throw new Exception(String.format(messages[0], location.range.offset(), skipped, location.file));
			}
			// The range length is cast to int, so the whole range is held in one array; for
			// example, offset 100 and length 50 read file bytes 100 through 149.
			byte[] bytes = new byte[(int) location.range.length()];
			long read = inputStream.read(bytes);
			if (read != location.range.length()) {
				throw new Exception(String.format(messages[1], location.range.offset(), location.range.length(), read, location.file));
			}
			return new ByteArrayInputStream(bytes);
		} catch (Exception e) {
			Log.logger.error(Log.stackTraceOf(e));
			return null;
		}
	}

	@Override
	public Extension getDescriptor() {
		return location.descriptor;
	}

	/**
	 * Filled once by the static block below; index 0 formats the skip failure and index 1 the
	 * short-read failure.
	 */
	private static final String[] messages;

	// decodes the message table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "1TP6\031ZOB\032]f_OI\016Z]j\031AN\016F\031c]\016B\033K\\5\031]K\013OI#]\016I\f\037\0345,#K\031c]\002\000G[\031$@ZE\021\037N'WZE\006\023\031)WBYB\032]fKKA\006\037_4VC\000GL";
		int packedLength = packed.length();
		char chunkLength = '.';
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 103;
						break;
					case 1:
						key = 58;
						break;
					case 2:
						key = 60;
						break;
					case 3:
						key = 67;
						break;
					case 4:
						key = 60;
						break;
					case 5:
						key = 43;
						break;
					default:
						key = 37;
						break;
				}
				chars[i] = (char) (chars[i] ^ (5 ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
