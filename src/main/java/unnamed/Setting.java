package unnamed;

import annotations2.ShapeMarker;
import annotations2.MarkerTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Setting extends Option{
	
	/** The debug-mode switch settings consult. */
	public static final CheckStatus DebugMode = CheckStatus.DebugMode;

	public static final String DEFAULT_TEXT;
	public static final String DISPLAY_TEXT;
	
	protected final String name;
	protected FieldType valueType = FieldType.STRING;
	private Bound minimum;
	private Bound maximum;
	protected Visibility visibility = Visibility.HIDE;
	protected Visibility editMode = Visibility.HIDE;
	protected Availability access = Availability.READ_ONLY;
	
	public String getIdentifier(){ return this.name; }
	@Override
	public String name(){ return this.name; }
	@Override
	public FieldType getValueType() { return this.valueType; }
	
	public Bound getMinimum(){ return this.minimum; }
	@Override
	public Messages getLimit(){ return getMinimum(); }
	public Bound getMaximum(){ return this.maximum; }
	
	public Visibility getVisibility(){ return this.visibility; }
	public Visibility getEditMode(){ return this.editMode; }
	
	/**
	 * Locked items are always READ_ONLY; anything else gets the configured access.
	 */
	@Override
	public Availability resolveAccess(Element7 n){
	    return (n instanceof BaseItem b && (b.isLocked())) ? Availability.READ_ONLY : this.access;
	}
	
	@ShapeMarker
	public static List<Setting> getRegistry() {
		return isRegistered() ? registry : new ArrayList<>(0);
	}
	public static void setRegistry(List<Setting> set) {
		Setting.registry = set;
	}
	public static boolean isRegistered() { return registry != null; }
	@MarkerTag
	public static Setting findByName(String s) {
	    if (!isRegistered()) return null;
	    for (Setting v : getRegistry()) {
            if (v.matchesName(s)) {
                return v;
            }
        }
	    return null;
	}
	protected static List<Setting> registry = null;
	
	public Setting(@ShapeMarker String name) { super(name); this.name = Objects.requireNonNull(name); }
	
	/**
	 * Returns "" for non-string values and null for unsupported element types.
	 */
	public Object readValue(Element7 n) {
		if (n instanceof BaseItem ib) {
            return ib.getValue(getIdentifier()) instanceof String s ? s : "";
        } else {
            Log.logger.warn(messages[11], n.getClass().getSimpleName(), getIdentifier());
            return null;
        }
	}
	@Override
	public boolean writeValue(Element7 n, Object val, boolean force) {
		if(n instanceof BaseItem ib){
            if (val instanceof String) {
                ib.setValue(getIdentifier(), val, force);
            }
            return true;
        } else {
            Log.logger.error(messages[4] + getIdentifier() + messages[2] + n.getClass().getSimpleName());
            return false;
        }
	}

	public void setMaximum(String s) { this.maximum = new Bound(s);}
	public void setMinimum(String s) { this.minimum = new Bound(s); }
	protected boolean setAccess(String s) {
		try {
			access = Availability.valueOf(s);
			return true;
		} catch (IllegalArgumentException ex) {
			Log.logger.error(s + messages[6]);
			return false;
		}
	}
	protected boolean setValueType(String s) {
		FieldType type = Checks.enumValue(FieldType.class, s);
		if (type==null) {
			Log.logger.error(s + messages[3]);
			return false;
		} else {
			this.valueType = type;
			return true;
		}
	}
	protected boolean setVisibility(String s){
		try{
			visibility = Visibility.valueOf(s);
			return true;
		} catch(IllegalArgumentException ex){
			Log.logger.error(s + messages[5]);
			return false;
		}
	}
	protected boolean setEditMode(String s){
		try {
			editMode = Visibility.valueOf(s);
			return true;
		} catch(IllegalArgumentException ex){
			Log.logger.error(s + messages[15]);
			return false;
		}
	}
	
	public static String getStringValue(BaseItem ib) {
		return getStringValueOf(ib, messages[13]);
	}
	public static String getStringValueOf(BaseItem ib, String key) {
		Object val = ib.getValue(key);
		return val instanceof String s ? s : null;
	}
	
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(messages[10] + getIdentifier());
		sb.append(messages[12] + getValueType());
		sb.append(messages[1] + getMinimum());
		sb.append(messages[9] + getMaximum());
		sb.append(messages[8] + getVisibility().name());
		sb.append(messages[16] + getEditMode().name());
		sb.append(messages[14] + resolveAccess(null).name());
		return sb.toString();
	}
	
	public static boolean matchesEntity(TreeItem ic, Matcher2 m) {
		return m.matches(getStringValue(ic));
	}
	public static boolean matchesAny(TreeItem ic, List<Matcher2> matchers) {
		if (Checks.isEmpty(matchers)) return true;
		for (Matcher2 each : matchers) {
			if (matchesEntity(ic, each)) return true;
		}
		return false;
	}
	
	@Override
	public Availability accessOf(Element element) {
		return resolveAccess((Element7) element);
	}
	@Override
	public Object readFrom(Element element) {
		return readValue((Element7) element);
	}
	
	private static final String[] messages;
	
	// decodes the packed message table
	static {
		String[] decoded = new String[17];
		int k = 0;
		String keyStr = "XZ\004y\006\032\025\007u4:";
		int keyLen = "XZ\004y\006\032\025\007u4:".length();
		char patternLen = '\u0004';
		int tmp = -1;
		int key = 95;
		boolean secondPart = false;
		while(true) {
			tmp += 1;
			String sub = keyStr.substring(tmp, tmp + patternLen);
			char[] byteArray = sub.toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 105;
						break;
					case 1:
						mask = 106;
						break;
					case 2:
						mask = 53;
						break;
					case 3:
						mask = 67;
						break;
					case 4:
						mask = 5;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 98;
						break;
				}
				byteArray[n] = (char) (byteArray[n] ^ (key ^ mask));
				n++;
			} while (n < byteArray.length);
			decoded[k++] = new String(byteArray).intern();
			if ((tmp += patternLen) < keyLen) {
				patternLen = keyStr.charAt(tmp);
				continue;
			}
			if (secondPart) {
				break;
			}
			keyStr = "2r/V\020Lm2s+\030\tQpfe+V^Wv2e&]^W`btn\0322x=\030\020Lm2pnS\020Ln|18Y\022V|2e7H\033\bAt:L\027M~2\0322x=\030\020Lm2pnS\020Ln|18Q\rJ{{}'L\007\0332x=\030\020Lm2pnS\020Ln|1/[\035Fja1#W\032F\007Vx=H\022B`\r>18Q\rJ{{}'L\007\036\006>1#Y\006\036\bAt:L\027M~2 S15E^Kxa1 W^Ux~d+\030\030Lk2b+L\nJwu15E\007>1:A\016F$\005dp\"M\033\t>1/[\035Fja,\0312x=\030\020Lm2pnS\020Ln|1+\\\027W9\u007f~*]\007>1+\\\027W$";
			keyLen = "2r/V\020Lm2s+\030\tQpfe+V^Wv2e&]^W`btn\0322x=\030\020Lm2pnS\020Ln|18Y\022V|2e7H\033\bAt:L\027M~2\0322x=\030\020Lm2pnS\020Ln|18Q\rJ{{}'L\007\0332x=\030\020Lm2pnS\020Ln|1/[\035Fja1#W\032F\007Vx=H\022B`\r>18Q\rJ{{}'L\007\036\006>1#Y\006\036\bAt:L\027M~2 S15E^Kxa1 W^Ux~d+\030\030Lk2b+L\nJwu15E\007>1:A\016F$\005dp\"M\033\t>1/[\035Fja,\0312x=\030\020Lm2pnS\020Ln|1+\\\027W9\u007f~*]\007>1+\\\027W$".length();
			patternLen = '\u001f';
			tmp = -1;
			key = 123;
			secondPart = true;
		}
		messages = decoded;
		DEFAULT_TEXT = messages[0];
		DISPLAY_TEXT = messages[7];
		registry = null;
	}
	
}
