package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>Description: Recursively traverses a given directory and finds all folders containing
 * a loc file named after the folder
 * 
 */
public class FileWalker {

	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "m\021][Si+\022\020\023YF\\n!-\021\030RPj,&\004\002\024";
		int encodedLength = "m\021][Si+\022\020\023YF\\n!-\021\030RPj,&\004\002\024".length();
		char partLength = '\u0007';
		int offset = -1;
		int key = 99;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 32;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 43;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "B5xx\tB5xxq]\016\0037\034*6but\t\006L5xx0O\016\000<7r~\t\001\0035s~b\023G";
			encodedLength = "B5xx\tB5xxq]\016\0037\034*6but\t\006L5xx0O\016\000<7r~\t\001\0035s~b\023G".length();
			partLength = '\u0004';
			offset = -1;
			key = 76;
			secondPart = true;
		}
		STRINGS = decoded;
	}
	
	/**
	 * Recursively travels the given directory until a directory containing a loc file has been found 
	 * @param folder, directory to start traversing
	 * @return list of files
	 */
	public static ArrayList<File> listFilesRecursive(File folder) {
		ArrayList<File> fileList = new ArrayList<File>();
		try {
			if (folder.isDirectory()) {
				if (hasMarkerFile(folder)) {
					Log.logger.info(STRINGS[4] + folder.getName() + "");
					fileList.add(folder);
				} else {
					Log.logger.info(STRINGS[1] + folder.getName());
					for (File file : folder.listFiles())
						fileList.addAll(listFilesRecursive(file));
				}
			}
		} catch (NullPointerException e) {
			// a folder that cannot be listed ends the walk with what was collected so far
		}
		return fileList;
	}
 
	/**
	 * Check if the given directory has a loc file
	 * @param folder
	 * @return whether or not a loc file has been found
	 */
	private static boolean hasMarkerFile(File folder) {
		for (File file : folder.listFiles()) {

			if (!file.isFile()) continue;

			if (file.getName().equalsIgnoreCase(folder.getName() + STRINGS[2])) return true;

			if (file.getName().equalsIgnoreCase(folder.getName() + STRINGS[3])) return true;

			if (file.getName().equalsIgnoreCase(folder.getName() + STRINGS[0])) return true;
		}
		return false;
	}
}
