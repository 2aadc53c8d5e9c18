/*
 * Holds build and version metadata as static state, filled with defaults from a string table that
 * the static initializer builds once. readManifest or readProperties then overwrites the version
 * string and build time, from a manifest section or from property sets, and the getters return
 * whatever the last call left. Every key, path and format is looked up by index, so the indices
 * must stay in line with the table's order.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo {
  public static final boolean available = true;
  public static final String baseName, vendorName;
  public static final Path workDir;
  
  private static final String[] strings;
  private static final String empty="";
  private static String versionString;
  private static String buildTime;
  private static String manifestInfo;
  
  private static final String productName;
  
  static {
    // i counts decoded entries into str, which has room for 33 across both blocks.
    int i = 0;
    String[] str = new String[33];
    // the string table is kept as two XOR-encoded blocks of length-prefixed chunks, each block with its own key
    String encoded = "z\03305X&\020V\b6\013z\03305X&\tY\032:1\013\\\013/<Pd)U\0137-\004\035\035|*\016\030F=<Jn5W\0364<R\u007fp\020_\007-w_d4U\007-w_d,V\032\004Y\036)*\013\035\nw|X%|\\@|=\021z\03305X+0V\b6+Qj-Q\0017\002\002N\007M\00027S|7\005\b@iw\f\013N\013+*Ud7\026\004=2\rN\013+*Ud7\026\0368-_c\020z\03305X&\tJ\013+<Pn8K\013\006M\000,*Yo/j\0138=Ue>\030\0321<\034i,Q\002=yUe?W\03448Hb6VN?+SfyL\006<yQj7Q\b<*H\020A\027  \021F\024\025\n=ytCcU\003\005\035\035t|O\005z\03305X\004V\0017<\003VA8\bu\027\n,N}<A\021u\027\n,N}<AN\n6Z\u007f.Y\034<\nz\03305X&\rQ\003<\bu\01770Zn*L";
    int length = encoded.length();
    int chunk = 10;
    int key = 5;
    boolean second = false;
    // Starting at -1 lets the increment at the top of the loop land on the first character of the
    // chunk; after a chunk, prev points at the next length character.
    int prev = -1;
    while (true) {
      prev++;
      char[] arr = encoded.substring(prev, prev + chunk).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask cycles every 7 positions within a chunk and is combined with the block key, so
        // equal characters decode differently by position; for example, k=8 uses the case 1 mask.
        switch (k % 7) {
        case 0: mask = 61; break;
        case 1: mask = 107; break;
        case 2: mask = 92; break;
        case 3: mask = 92; break;
        case 4: mask = 57; break;
        case 5: mask = 14; break;
        default: mask = 92; break;
        }
        arr[k] ^= key ^ mask;
        k++;
      } while (k < arr.length);
      str[i++] = new String(arr).intern();
      prev += chunk;
      // A character left over is read as the next chunk's length; reaching the end finishes the
      // current block.
      if (prev < length) {
        chunk = encoded.charAt(prev);
        continue;
      }
      // The flag allows exactly two blocks, so the loop exits after the second one ends.
      if (second) break;
      second = true;
      encoded = "u\02001N\u007f,\016;7/Eu0\t\023[rl\027=&F\003\013\006\006b2Fd!KUg1\bN\f17Uf'Z\rU\02001N\u007f,\r\030#(Hb\rU\02001N\u007f,\r\030+,Hb\007U\02001N\u007f,";
      length = encoded.length();
      // Only the first chunk length of each block is a literal; later lengths come from the data.
      chunk = 14;
      key = 30;
      prev = -1;
    }
    strings = str;
    productName = strings[22];
    vendorName = strings[23];
    // baseName varies with Platform.CURRENT, and workDir nests it under a path from the table.
    baseName = strings[29] + Platform.CURRENT.getSuffix();
    workDir = Paths.get(strings[6], baseName);
    buildTime = strings[2];
    versionString = strings[11];
  }
  
  public static String getManifestInfo() {
    return manifestInfo;
  }
  
  public static String getLabel() {
    return strings[19];
  }

  public static String getClassifier() {
    return empty;
  }

  public static String getBuildTime() {
    return buildTime;
  }

  public static String getBuild() {
    return buildTime;
  }

  public static String getVersion() {
    return versionString;
  }
  
  private BuildInfo() {}

  public static void readManifest(Manifest properties) {
    System.out.println(strings[16]);
    int[] lmMap = LicenseManager2.getOrdinalMapOverride();
    String vername = strings[27], prerel=empty, patch=null;
    // If the section is missing, patch stays null and the method returns with the version
    // unchanged.
    Attributes attrs = properties.getEntries().get(strings[0]);
    if (attrs != null) {
      List<String> dynamic = new ArrayList<>(attrs.size());
      for (Map.Entry<Object, Object> entry : attrs.entrySet()) {
        String key = entry.getKey().toString(), val = entry.getValue().toString();
        dynamic.add(key+strings[9]+val);
        // A matched key sets its own field. When lmMap is non-null, the value also flows to the
        // fields handled by the branches below it; when lmMap is null, continue stops after the
        // first field.
        if (key.equals(strings[24])) {
          buildTime = val; if(lmMap==null)continue;
          prerel = val;
          vername = val;
          patch = val;
        } else if (key.equals(strings[14])) {
          prerel = val; if(lmMap==null)continue;
          vername = val;
          patch = val;
        } else if (key.equals(strings[26])) {
          vername = val; if(lmMap==null)continue;
          patch = val;
        } else if (key.equals(strings[1])) {
          patch = val;
        }
      }
      // Sorting makes manifestInfo independent of the attributes' iteration order.
      dynamic.sort((a,b) -> {return a.compareTo(b);});
      manifestInfo = String.join("\n", dynamic);
      versionString = String.format(strings[3], vername, prerel);
    }
    if (patch == null || patch.equals(empty))
      return;
    versionString = String.format(strings[28], versionString, patch);
  }
  
  public static void readProperties(Properties buildprop, Properties versionprop, Properties gitprop) {
    // parseInt throws NumberFormatException on the empty default, so each of the four numeric keys
    // must be present and hold an integer.
    int ordinal = Integer.parseInt(versionprop.getProperty(strings[30], empty));
    int date = Integer.parseInt(versionprop.getProperty(strings[31], empty));
    int current_jdk = Integer.parseInt(versionprop.getProperty(strings[12], empty));
    int age = Integer.parseInt(gitprop.getProperty(strings[5], empty));
    String patch = versionprop.getProperty(strings[13], empty);
    
    versionString = String.format(strings[7], ordinal, date, current_jdk, age);
    // The patch is wrapped into the version only when it is non-empty.
    if (patch != null && !patch.equals(empty))
      versionString = String.format(strings[18], versionString, patch);

    // The build time is the moment readProperties runs, formatted with a pattern from the table,
    // not a value read from the properties.
    buildTime = new SimpleDateFormat(strings[17]).format(new Date());
    // The suffix is added after any patch formatting.
    versionString += strings[4];
  }
}
