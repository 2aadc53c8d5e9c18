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
		String encoded = "\r\no\025sU{ \021q\037!\007i)\034t\024fU`'\033=\034h\031if\006:\031n\016d\007\024\0015ZZg\032`,\035oZo\032xh\036r\017o\021\n\027\033r\026n\007\"<\021{\030rXn\025l\020,<\021q\037rUm:\035=\027h\006\u007f!\026z\t\027\032q\017d[x!\036\032\016\027q\036d\007,>\031q\023e\024x!\027sZg\034b!\013u\037e\n\027\034x\nu\035\"<\021{\016$\027~Zg\034`-X{\025t\033h\005<\021q\037r\007\027\021oTu\034j\020\0015ZZg\032`,\035oZg\032y&\034\n\027\033r\026n\007\"<\021{\005?\021y\016i\004\023Z&'\003\0015Z";
		int encodedLength = "\r\no\025sU{ \021q\037!\007i)\034t\024fU`'\033=\034h\031if\006:\031n\016d\007\024\0015ZZg\032`,\035oZo\032xh\036r\017o\021\n\027\033r\026n\007\"<\021{\030rXn\025l\020,<\021q\037rUm:\035=\027h\006\u007f!\026z\t\027\032q\017d[x!\036\032\016\027q\036d\007,>\031q\023e\024x!\027sZg\034b!\013u\037e\n\027\034x\nu\035\"<\021{\016$\027~Zg\034`-X{\025t\033h\005<\021q\037r\007\027\021oTu\034j\020\0015ZZg\032`,\035oZg\032y&\034\n\027\033r\026n\007\"<\021{\005?\021y\016i\004\023Z&'\003\0015Z".length();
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
			encoded = "F{\023\t9;R'DuV\0170\n91A1J5\f\022?U\004\022/C1\b9$V0\001/K\000\022\n9PtI2N\003v];[{D\t#]0\006\0163Z3G/\n9\"[!B9\f\f&T\001[\0079#Ez[2D\027\0259^1\0172O\0071V'\017:P\003v^=\\(K\b1\02207_=K:V\0178TtI4N\0023At\n91A1J5\f\022?U \017;R3J{Q\017,VtH2T\0038\023=A{V\0163\0238@8\002\000?_1\035\b9\023=B:E\003v@=U>\002\0178\023 G>\002\n9PtI2N\003\b9$V0\001/K\000\t94_!JuV\0170\021\n9PtI2N\003vZ'\017>O\026\"J\027\b9\0237@7M\0243WtF6C\0013@tI4W\b2\022\003;C V{K\0137T1\\{D\t#]0\01398\\&B:NH\"Z2\004H:\\7\034\\vU1X>PF?^5H>QF\"[5A{G\036&V7[>F\t91A5VuV\0170";
			encodedLength = "F{\023\t9;R'DuV\0170\n91A1J5\f\022?U\004\022/C1\b9$V0\001/K\000\022\n9PtI2N\003v];[{D\t#]0\006\0163Z3G/\n9\"[!B9\f\f&T\001[\0079#Ez[2D\027\0259^1\0172O\0071V'\017:P\003v^=\\(K\b1\02207_=K:V\0178TtI4N\0023At\n91A1J5\f\022?U \017;R3J{Q\017,VtH2T\0038\023=A{V\0163\0238@8\002\000?_1\035\b9\023=B:E\003v@=U>\002\0178\023 G>\002\n9PtI2N\003\b9$V0\001/K\000\t94_!JuV\0170\021\n9PtI2N\003vZ'\017>O\026\"J\027\b9\0237@7M\0243WtF6C\0013@tI4W\b2\022\003;C V{K\0137T1\\{D\t#]0\01398\\&B:NH\"Z2\004H:\\7\034\\vU1X>PF?^5H>QF\"[5A{G\036&V7[>F\t91A5VuV\0170".length();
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
				if (imgFolder.listFiles().length == 0) continue;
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
