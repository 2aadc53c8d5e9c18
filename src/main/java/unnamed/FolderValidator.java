package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description:  validator of a single folder
 * 
 */
public class FolderValidator {

	private static final int SPLIT_SIZE_KB = 1024;
	
    private File folder;
    private List<String> expectedNames = new ArrayList<String>();
    private String prefix;
    private boolean dimsKnown;
    private int expectedCount;
    private ErrorCode[] results;

	private static final String[] STRINGS;

	// Decodes the string table used by this class
	static {
		String[] decoded = new String[40];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u001d';
		int offset = -1;
		int key = 98;
		boolean secondPart = false;
		while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 110;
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
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0003';
			offset = -1;
			key = 76;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	public FolderValidator(File folder) {
		
		expectedNames.addAll(Arrays.asList(new String[] { 
				STRINGS[31], STRINGS[28], STRINGS[5], STRINGS[3],
				STRINGS[10], STRINGS[25], STRINGS[39], STRINGS[7], STRINGS[17], 
				STRINGS[36], STRINGS[23] 
			}));
		this.folder = folder;
		prefix = null;
		this.results = new ErrorCode[ErrorCode.values().length];
	}

	public ErrorCode[] validate() {
		Log.logger.info(STRINGS[27] + folder.getName());
		File locFile = null;
		File imgFolder = null;
		/**
		 * Traverse through a folder in the list which was  
		 * found recursively and check if validation requirements match
		 */
		for (File file : folder.listFiles()) {
			if (file.isFile() && file.getName().equalsIgnoreCase(folder.getName() + STRINGS[37])) {
				locFile = file;
				Log.logger.info(folder.getName() + STRINGS[16] + STRINGS[8]); 
				parseInfoFile(locFile);
			} else if (file.isDirectory() && file.getName().equalsIgnoreCase(STRINGS[15])) {
				imgFolder = file;
				Log.logger.info(folder.getName() + STRINGS[16] + STRINGS[11]);
				File firstImage = imgFolder.listFiles()[0];
				for (String expectedName : expectedNames) {
					if (firstImage.getName().endsWith(expectedName)) {
						prefix = firstImage.getName().replace(expectedName, "");
						break;
					}
				}
			}
		}
		/**
		 * <p>Checks if a loc file is present
		 * 
		 */
		if (locFile == null) {
			Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[21]);
			results[ErrorCode.LocFileNotFound.index()] = ErrorCode.LocFileNotFound;
		}
		/**
		 * <p>Checks if the loc file is empty
		 *
		 */
		if (locFile != null && locFile.length() == 0) {
			Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[33]);
			results[ErrorCode.LocFileNotFound.index()] = ErrorCode.LocFileEmpty;
		}
		/**
		 * <p>Checks if the image folder is present
		 * 
		 */
		if (imgFolder == null) {
			Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[2]);
			results[ErrorCode.IMGFolderNotFound.index()] = ErrorCode.IMGFolderNotFound;
		} else {
			checkImages(imgFolder);
		}
		Log.logger.info(STRINGS[6]);
		return results;
	}

	/**
	 * <p>Checks the image folder for missing and empty images
	 * 
	 */
	private void checkImages(File imgFolder) {
		if (dimsKnown) {
			if (imgFolder.listFiles().length >= expectedCount)
				return;
			Log.logger.error(folder.getName() + STRINGS[38] + STRINGS[4]);
			results[ErrorCode.MissingImages.index()] = ErrorCode.MissingImages;
			return;
		}
		if (prefix != null) {
			boolean hasEmpty = false;
			for (File file : imgFolder.listFiles()) {
				String name = file.getName();
				if (file.length() == 0) hasEmpty = true;
				if (name.startsWith(prefix))
					name = name.substring(prefix.length());
				expectedNames.remove(name);
			}
			if (hasEmpty) {
				Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[35]);
				results[ErrorCode.NoColoredImages.index()] = ErrorCode.EmptyImages;
			}
			if (expectedNames.size() == 4 && expectedNames.containsAll(Arrays
					.asList(STRINGS[20], STRINGS[18], STRINGS[32], STRINGS[12]))) {
				Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[34]);
				results[ErrorCode.NoColoredImages.index()] = ErrorCode.NoColoredImages;
				return;
			}
			if (!expectedNames.isEmpty()) {
				Log.logger.error(folder.getName() + STRINGS[16] + STRINGS[26]);
				results[ErrorCode.MissingImages.index()] = ErrorCode.MissingImages;
			}
		}
	}

	/**
	 * <p>Reads the loc file and, depending on its type value, the expected number of images
	 * 
	 */
	private void parseInfoFile(File locFile) {
		try {
			String content = new String(Files.readAllBytes(locFile.toPath()));
			String type = extractValue(content, STRINGS[19]);
			if (type.equalsIgnoreCase(STRINGS[1]) || type.equalsIgnoreCase(STRINGS[9])) {
				Log.logger.info(folder.getName() + STRINGS[16] + STRINGS[29]);
				dimsKnown = true;
				int firstSize = Integer.parseInt(extractValue(content, STRINGS[13]));
				int secondSize = Integer.parseInt(extractValue(content, STRINGS[22]));
				expectedCount = (firstSize / SPLIT_SIZE_KB) * (secondSize / SPLIT_SIZE_KB) + 1;
			} else {
				Log.logger.info(folder.getName() + STRINGS[16] + STRINGS[30]);
				dimsKnown = false;
			}
		} catch (IOException e) {
			Log.logger.error(STRINGS[0]);
			e.printStackTrace();
		}
	}

	/**
	 * <p>Returns the value on the last line of the content that contains the given key
	 * 
	 */
	private String extractValue(String content, String key) {
		int i = content.lastIndexOf(key);
		String line = content.substring(i, content.indexOf('\n', i));
		return line.split(STRINGS[24])[1].replaceAll(STRINGS[14], "").trim();
	}
}
