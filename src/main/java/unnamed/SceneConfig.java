/*
 * Builds a scene element from one row of string values and points it at a JPG image resolved under
 * the input directory. The constructor runs in a fixed order: it creates and configures the
 * element, parses position and altitude, fills missing date, time and two other entries in the
 * row, then copies the remaining row entries onto the element and commits it. A parse failure
 * surfaces as SceneValueException wrapping the NumberFormatException. The row map is changed in
 * place, so the caller sees the added entries afterwards. Keys and messages come from a table
 * built once in the static initializer.
 */
package unnamed;

import geometry.TableRow;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class SceneConfig
{
  public final Element4 scene;
  public final String title;
  public final String[] excludedKeys;

  public SceneConfig(Map<String, String> row, Path inputPath, String[] excludedKeys) throws SceneException
  {
    String category = row.getOrDefault(STRINGS[9], STRINGS[3]);
    String filename = row.getOrDefault(STRINGS[4], "");
    Path imagePath = inputPath.resolve(ImageFormat.JPG.withExtension(filename));
    scene = Element4.create(category);

    scene.setQuality(FileState.UHD);
    scene.setSource(SourceType.UHD_SOURCE, imagePath, false);

    // Each numeric block catches only NumberFormatException and rethrows it with its own message,
    // so position and altitude failures stay distinguishable.
    try
    {
      double latitude = NumberParser.parse(row.getOrDefault("", STRINGS[2])).doubleValue();
      double longitude = NumberParser.parse(row.getOrDefault("", STRINGS[7])).doubleValue();
      double altitudeOffset = NumberParser.parse(row.getOrDefault("", STRINGS[7])).doubleValue();
      scene.setPosition((TableRow) CoordinateConverter.toPoint(latitude, longitude, altitudeOffset));
    }
    catch (NumberFormatException e)
    {
      throw new SceneValueException(STRINGS[5], e);
    }

    try
    {
      double altitude = NumberParser.parse(row.getOrDefault(STRINGS[6], STRINGS[7])).doubleValue();
      scene.setAltitude(altitude, false);
    }
    catch (NumberFormatException e)
    {
      throw new SceneValueException(STRINGS[1], e);
    }
    // The current time is the fallback for the image's capture date; computeIfAbsent only fills
    // entries the row lacks, so values already present win.
    Date capture = Lookup.captureDate(imagePath, new Date());
    row.computeIfAbsent(DateKey.DATE_KEY, k -> DateKey.DATE_FORMAT.format(capture));
    row.computeIfAbsent(DateKey.TIME_KEY, k -> DateKey.TIME_FORMAT.format(capture));
    row.computeIfAbsent(DateKey.EXTRA_KEY, k -> DateKey.EXTRA_VALUE);
    row.computeIfAbsent(STRINGS[0], k -> Lookup.nameOf(imagePath));
    // title falls back to the empty string when the row lacks the entry; excludedKeys keeps the
    // caller's array reference, not a copy.
    title = row.getOrDefault(STRINGS[8], "");
    this.excludedKeys = excludedKeys;
    Attributes2 a = scene.getAttributes();
    row.forEach((key, value) ->
    {
      // Keys listed in TileWriter.FIELDS are skipped; for any other key applyProperty gets the
      // first chance, and only keys it reports as unhandled go into the attributes map as raw
      // strings.
      if (!Arrays.stream(TileWriter.FIELDS).noneMatch(key::equals)) return;
      if (scene.applyProperty(key, value)) return;
      a.put(key, (Object) value);
    });
    // commit runs once, after every row entry has been applied.
    scene.commit();
  }

  /**
   * Filled by the static initializer, in the order the parts are read.
   */
  private static final String[] STRINGS;

  static
  {
    // decodes the packed string table
    String[] strings = new String[10];
    int count = 0;
    String packed = "\b,l(\021+'\000,h\026(/{.\030\035-A a;\035\000<\005$-9\025\030<\004\001Q\005\021)b;\033\b\007(a*\032\025$\004\035(/{.\030\035-A-l;\035\000<\005$- \006T%\016/j&\000\001-\004";
    int packedLength = "\b,l(\021+'\000,h\026(/{.\030\035-A a;\035\000<\005$-9\025\030<\004\001Q\005\021)b;\033\b\007(a*\032\025$\004\035(/{.\030\035-A-l;\035\000<\005$- \006T%\016/j&\000\001-\004".length();
    // partLength gives only the first part's length; each later length is read from the character
    // that follows the previous part.
    char partLength = '\n';
    int position = -1;
    int key = 85;
    boolean lastPart = false;
    while (true)
    {
      // Incrementing first moves position from -1 to 0 on entry, and on later rounds steps past
      // the length character read at the end of the previous part.
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        // The mask cycles through seven values by character index within the part (index 9 uses
        // case 2), and each mask is combined with the block's key.
        switch (index % 7)
        {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 20;
            break;
          case 2:
            mask = 88;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 33;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 28;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Parts are interned and stored in reading order; the array has ten slots.
      strings[count++] = new String(chars).intern();
      // When the first block runs out, the second block is loaded once with key 9, and lastPart
      // ends the loop after that block is exhausted.
      if ((position += partLength) < packedLength)
      {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      // second packed block, decoded with another key
      packed = "\\q%z\\]qX\001\r\005It%\u007fM\b^|%vOGgD";
      packedLength = "\\q%z\\]qX\001\r\005It%\u007fM\b^|%vOGgD".length();
      partLength = '\b';
      position = -1;
      key = 9;
      lastPart = true;
    }
    STRINGS = strings;
  }
}
