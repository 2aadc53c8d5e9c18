/*
 * Holds a set of display options with defaults, getters and setters, plus a shared instance that
 * getInstance returns. Each setter also clears the defaulted flag. saveToXml writes the options as
 * child elements only once that flag is cleared. loadFromXml reads them back, maps some
 * out-of-range numbers into fixed ranges and then clears the flag. Element names come from a
 * string table that the static initializer builds before it creates the shared instance, which the
 * name field's initializer depends on.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DisplaySettings
{
  /*
   * Lower bound of the scale in centimeters. Values read from XML outside the
   * range are treated as a percentage of the range from this to {@code maxLength}.
   */
  public static final int minLength = 20;
  /*
   * Upper bound of the scale in centimeters.
   */
  public static final int maxLength = 250;

  public static final int minSpacing = 20;

  public static final int maxSpacing = 250;

  public static final int smallStep = 10;

  public static final int largeLimit = 300;
  
  public static final int defaultSize = 30;
  
  /**
   * Returns the one instance created at the end of the static initializer, so every caller shares
   * the same settings.
   */
  public static DisplaySettings getInstance() { return instance; }
  /**
   * Stays true until a setter runs or loadFromXml reaches its end; saveToXml writes nothing while
   * it is true.
   */
  protected boolean defaulted = true;

  public boolean isEnabled() { return enabled; }
  public boolean isHidden() { return hidden; }
  public boolean isVisible() { return visible; }
  public float getScale() { return scale; }
  public float getRatio() { return ratio; }
  public float getThreshold() { return threshold; }
  /**
   * Turns the stored percentage into a fraction: the default 2.0 gives 0.02.
   */
  public float getSizePercent() { return sizePercent * 0.01f; }
  /** The size of the drawn selection handles: the size percentage as a fraction. */
  public double getHandleSize() { return getSizePercent(); }
  public float getSpacing() { return spacing; }
  
  public String getTitle() { return title; }
  public int getIndex() { return index; }
  public float getMargin() { return margin; }
  public float getFontSize() { return fontSize; }
  public float getSpeed() { return speed; }
  public float getOffset() { return offset; }
  public float getRadius() { return radius; }
  public String getName() { return name; }
  public int getSlot() { return slot; }
  public float getOpacity() { return opacity; }
  public int getMode() { return mode; }

  public void setEnabled(boolean e) { enabled = e;  defaulted = false; }
  public void setHidden(boolean h) { hidden = h; defaulted = false; }
  public void setVisible(boolean v) { visible = v; defaulted = false; }
  public void setScale(float s) { scale = s; defaulted = false; }
  public void setRatio(float r) { ratio = r; defaulted = false; }
  public void setThreshold(float t) { threshold = t; defaulted = false; }
  public void setSizePercent(float s) { sizePercent = s; defaulted = false; }
  public void setSpacing(float s) { spacing = s; defaulted = false; }

  public void setTitle(String t) { title = t; defaulted = false; }
  public void setIndex(int s) { index = s; defaulted = false; }
  public void setMargin(float m) { margin = m; defaulted = false; }
  public void setFontSize(float f) { fontSize = f; defaulted = false; }
  public void setSpeed(float s) { speed = s; defaulted = false; }
  public void setOffset(float o) { offset = o; defaulted = false; }
  public void setRadius(float r) { radius = r; defaulted = false; }
  public void setName(String n) { name = n; defaulted = false; }
  public void setSlot(int s) { slot = s; defaulted = false; }
  public void setOpacity(float s) { opacity = s; defaulted = false; }
  public void setMode(int m) { mode = m; defaulted = false; }

  /**
   * Assigned only in the static block, after the string table, because creating an instance needs
   * that table.
   */
  private static final DisplaySettings instance;

  protected boolean enabled = true;
  protected boolean hidden = false;
  protected boolean visible = true;
  protected float scale = 1.0f;
  protected float ratio = 0.1f;
  protected float threshold = 10.0f;
  protected float spacing = 2.0f;
  protected float sizePercent = 2.0f;
  protected float margin = 5.0f;
  protected float fontSize = 18;
  protected String title = null;
  protected int index = -1;
  protected float speed = 1.0f;
  protected float offset = 1.0f;
  protected float radius = 8.0f;
  /**
   * Reads the string table during construction, so the table must be filled before any instance is
   * created.
   */
  protected String name = strings[17];
  protected int slot = -1;
  protected float opacity = 1.0f;
  protected int mode = 0;

  public DisplaySettings()
  {
    defaulted = true;
  }

  // XML INTERFACE

  public void saveToXml(Element parent, String name)
  {
    // Builds one element named by the name argument under parent, with one child per field in a
    // fixed order. Booleans are written as 1 or 0, and numbers through String.valueOf.
    Document doc = parent.getOwnerDocument();

    // If the settings are still defaulted, don't bother to write them.
    if (defaulted)
      return;

    // Setup the main element.
    Element pdsettings = doc.createElement(name);
    parent.appendChild(pdsettings);
    Element item;

    item = doc.createElement(strings[19]);
    item.appendChild(doc.createTextNode(String.valueOf(enabled?1:0)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[4]);
    item.appendChild(doc.createTextNode(String.valueOf(hidden?1:0)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[32]);
    item.appendChild(doc.createTextNode(String.valueOf(visible?1:0)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[15]);
    item.appendChild(doc.createTextNode(String.valueOf(scale)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[8]);
    item.appendChild(doc.createTextNode(String.valueOf(ratio)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[30]);
    item.appendChild(doc.createTextNode(String.valueOf(threshold)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[20]);
    item.appendChild(doc.createTextNode(String.valueOf(spacing)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[25]);
    item.appendChild(doc.createTextNode(String.valueOf(sizePercent)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[24]);
    item.appendChild(doc.createTextNode(String.valueOf(margin)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[33]);
    item.appendChild(doc.createTextNode(String.valueOf(fontSize)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[34]);
    item.appendChild(doc.createTextNode(String.valueOf(mode)));
    pdsettings.appendChild(item);

    // A null title is left out rather than written as an empty element.
    if (title != null) {
      item = doc.createElement(strings[28]);
      item.appendChild(doc.createTextNode(title));
      pdsettings.appendChild(item);
    }

    item = doc.createElement(strings[21]);
    item.appendChild(doc.createTextNode(String.valueOf(index)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[13]);
    item.appendChild(doc.createTextNode(String.valueOf(speed)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[0]);
    item.appendChild(doc.createTextNode(String.valueOf(offset)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[18]);
    item.appendChild(doc.createTextNode(String.valueOf(radius)));
    pdsettings.appendChild(item);

    // this.name is used because the parameter name shadows the field.
    if (this.name != null) {
      item = doc.createElement(strings[35]);
      item.appendChild(doc.createTextNode(this.name));
      pdsettings.appendChild(item);
    }

    item = doc.createElement(strings[12]);
    item.appendChild(doc.createTextNode(String.valueOf(slot)));
    pdsettings.appendChild(item);

    item = doc.createElement(strings[27]);
    item.appendChild(doc.createTextNode(String.valueOf(opacity)));
    pdsettings.appendChild(item);
  }

  public void loadFromXml(Element parent, String name)
  {
    // The returned flags are only tested for null; their contents are not read here.
    int[] flags = IconLoader2.getFlags();
    // If the named child is missing, the method returns early and leaves every field and the
    // defaulted flag as they were.
    Element e = XmlUtil.getChild(parent, name);
    if (e == null)
      return;

    String value;

    // Assign user-defined values.
    value = XmlUtil.getChildText(e, strings[29]);
    // The flag becomes true only when the element text is empty and the flags are not null; any
    // other text sets it to false.
    if (value != null) enabled = value.equals("") && flags != null;

    value = XmlUtil.getChildText(e, strings[37]);
    if (value != null) hidden = value.equals("") && flags != null;

    value = XmlUtil.getChildText(e, strings[6]);
    if (value != null) visible = value.equals("") && flags != null;

    value = XmlUtil.getChildText(e, strings[10]);
    if (value != null) {
      // Out-of-range values are read as a percentage of the range.
      float percentvalue = Float.parseFloat(value);
      // The number is read as metres and converted to centimetres only to test it against
      // minLength and maxLength.
      float scale1 = new Measurement<>(LengthUnit2.METRE, percentvalue)
          .convertTo(LengthUnit2.CENTIMETER).floatValue();
      // Outside 20..250, the number p is taken as a percentage: 20 + 230·p/100 centimetres,
      // converted back to metres. So p = 50 gives 135 before conversion. A value inside the range
      // is stored as parsed.
      if (scale1 < (float)minLength || scale1 > (float)maxLength)
        percentvalue = new Measurement<>(LengthUnit2.CENTIMETER, (float) minLength
            + ((float)maxLength - (float) minLength) * (percentvalue/100.0f))
            .convertTo(LengthUnit2.METRE).floatValue();
      scale = percentvalue;
    }

    value = XmlUtil.getChildText(e, strings[1]);
    if (value != null) {
      float f = Float.parseFloat(value);
      // Values from 0 to 1 are kept as they are. Others are divided by 100 and clamped to
      // 0.01..0.29999998: 5 gives 0.05, 50 gives 0.29999998 and -3 gives 0.01.
      float apercent =
        f < 0.0f || f > 1.0f ? Math.max(Math.min(f/100.0f, 0.29999998f), 0.01f) :
        f;
      ratio = apercent;
    }

    value = XmlUtil.getChildText(e, strings[9]);
    if (value != null) threshold = Float.parseFloat(value);

    value = XmlUtil.getChildText(e, strings[36]);
    if (value != null) spacing = Float.parseFloat(value);

    value = XmlUtil.getChildText(e, strings[26]);
    if (value != null) sizePercent = Float.parseFloat(value);

    value = XmlUtil.getChildText(e, strings[38]);
    // Goes through the setter, which also clears defaulted; the other fields are written directly.
    if (value != null) setFontSize(Float.parseFloat(value));

    value = XmlUtil.getChildText(e, strings[11]);
    if (value != null) {
      // Out-of-range values are read as a percentage of the range.
      float percentvalue = Float.parseFloat(value);
      float f = 1.0f;
      float t = 30.0f;
      // Outside 1..30, p maps to 1 + 29·p/100, so 50 gives 15.5 and 0 gives 1.0. Values inside the
      // range are kept.
      float amargin =
        (percentvalue > t || percentvalue < f)
        ? (f + (t - f)*(percentvalue/100.0f))
        : percentvalue;
      margin = amargin;
    }

    value = XmlUtil.getChildText(e, strings[31]);
    if (value != null) mode = Integer.parseInt(value);

    value = XmlUtil.getChildText(e, strings[2]);
    if (value != null) title = value;

    value = XmlUtil.getChildText(e, strings[23]);
    if (value != null) index = Integer.parseInt(value);

    value = XmlUtil.getChildText(e, strings[5]);
    if (value != null) speed = Float.parseFloat(value);

    value = XmlUtil.getChildText(e, strings[3]);
    if (value != null) {
      // Out-of-range values are read as a percentage of the range.
      float percentvalue = Float.parseFloat(value);
      float f = 0.19999999f;
      float t = 2.5f;
      // Outside 0.19999999..2.5, p maps to 0.19999999 + 2.3·p/100, so 50 gives about 1.35.
      float aoffset =
        (percentvalue > t || percentvalue < f)
        ? (f + (t - f)*(percentvalue/100.0f))
        : percentvalue;
      offset = aoffset;
    }

    value = XmlUtil.getChildText(e, strings[7]);
    if (value != null) radius = Float.parseFloat(value);

    value = XmlUtil.getChildText(e, strings[16]);
    if (value != null) this.name = value;

    value = XmlUtil.getChildText(e, strings[22]);
    if (value != null) slot = Integer.parseInt(value);

    value = XmlUtil.getChildText(e, strings[14]);
    if (value != null) opacity = Float.parseFloat(value);

    // A malformed number makes parseFloat or parseInt throw before this line, which leaves the
    // fields read so far changed while defaulted keeps its old value.
    defaulted = false;
  }

  private static final String[] strings;


  /**
   * Builds the 39-entry element-name table from two encoded literals, one after the other. Each
   * literal is split into chunks, and every character is XORed with key ^ mask, where mask cycles
   * through seven values by position within the chunk. The first chunk's length is fixed; each
   * later chunk's length is the character that follows the previous chunk.
   */
  static
  {
    // Decode the element names used in the XML file.
    String[] decoded = new String[39];
    int count = 0;
    String data = "'\f\016bN\036S/\004\037wN0L\005\026\030fd\036I\027\n\017\005\021\004\t{M\005\027\f\t~G\030'\f\016bN\036S/\004\037wN0L\005\026\030fd\036I\027\n\017\006\013\f\031vG\021\005\020\025\030wF\007\025\f\016{@\023O\022\016\004\017yG\rx\002\001\024gQ/C\033\000\021a\005\021\004\t{M\t\027\r\017wQ\027E\017\001\005\020\006\034~G\006\016\004\017uK\021\004\020\t\022f\005\020\025\030wF\007\f\025\034qK\013S\005\020\006\034~G\004\r\004\020w\007'\000\033sW\023^";
    int dataLength = "'\f\016bN\036S/\004\037wN0L\005\026\030fd\036I\027\n\017\005\021\004\t{M\005\027\f\t~G\030'\f\016bN\036S/\004\037wN0L\005\026\030fd\036I\027\n\017\006\013\f\031vG\021\005\020\025\030wF\007\025\f\016{@\023O\022\016\004\017yG\rx\002\001\024gQ/C\033\000\021a\005\021\004\t{M\t\027\r\017wQ\027E\017\001\005\020\006\034~G\006\016\004\017uK\021\004\020\t\022f\005\020\025\030wF\007\f\025\034qK\013S\005\020\006\034~G\004\r\004\020w\007'\000\033sW\023^".length();
    int chunkLength = 24;
    // Starts at -1 so the pre-increment below reaches index 0 for the first chunk; later it skips
    // over the length character.
    int pos = -1;
    int key = 115;
    boolean secondPart = false;
    while (true)
    {
      pos++;
      // Throws StringIndexOutOfBoundsException if a length character points past the end of the
      // literal.
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      do
      {
        int mask;
        switch (charIndex % 7)
        {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 22;
            break;
          case 2:
            mask = 14;
            break;
          case 3:
            mask = 97;
            break;
          case 4:
            mask = 81;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 89;
            break;
        }
        // The XOR works on a copy from toCharArray, so the literal itself is not changed.
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      }
      while (charIndex < chars.length);
      // Interned strings are stored in order; the array holds 39 entries, and a further chunk
      // would overflow it.
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength)
      {
        // The character right after a chunk gives the next chunk's length as its char value.
        chunkLength = data.charAt(pos);
        continue;
      }
      // The second literal has now been read in full, so decoding stops.
      if (secondPart)
        break;
      // Switches to the second literal and resets the position, chunk length and key so its chunks
      // are read the same way.
      data = "zp{\r3y\fvu`\023%[7ote\025\007r\u007fh\004:n:\007dah\005?e9\005~\u007fm\003.\004d}f\022\005~\u007fm\003.\006zp{\001?e\013dxs\003\006n,ttg\022\013dxs\003\006n,ttg\022\007xah\005?\u007f'\005cx}\n3\007r\u007fh\004:n:\tcy{\003%c1{u\004z~m\003\007axz\0174g;\bq~g\022\005b$r\004z~m\003\004ypd\003\007dah\005?e9\006\u007fxm\0023e\bq~g\022\005b$r";
      dataLength = "zp{\r3y\fvu`\023%[7ote\025\007r\u007fh\004:n:\007dah\005?e9\005~\u007fm\003.\004d}f\022\005~\u007fm\003.\006zp{\001?e\013dxs\003\006n,ttg\022\013dxs\003\006n,ttg\022\007xah\005?\u007f'\005cx}\n3\007r\u007fh\004:n:\tcy{\003%c1{u\004z~m\003\007axz\0174g;\bq~g\022\005b$r\004z~m\003\004ypd\003\007dah\005?e9\006\u007fxm\0023e\bq~g\022\005b$r".length();
      chunkLength = 18;
      pos = -1;
      key = 7;
      secondPart = true;
    }
    strings = decoded;
    // Comes after the table is assigned because the name field's initializer reads strings[17];
    // reversing the order would throw a NullPointerException.
    instance = new DisplaySettings();
  }
}
