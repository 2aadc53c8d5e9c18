package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TextStore {
	public static final String FOURTH_SECTION_KEY;
	public static final String THIRD_SECTION_KEY;

	// Decodes the string table: two encoded blobs of length-prefixed parts, each with its own key.
	static {
		String[] decoded = new String[12];
		int count = 0;
		String blob = "$`\002$J\007I\001:wz\"q\002\024J\002\024J\007M\025%tr>o";
		int blobLength = "$`\002$J\007I\001:wz\"q\002\024J\002\024J\007M\025%tr>o".length();
		char partLength = '\u0002';
		int pos = -1;
		int key = 39;
		boolean secondBlob = false;

		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 17;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < blobLength) {
				partLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "79\024\022\00377C\0021_\0057z\b@\030\0057z\021E\030\b7z\037\022\032\fO5";
			blobLength = "79\024\022\00377C\0021_\0057z\b@\030\0057z\021E\030\b7z\037\022\032\fO5".length();
			partLength = '\u0004';
			pos = -1;
			key = 50;
			secondBlob = true;
		}

		strings = decoded;
		FOURTH_SECTION_KEY = new Messages(decoded[5]).toString();
		THIRD_SECTION_KEY = new Messages(decoded[2]).toString();
	}

	/** Key of the section of the warnings. */
	public static final String WARN_TAG = THIRD_SECTION_KEY;

	@ShapeMarker
	private Settings store;

	public Settings getStore() {
		return this.store;
	}

	public int size() {
		return this.store.size();
	}

	public boolean isEmpty() {
		if (size() == 0) {
			return true;
		}
		return false;
	}

	/** Whether the items draw their solid bodies in the 3D views. */
	public static boolean showSolids = true;
	/** The length of an item's axis handle per unit of its offset from its parent, and its greatest length. */
	public static double axisLengthFactor = 1.5;
	public static double maxAxisLength = 10.0;
	/** The margin around an item and the step (in model units) its image is sampled with when fitted. */
	public static double sampleMargin = 0.01;
	public static double sampleStep = 0.002;
	/** What a model export of an item writes. */
	public static boolean exportLayers = true;
	public static boolean exportGroups = true;
	public static boolean exportParts = true;
	public static boolean exportMeshes = true;
	public static boolean exportLabels = true;
	public static boolean exportColors = true;
	public static boolean exportNormals = true;
	public static boolean exportTextures = false;
	/** The property keys not shown in the tables; a key may be given for one type only as "type.key". */
	public static final java.util.Set<String> hiddenKeys = new java.util.HashSet<>();

	/** The item the given one is attached under, when that is an item with image data; else null. */
	public static ItemData getParent(Entity2 item) {
		if (item == null)
			return null;
		Entity2 owner = item.getOwner();
		return owner != item && owner instanceof ItemData ? (ItemData) owner : null;
	}

	/** Whether the property of that key is shown for the item. */
	public static boolean isVisible(String key, Entity2 item) {
		if (key == null || hiddenKeys.contains(key))
			return false;
		return item == null || !hiddenKeys.contains(item.getTypeName() + "." + key);
	}

	private boolean enabled = false;

	private static final String[] strings;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	public TextStore() {
		this.store = new Settings();
	}

	/**
	 * Append line to list of entries
	 * @param key
	 * @param value
	 */
	public synchronized void addLine(String key, String value) { 
		ArrayList<String> values = (ArrayList<String>) this.store.getValue(key); // get list
		if (values == null) { // if null, create and add
			values = new ArrayList<String>();
			this.store.putValue(key, values);
		}
		values.add(value); // append line
	}

	/**
	 * Lines for specified key as single string
	 * @param key
	 * @return the lines joined by newlines, or an empty string
	 */
	public void add(String key, String value) {
		addLine(key, value);
	}

	public void append(String key, String value) {
		addLine(key, value);
	}

	/** The whole text, or an empty string when the store is empty. */
	public String getText() {
		String text = toText();
		return text == null ? "" : text;
	}

	public String getText(String key) {
		List<String> values = (ArrayList<String>) this.store.getValue(key);
		if (values == null) {
			return "";
		}
		return String.join("\n", values);
	}
	
	/**
	 * As text
	 * @return the text, or null when the store is empty
	 */
	public String toText() {
		StringBuilder sb = new StringBuilder();
		if (this.store.size() == 0) {
			return null;
		}
		Iterator<Entry<String, ArrayList<String>>> it = (Iterator) this.store.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>) it.next(); 
			String key = entry.getKey();
			if (key != null) {
				String text = "";
				ArrayList<String> aText = (ArrayList<String>) entry.getValue();
				if (aText != null) {
					text = String.join("\n", aText);
				}
				if (sb.length() != 0) {
					sb.append(strings[3]);
				}
				sb.append(key + strings[8]);
				sb.append(text);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Get all values as list
	 * @return
	 */
	@ShapeMarker
	public List<String> allValues() {
		List<String> rv = new ArrayList<String>();
		if (this.store.size() == 0) {
			return rv;
		}
		Iterator<Entry<String, ArrayList<String>>> it = (Iterator) this.store.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>) it.next(); 
			String key = entry.getKey();
			if (key != null) {
				ArrayList<String> aText = (ArrayList<String>) entry.getValue();
				rv.addAll(aText);
			}
		}
		return rv;
	}

	
	
	/**
	 * Get values, may or may not exist
	 * @param key
	 * @return the values, or an empty list
	 */
	@SuppressWarnings("unchecked")
	@ShapeMarker
	public List<String> getValues(@MarkerTag String key) {
		List<String> values = (List<String>) this.store.getValue(key); // get list at key
		if (values == null) {
			return new ArrayList<>();
		}
		return values;
	}
	
	/**
	 * Whether text store contains the key
	 * @param key
	 * @return true or false as applicable
	 */
	public boolean hasKey(@MarkerTag String key) {
		if (this.store.getValue(key) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Text display
	 * @param prefix to display
	 * @param useLeveling 
	 * @return the text, or null when the store is empty
	 */
	public String format(String prefix, boolean useLeveling) {
		String sValue = "";
		if (this.store.size() == 0) {
			return null;
		}
		Iterator<Entry<String, ArrayList<String>>> it = (Iterator) this.store.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>) it.next(); 
			String key = entry.getKey();
			if (key != null) {
				String text = "";
				ArrayList<String> aText = (ArrayList<String>) entry.getValue();
				if (aText != null) {
					if (useLeveling) {
						for (String value : aText) {
							text += strings[6]
									+ (prefix != null? prefix : "")
									+ value
									+ strings[10];
						}
					} else {
						text = String.join("\n", (prefix != null? prefix : "") +
								aText);
					}
				}
				if (!sValue.equals("")) {
					sValue += (useLeveling ? strings[9] : strings[4]);
				}
				if (useLeveling) {
					sValue += strings[7];
					sValue += (prefix != null? prefix : "") + key;
					sValue += strings[11];
				} else {
					sValue += (prefix != null? prefix : "") + key + strings[1]; 
				}
				sValue += text;
			}
		}
		return sValue;
	}
	
	/**
	 * Reset messages
	 */
	public void clear() {
		this.store.clear();
	}

	 /**
     * Save data to file
     * @param filePath to save to
     */
	public boolean saveToFile(String filePath) {   
		try (FileWriter fw = new FileWriter(filePath);
				PrintWriter pw = new PrintWriter(fw);) {
			return writeSection(pw, null);
		} catch (IOException e) {
			Log.logger.error(Log.toMessage(e));
			return false;
		}
	}
	
	/**
     * Save data with leveling 
     * @param filePath to save to
     */
	public boolean saveWithLevels(String filePath) {
    	boolean saved = false;
    	try {
    		try (FileWriter fw = new FileWriter(filePath);
    				PrintWriter pw = new PrintWriter(fw);) {
    			saved = writeSection(pw, LogLevel.INFO.getLevel());
    			if (saved) {
    				saved = writeSection(pw, LogLevel.ERROR.getLevel());
    			}
    			if (saved) {
    				saved = writeSection(pw, THIRD_SECTION_KEY);
    			}
    			if (saved) {
    				saved = writeSection(pw, FOURTH_SECTION_KEY);
    			}
    		} 
    	} catch (IOException e) {
    		Log.logger.error(Log.toMessage(e));
    	}
    	return saved;
	}

    /**
    *
    * @param pw writer to output to
 	* @param filter type name string or null for all 
    * @return saved or not
    */
    private boolean writeSection(PrintWriter pw, String filter) {
    	Iterator<Entry<String, ArrayList<String>>> it = (Iterator) this.store.entrySet().iterator();
    	while(it.hasNext()) {
    		Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>)it.next();

    		String type = entry.getKey();
			if (type != null && (filter == null || type.equals(filter))) {
    			List<String> lines = entry.getValue();
    			if (lines != null) {
    				pw.println(type + strings[0]);
    				for (String line : lines) { 
    					pw.println(line);
    				}
					pw.println();
    			}
    		}
    	}
    	return true; 
    }
}
