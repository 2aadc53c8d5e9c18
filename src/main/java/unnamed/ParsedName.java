/*
 * Splits a name string into flags, a kind, a number and a base name by testing it for marker
 * substrings kept in a static string table, and builds lookup keys back from those parts. The
 * static initializer fills the table when the class loads, before any method can run. The
 * constructor derives every field from the raw text through parseIndex, stripMarkers and
 * normalize. lookupValue tries up to three keys from buildPath against Settings, and classifyAngle
 * tests the value it finds against a point's open interval. A static debug flag, cleared during
 * loading, decides whether kind 1 keys also get the kind 2 marker.
 */
package unnamed;

import geometry.Point2;

public class ParsedName
{
	public String rawText;
	public String baseName;
	public String displayName;
	public boolean special;
	public boolean secondary;
	public boolean tertiary;
	public boolean flagged;
	public boolean marked;
	public int kind;
	public int number;
	public boolean locked;
	/** The text as given, and the base name within it. */
	public String text;
	public String key;

	/**
	 * Every marker test and key part below reads this table by index, so each index must match the
	 * order in which the chunks are decoded.
	 */
	private static final String[] strings;
	/**
	 * Static, so one value is shared by all callers; isRelease returns its negation.
	 */
	private static boolean debugMode;

	// Decodes the string table: length-prefixed chunks, each XORed with a seed and a rotating key
	static
	{
		String[] parts = new String[34];
		int index = 0;
		String str = "\023L\bTA\032E0_\003AT\036\001]\001Z\001W\003@RS\004\030S\000\034";
		int len = str.length();
		setDebug(false);

		// Length of the first chunk; after each chunk, the character that follows it gives the
		// length of the next one.
		char ch = 13;
		int offset = -1;
		outer:
		while(true)
		{
			int seed = 61;
			offset++;
			String chunk = str.substring(offset, offset + ch);
			int stage = -1;
			while(true)
			{
				char[] arr = chunk.toCharArray();
				int arrLen = arr.length;
				int k = 0;
				do
				{
					int key;
					// The key repeats every seven positions and is XORed with the seed before it
					// is applied, so one character decodes differently at different positions.
					switch(k % 7)
					{
					case 0:
						key = 65;
						break;
	
					case 1:
						key = 7;
						break;
	
					case 2:
						key = 80;
						break;
	
					case 3:
						key = 27;
						break;
	
					case 4:
						key = 29;
						break;
	
					case 5:
						key = 75;
						break;
	
					default:
						key = 20;
						break;
					}
	
					arr[k] = ((char) (arr[k] ^ (seed ^ key)));
					k++;
				}
				while(k < arrLen);

				String value = new String(arr).intern();
				// Stage -1 covers the first source string, whose chunks restart the outer loop
				// with seed 61; once that string runs out, the second is loaded with seed 42 and
				// stage 0 handles it until it too runs out.
				switch(stage)
				{
				case 0:
					parts[index++] = value;
					offset = offset + ch;
					if(offset < len)
					{
						ch = str.charAt(offset);
						break;
					}
					break outer;
	
				default:
					parts[index++] = value;
					offset = offset + ch;
					if(offset < len)
					{
						ch = str.charAt(offset);
						continue outer;
					}
					str = "\003H\023V_\025\005\034D\036E_\001\025\003W[D\001H\001H\001P\0027P\001\025\001L\001P\001O\001F\004\005B\024T\001A\001A\0060sJ\034\016<\0027V\004\017D\027\013\001M\0015\001\020\001J\007\004[\037CV\rR\0015\003WED\001O\003W[D";
					len = str.length();
					ch = 6;
					offset = -1;
					break;
				}

				seed = 42;
				offset++;
				chunk = str.substring(offset, offset + ch);
				stage = 0;
			}
		}
		strings = parts;
	}

	/**
	 * A null argument throws NullPointerException at the first contains call.
	 */
	public ParsedName(String strx)
	{
		rawText = strx;

		special = rawText.contains(strings[14]);
		secondary = rawText.contains(strings[2]);
		tertiary = rawText.contains(strings[26]);

		kind = -1;

		// kind stays -1 when neither marker is present; when both are present the later check wins
		// and kind is 2.
		if(rawText.contains(strings[31])) kind = 1;
		if(rawText.contains(strings[33])) kind = 2;

		number = parseIndex(rawText);

		flagged = rawText.contains(strings[28]);
		marked = rawText.contains(strings[21]);

		baseName = stripMarkers(rawText);
		// Unlike baseName, the display form keeps the kind markers and drops only strings[3],
		// strings[15] and the tag.
		displayName = normalize(rawText, true, false);

		locked = rawText.contains(strings[32]);
		text = rawText;
		key = baseName;
	}

	public static ParsedName parse(String text)
	{
		return new ParsedName(text);
	}

	/** The full name built from a base name and its markers: see {@link #buildPath}. */
	public static String create(String name, int kind, int number, boolean tertiary, boolean special, boolean secondary, boolean appendSuffix, boolean appendTrailer)
	{
		return buildPath(name, kind, number, tertiary, special, secondary, appendSuffix, appendTrailer);
	}

	/**
	 * Returns -1 when the marker is absent. Otherwise the text between the two delimiters must
	 * parse as an int, or NumberFormatException is thrown, and a split with no second piece throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int parseIndex(String text)
	{
		String number = "";

		int index = -1;
		if(text.contains(strings[10]))
		{
			String prefix = strings[10];
			String digits = text.split(strings[11])[1].split(strings[22])[0];
			index = Integer.parseInt(digits);
			number = prefix.concat(digits).concat("");
		}

		return index;
	}

	/**
	 * Returns an empty string when strings[27] is absent; otherwise it returns strings[10] joined
	 * to the text between the two delimiters, which normalize and stripMarkers then remove.
	 */
	public static String extractTag(String text)
	{
		String number = "";

		if(text.contains(strings[27]))
		{
			String prefix = strings[10];
			String value = text.split(strings[23])[1].split(strings[13])[0];
			number = prefix.concat(value).concat("");
		}

		return number;
	}

	public static String normalize(String text, boolean keepKind, boolean keepTag)
	{
		String strx = text.replace(strings[3], "")
			.replace(strings[15], "");
		if(!keepKind)
		{
			strx = strx.replace(strings[4], "")
				.replace(strings[9], "");
		}
		if(!keepTag)
		{
			strx = strx.replace(extractTag(text), "");
		}
		return strx;
	}

	/**
	 * Removes every marker normalize can remove and five more, giving the bare name that the
	 * constructor stores as baseName and key.
	 */
	public static String stripMarkers(String text)
	{
		String extractedTag = extractTag(text);

		return text
			.replace(strings[3], "")
			.replace(strings[15], "")
			.replace(strings[4], "")
			.replace(strings[9], "")
			.replace(strings[16], "")
			.replace(strings[20], "")
			.replace(strings[17], "")
			.replace(strings[30], "")
			.replace(strings[1], "")
			.replace(extractedTag, "");
	}

	/**
	 * Starts from the prefix strings[24] and takes exactly one of three branches: the name equal
	 * to strings[29], the secondary form, or the general form. Each branch then adds the kind and
	 * number markers. For kind 1 and number 5 in release mode the tail is strings[4], strings[10]
	 * and "5"; in debug mode strings[9] is also added after strings[4].
	 */
	public static String buildPath(String name, int kind, int number, boolean tertiary, boolean special, boolean secondary, boolean appendSuffix, boolean appendTrailer)
	{
		boolean release = isRelease();
		String path = strings[24];
		String specialName = strings[29];

		// This branch ignores the flags and the suffix and trailer arguments.
		if(specialName.equals(name))
		{
			path = path.concat(strings[0]);
			switch(kind)
			{
			case 1:
				path = path.concat(strings[4]);
				// in debug mode kind 1 also gets the kind 2 marker
				if(release) break;
			case 2:
				path = path.concat(strings[9]);
				break;
			}
			if(number != -1) path = path.concat(strings[10]).concat(String.valueOf(number)).concat("");
			return path;
		}

		// The secondary form leaves out the name entirely and never adds the trailer.
		if(secondary)
		{
			path = path.concat(strings[25]);
			switch(kind)
			{
			case 1:
				path = path.concat(strings[4]);
				if(release) break;
			case 2:
				path = path.concat(strings[9]);
				break;
			}
			if(number != -1) path = path.concat(strings[10]).concat(String.valueOf(number)).concat("");
			if(appendSuffix) path = path.concat(strings[3]);
			return path;
		}

		if(special) path = path.concat(strings[8]);

		path = path + "" + name;

		// A name that contains strings[7] or strings[6], compared in lower case, gets neither
		// strings[30] nor strings[12].
		if(!special && !name.toLowerCase().contains(strings[7]) && !name.toLowerCase().contains(strings[6]))
		{
			path = path.concat(tertiary ? strings[30] : strings[12]);
		}

		switch(kind)
		{
		case 1:
			path = path.concat(strings[4]);
			if(release) break;
		case 2:
			path = path.concat(strings[9]);
			break;
		}

		if(number != -1) path = path.concat(strings[10]).concat(String.valueOf(number)).concat("");
		if(appendSuffix) path = path.concat(strings[3]);
		// Special names never get the trailer, even when appendTrailer is true.
		if(!special && appendTrailer) path = path.concat(strings[15]);

		return path;
	}

	/**
	 * Adds the same kind and number tail as buildPath, but on top of decorate's result and with no
	 * flags.
	 */
	public static String buildKey(String text, int kind, int number)
	{
		boolean debug = isDebug();

		String path = decorate(text);
		switch(kind)
		{
		case 1:
			path = path.concat(strings[4]);
			// in debug mode kind 1 also gets the kind 2 marker
			if(!debug) break;
		case 2:
			path = path.concat(strings[9]);
			break;
		}

		if(number != -1)
			path = path.concat(strings[10]).concat(String.valueOf(number)).concat("");
		return path;
	}

	/**
	 * One text, matched against strings[19] ignoring case, maps to the fixed value strings[18];
	 * every other text gets two prefixes.
	 */
	public static String decorate(String text)
	{
		if(strings[19].equalsIgnoreCase(text))
		{
			return strings[18];
		}
		return strings[5] + strings[8] + "" + text;
	}

	/**
	 * Tries three keys from most to least specific, passing -1 for one and then two of the leading
	 * numeric arguments, and returns the first value found, or null when none of the keys is
	 * present.
	 */
	public static Object lookupValue(Settings settings, String name, int number, int result, boolean special, boolean secondary, boolean tertiary, boolean flagged, boolean marked)
	{
		String path1 = buildPath(name, number, result, special, secondary, tertiary, flagged, marked);
		if(settings.containsKey(path1))
		{
			return settings.getValue(path1);
		}

		String path2 = buildPath(name, -1, result, special, secondary, tertiary, flagged, marked);
		if(settings.containsKey(path2))
		{
			return settings.getValue(path2);
		}

		String path3 = buildPath(name, -1, -1, special, secondary, tertiary, flagged, marked);
		if(settings.containsKey(path3))
		{
			return settings.getValue(path3);
		}

		return null;
	}

	public static Object lookupByEntry(Settings settings, ParsedName entry)
	{
		return lookupValue(settings, entry.baseName, entry.kind, entry.number, entry.tertiary, entry.special, entry.secondary, false, false);
	}

	/**
	 * Returns -1 when an argument is null or no value is stored, otherwise 1 when the value lies
	 * strictly between point.x and point.y and 0 when it does not. The stored value must be a
	 * Double, or the cast throws ClassCastException.
	 */
	public static int classifyAngle(Settings settings, String name, int number, int r, Point2 point)
	{
		boolean release = isRelease();
		if(settings == null || name == null || point == null)
		{
			return -1;
		}
		Object val = lookupValue(settings, name, number, r, false, false, false, false, false);
		if(val == null) return -1;

		double value = (Double) val;
		String key = buildPath(name, number, r, false, false, false, false, false);

		// For keys that Tuning.isTagTwo accepts, the value is folded down by steps of pi; in
		// release mode 7.0 becomes 7.0 - 2pi ≈ 0.717. The interval is also tested one pi lower, so
		// 3.0 matches (-0.5, 0) through 3.0 - pi ≈ -0.142.
		if(Tuning.isTagTwo(key))
		{
			// bring the angle into the range up to pi
			double adjusted = value;
			if(adjusted < 0.0)
			{
				adjusted += 3.141592653589793;
				if(!release) adjusted -= 3.141592653589793;
			}

			while(adjusted > 3.141592653589793)
			{
				adjusted -= 3.141592653589793;
			}

			if(adjusted > point.x && adjusted < point.y) return 1;
			if((adjusted - 3.141592653589793) > point.x && (adjusted - 3.141592653589793) < point.y) return 1;

			return 0;
		}

		if(value > point.x && value < point.y)
		{
			return 1;
		}
		return 0;
	}

	public static void setDebug(boolean value)
	{
		debugMode = value;
	}

	public static boolean isDebug()
	{
		return debugMode;
	}

	public static boolean isRelease()
	{
		return !isDebug();
	}

	/**
	 * Same as create, under a shorter name.
	 */
	public static String a(String name, int kind, int number, boolean tertiary, boolean special, boolean secondary, boolean appendSuffix, boolean appendTrailer)
	{
		return create(name, kind, number, tertiary, special, secondary, appendSuffix, appendTrailer);
	}

	/**
	 * Same as decorate, under a shorter name.
	 */
	public static String d(String text)
	{
		return decorate(text);
	}
}
