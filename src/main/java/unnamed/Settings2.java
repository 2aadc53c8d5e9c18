package unnamed;

import java.util.ArrayList;

/**Holds configuration values loaded from a settings source
 * 
 *
 */
public class Settings2 {
    public static final int   OPTION_1         = 0x0,
    						  OPTION_2          = 0x1,
    						  OPTION_3      = 0x2,
    						  OPTION_4         = 0x3,
    						  OPTION_5         = 0x4,
    						  
    						  DEFAULT_LIMIT        = 0x12;
    
    public static float scaleFactor = 0.02f;
    public static double minValue = 0.010, midValue = 0.10, lowRatio = 0.20, highRatio = 0.50;

    public static boolean enabledFlag = true;
    
    public static String[] devices;
    
    public static Settings config;
    public static Settings sourceConfig = new Settings();
	
    static {
    	String[] decoded = new String[37];
    	int count = 0;
    	String data = ">sq,\034g:#u{\022\030=;%\020>sq,\034g\"+`r-\034=78a\005$s~%\n\b'sk\003\026<<>\n>sq,\034g<+\u007fv\t>sq,\034g?#v\004'}w%\013>sq,\034g!)s\u007f%";
    	int length = data.length();
    	char segmentLength = '\u000f';
    	int pos = -1;
    	int key = 76;
    	boolean lastBlock = false;
    	//Each segment is prefixed by its length; two blocks are read in turn
    	while (true) {
    		pos++;
    		String segment = data.substring(pos, pos + segmentLength);
    		decoded[count++] = decrypt(segment, key);
    		pos += segmentLength;
    		if (pos < length) {
    			segmentLength = data.charAt(pos);
    			continue;
    		}
    		if (lastBlock) {
    			break;
    		}
    		data = "\022_]\0000K\032\003HV\0170\026\r\022_]\0000K\035\tRJ\001;\026\r\022_]\0000K\032\003HV\0170\026\r\022_]\0000K\016\024[I\0050\022\r\022_]\0000K\035\tRJ\001;\026\n\022_]\0000K\n\024[Z\t\022_]\0000K\023\017P\005\b_R\t&\004\b_R\t\t\022_]\0000K\023\017P\016\022_]\0000K\022\tIm\r!\f\021\013\022_]\0000K\r\005_S\t\t\022_]\0000K\023\017Z\006\001LP\031%\026\006\001LP\031%\026\016\022_]\0000K\022\tIm\r!\f\021\020\022_]\0000K\016\007L^\0010\021\033\024M\005\n_]\t9\004\022LZ\t\004\022LZ\t\017\022_]\0000K\026\017YW>4\021\027\t\n\022_]\0000K\n\024[Z\004\013Q[\t\b\002WL\r7\t\033\002\f\022_]\0000K\031\024QJ\034&\f\022_]\0000K\031\024QJ\034&\n\022_]\0000K\020\007SZ\004\b_R\t\b\013_G/:\020\020\022";
    		length = data.length();
    		segmentLength = '\r';
    		pos = -1;
    		key = 96;
    		lastBlock = true;
    	}
    	strings = decoded;
    }

    private static String decrypt(String segment, int key) {
    	char[] chars = segment.toCharArray();
    	int index = 0;
    	do {
    		int mask;
    		switch (index % 7) {
    		case 0:
    			mask = 6;
    			break;
    		case 1:
    			mask = 94;
    			break;
    		case 2:
    			mask = 95;
    			break;
    		case 3:
    			mask = 12;
    			break;
    		case 4:
    			mask = 53;
    			break;
    		case 5:
    			mask = 5;
    			break;
    		default:
    			mask = 30;
    			break;
    		}
    		chars[index] = (char) (chars[index] ^ (key ^ mask));
    		index++;
    	} while (index < chars.length);
    	return new String(chars).intern();
    }

    /**Loads configuration values from the given settings
     * 
     * @param config
     */
    public static void loadSettings(Settings config) {
    	sourceConfig = config;
		if(sourceConfig.containsKey(strings[12])) {
			if(Settings2.config == null) Settings2.config = new Settings();
			Settings2.config.putValue(strings[15], ((String) sourceConfig.getValue(strings[9])).split("\n"));
		}
		//Load parameters
		if(sourceConfig.containsKey(strings[24])){
			if(Settings2.config == null) Settings2.config = new Settings();
			Settings2.config.loadPairs((String) sourceConfig.getValue(strings[1]));
		}
		if(sourceConfig.containsKey(strings[32])) {
			if(Settings2.config == null) Settings2.config = new Settings();
			String rawSelectors = (String) sourceConfig.getValue(strings[33]);
			if(rawSelectors != null) {
				final ArrayList<Settings> toLoad = LineParser.parseGroups(rawSelectors);
				Settings2.config.putValue(strings[21], toLoad);
			}
		}
		if(sourceConfig.containsKey(strings[13])) {
			if(Settings2.config == null) Settings2.config = new Settings();
			final Settings leader = LineParser.parseTree((String) sourceConfig.getValue(strings[29]));
			Settings2.config.putValue(strings[27], leader);
		}
		if(sourceConfig.containsKey(strings[34])) {
			if(Settings2.config == null) Settings2.config = new Settings();
			Settings2.config.putEntry((Object) strings[16], (Object) (String) sourceConfig.getValue(strings[4]));
		}
		//Devices
		if(sourceConfig.containsKey(strings[10])) {
			devices = ((String) sourceConfig.getValue(strings[8])).split(",");
		}
		if(sourceConfig.containsKey(strings[19])) {
			scaleFactor = ((Double) sourceConfig.getValue(strings[7])).floatValue();
		}
		if(sourceConfig.containsKey(strings[17])) {
			minValue = (Double) sourceConfig.getValue(strings[14]);
		}
		if(sourceConfig.containsKey(strings[20])) {
			midValue = (Double) sourceConfig.getValue(strings[5])  ;
		}
		if(sourceConfig.containsKey(strings[23])) {
			lowRatio = (Double) sourceConfig.getValue(strings[18]);
		}
		if(sourceConfig.containsKey(strings[0])) {
			highRatio = (Double) sourceConfig.getValue(strings[28])  ;
		}
		
		enabledFlag = sourceConfig.getBoolean(strings[11], true);
    }
    
    /**Returns the configured names
     * 
     * @return An array of names, or null if no configuration is loaded
     */
    public static String[] getNames() {
    	if(config == null) return null;
    	return (String[]) config.getValue(strings[2]);
    }
    
    /**Returns the configured limit
     * 
     * @return The configured limit, or DEFAULT_LIMIT if none is set
     */
    public static int getMaxCount() {
    	if(config == null) return DEFAULT_LIMIT;
    	if(config.containsKey(strings[3])) return Integer.parseInt((String) config.getValue(strings[36]));
    	else return DEFAULT_LIMIT;
    }
    
    /**Specifies whether the configuration marks this as disabled or not
     * 
     * @return True if enabled, false otherwise
     */
    public static boolean isEnabled() {
    	if(config == null) return true;
    	if(config.containsKey(strings[30]) && ((String) config.getValue(strings[6])).equalsIgnoreCase(strings[31])) {
    		return false;
    	}
    	else return true;
    }
    
    /**Returns the configured name
     * 
     * @return Name, or null
     */
    public static String getName() {
    	if(config == null) return null;
    	return (String) config.getValue(strings[35]);
    }
    
    /**Returns the configured label
     * 
     * @return Label, or null
     */
    public static String getLabel() {
    	if(config == null) return null;
    	return (String) config.getValue(strings[25]);
    }
    
    /**Returns the parsed entry groups
     * 
     * @return A list of parsed settings, or null
     */
    public static ArrayList<Settings> getEntries() {
    	if(config == null) return null;
    	return (ArrayList<Settings>) config.getValue(strings[22]);
    }
    
    /**Returns the parsed settings section
     * 
     * @return A settings section containing parsed parameters, or null
     */
    public static Settings getSection() {
    	if(config == null) return null;
    	return (Settings) config.getValue(strings[26]);
    }
    
    private static final String[] strings;
}
