package unnamed;

import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import geometry.RgbColor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Deprecated
public class Settings
{
	protected LinkedHashMap<Object, Object> values = new LinkedHashMap<>();
	protected LinkedHashMap<Object, Object> extras = new LinkedHashMap<>();
	
	/** The application's view the settings are edited in. */
	public AppContext5 getView() { return AppContext5.getContext(); }
	public Collection<Object> getValues()   { return this.values.values(); }
	public int size()                       { return this.values.size(); }
	
	public Object keyAt (int index)
	{
		if (this.size() > 1000)
			Log.message(strings[14] + this.size() + strings[4]);
		int current = 0;
		for (Object key : this.values.keySet())
		{
			if (current == index) return key;
			current++;
		}
		return null;
	}
	
	public Set<Map.Entry<Object, Object>> entrySet       ()   { return this.values.entrySet(); }
	public Set<Map.Entry<Object, Object>> extraEntrySet  ()   { return this.extras.entrySet(); }
	
	public Object[] keyArray()
	{
		Set<Object> keys = this.values.keySet();
		Object[] arr = new Object[keys.size()];
		int i = 0;
		for (Object key : keys)
			arr[i++] = key;
		return arr;
	}
	
	public Settings() { }
	
	public Settings (String path) {
        this.loadPairs(path, null); }
	
	public Settings (String path, String pathExtension) {
        this.loadPairs(path, pathExtension); }
	
	public Settings (Settings other) { 
        this.mergeFrom(other); }
	
	public void putValue (Object key, Object value) {
		try
		{
			if (key == null)
			{
				if (Log.logger != null)
				{
					Log.logger.error (strings[30]);
					StackTraceElement[] elements = new Throwable().getStackTrace();
					Log.logger.error(strings[16] + elements [1]. toString());
					
				} else System.out.println (strings[25]);
			}
			this.values.put (key, value);
		} catch (Exception e)
		{
			Log.logger.error(strings[24] + key.toString());
		}
	}
	
	public void putValueWithExtra (Object key, Object value, Object extra) {
		try
		{
			this.putValue (key, value);
			this.extras.put (key, extra);
		} catch (Exception e)
		{
			Log.logger.error(strings[22] + key.toString());
		}
	}
	
	public void putExtra (Object key, Object value) {
		try {
            this.extras.put (key, value);
        } catch (Exception e)
		{
			Log.logger.error(strings[5] + key.toString());
		}
	}
	
	public void removeValue (Object key) {
        this.values.remove (key);
    }
	
	public void clear()
	{
		this.values.clear();
		this.extras.clear();
	}
	
	public void mergeFrom(Settings other)
	{
		if (other == null) return;
		for (Map.Entry<Object, Object> entry : other.values.entrySet())
			this.values.put(entry.getKey(), entry.getValue());
		for (Map.Entry<Object, Object> entry : other.extras.entrySet())
		{
			Object key = entry.getKey();
			Object value = entry.getValue();
			this.extras.put(key, value);
		}
	}
	
	public Object getValue (Object key) {
        return this.values.get (key); }

	public Object get (Object key) {
        return this.values.get (key); }

	/** Same as {@link #getString(Object, String)}. */
	public String a (Object key, String def) {
		return getString (key, def); }

	/** Same as {@link #putValue(Object, Object)}. */
	public void a (Object key, double value) {
		putValue (key, value); }

	/** Same as {@link #copyValuesFrom(Settings)}. */
	public void a (Settings other) {
		copyValuesFrom (other); }

	/** Same as {@link #getInt(Object, int)}. */
	public int getValueOrDefault (Object key, int def) {
		return getInt (key, def); }

	public boolean has (Object key) {
		return containsKey (key); }

	public boolean contains (Object key) {
		return containsKey (key); }

	/** Same as {@link #putValue(Object, Object)}. */
	public void put (Object key, Object value) {
		putValue (key, value); }

	/** Same as {@link #putValue(Object, Object)}. */
	public void putEntry (Object key, Object value) {
		putValue (key, value); }

	/** Same as {@link #getValue(Object)}. */
	public Object b (Object key) {
		return getValue (key); }

	/** The entries (key and value), in order. */
	public Set<Map.Entry<Object, Object>> entries () {
		return entrySet (); }

	/** Same as {@link #entries()}. */
	public Set<Map.Entry<Object, Object>> c () {
		return entrySet (); }

	public String getOrDefault (String key, String def) {
		return getString (key, def); }

	/** The value of the key, or {@code def} when there is none. */
	public Object getOrDefault (Object key, Object def) {
		return containsKey (key) ? getValue (key) : def; }
	
	public boolean containsValue (Object value) {
        return this.values.containsValue (value); }
	
	public Object getValueOrDefault (Object key, Object def, boolean reportMissingKeys) {
		Object value = this.values.get (key);
		if (value == null && reportMissingKeys) {
			Log.logger.error(strings[26] + key + "");
			return def;
		} else return value;
	}
	
	public Object getExtra (Object key) {
        return this.extras.get (key); }
	
	public boolean containsKey (Object key) {
        return this.values.containsKey (key); }
	
	public void resetKeys()
	{
		for (Object key : this.values.keySet())
			this.values.put(key, null);
		for (Object key : this.extras.keySet())
			this.extras.put(key, null);
	}
	
	/**
	 Fills this Settings set with the keys found in the XML file at the given URL.
	 
	 A file that cannot be read or parsed is skipped and only reported at debug level.
	 */
	public void loadXml (URL url)
	{
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		try { // keep the parser from resolving external entities and DTDs
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) { Log.logger.debug(Log.stackTrace(e)); }
		Document document = null;
		
		try { // a missing or unreadable file leaves the document null
			File file = Paths.get (url.toURI()).toFile();
			document = documentBuilderFactory.newDocumentBuilder().parse(file);
		} catch (Exception e) { Log.logger.debug(Log.stackTrace(e)); }
		
		if (document == null) return;
		
		document.getDocumentElement().normalize();
		Element root = document.getDocumentElement();
		try {
			NodeList keyNodes = root.getElementsByTagName(strings[7]);
			
			if (keyNodes == null || keyNodes.getLength() <= 0) return;
			
			for (int i = 0; i < keyNodes.getLength(); i++)
			{
				Element elem = (Element) keyNodes.item(i);
				
				String temp0 = "";
				String temp1 = "";
				String temp2 = "";
				
				if ( ! elem.hasAttribute(strings[27]) || ! elem.hasAttribute(strings[12]) || ! elem.hasAttribute(strings[18])) {
					// read from child elements
					temp0 = XmlUtil.getTagValue (elem, strings[11]).trim();
					temp1 = XmlUtil.getTagValue (elem, strings[21]).trim();
					temp2 = XmlUtil.getTagValue (elem, strings[20]).trim();
				} else { // read from attributes
					temp0 = XmlUtil.getAttribute (elem, strings[11]);
					temp1 = XmlUtil.getAttribute (elem, strings[21]);
					temp2 = XmlUtil.getAttribute (elem, strings[20]);
				}
				String name = temp0, type = temp1, content = temp2;
				
				List<String> numbers = new ArrayList<>();
				int count;
				
				if (content.contains(" ") && ! type.equals(strings[2]))
				{
					content = content.replace("\t", " ").trim();
					String[] temp = content.split(" ");
					for (int j = 0; j < temp.length; j++)
						if ( ! temp[j].equals("")) numbers.add(temp[j].trim());
					
					count = numbers.size();
				}
				else
				{
					numbers.add(content);
					count = 1;
				}
				
				if (type.equals(strings[19])) {
					if (count != 1) {
						int[] ints = new int[count];
						int j = 0;
						for (String number : numbers)
							ints[j++] = Integer.parseInt(number);
						putValueWithExtra (name, ints, type);
					} else {
						putValueWithExtra (name, Integer.parseInt (content), type);
					}
				}
				else if (type.equals(strings[13]))
				{
					if (count != 1) {
						double[] doubles = new double[count];
						int j = 0;
						for (String number : numbers)
							doubles [j++] = Double.parseDouble (number);
						putValueWithExtra (name, doubles, type);
					} else {
						putValueWithExtra (name, Double.parseDouble (content), type);
					}
				}
				else if (type.equals(strings[23])) {
					if (count != 1) {
						boolean[] bools;
						bools = new boolean[count];
						int k = 0;
						for (String number : numbers) {
							bools[k] = ! number.equals("");
							k++;
						}
						putValueWithExtra (name, bools, type);
					} else {
						boolean isOne = ! content.equals("")
								&& ! content.equalsIgnoreCase (strings[29]);
						putValueWithExtra (name, Boolean.valueOf (isOne), type);
					}
				}
				else if (type.equals(strings[6])) {
					if (count != 1) {
						int[] ints;
						ints = new int[count];
						int k = 0;
						for (String number : numbers) {
							ints[k] = Integer.parseInt (number);
							k++;
						}
						int r = ints[0];
						int g = ints[1];
						int b = ints[2];
						putValueWithExtra (name, new Color(r, g, b), type);
					} else {
						int shade = Integer.parseInt (content);
						putValueWithExtra (name, new Color(shade, shade, shade), type);
					}
				}
				else if (type.equals(strings[3])) {
					if (count != 1) {
						double[] temp3;
						temp3 = new double[count];
						int k = 0;
						for (String number : numbers) {
							temp3[k] = Double.parseDouble (number);
							k++;
						}
						double r = temp3[0] / 255;
						double g = temp3[1] / 255;
						double b = temp3[2] / 255;
						putValueWithExtra (name, new RgbColor((float)r, (float)g, (float)b), type);
					} else {
						double shade = Double.parseDouble (content) / 255;
						putValueWithExtra (name, new RgbColor ((float)shade, (float)shade, (float)shade), type);
					}
				}
				else putValueWithExtra (name, content, type);
			}
		} catch (Exception e) {
			Log.logger.error(strings[28] + e.getMessage());
		}
	}
	
	public void loadPairs (String pairs) {
        this.loadPairs (pairs, null); }
	
	public void loadPairs (String pairs, String pathExtension)
	{
		if (pairs == null) return;
		
		pairs = pairs.replace("\n", " ");
		pairs = pairs.replace("\t", "");
		pairs = pairs.replace("\n", " ");
		pairs = pairs.replace("\t", "");
		
		String[] bothets = pairs.split(";");
		
		for (int i = 0; i < bothets.length; i++)
		{
			String[] pair = bothets [i].split("=");
			if (pair.length < 2) continue;
			String key = pair[0].trim() + (pathExtension != null ? pathExtension : "");
			String value = pair[1].trim();
			
			this.putValue(key, value);
		}
	}
	
	public boolean getBoolean (Object key, boolean def) {
		boolean parameter = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) 
				parameter = Boolean.parseBoolean ((String)value);
			if (value instanceof Boolean) 
				parameter = (boolean)value;
		}
		return parameter;
	}
	
	public int getInt (Object key, int def) {
		int parameter = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) {
				Number s = NumberParser.parse ((String)value, Double.NaN); 
				if (s.intValue() == s.doubleValue()) 
					parameter = s.intValue();
				else Log.logger.warn (Util.format(strings[8], new Object[]{key, value}));
			}
			if (value instanceof Number) 
				parameter = ((Number) value).intValue();
		}
		return parameter;
	}
	
	public float getFloat (Object key, float def) {
		float parameter = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) {
				Number number = NumberParser.parse ((String)value, Double.NaN); 
				if ( ! Double.isNaN (number.doubleValue())) 
					parameter = number.floatValue();
				else Log.logger.warn(Util.format(strings[15], new Object[]{key, value}));
			}
			if (value instanceof Number) 
				parameter = ((Number) value).floatValue();
		}
		return parameter;
	}
	
	public long getLong (Object key, long def) {
		long l = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) {
				Number number = NumberParser.parse ((String)value, Double.NaN); 
				if (number.longValue() == number.doubleValue()) 
					l = (long) number.longValue();
				else Log.logger.warn(Util.format(
						strings[17], new Object[]{key, value}));
			}
			if (value instanceof Number) 
				l = ((Number) value).longValue();
		}
		return l;
	}
	
	public double getDouble (Object key, double def) {
		double d = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) {
				Number number = NumberParser.parse ((String)value, Double.NaN); 
				if ( ! Double.isNaN (number.doubleValue())) 
					d = (double) number.doubleValue();
				else Log.logger.warn(Util.format(strings[9], new Object[]{key, value}));
			}
			if (value instanceof Number) 
				d = ((Number) value).doubleValue();
		}
		return d;
	}
	
	public String getString (Object key, String def) {
		String parameter = def;
		if (containsKey (key)) {
			Object value = getValue (key);
			if (value instanceof String) parameter = (String)value;
		}
		return parameter;
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getListLike (Object key, T likeThis) {
		return (List<T>) getList (key, (Class<T>) likeThis.getClass());
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getList (Object key, Class<T> classType) {
		Object object = getValueOrDefault (key, null, false);
		if (object instanceof List<?> list) {
			if (list.isEmpty()) return (List<T>) list;
			if (classType.isInstance (list.get (0))) return (List<T>) list;
		}
		return null;
	}
	
	public <T> T getAs (Object key, Class<T> classType) {
		return getAsOrDefault (key, classType, null);
	}
	
	public <T> T getAsOrDefault (Object key, Class<T> classType, T dfault) {
		Object object = getValueOrDefault (key, null, false);
		return classType.isInstance (object) ? classType.cast (object) : dfault;
	}
	
	/**
	 Returns a sorted list of all keys
	*/
	public List<String> getSortedKeys()
	{
		List<Object> keys = new ArrayList<>(this.values.keySet());
		List<String> stringKeys = Util.castList(keys, String.class);
		if (stringKeys == null)
		{
			stringKeys = new ArrayList<>(keys.size());
			for (Object key : keys)
				stringKeys.add(String.valueOf(key));
		}
		Collections.sort(stringKeys);
		return stringKeys;
	}
	
	/** Transforms this Settings map into a map containing only String keys
	 * and String values. */
	public Map<String, String> toStringMap() {
		Map<String, String> map = new HashMap<String, String>();
		for (var entry : entrySet()) {
			if (entry.getKey() instanceof String && entry.getValue() instanceof String)
				map.put ((String)entry.getKey(), (String)entry.getValue());
		}
		return map;
	}
	
	/** Transforms this map into a map, using only String keys. */
	public SettingsMap toSettingsMap() {
		var map = new SettingsMap ();
		for (var entry : entrySet()) {
			Object key = entry.getKey();
			Object value = entry.getValue();
			if (key instanceof String) {
				String stringKey = ((String)key);
				map.put (stringKey, value);
			}
		}
		return map;
	}
	
	/** Puts all entries from "other" into this Settings object's key-value-set. */
	public void copyValuesFrom (Settings other) {
        this.values.putAll (other.values); }
	
	private static String[] pool;
	
	public static void setPool (String[] newPool) {
        pool = newPool; }
	
	public static String[] getPool() {
        return pool; }
	
	private static final String[] strings;
	
	// decodes the string table: chunks of the packed text, each xored with a key and a seven-step mask
	static
	{
		String[] decoded = new String[31];
		int count = 0;
		String packed = "& G}\0048 Cj\006;5Xqj\021\003:&H\bh$Dlv\037\001;#\013._t`V\n'5\nkp\031\026-a^paV\00105Xy$\000\005$4O8k\020D\005+.Fwv\0058 Xyi\"\033$^lm\030\003h:\032e$\037\027h/El$\027\nh(Dla\021\001:{\nc5\013 \033$^lm\030\003h:\032e$\037\027h/El$\027D&4Gza\004^h:\033e\b;$^lm\030\003;\004& G}\004<8Z}\006,._zh\023%\003$S8h\031\013#$N8q\006D*8\nqj\022\0010aCv$\027D< HtaV\013.a\037\033$^lm\030\003h:\032e$\037\027h/El$\027D.-EypLD3pW\f\013 Fta\022D.3Eu$&\033$^lm\030\003h:\032e$\037\027h/El$\027D$.D\u007f$\037\n<$M}vLD3pW";
		int packedLength = "& G}\0048 Cj\006;5Xqj\021\003:&H\bh$Dlv\037\001;#\013._t`V\n'5\nkp\031\026-a^paV\00105Xy$\000\005$4O8k\020D\005+.Fwv\0058 Xyi\"\033$^lm\030\003h:\032e$\037\027h/El$\027\nh(Dla\021\001:{\nc5\013 \033$^lm\030\003h:\032e$\037\027h/El$\027D&4Gza\004^h:\033e\b;$^lm\030\003;\004& G}\004<8Z}\006,._zh\023%\003$S8h\031\013#$N8q\006D*8\nqj\022\0010aCv$\027D< HtaV\013.a\037\033$^lm\030\003h:\032e$\037\027h/El$\027D.-EypLD3pW\f\013 Fta\022D.3Eu$&\033$^lm\030\003h:\032e$\037\027h/El$\027D$.D\u007f$\037\n<$M}vLD3pW".length();
		setPool(null);
		char chunkLength = '\u0004';
		int position = -1;
		outer:
		while (true)
		{
			int key = 21;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true)
			{
				char[] chars = chunk.toCharArray();
				int index = 0;
				do
				{
					int mask;
					switch (index % 7)
					{
						case 0: mask = 93; break;
						case 1: mask = 84; break;
						case 2: mask = 63; break;
						case 3: mask = 13; break;
						case 4: mask = 17; break;
						case 5: mask = 99; break;
						default: mask = 113; break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String string = new String(chars).intern();
				if (mode == 0)
				{
					decoded[count++] = string;
					if ((position += chunkLength) >= packedLength)
					{
						strings = decoded;
						break outer;
					}
					chunkLength = packed.charAt(position);
				}
				else
				{
					decoded[count++] = string;
					if ((position += chunkLength) < packedLength)
					{
						chunkLength = packed.charAt(position);
						continue outer;
					}
					packed = "SM+\000\f\003LB3\005SM+\000\f\004QU7\020'fC2\031\r;gJXg\006\035t{@\f3\035\f;\u007fD@2\020IzgA\f\"\r\035ih\005C!U\007GC(\031\fzg\035fC2\031\r;gJXg\006\035t{@\f3\035\f;\u007fD@2\020Ito\005\"d\f4\020\035o`KKg\002\bh)VX(\007\f\u007f)RE3\035\006n}\005Mg\036\fb\021hE4\006\000un\005_\"\001\035rgB\026g\004KM*\020\035fC2\031\r;gJXg\007\fzm\005X/\020IhlQX.\033\016h3\005\005CM+\006\f\032vI3\001\000un\005_3\032\033~m\005[.\001\001;gJ\f,\020\020";
					packedLength = "SM+\000\f\003LB3\005SM+\000\f\004QU7\020'fC2\031\r;gJXg\006\035t{@\f3\035\f;\u007fD@2\020IzgA\f\"\r\035ih\005C!U\007GC(\031\fzg\035fC2\031\r;gJXg\006\035t{@\f3\035\f;\u007fD@2\020Ito\005\"d\f4\020\035o`KKg\002\bh)VX(\007\f\u007f)RE3\035\006n}\005Mg\036\fb\021hE4\006\000un\005_\"\001\035rgB\026g\004KM*\020\035fC2\031\r;gJXg\007\fzm\005X/\020IhlQX.\033\016h3\005\005CM+\006\f\032vI3\001\000un\005_3\032\033~m\005[.\001\001;gJ\f,\020\020".length();
					chunkLength = '\u0005';
					position = -1;
				}
				key = 120;
				position++;
				chunk = packed.substring(position, position + chunkLength);
				mode = 0;
			}
		}
	}

	public void a (Object key, Object value) {
		putValue(key, value);
	}
}
