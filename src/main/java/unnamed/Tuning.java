/*
 * Holds the program's tunable numbers, flags, colours and text constants as mutable static fields
 * with built-in defaults, which loadSettings overwrites from a Settings object whenever the
 * matching key is present. Besides single values, loadSettings parses semicolon-separated text
 * into tag aliases, a sorted threshold-to-scale table, per-key scales and per-key ranges, and
 * fills three section Settings objects that the getters and by-name dispatchers read back. Lookups
 * such as scaleFor, rangeScaleFor and overrideRangeFor fall back to defaults for unknown keys, and
 * the format methods turn their results into text. A separate index pairs ItemData entries of the
 * registered items by a key property; markDirty flags it stale and findPartner rebuilds it lazily
 * before answering. Setting keys and most text constants come from a table filled by the first
 * static block, which must stay above every field that reads it.
 */
package unnamed;

import geometry.Point2;
import geometry.RgbColor;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Global tuning values loaded from a Settings object, tag and range lookups,
// an index that pairs registered items by a shared key, and text formatters.
public class Tuning {
    // Encoded string table, decoded once when the class is loaded.
    private static final String[] strings = new String[349];

    static {
        // Fills the string table from slot 0. The returned count is the first free slot, which the
        // second call takes as its start, so the two blocks land one after the other. The first
        // segment's length is passed in as 13 because no length character precedes it in the blob,
        // and 25 is the key mixed into every character of this block.
        int count = decodeBlock("-(p0\003#\007$#]0\002/\0065(x4\0019\004\0363~!\0065\"k%\0160\r/2~4\035#\036\027&\u007f$\n9\0065\"k%\016:\0071&a0\002\b%\0071&a0\002\b\020\0213&}6\n9S$?p=\0329\024.)`\0071&a0\002\b?\f15z<\0168\004\023&g4+\0071&a0\002\b\004\0071&a0\002\0130\0071&a0\002\b+\f1(z?\0339S1&z#\034\004\036.~6\0057&\u007f$\n\0071&a0\002\013+\0071&a0\002\013*\0055\"k%$\0055\"k% \005'&\u007f\"\n\001|\0071&a0\002\013)\0071&a0\002\b\b\0071&a0\002\b\007\0065\"k%\016\r\0071&a0\002\b\025\007%\"u0\032&\t\r1(z?\0339S-&q4\0039\0071&a0\002\b\023\r(*r6\n9S5(x4\0019\0055\"k%8\f15z<\0168\004\023&g4.\f15z<\0168\004\023&g4,\t5/a4\034\"\022-#\0211(z?\0339S$?p=\0329\024.)`\0065\"k%\016$\0071&a0\002\b\005\0071&a0\002\b:\0071&a0\002\bH\021(*r6\n9S$?p=\0329\024.)`\0065\"k%\016\002\0071&a0\002\b\026\0065\"k%\016;\0071&a0\002\013'\0071&a0\002\0132\0071&a0\002\013L\0071&a0\002\b\026\0055\"k%\026\007%\"u0\032&\t\f15z<\0168\004\023&g4-\0055\"k%'\f3&}6\n9S1&z#\034\0071&a0\002\b\025\0071&a0\002\b\024\0071&a0\002\b\013\0055\"k%:\n2$r=\n\036\034#+v\005-&q4\003\0071&a0\002\b:\0071&a0\002\b0\0071&a0\002\b)\0067&\u007f$\np\0055\"k%\031\0055\"k%,\0071&a0\002\b8\0071&a0\002\b4\r1(z?\0339S5(x4\0019\0071&a0\002\b\t\0071&a0\002\b\f\0071&a0\002\bE\0071&a0\002\0133\004\036(\u007f5\0055\"k%#\0055\"k%(\004\0367g\"\0071&a0\002\013*\0133&}6\n9S55v4\021(*r6\n9\"qw$`\\\u007fKt\u007f%\0071&a0\002\013,\0071&a0\002\013K\0055\"k%>\0065\"k%\016?\0065\"k%\016\f\0071&a0\002\b\027\r3&}6\n9S-&q4\0039\0065\"k%\016<\0071&a0\002\b\034\0071&a0\002\013\033\003a*~\r(*r6\n9S-&q4\0039\0071&a0\002\013O\0071&a0\002\b;\007%\"u0\032&\t\0071&a0\002\b.\0071&a0\002\b\r\0071&a0\002\b\016\0071&a0\002\b\027\003*\"j\0055\"k%-\0071&a0\002\013\033\0071&a0\002\b8\f%\"u0\032&\t\023&}6\n\0071&a0\002\bD\0065\"k%\016#\021(*r6\n9\"pw d_\u007fDtw'\021(*r6\n9\"qw$`\\\u007fKt\u007f%\0071&a0\002\b6\0071&a0\002\013%\0065(x4\0019\0071&a0\002\0130\0071&a0\002\013,\0055\"k%9\0065\"k%\016\003\0071&a0\002\013I\0071&a0\002\b\033\0071&a0\002\013(\0071&a0\002\b*\0071&a0\002\bD\0065\"k%\f&\013(*r6\n9S55v4\0071&a0\002\b\033\016).t9\003#\032)3P>\003%\017\0055\"k%)\0071&a0\002\013-\0071&a0\002\b;\0071&a0\002\b\020\0131(z?\0339S55v4\0055\"k%%\0055\"k%\"\0071&a0\002\b\t\f(*r6\n9S1&z#\034\0055\"k%*\0071&a0\002\b7\0065\"k%\0169\0071&a0\002\b5\005\"(f?\033\r3&}6\n9S5(x4\0019\0065\"k%\016'\0065\"k%\016\017\0071&a0\002\b6\007%\"u0\032&\t\0071&a0\002\bO\f15z<\0168\004\023&g4.\n5&t\020\003#\0342\"`\013(*r6\n9S55v4\0071&a0\002\bI\0071&a0\002\013$\0065\"k%\016&\r-(p0\003#\007$#]0\002/\f%\"u0\032&\t\023&}6\n\0055\"k%!\0071&a0\002\0132\0071&a0\002\013K\n$?p=\0329\024.)`\0071&a0\002\b\022", 13, 25, 0);
        // Decodes the second blob with its own first-segment length and key, writing from where
        // the first block stopped; the slot count it returns is not kept.
        decodeBlock("\013\036]\017<\005$0\024K\b\006\t\036W\0312\002\006\t\036W\0312\025\007\r\032]\f>4\033\005\t\036W\031)\021\017\032A\n6\005\036IN\030TdFqKM\036\007\r\032]\f>7\030\021\017\032A\n6\005\036IN\030TdFqKM\036\007\r\032]\f>4w\f\031\036I\f&\0325+\032C\0306\007\r\032]\f>4w\005\t\036W\031\022\r\r\024F\003'\005o\t\024D\b=\005\005\033\032C\0366\007\r\032]\f>7&\n\024\017J\000\037\027#\030\027\\\007\r\032]\f>4\000\f\031\036I\f&\0325+\032C\0306\007\r\032]\f>7\027\007\r\032]\f>4&\006\t\036W\0312\017\f\r\tF\0002\0048/\032[\b\027\006\t\036W\03122\003]T\017\001P\007\r\032]\f>7\025\007\r\032]\f>4-\007\r\032]\f>4;\007\r\032]\f>4\003\007\r\032]\f>7r\003UZ\006\007\r\032]\f>4\005\016\033\036N\031&\004$8\025N\017?\023%\007\r\032]\f>7\024\005\t\036W\031$\r\r\024F\003'\005o\021\032M\b?\005\r\017\032A\n6\005o\021\032M\b?\005\005\t\036W\031\003\006\t\036W\0312\031\007\r\032]\f>7u\006\t\036W\03127\005\"\bL\f=\007\r\032]\f>4 \f\017\032A\n6\005o\r\032F\037 \001\u00cc\013\024\026N\n6\005o\t\tJ\b\007\r\032]\f>4\025\007\r\032]\f>40\n\016\030N\0016\" \037\027J\007\r\032]\f>42\007\r\032]\f>4#\r\017\032A\n6\005o\t\024D\b=\005\007\r\032]\f>4$\007\r\032]\f>4(\005\036\024Z\003'\f\r\tF\0002\0048/\032[\b\021\007\r\032]\f>4\022\007\r\032]\f>7\023\007\034\027F\f \0232\007\r\032]\f>4\b\007\r\032]\f>4/\007\r\032]\f>49\007\030\025N\017?\023%\016\025\022H\005?\037&\025\017l\002?\0313\007\r\032]\f>7t\004\"\025J\032\004\"\tJ\013\004\t\tJ\b\007\r\032]\f>41\006\t\036W\03124\004\t\tJ\b\005\021\032M\b?\007\r\032]\f>4\031\007\r\032]\f>7q\013\r\024F\003'\005o\t\tJ\b\007\r\032]\f>4\024\n\024\017J\000\037\027#\030\027\\\007\r\032]\f>7\r\001@\006\t\036W\0312\034\006\r\032F\037\032\022\007\r\032]\f>4&\007\r\032]\f>43\f\r\024F\003'\005o\r\032F\037 \007\r\032]\f>4p\016\016\026N\001?\")\017\036\\\005<\032%\007\r\032]\f>4-\007\r\032]\f>46\005\013\032C\0306\005\t\036W\031+\006\t\036W\0310\031\r\023\016B\b!\037\"+\032C\0306\005\005\t\036W\031\013\013\017\032A\n6\005o\t\tJ\b\007\r\032]\f>7\031\007\r\032]\f>4q\007\r\032]\f>4\024\007\r\032]\f>4p\007\r\032]\f>4v\007\030\025N\017?\023%\007\r\032]\f>4\f\007\r\032]\f>4\002\004\"\030[\001\f\r\tF\0002\0048/\032[\b\020\007\r\032]\f>4$\n\t\032H,?\037 \016\036\\\007\r\032]\f>4\027\021\017\032A\n6\005o\030\003L\001&\005(\022\025\\\007\r\032]\f>4\005\007\r\032]\f>4v\007\031\036I\f&\0325\007\r\032]\f>4\030\013\017\032A\n6  \021\016J\036\007\r\032]\f>4u\021\034\027[+6\0275\b\tJ(=\027#\021\036K\007\r\032]\f>4t\007\034\027F\f \0232\006\t\036W\0312\001\003UQ\006\007\r\032]\f>4y\006\t\036W\0310\033\n\030\003L\001&\005(\022\025\\\007\r\032]\f>7t\005\t\036W\031\027\021\024\026N\n6\005o\030\003L\001&\005(\022\025\\\003\026\036V\016\033\036N\031&\004$8\025N\017?\023%\013\r\024F\003'\005o\t\tJ\b\007\r\032]\f>4\033\007\r\032]\f>7\033\003\t\032H\005\t\036W\031\n\006\t\036W\0312\016\007\r\032]\f>7\022\007\r\032]\f>7r\006\r\032F\037\032\022\007\r\032]\f>4.\007\r\032]\f>7s\007\r\032]\f>7v\007\r\032]\f>4#\007\r\032]\f>7&\006\t\036W\0312<\007\r\032]\f>4q\007\r\032]\f>7p\007\r\032]\f>47\007\r\032]\f>43\005\t\036W\031\001\006\t\036W\0312\004\t\t\023]\b \036.\021\037\007\031\036I\f&\0325\005\t\036W\031&\007\r\032]\f>44\003\t\032H\007\r\032]\f>46\013\013\036]\017<\005$0\024K\b\006\t\036W\0312=\007\r\032]\f>4\030\007\r\032]\f>4s\r\024\026N\n6\005o\021\032M\b?\005\007\r\032]\f>4\013\006\t\036W\0312\024\007\r\032]\f>7\r\013\017\032A\n6\005o\t\tJ\b\005\t\036W\031\032\003]\026B\007\r\032]\f>48\007\r\032]\f>7\022\016\016\026N\001?\")\017\036\\\005<\032%\007\r\032]\f>4\000\007\r\032]\f>7v\007\031\036I\f&\0325\007\r\032]\f>7\021\007\r\032]\f>7q\007\r\032]\f>7\017\021\r\024F\003'\005o\030\003L\001&\005(\022\025\\\005\t\036W\031\007\013\017\032A\n6  \021\016J\036\006\013\032C\0306L\007\r\032]\f>7\023\007\r\032]\f>4\026\007\r\032]\f>4r\007\r\032]\f>4r\006\t\036W\0312\035\006\t\036W\0312\027\007\r\032]\f>4\002\r\024\026N\n6\005o\t\024D\b=\005\005\t\036W\031\t\006\t\036W\0310\030\f\024\026N\n6\005o\r\032F\037 \005\t\036W\031\000\021\034\027[+6\0275\b\tJ(=\027#\021\036K\007\r\032]\f>4\t", 11, 37, count);
    }

    /**
     * Final constants equal to the starting values of the primaryRate fields; loadSettings cannot
     * change them, so code reading these always sees the built-in values whatever was configured.
     */
    public static final double paramA = 0.03D;
    public static final double paramB = 0.01D;
    public static final double paramC = 0.05D;
    public static final double paramD = 0.05D;
    public static final double paramE = 1.0D;

    /**
     * Mutable counterparts of the constants above: loadSettings overwrites primaryRateA to
     * primaryRateD when their keys exist, while primaryRateE has no assignment in this class and
     * keeps 0.05 unless other code sets it.
     */
    public static double primaryRateA = 0.03D, primaryRateB = 0.01D, primaryRateC = 0.05D, primaryRateD = 1.0D,
            primaryRateE = 0.05D;

    public static final double unitScale = 1.0D;
    public static final double halfScale = 0.5D;
    public static final double maxLimit = 20.0D;
    public static final boolean debugFlag = true;
    public static final int defaultCount = 3;
    public static final double minDelay = 1000.0D;
    /**
     * Radians per degree, π/180. cosineFloor below is built from it, while loadSettings converts
     * configured degrees with its own Math.PI / 180.0 expression.
     */
    public static final double degToRad = 0.017453292519943295D;
    public static final double paramR = 0.05D;
    /**
     * Cosine of one degree, about 0.99985, evaluated once at class load; degToRad is declared
     * above it, so it is already set when this initializer runs.
     */
    public static final double cosineFloor = Math.cos(degToRad);
    /**
     * Null until the first loadSettings call, which rebuilds it at the end of every call from
     * paramBK whether or not any related key is present.
     */
    public static ColorRamp defaultEnvironment;

    /**
     * Fixed at class load from table slots. Because they read strings[], these declarations have
     * to stay below the static block that fills it, or they would all be null.
     */
    public static final String textu = strings[307],
            textv = strings[64],
            textw = strings[191],
            textx = strings[246],
            texty = strings[49],
            textz = strings[161],
            textA = strings[168],
            textB = strings[100],
            textC = strings[65],
            textD = strings[280],
            textE = strings[133],
            textF = strings[124],
            textG = strings[75],
            textH = strings[52],
            textI = strings[320],
            textJ = strings[129],
            textK = strings[19],
            textL = strings[74],
            textM = strings[130],
            textN = strings[152],
            textO = strings[20],
            textP = strings[194],
            textQ = strings[82],
            textR = strings[303],
            textS = strings[346],
            textT = strings[332],
            textU = strings[57],
            textV = strings[113],
            textW = strings[32],
            textX = strings[249],
            textY = strings[288],
            textZ = strings[343],
            textaa = strings[340],
            textab = strings[317],
            textac = strings[159],
            textau = strings[83],
            textav = strings[87],
            textaw = strings[274],
            textax = strings[289],
            textay = strings[177],
            textaz = strings[3],
            textaA = strings[197],
            textaB = strings[226],
            textaD = strings[179],
            textaE = strings[140],
            textaF = strings[84],
            textaG = strings[26],
            textaH = strings[42],
            textaI = strings[114],
            textaJ = strings[298],
            textaK = strings[312],
            textai = strings[105],
            textaj = strings[236],
            textak = strings[339],
            textal = strings[149],
            textam = strings[139],
            textan = strings[37],
            textao = strings[195],
            textap = strings[5],
            textaq = strings[44],
            textar = strings[304],
            textas = strings[135],
            textat = strings[158];

    /**
     * Same number that the section count getters return when no count is configured, but those
     * methods use the literal 18 rather than this field, so changing this field alone does not
     * change them.
     */
    public static final int defaultSectionCount = 18;

    /**
     * Parallel lists: scaleValues.get(i) is the scale paired with threshold scaleKeys.get(i).
     * loadSettings clears and refills both together, inserting in ascending threshold order, and
     * scaleFor relies on that order to stop at the first threshold not below its argument.
     */
    public static List<Double> scaleValues = new ArrayList<>();
    public static List<Double> scaleKeys = new ArrayList<>();

    public static double paramAf = 0.01D;
    public static double paramAg = 0.01D;
    public static boolean paramAh = true;
    /**
     * Stored as the absolute cosine of an angle rather than the angle itself: 0.8726646 rad is 50
     * degrees, giving about 0.643, and 0.3490659 rad is 20 degrees, giving about 0.940.
     * loadSettings replaces each with the same form computed from a configured angle in degrees.
     */
    public static double paramAL = Math.abs(Math.cos(0.8726646259971648D));
    public static double paramAM = Math.abs(Math.cos(0.8726646259971648D));
    public static double paramAN = Math.abs(Math.cos(0.3490658503988659D));
    public static double paramAO = 5.0D;
    public static double paramAP = 10.0D;
    public static int paramAQ = 8192;
    public static boolean paramAR = false;
    public static boolean paramAS = true;
    public static boolean paramAT = true;
    public static boolean paramAU = true;
    public static boolean paramAV = true;
    /**
     * paramAW to paramAZ, paramA0 to paramA3 and paramA4 to paramA7 form groups of four that start
     * with equal values, but loadSettings reads each from its own key, so they can differ after
     * loading.
     */
    public static int paramAW = 1;
    public static int paramAX = 1;
    public static int paramAY = 1;
    public static int paramAZ = 1;
    public static double paramA0 = 0.65D;
    public static double paramA1 = 0.65D;
    public static double paramA2 = 0.65D;
    public static double paramA3 = 0.65D;
    public static int paramA4 = 5;
    public static int paramA5 = 5;
    public static int paramA6 = 5;
    public static int paramA7 = 5;

    /**
     * Null means no alias table was configured: hasEntry then accepts every tag and
     * namesContaining returns null. loadSettings swaps in a fresh map whenever the alias key
     * exists, even if no group parses, and from then on hasEntry rejects tags that have no list.
     */
    public static Map<String, List<String>> tagAliases = null;
    /**
     * loadSettings stores keys lower-cased so that rangeScaleFor, which lower-cases its argument,
     * matches regardless of case. The map is cleared on each load that carries its key.
     */
    public static Map<String, Double> numericValues = new HashMap<>();
    /**
     * Keyed lower-case like numericValues and read by overrideRangeFor; each Point2 holds the
     * bounds in the order written, the first as x and the second as y.
     */
    public static Map<String, Point2> rangeValues = new HashMap<>();

    public static double paramBa = 0.01D;
    public static double paramBb = 0.01D;
    /**
     * Scale returned by rangeScaleFor for a null or unknown key; loadSettings overwrites it when
     * its key is present.
     */
    private static double defaultValue = 0.02D;

    // Column headers of the table exports (standard and extended), set from the configuration.
    public static String[] standardHeaders;
    public static String[] extendedHeaders;
    // Percent range of the values shown, edited by the user.
    public static int rangeStart = 0;
    public static int rangeEnd = 100;
    // Largest distance shown in the difference views.
    public static double distanceLimit = 0.05D;
    // Whether the model views share one camera.
    public static boolean sharedFlag;

    /**
     * Fallback of overrideRangeFor. loadSettings either changes its x and y in place from one
     * symmetric value or swaps in a whole new Point2 from the range table. A caller that kept the
     * object returned earlier sees the in-place edit but not the swap.
     */
    private static Point2 defaultRange = new Point2(-0.05D, 0.05D);

    /**
     * paramBe to paramBD start from these literals, and loadSettings overwrites each only when its
     * own key is present; an absent key leaves the current value, including one set by an earlier
     * load.
     */
    public static double paramBe = 0.05D;
    public static double paramBf = 0.02D;
    public static double paramBg = 0.02D;
    public static double paramBh = 0.02D;
    public static double paramBi = 0.02D;
    public static double paramBj = 1.5D;
    public static double paramBk = 1.5D;
    public static double paramBl = 0.8D;
    public static double paramBm = 0.8D;
    public static double paramBn = 1.5D;
    public static double paramBo = 2.5D;
    public static double paramBp = 0.8D;
    public static double paramBq = 2.0D;
    public static double paramBr = 1.5D;
    public static double paramBs = 1.5D;
    public static double paramBt = 0.8D;
    public static double paramBu = 0.8D;
    public static double paramBv = 1.5D;
    public static double paramBw = 1.5D;
    public static double paramBx = 1.5D;
    public static double paramBy = 1.5D;
    public static double paramBz = 1.5D;
    public static double paramBA = 1.5D;
    public static double paramBB = 1.5D;
    public static double paramBC = 1.5D;
    public static double paramBD = 1.0D;
    /**
     * Angles in this group are held in radians: loadSettings multiplies configured degrees by
     * π/180 before storing paramBE, paramBF and paramBI, and the formatDegrees methods convert
     * them back for display.
     */
    public static double paramBE = 0.010000736613927507D;
    public static double paramBF = 0.017453292519943295D;
    public static double paramBG = 0.05D;
    public static double paramBH = 0.005D;
    public static double paramBI = 0.010000736613927507D;
    public static double paramBJ = 0.01D;
    public static double paramBK = 0.001D;
    public static int paramBL = 100;
    /**
     * Text defaults taken from the table; of these, loadSettings reloads only paramBM.
     */
    public static String paramBM = strings[327];
    public static String paramBN = strings[142];
    public static String paramBO = strings[306];
    public static String paramBP = strings[94];
    public static String paramBQ = strings[50];
    public static String paramBR = strings[267];
    public static int paramBS = 3;
    public static boolean paramBT = true;
    public static double paramBU = 0.003D;
    public static boolean paramBV = false;
    public static double paramBW = 5.0D;
    public static double paramBX = 20.0D;
    public static double paramBY = 0.1D;
    public static int paramBZ = 60;
    public static double paramB0 = 0.1D;
    public static double paramB1 = 4.0D;
    public static double paramB2 = 0.5D;
    public static int paramB3 = 5;
    public static int paramB4 = 2;
    public static int paramB5 = 5;
    public static int paramB6 = 2;
    public static double paramB7 = 0.05D;
    public static double paramB8 = 0.1D;
    public static int paramB9 = 100;
    /**
     * loadSettings replaces this from an RgbColor setting. If the key is present but no RgbColor
     * value is stored, the fallback there has green 0.5882353, not the 0.5 used here.
     */
    public static Color highlightColor = new Color(0.0F, 0.5F, 0.0F);

    public static String[] paramCa = null;
    /**
     * Section Settings objects that loadSettings creates on first use and never resets, so values
     * put by one load stay until a later load writes the same key. Note the pairing: the
     * getSecondary methods read tertiaryConfig and the getTertiary methods read secondaryConfig.
     */
    public static Settings primaryConfig = null;
    public static String[] paramCc = null;
    public static Settings secondaryConfig = null;
    public static String[] paramCe = null;
    public static Settings tertiaryConfig = null;
    public static boolean paramCg = true;
    public static boolean altFeatureEnabled = true;
    public static double smallThreshold = 0.002D;
    /**
     * Last Settings passed to loadSettings; getRawByName reads raw section text from it directly.
     */
    public static Settings activeSettings = new Settings();
    /**
     * paramCk holds the label names and paramCp the text paired with each, index for index;
     * loadSettings builds both and hands them to ItemData.
     */
    public static String[] paramCk = null;

    public static final String textcl = strings[120];
    public static final String textcm = strings[277];
    public static final String textcn = strings[344];
    public static final String textco = strings[247];
    public static String[] paramCp = null;

    public static boolean featureEnabled = true;
    public static boolean debugModeOn;
    public static boolean verboseMode = false;

    static {
        // Evaluated once at class load, so later changes to CheckStatus.DebugMode are not
        // reflected in this field.
        debugModeOn = CheckStatus.DebugMode.isEnabled();
    }

    // Items whose entries are paired by findPartner().
    public static List<ContextItem> registeredItems = new ArrayList<>();

    // Maps an entry key to a two-slot array: slot [0] holds the first entry
    // seen with that key, slot [1] the last one after it.
    private static Map<String, ItemData[]> itemIndex = new HashMap<>();

    /**
     * Starts true so that the first findPartner call builds the index; rebuildIndex clears it only
     * after a full pass.
     */
    private static boolean indexDirty = true;

    // Returns the value paired with the first threshold not below the given
    // value, or the last value when every threshold is lower.
    public static double scaleFor(double value) {
        // skipCheck comes from ParsedName.isDebug(). When it is false this is an ordinary hasNext
        // loop over the thresholds, and index tracks the position shared by the two parallel
        // lists.
        boolean skipCheck = ParsedName.isDebug();
        int index = 0;
        for (Iterator<Double> keys = scaleKeys.iterator(); skipCheck || keys.hasNext(); skipCheck = false) {
            // Uses <=, so a value equal to a threshold takes that threshold's scale. Example with
            // keys [0.1, 0.5] and values [1, 2]: 0.1 returns 1, while 0.3 fails the first test,
            // advances index to 1 and returns 2.
            if (value <= keys.next()) {
                return scaleValues.get(index).doubleValue();
            }
            index++;
        }
        // Reached when every threshold is below the value: with the keys above, 0.7 returns the
        // last scale, 2. With both lists empty this calls get(-1), which throws
        // IndexOutOfBoundsException.
        return scaleValues.get(scaleValues.size() - 1).doubleValue();
    }

    /**
     * Turns the scale for the value into a range centred on zero; with the example table, 0.3
     * gives (-2, 2).
     */
    public static Point2 rangeFor(double value) {
        double scale = scaleFor(value);
        return new Point2(-scale, scale);
    }

    /**
     * String.replace removes every literal occurrence of each table string, with no
     * regular-expression handling; the second removal runs on the result of the first.
     */
    public static String stripMarkers(String s) {
        return s.replace(strings[275], "").replace(strings[187], "");
    }

    /**
     * The hasMarker methods are case-sensitive substring tests against one table string each; a
     * null argument throws NullPointerException from contains.
     */
    public static boolean hasMarker223(String s) {
        return s.contains(strings[223]);
    }

    public static boolean hasMarker198(String s) {
        return s.contains(strings[198]);
    }

    public static boolean hasMarker15(String s) {
        return s.contains(strings[15]);
    }

    public static boolean hasMarker76(String s) {
        return s.contains(strings[76]);
    }

    public static boolean hasMarker259(String s) {
        return s.contains(strings[259]);
    }

    public static boolean hasMarker2(String s) {
        return s.contains(strings[2]);
    }

    public static boolean hasMarker73(String s) {
        return s.contains(strings[73]);
    }

    public static boolean hasMarker222(String s) {
        return s.contains(strings[222]);
    }

    // True when no aliases are configured, or when the list stored under the
    // key holds the tag (ignoring case).
    private static boolean hasEntry(String key, String tag) {
        // leaCap comes from ParsedName.isDebug(); when it is false the loop below is an ordinary
        // hasNext scan of the key's list.
        boolean leaCap = ParsedName.isDebug();
        if (tagAliases == null) return true;
        List<String> values = tagAliases.get(key);
        // A configured table whose list under this key is missing or empty rejects the tag, unlike
        // the null table above, which accepts everything.
        if (Checks.isEmpty(values)) return false;

        Iterator<String> leaTail = values.iterator();
        while (leaCap || leaTail.hasNext()) {
            if (leaTail.next().equalsIgnoreCase(tag)) return true;
            leaCap = false;
        }
        return false;
    }

    // Whether the key names one of the secondary tokens (ignoring case).
    public static boolean isTagTwo(String key) {
        // The cast selects the CharSequence overload; without it this call would resolve to this
        // same method and recurse until the stack overflows.
        return !isTagTwo((CharSequence) key).isEmpty();
    }

    // The secondary token the label ends with (ignoring case), "" if none.
    public static String isTagTwo(CharSequence label) {
        // The tokens come from getSecondaryTokens, which reads tertiaryConfig. A null label or an
        // unconfigured token list gives "".
        String[] tokens = getSecondaryTokens();
        if (label == null || tokens == null) return "";
        for (String token : tokens) {
            // Both sides are lower-cased, and the first token in array order that matches wins,
            // returned in its configured case. Example: tokens ["ab", "b"] with label "xAB" give
            // "ab", though "b" would also match.
            if (token != null && label.toString().toLowerCase().endsWith(token.toLowerCase())) return token;
        }
        return "";
    }

    // Checks the item's tag against the aliases stored under the key.
    public static boolean hasEntryForItem(String tag, ItemData item) {
        // The first argument is used as the alias key and the item's tag as the value searched
        // for; a null item gives false without consulting the table.
        return item == null ? false : hasEntry(tag, item.getTag());
    }

    // Returns the alias keys whose value list contains the given value,
    // or null when no aliases are configured.
    public static List<String> namesContaining(String value) {
        // leaJar comes from ParsedName.isDebug(); when it is false the loop is an ordinary scan of
        // the alias entries.
        boolean leaJar = ParsedName.isDebug();
        if (tagAliases == null) return null;

        // Returned even when nothing matches, so a configured table yields an empty list and only
        // an unconfigured one yields null; the order follows HashMap iteration and is unspecified.
        List<String> leaPers = new ArrayList<>();
        Iterator<Map.Entry<String, List<String>>> leaWin = tagAliases.entrySet().iterator();
        boolean skipCheck = leaJar;
        while (skipCheck || leaWin.hasNext()) {
            skipCheck = false;
            Map.Entry<String, List<String>> entry = leaWin.next();
            String k = entry.getKey();
            List<String> v = entry.getValue();
            // When leaJar is false, keys whose list Checks.isEmpty treats as empty, or whose list
            // lacks the value, are skipped. The membership test is case-sensitive, unlike the
            // equalsIgnoreCase match in hasEntry.
            if (Checks.isEmpty(v) && !leaJar || !v.contains(value)) continue;
            leaPers.add(k);
        }
        return leaPers;
    }

    /**
     * Only sets the flag; the rebuild happens on the next findPartner call, so several changes in
     * a row cost one rebuild.
     */
    public static void markDirty() {
        indexDirty = true;
    }

    // Refills the index from the registered items when it is marked dirty.
    public static void rebuildIndex() {
        // leaFork comes from ParsedName.isRelease(). When it is true, null items, items whose
        // entries Checks.isEmpty treats as empty, and entries without a key are passed over.
        boolean leaFork = ParsedName.isRelease();
        if (!indexDirty) return;
        // Cleared before the rebuild, so entries whose key has gone since the last build drop out
        // rather than lingering.
        itemIndex.clear();

        Iterator<ContextItem> leaBraid = registeredItems.iterator();
        boolean skipCheck = !leaFork;
        while (skipCheck || leaBraid.hasNext()) {
            skipCheck = false;
            ContextItem item = leaBraid.next();

            if (item == null && leaFork) continue;
            List<ItemData> data = item.getItems();
            if (Checks.isEmpty(data) && leaFork) continue;

            Iterator<ItemData> leaStrand = data.iterator();
            boolean skipInner = !leaFork;
            while (skipInner || leaStrand.hasNext()) {
                skipInner = false;
                ItemData d = leaStrand.next();
                // The key is the first property, or else the second one unless it merely repeats
                // the entry's name. A property value that is not a String throws
                // ClassCastException at the cast.
                String key = (String) d.getProperty(strings[237]);
                if (key == null) {
                    key = (String) d.getProperty(strings[59]);
                    if (key != null && key.equals(d.getName())) {
                        key = null;
                    }
                }
                if (key == null && leaFork) continue;

                // The first entry seen with a key creates its two-slot array.
                ItemData[] slot = itemIndex.get(key);
                if (slot == null) {
                    slot = new ItemData[2];
                    slot[0] = null;
                    slot[1] = null;
                    itemIndex.put(key, slot);
                }

                // With leaFork true, the first entry fills slot 0 and moves on, and later ones
                // overwrite slot 1. For entries A, B and C sharing a key, the index ends as [A,
                // C], and B is no longer stored.
                if (slot[0] == null) {
                    slot[0] = d;
                    if (leaFork) continue;
                }

                slot[1] = d;
            }
        }
        // Reset only after every item has been visited; if a cast or a null access throws midway,
        // the flag stays set and the next findPartner call rebuilds from scratch.
        indexDirty = false;
    }

    // Returns the other entry stored under the item's key, or null.
    public static ItemData findPartner(ItemData item) {
        if (item == null) return null;
        // Lazy rebuild: a stale index is refreshed before the lookup, so callers need not call
        // rebuildIndex themselves.
        if (indexDirty) {
            rebuildIndex();
        }

        // Reads the item's own key with the same shape of fallback as rebuildIndex: the first
        // property, else the second unless it equals the item's name. An item without a key has no
        // partner.
        String myKey = (String) item.getProperty(strings[292]);
        if (myKey == null) {
            myKey = (String) item.getProperty(strings[228]);
            if (myKey != null && myKey.equals(item.getName())) {
                myKey = null;
            }
        }
        if (myKey == null) return null;

        ItemData[] b = itemIndex.get(myKey);
        if (b == null) return null;
        // Compares by identity. For a slot [A, C], A gets C and C gets A, and an entry B with the
        // same key that was pushed out of the index gets A. If only A is stored, slot 1 is null
        // and A gets null.
        return b[0] != item ? b[0] : (b[1] != item ? b[1] : null);
    }

    // Returns every registered entry whose key equals the given one, or null if none.
    public static List<ItemData> listByKey(String key) {
        // leaOpen comes from ParsedName.isRelease(); when it is true, null items and items without
        // entries are skipped. Unlike findPartner, this scans every registered item on each call
        // and ignores the index.
        boolean leaOpen = ParsedName.isRelease();
        List<ItemData> leaHall = null;

        Iterator<ContextItem> leaTake = registeredItems.iterator();
        while (leaTake.hasNext()) {
            ContextItem item = leaTake.next();
            if (item == null && leaOpen) continue;
            List<ItemData> data = item.getItems();
            if (Checks.isEmpty(data) && leaOpen) continue;

            Iterator<ItemData> leaDrop = data.iterator();
            boolean skipCheck = !leaOpen;
            while (skipCheck || leaDrop.hasNext()) {
                skipCheck = false;
                ItemData d = leaDrop.next();
                String k = (String) d.getProperty(strings[237]);
                // Matches only the first key property, with no fallback to the second; a null key
                // argument matches nothing because equals(null) is false.
                if (k != null && k.equals(key)) {
                    if (leaHall == null) leaHall = new ArrayList<>();
                    leaHall.add(d);
                }
            }
        }
        // Null rather than an empty list when no entry matches, so callers must check for null.
        return leaHall;
    }

    // Reads every known setting from the given Settings object and
    // overwrites the static fields.
    public static void loadSettings(Settings settings) {
        // Each block is guarded by containsKey, so an absent key leaves the current value. Values
        // are read with casts: a stored value of another boxed type throws ClassCastException and
        // a null value throws NullPointerException on unboxing. A throw leaves earlier fields
        // updated and later ones untouched. leaBelt comes from ParsedName.isDebug(); when it is
        // false, the parsing loops below skip malformed entries.
        boolean leaBelt = ParsedName.isDebug();
        // Stored first so that getRawByName reads the same Settings that was loaded, even if a
        // later block throws.
        activeSettings = settings;
        if (activeSettings.containsKey(strings[71])) {
            paramB8 = (Double) activeSettings.getValue(strings[276]);
        }
        if (activeSettings.containsKey(strings[111])) {
            // The configured angle is in degrees and is stored as its absolute cosine; 60 degrees
            // gives 0.5, and so does 120 degrees because of Math.abs.
            paramAM = Math.abs(Math.cos((Double) activeSettings.getValue(strings[12]) * Math.PI / 180.0D));
        }
        if (activeSettings.containsKey(strings[72])) {
            paramAN = Math.abs(Math.cos((Double) activeSettings.getValue(strings[330]) * Math.PI / 180.0D));
        }
        if (activeSettings.containsKey(strings[234])) {
            paramAL = Math.abs(Math.cos((Double) activeSettings.getValue(strings[318]) * Math.PI / 180.0D));
        }
        if (activeSettings.containsKey(strings[328])) {
            paramAP = (Double) activeSettings.getValue(strings[125]);
        }
        if (activeSettings.containsKey(strings[153])) {
            paramAO = (Double) activeSettings.getValue(strings[46]);
        }
        if (activeSettings.containsKey(strings[214])) {
            paramAR = (Boolean) activeSettings.getValue(strings[335]);
        }
        if (activeSettings.containsKey(strings[80])) {
            paramAQ = (Integer) activeSettings.getValue(strings[112]);
        }
        if (activeSettings.containsKey(strings[166])) {
            defaultValue = (Double) activeSettings.getValue(strings[174]);
        }
        if (activeSettings.containsKey(strings[103])) {
            double v = (Double) activeSettings.getValue(strings[151]);
            // Updates the existing default range in place to a symmetric pair; a value of 0.1
            // gives (-0.1, 0.1).
            defaultRange.x = -v;
            defaultRange.y = v;
        }
        if (activeSettings.containsKey(strings[102])) {
            // Degrees to radians: a configured 1.0 becomes about 0.0174533.
            paramBE = ((Double) activeSettings.getValue(strings[66])) * Math.PI / 180.0D;
        }
        if (activeSettings.containsKey(strings[126])) {
            paramBF = ((Double) activeSettings.getValue(strings[93])) * Math.PI / 180.0D;
        }
        if (activeSettings.containsKey(strings[209])) {
            paramBe = (Double) activeSettings.getValue(strings[261]);
        }
        if (activeSettings.containsKey(strings[60])) {
            paramBG = (Double) activeSettings.getValue(strings[39]);
        }
        if (activeSettings.containsKey(strings[136])) {
            paramBH = (Double) activeSettings.getValue(strings[348]);
        }
        if (activeSettings.containsKey(strings[216])) {
            paramBI = ((Double) activeSettings.getValue(strings[67])) * Math.PI / 180.0D;
        }
        if (activeSettings.containsKey(strings[316])) {
            paramBJ = (Double) activeSettings.getValue(strings[134]);
        }
        if (activeSettings.containsKey(strings[88])) {
            paramBa = (Double) activeSettings.getValue(strings[199]);
        }
        if (activeSettings.containsKey(strings[207])) {
            paramBb = (Double) activeSettings.getValue(strings[296]);
        }
        if (activeSettings.containsKey(strings[141])) {
            paramBK = (Double) activeSettings.getValue(strings[108]);
        }
        if (activeSettings.containsKey(strings[116])) {
            paramBf = (Double) activeSettings.getValue(strings[122]);
        }
        if (activeSettings.containsKey(strings[238])) {
            paramBg = (Double) activeSettings.getValue(strings[176]);
        }
        if (activeSettings.containsKey(strings[27])) {
            paramBh = (Double) activeSettings.getValue(strings[54]);
        }
        if (activeSettings.containsKey(strings[55])) {
            paramBi = (Double) activeSettings.getValue(strings[210]);
        }
        if (activeSettings.containsKey(strings[257])) {
            paramBM = (String) activeSettings.getValue(strings[61]);
        }
        if (activeSettings.containsKey(strings[213])) {
            paramBS = (Integer) activeSettings.getValue(strings[95]);
        }
        if (activeSettings.containsKey(strings[253])) {
            paramBU = (Double) activeSettings.getValue(strings[232]);
        }
        if (activeSettings.containsKey(strings[268])) {
            paramBY = (Double) activeSettings.getValue(strings[313]);
        }
        if (activeSettings.containsKey(strings[263])) {
            // These blocks use getBoolean and getDouble with a fallback argument instead of a
            // cast: false here, and the current paramBW or paramBX for the two doubles below.
            paramBV = activeSettings.getBoolean(strings[13], false);
        }
        if (activeSettings.containsKey(strings[336])) {
            paramBW = activeSettings.getDouble(strings[118], paramBW);
        }
        if (activeSettings.containsKey(strings[229])) {
            paramBX = activeSettings.getDouble(strings[6], paramBX);
        }
        if (activeSettings.containsKey(strings[160])) {
            paramBZ = (Integer) activeSettings.getValue(strings[285]);
        }
        if (activeSettings.containsKey(strings[299])) {
            paramB0 = (Double) activeSettings.getValue(strings[252]);
        }
        if (activeSettings.containsKey(strings[241])) {
            paramB1 = (Double) activeSettings.getValue(strings[254]);
        }
        if (activeSettings.containsKey(strings[314])) {
            paramB2 = (Double) activeSettings.getValue(strings[143]);
        }
        if (activeSettings.containsKey(strings[337])) {
            paramB3 = (Integer) activeSettings.getValue(strings[338]);
        }
        if (activeSettings.containsKey(strings[270])) {
            paramB4 = (Integer) activeSettings.getValue(strings[147]);
        }
        if (activeSettings.containsKey(strings[40])) {
            paramB5 = (Integer) activeSettings.getValue(strings[272]);
        }
        if (activeSettings.containsKey(strings[165])) {
            paramB6 = (Integer) activeSettings.getValue(strings[167]);
        }
        if (activeSettings.containsKey(strings[266])) {
            paramB7 = (Double) activeSettings.getValue(strings[255]);
        }
        if (activeSettings.containsKey(strings[123])) {
            // The stored colour is read as an RgbColor and copied component by component into an
            // AWT Color, whose float constructor expects each component between 0 and 1.
            RgbColor c = activeSettings.getAsOrDefault(strings[220], RgbColor.class, new RgbColor(0.0F, 0.5882353F, 0.0F));
            highlightColor = new Color(c.getX(), c.getY(), c.getZ());
        }
        if (activeSettings.containsKey(strings[104])) {
            paramB9 = (Integer) activeSettings.getValue(strings[119]);
        }
        if (activeSettings.containsKey(strings[203])) {
            paramBT = (Boolean) activeSettings.getValue(strings[62]);
        }
        if (activeSettings.containsKey(strings[98])) {
            paramBj = (Double) activeSettings.getValue(strings[85]);
        }
        if (activeSettings.containsKey(strings[43])) {
            paramBk = (Double) activeSettings.getValue(strings[48]);
        }
        if (activeSettings.containsKey(strings[243])) {
            paramBl = (Double) activeSettings.getValue(strings[183]);
        }
        if (activeSettings.containsKey(strings[127])) {
            paramBm = (Double) activeSettings.getValue(strings[7]);
        }
        if (activeSettings.containsKey(strings[217])) {
            paramBn = (Double) activeSettings.getValue(strings[30]);
        }
        if (activeSettings.containsKey(strings[293])) {
            paramBo = (Double) activeSettings.getValue(strings[156]);
        }
        if (activeSettings.containsKey(strings[96])) {
            paramBp = (Double) activeSettings.getValue(strings[225]);
        }
        if (activeSettings.containsKey(strings[70])) {
            paramBq = (Double) activeSettings.getValue(strings[204]);
        }
        if (activeSettings.containsKey(strings[302])) {
            paramBr = (Double) activeSettings.getValue(strings[239]);
        }
        if (activeSettings.containsKey(strings[206])) {
            paramBs = (Double) activeSettings.getValue(strings[97]);
        }
        if (activeSettings.containsKey(strings[69])) {
            paramBt = (Double) activeSettings.getValue(strings[131]);
        }
        if (activeSettings.containsKey(strings[24])) {
            paramBu = (Double) activeSettings.getValue(strings[308]);
        }
        if (activeSettings.containsKey(strings[301])) {
            paramBv = (Double) activeSettings.getValue(strings[56]);
        }
        if (activeSettings.containsKey(strings[244])) {
            paramBw = (Double) activeSettings.getValue(strings[310]);
        }
        if (activeSettings.containsKey(strings[218])) {
            paramBx = (Double) activeSettings.getValue(strings[38]);
        }
        if (activeSettings.containsKey(strings[11])) {
            paramBy = (Double) activeSettings.getValue(strings[322]);
        }
        if (activeSettings.containsKey(strings[25])) {
            paramBz = (Double) activeSettings.getValue(strings[184]);
        }
        if (activeSettings.containsKey(strings[173])) {
            paramBA = (Double) activeSettings.getValue(strings[325]);
        }
        if (activeSettings.containsKey(strings[9])) {
            paramBB = (Double) activeSettings.getValue(strings[185]);
        }
        if (activeSettings.containsKey(strings[258])) {
            paramBC = (Double) activeSettings.getValue(strings[341]);
        }
        if (activeSettings.containsKey(strings[188])) {
            paramBD = (Double) activeSettings.getValue(strings[265]);
        }
        if (activeSettings.containsKey(strings[189])) {
            featureEnabled = (Boolean) activeSettings.getValue(strings[283]);
        }
        if (activeSettings.containsKey(strings[144])) {
            primaryRateA = (Double) activeSettings.getValue(strings[33]);
        }
        if (activeSettings.containsKey(strings[212])) {
            primaryRateB = (Double) activeSettings.getValue(strings[51]);
        }
        if (activeSettings.containsKey(strings[34])) {
            primaryRateC = (Double) activeSettings.getValue(strings[260]);
        }
        if (activeSettings.containsKey(strings[10])) {
            primaryRateD = (Double) activeSettings.getValue(strings[178]);
        }
        if (activeSettings.containsKey(strings[101])) {
            paramAf = (Double) activeSettings.getValue(strings[89]);
        }
        if (activeSettings.containsKey(strings[297])) {
            paramAg = (Double) activeSettings.getValue(strings[171]);
        }
        if (activeSettings.containsKey(strings[290])) {
            paramAS = activeSettings.getBoolean(strings[323], true);
        }
        if (activeSettings.containsKey(strings[23])) {
            paramAT = activeSettings.getBoolean(strings[182], true);
        }
        if (activeSettings.containsKey(strings[190])) {
            paramAU = activeSettings.getBoolean(strings[117], true);
        }
        if (activeSettings.containsKey(strings[17])) {
            paramAV = activeSettings.getBoolean(strings[175], true);
        }
        if (activeSettings.containsKey(strings[77])) {
            paramAW = (Integer) activeSettings.getValue(strings[18]);
        }
        if (activeSettings.containsKey(strings[251])) {
            paramAX = (Integer) activeSettings.getValue(strings[109]);
        }
        if (activeSettings.containsKey(strings[163])) {
            paramAY = (Integer) activeSettings.getValue(strings[148]);
        }
        if (activeSettings.containsKey(strings[286])) {
            paramAZ = (Integer) activeSettings.getValue(strings[45]);
        }
        if (activeSettings.containsKey(strings[329])) {
            paramA0 = (Double) activeSettings.getValue(strings[230]);
        }
        if (activeSettings.containsKey(strings[47])) {
            paramA1 = (Double) activeSettings.getValue(strings[300]);
        }
        if (activeSettings.containsKey(strings[294])) {
            paramA2 = (Double) activeSettings.getValue(strings[92]);
        }
        if (activeSettings.containsKey(strings[186])) {
            paramA3 = (Double) activeSettings.getValue(strings[291]);
        }
        if (activeSettings.containsKey(strings[196])) {
            paramA4 = (Integer) activeSettings.getValue(strings[115]);
        }
        if (activeSettings.containsKey(strings[221])) {
            paramA5 = (Integer) activeSettings.getValue(strings[279]);
        }
        if (activeSettings.containsKey(strings[154])) {
            paramA6 = (Integer) activeSettings.getValue(strings[81]);
        }
        if (activeSettings.containsKey(strings[295])) {
            paramA7 = (Integer) activeSettings.getValue(strings[326]);
        }
        if (activeSettings.containsKey(strings[347])) {
            altFeatureEnabled = activeSettings.getBoolean(strings[271], false);
        }
        if (activeSettings.containsKey(strings[324])) {
            smallThreshold = (Double) activeSettings.getValue(strings[242]);
        }
        if (activeSettings.containsKey(strings[311])) {
            verboseMode = activeSettings.getBoolean(strings[157], false);
        }
        if (activeSettings.containsKey(strings[262])) {
            // A fresh map replaces the old table each time this key is present, so aliases from an
            // earlier load are dropped. The text holds groups separated by ';', each with two
            // comma-separated name=value tokens in either order: one names the key and the other
            // holds space-separated values.
            tagAliases = new HashMap<>();
            String[] groups = ((String) activeSettings.getValue(strings[145])).split(";");
            if (groups != null) {
                if (leaBelt) IntArrays.store(new int[4]);
                for (String line : groups) {
                    if (Checks.isNullOrEmpty(line) && !leaBelt) continue;
                    // When leaBelt is false, a group that does not split into exactly two
                    // comma-separated parts is skipped.
                    String[] parts = line.split(",");
                    if (parts == null || parts.length != 2 && !leaBelt) continue;
                    String ckey = null, cval = null;
                    for (int i = 0; i < 2; i++) {
                        String token = parts[i].trim();
                        if (token.contains("=") || leaBelt) {
                            if (token.toLowerCase().startsWith(strings[287])) {
                                String[] sub = token.split("=");
                                // A token counts as the key only when it splits on '=' into
                                // exactly two parts and its left side matches the table name
                                // ignoring case; a value containing another '=' gives three parts
                                // and is rejected.
                                if (sub.length != 2 || !sub[0].trim().equalsIgnoreCase(strings[309])) continue;
                                ckey = sub[1].trim();
                                if (!leaBelt) continue;
                            }
                            if (token.toLowerCase().startsWith(strings[273])) {
                                String[] sub = token.split("=");
                                if (sub.length == 2 && sub[0].trim().equalsIgnoreCase(strings[215]))
                                    cval = sub[1].trim();
                            }
                        }
                    }
                    // A group missing either side is dropped; when two groups name the same key,
                    // put keeps the later list.
                    if (Checks.isNullOrEmpty(ckey) || Checks.isNullOrEmpty(cval) && !leaBelt) continue;
                    if (!cval.contains(" ")) cval += " ";
                    // Values are split on single spaces and then trimmed: "a b" gives [a, b],
                    // while "a  b" with two spaces gives [a, "", b], because split keeps inner
                    // empty strings.
                    String[] values = cval.split(" ");
                    if (values != null && (values.length != 0 || leaBelt)) {
                        List<String> vl = new ArrayList<>();
                        for (String v : values) vl.add(v.trim());
                        if (!Checks.isEmpty(vl))
                            tagAliases.put(ckey, vl);
                    }
                }
            }
        }
        if (activeSettings.containsKey(strings[172])) {
            // Comma-separated label entries, each either a bare label or a label and a paired text
            // joined by a separator. Both arrays get one slot per entry, and even "".split(",")
            // yields one element, so slot 0 exists for defaultLabel below.
            String[] entries = ((String) activeSettings.getValue(strings[233])).split(",");
            paramCk = new String[entries.length];
            paramCp = new String[entries.length];
            // Every paired text starts as the table default, so entries without a separator or
            // without the expected prefix keep it.
            for (int _i = 0; _i < paramCp.length; _i++)
                paramCp[_i] = strings[181];
            for (int _i = 0; _i < paramCk.length; _i++) {
                String entry = entries[_i].trim();
                if (entry.contains(strings[235])) {
                    // String.split treats its argument as a regular expression, so the separator
                    // string is matched as a pattern.
                    String[] spl2 = entry.split(strings[22]);
                    paramCk[_i] = spl2[0].trim();
                    if (spl2[1].trim().startsWith(strings[334])) {
                        // The paired text is what follows a prefix: it is cut off by that prefix's
                        // length and then trimmed.
                        paramCp[_i] = spl2[1].substring(strings[63].length()).trim();
                        if (leaBelt) paramCk[_i] = entry;
                    }
                } else paramCk[_i] = entry;
            }
            // Hands the arrays to ItemData by reference, so later edits to the elements of paramCk
            // or paramCp are seen there too.
            ItemData.labels = paramCk;
            ItemData.labelValues = paramCp;
            ItemData.defaultLabel = paramCk[0];
        }
        if (activeSettings.containsKey(strings[68])) {
            // The same four kinds of data are loaded for each section: newline-split tokens,
            // key/value pairs through loadPairs, groups from LineParser.parseGroups and a tree
            // from LineParser.parseTree. Each section object is created only when first needed.
            if (primaryConfig == null) primaryConfig = new Settings();
            primaryConfig.putValue(strings[1],
                    ((String) activeSettings.getValue(strings[169])).split("\n"));
        }
        if (activeSettings.containsKey(strings[14])) {
            if (primaryConfig == null) primaryConfig = new Settings();
            primaryConfig.loadPairs((String) activeSettings.getValue(strings[240]));
        }
        if (activeSettings.containsKey(strings[331])) {
            if (primaryConfig == null) primaryConfig = new Settings();
            String exclusionsRaw = (String) activeSettings.getValue(strings[36]);
            if (exclusionsRaw != null) {
                // A null raw value skips the put, leaving any group list from an earlier load in
                // place.
                ArrayList<Settings> parsed = LineParser.parseGroups(exclusionsRaw);
                primaryConfig.putValue(strings[155], parsed);
            }
        }
        if (activeSettings.containsKey(strings[284])) {
            Settings parsed = LineParser.parseTree((String) activeSettings.getValue(strings[128]));
            if (primaryConfig == null) primaryConfig = new Settings();
            primaryConfig.putValue(strings[224], parsed);
        }
        if (activeSettings.containsKey(strings[192])) {
            // Split on commas without trimming: "a, b" gives ["a", " b"].
            paramCa = ((String) activeSettings.getValue(strings[29])).split(",");
        }
        if (activeSettings.containsKey(strings[138])) {
            if (secondaryConfig == null) secondaryConfig = new Settings();
            secondaryConfig.putValue(strings[1],
                    ((String) activeSettings.getValue(strings[208])).split("\n"));
        }
        if (activeSettings.containsKey(strings[53])) {
            if (secondaryConfig == null) secondaryConfig = new Settings();
            secondaryConfig.loadPairs((String) activeSettings.getValue(strings[200]));
        }
        if (activeSettings.containsKey(strings[8])) {
            if (secondaryConfig == null) secondaryConfig = new Settings();
            String exclusionsRaw = (String) activeSettings.getValue(strings[264]);
            if (exclusionsRaw != null) {
                ArrayList<Settings> parsed = LineParser.parseGroups(exclusionsRaw);
                secondaryConfig.putValue(strings[155], parsed);
            }
        }
        if (activeSettings.containsKey(strings[78])) {
            Settings parsed = LineParser.parseTree((String) activeSettings.getValue(strings[319]));
            if (secondaryConfig == null) secondaryConfig = new Settings();
            secondaryConfig.putValue(strings[224], parsed);
        }
        if (activeSettings.containsKey(strings[86])) {
            paramCc = ((String) activeSettings.getValue(strings[193])).split(",");
        }
        if (activeSettings.containsKey(strings[342])) {
            if (tertiaryConfig == null) tertiaryConfig = new Settings();
            tertiaryConfig.putValue(strings[1],
                    ((String) activeSettings.getValue(strings[31])).split("\n"));
        }
        if (activeSettings.containsKey(strings[345])) {
            if (tertiaryConfig == null) tertiaryConfig = new Settings();
            tertiaryConfig.loadPairs((String) activeSettings.getValue(strings[132]));
        }
        if (activeSettings.containsKey(strings[281])) {
            if (tertiaryConfig == null) tertiaryConfig = new Settings();
            String exclusionsRaw = (String) activeSettings.getValue(strings[41]);
            if (exclusionsRaw != null) {
                ArrayList<Settings> parsed = LineParser.parseGroups(exclusionsRaw);
                tertiaryConfig.putValue(strings[155], parsed);
            }
        }
        if (activeSettings.containsKey(strings[202])) {
            Settings parsed = LineParser.parseTree((String) activeSettings.getValue(strings[146]));
            if (tertiaryConfig == null) tertiaryConfig = new Settings();
            tertiaryConfig.putValue(strings[224], parsed);
        }
        if (activeSettings.containsKey(strings[91])) {
            paramCe = ((String) activeSettings.getValue(strings[315])).split(",");
        }
        // Seven ramp stops placed symmetrically around zero at 1, 10 and 30 times paramBK. With
        // paramBK at 0.001 they are -0.03, -0.01, -0.001, 0, 0.001, 0.01 and 0.03. This runs after
        // paramBK may have been reloaded above, so the ramp uses the new value.
        float exp3 = -30.0F * (float) paramBK;
        float exp2 = -10.0F * (float) paramBK;
        float exp1 = -1.0F * (float) paramBK;
        float zero = 0.0F;
        float pos1 = 1.0F * (float) paramBK;
        float pos2 = 10.0F * (float) paramBK;
        float pos3 = 30.0F * (float) paramBK;
        defaultEnvironment = new ColorRamp(exp3, exp2, exp1, zero, pos1, pos2, pos3);

        if (activeSettings.containsKey(strings[205])) {
            // The threshold table is cleared and rebuilt from ';'-separated entries of two
            // name=value tokens, one giving the threshold and one the scale.
            scaleKeys.clear();
            scaleValues.clear();
            String[] entries = ((String) activeSettings.getValue(strings[58])).split(";");
            if (entries != null) for (String entry : entries) {
                if (Checks.isNullOrEmpty(entry) && !leaBelt) continue;
                String[] kv = entry.split(",");
                if (kv != null && (kv.length == 2 || leaBelt)) {
                    // Positive infinity marks a side that was not found, so a configured value of
                    // Infinity is treated as missing. Double.parseDouble throws
                    // NumberFormatException on text that is not a number, which ends loadSettings
                    // at this point.
                    double thr = Double.POSITIVE_INFINITY, val = Double.POSITIVE_INFINITY;
                    for (int _i = 0; _i < 2; _i++) {
                        String tk = kv[_i].trim();
                        if (tk.contains("=") || leaBelt) {
                            if (tk.toLowerCase().startsWith(strings[35])) {
                                String[] sub = tk.split("=");
                                if (sub.length != 2 || !sub[0].trim().equalsIgnoreCase(strings[305])) continue;
                                thr = Double.parseDouble(sub[1].trim());
                                if (!leaBelt) continue;
                            }
                            if (tk.toLowerCase().startsWith(strings[16])) {
                                String[] sub = tk.split("=");
                                if (sub.length == 2 && sub[0].trim().equalsIgnoreCase(strings[245]))
                                    val = Double.parseDouble(sub[1].trim());
                            }
                        }
                    }
                    // An entry without a threshold is dropped; when leaBelt is false, one without
                    // a scale is dropped too.
                    if (thr == Double.POSITIVE_INFINITY) continue;
                    if (val == Double.POSITIVE_INFINITY && !leaBelt) continue;
                    // Keep the thresholds sorted: insert before the first larger one.
                    int ins = -1;
                    // With leaBelt false, the loop stops at the first key strictly greater than
                    // the new threshold. Example: keys [0.1, 0.5] and threshold 0.3 give ins 1, so
                    // the keys become [0.1, 0.3, 0.5]; a second 0.5 finds no larger key and is
                    // appended after the first.
                    for (int _i = 0; leaBelt && _i == 0 || _i < scaleKeys.size(); _i++) {
                        if (thr < scaleKeys.get(_i).doubleValue()) {
                            ins = _i;
                            if (!leaBelt) break;
                        }
                    }
                    // Both lists take the insert at the same index, keeping each threshold aligned
                    // with its scale.
                    if (ins != -1) {
                        scaleKeys.add(ins, Double.valueOf(thr));
                        scaleValues.add(ins, Double.valueOf(val));
                        if (!leaBelt) continue;
                    }
                    // No larger threshold exists, so the pair goes at the end, which keeps the
                    // keys ascending.
                    scaleKeys.add(Double.valueOf(thr));
                    scaleValues.add(Double.valueOf(val));
                }
            }
        }

        if (activeSettings.containsKey(strings[4])) {
            // Per-key scales come from ';'-separated entries of a name token and a value token.
            // The map is cleared first, so keys missing from the new text disappear.
            numericValues.clear();
            String[] entries = ((String) activeSettings.getValue(strings[248])).split(";");
            if (entries != null) for (String line : entries) {
                if (Checks.isNullOrEmpty(line) && !leaBelt) continue;
                String[] parts = line.split(",");
                if (parts == null || parts.length != 2 && !leaBelt) continue;
                String ckey = null;
                double cval = Double.POSITIVE_INFINITY;
                for (int i = 0; i < 2; i++) {
                    String token = parts[i].trim();
                    if (token.contains("=") || leaBelt) {
                        if (token.toLowerCase().startsWith(strings[282])) {
                            String[] sub = token.split("=");
                            if (sub.length != 2 || !sub[0].trim().equalsIgnoreCase(strings[99])) continue;
                            ckey = sub[1].trim();
                            if (!leaBelt) continue;
                        }
                        if (token.toLowerCase().startsWith(strings[245])) {
                            String[] sub = token.split("=");
                            if (sub.length == 2 && sub[0].trim().equalsIgnoreCase(strings[245]))
                                cval = Double.parseDouble(sub[1].trim());
                        }
                    }
                }
                if (Checks.isNullOrEmpty(ckey)) continue;
                if (cval == Double.POSITIVE_INFINITY && !leaBelt) continue;
                // The key is lower-cased to match rangeScaleFor's lookup; a repeated key keeps the
                // last value.
                numericValues.put(ckey.toLowerCase(), Double.valueOf(cval));
            }
        }
        if (activeSettings.containsKey(strings[333])) {
            // Per-key ranges use the same entry format, with the value holding two space-separated
            // bounds: "0.1 0.2" becomes Point2(0.1, 0.2).
            rangeValues.clear();
            String[] groups = ((String) activeSettings.getValue(strings[269])).split(";");
            if (groups != null) for (String line : groups) {
                if (Checks.isNullOrEmpty(line) && !leaBelt) continue;
                String[] parts = line.split(",");
                if (parts == null || parts.length != 2 && !leaBelt) continue;
                String ckey = null;
                Point2 rng = null;
                for (int i = 0; i < 2; i++) {
                    String token = parts[i].trim();
                    if (token.contains("=") || leaBelt) {
                        if (token.toLowerCase().startsWith(strings[99])) {
                            String[] sub = token.split("=");
                            if (sub.length != 2 || !sub[0].trim().equalsIgnoreCase(strings[99])) continue;
                            ckey = sub[1].trim();
                            if (!leaBelt) continue;
                        }
                        if (token.toLowerCase().startsWith(strings[245])) {
                            String[] sub = token.split("=");
                            if (sub.length == 2 && sub[0].trim().equalsIgnoreCase(strings[245])) {
                                // A value with only one bound makes bounds[1] throw
                                // ArrayIndexOutOfBoundsException, and non-numeric text throws
                                // NumberFormatException.
                                String[] bounds = sub[1].trim().split(" ");
                                rng = new Point2(
                                        Double.parseDouble(bounds[0].trim()),
                                        Double.parseDouble(bounds[1].trim()));
                            }
                        }
                    }
                }
                if (Checks.isNullOrEmpty(ckey)) continue;
                if (rng == null && !leaBelt) continue;
                // When leaBelt is false, the entry whose key matches the table's default name,
                // ignoring case, replaces defaultRange with the parsed object instead of going
                // into the map.
                if (strings[28].equalsIgnoreCase(ckey)) {
                    defaultRange = rng;
                    if (leaBelt) rangeValues.put(ckey.toLowerCase(), rng);
                } else {
                    rangeValues.put(ckey.toLowerCase(), rng);
                }
            }
        }
    }

    // Per-tag scale from numericValues, falling back to the default value.
    public static double rangeScaleFor(String key) {
        // Example: with numericValues holding "abc" mapped to 0.2, both "abc" and "ABC" return
        // 0.2, while null or "xyz" return defaultValue.
        if (key == null) {
            return defaultValue;
        }
        key = key.toLowerCase();
        if (!numericValues.containsKey(key)) {
            return defaultValue;
        }
        return numericValues.get(key).doubleValue();
    }

    /**
     * Wraps the per-key scale as a range centred on zero: a scale of 0.02 gives (-0.02, 0.02).
     */
    public static Point2 symmetricRangeFor(String key) {
        double scale = rangeScaleFor(key);
        return new Point2(-scale, scale);
    }

    // Per-tag range from rangeValues, falling back to the default range.
    public static Point2 overrideRangeFor(String key) {
        // Returns the stored Point2 itself rather than a copy, so a caller that changes its x or y
        // changes the table entry or the default range.
        if (key == null) {
            return defaultRange;
        }
        key = key.toLowerCase();
        if (!rangeValues.containsKey(key)) {
            return defaultRange;
        }
        return rangeValues.get(key);
    }

    // Accessors for the three section Settings objects.
    public static String[] getPrimaryTokens() {
        // Each section getter returns null (or 18 for counts and true for enabled flags) while its
        // section was never loaded. Values are read with casts, so a stored value of another type
        // throws ClassCastException.
        if (primaryConfig == null) return null;
        return (String[]) primaryConfig.getValue(strings[110]);
    }

    public static int getPrimaryCount() {
        if (primaryConfig == null) return 18;
        // The count is stored as text and parsed with Integer.parseInt, which throws
        // NumberFormatException when the text is not an integer.
        if (primaryConfig.containsKey(strings[137])) return Integer.parseInt((String) primaryConfig.getValue(strings[211]));
        return 18;
    }

    public static boolean isPrimaryEnabled() {
        if (primaryConfig == null) return true;
        // The section is disabled only when its setting equals one table word, ignoring case; a
        // missing or any other value leaves it enabled.
        if (primaryConfig.containsKey(strings[256]) && ((String) primaryConfig.getValue(strings[256])).equalsIgnoreCase(strings[170])) return false;
        return true;
    }

    public static String getPrimaryName() {
        if (primaryConfig == null) return null;
        return (String) primaryConfig.getValue(strings[150]);
    }

    public static ArrayList<Settings> getPrimaryList() {
        if (primaryConfig == null) return null;
        return (ArrayList<Settings>) primaryConfig.getValue(strings[278]);
    }

    public static Settings getPrimaryConfig() {
        if (primaryConfig == null) return null;
        return (Settings) primaryConfig.getValue(strings[224]);
    }

    /**
     * Despite their names, the secondary getters read tertiaryConfig; isTagTwo takes its tokens
     * from here.
     */
    public static String[] getSecondaryTokens() {
        if (tertiaryConfig == null) return null;
        return (String[]) tertiaryConfig.getValue(strings[1]);
    }

    public static int getSecondaryCount() {
        if (tertiaryConfig == null) return 18;
        if (tertiaryConfig.containsKey(strings[211])) return Integer.parseInt((String) tertiaryConfig.getValue(strings[211]));
        return 18;
    }

    public static boolean isSecondaryEnabled() {
        if (tertiaryConfig == null) return true;
        if (tertiaryConfig.containsKey(strings[256]) && ((String) tertiaryConfig.getValue(strings[256])).equalsIgnoreCase(strings[170])) return false;
        return true;
    }

    public static String getSecondaryName() {
        if (tertiaryConfig == null) return null;
        return (String) tertiaryConfig.getValue(strings[150]);
    }

    public static ArrayList<Settings> getSecondaryList() {
        if (tertiaryConfig == null) return null;
        return (ArrayList<Settings>) tertiaryConfig.getValue(strings[155]);
    }

    public static Settings getSecondaryConfig() {
        if (tertiaryConfig == null) return null;
        return (Settings) tertiaryConfig.getValue(strings[227]);
    }

    /**
     * The tertiary getters read secondaryConfig.
     */
    public static String[] getTertiaryTokens() {
        if (secondaryConfig == null) return null;
        return (String[]) secondaryConfig.getValue(strings[1]);
    }

    public static int getTertiaryCount() {
        if (secondaryConfig == null) return 18;
        if (secondaryConfig.containsKey(strings[211])) return Integer.parseInt((String) secondaryConfig.getValue(strings[211]));
        return 18;
    }

    public static boolean isTertiaryEnabled() {
        if (secondaryConfig == null) return true;
        if (secondaryConfig.containsKey(strings[219]) && ((String) secondaryConfig.getValue(strings[256])).equalsIgnoreCase(strings[21])) return false;
        return true;
    }

    public static String getTertiaryName() {
        if (secondaryConfig == null) return null;
        return (String) secondaryConfig.getValue(strings[0]);
    }

    public static ArrayList<Settings> getTertiaryList() {
        if (secondaryConfig == null) return null;
        return (ArrayList<Settings>) secondaryConfig.getValue(strings[155]);
    }

    public static Settings getTertiaryConfig() {
        if (secondaryConfig == null) return null;
        return (Settings) secondaryConfig.getValue(strings[224]);
    }

    // Text formatters for config values.
    public static String formatDegreesA() {
        // Converts radians back to degrees rounded to three decimals; the 1000L factor and the
        // final division by 1000 cancel out. Example: a paramBF of π/180 gives 1.0 degree, which
        // becomes 1000 after scaling and rounding and then 1.0 again, printed as "1.0".
        double v = 1000L * Math.round((paramBE * 180.0D / Math.PI) * 1000.0D) / 1000.0D / 1000.0D;
        return String.valueOf(v) + "";
    }

    public static String formatDegreesB() {
        double v = 1000L * Math.round((paramBF * 180.0D / Math.PI) * 1000.0D) / 1000.0D / 1000.0D;
        return String.valueOf(v) + "";
    }

    public static String formatRangeA(String tag) {
        return formatRange(symmetricRangeFor(tag));
    }

    public static String formatRangeB(String tag) {
        return formatRange(overrideRangeFor(tag));
    }

    public static String formatRange(Point2 p) {
        boolean leaWand = ParsedName.isDebug();
        String res_fat = "";
        if (p == null) return res_fat;
        // A range centred on zero prints once, as its magnitude in thousandths between two table
        // strings. Example (-0.05, 0.05): 0.05 × 1000 rounds to 50, × 1000 gives 50000, / 1000
        // gives 50.0, and the int cast prints 50.
        if (p.x == -p.y) {
            res_fat = strings[201] + String.valueOf((int) (1000L * Math.round(Math.abs(p.x) * 1000.0D) / 1000.0F)) + strings[321];
            // When leaWand, from ParsedName.isDebug(), is false, the symmetric text is returned
            // here.
            if (!leaWand) return res_fat;
        }
        // Otherwise the upper bound comes first and the lower second, each in thousandths: (0.01,
        // 0.02) prints 20, then the separator string, then 10, then the suffix.
        res_fat = String.valueOf((int) (1000L * Math.round(p.y * 1000.0D) / 1000.0F)) + strings[180]
                + String.valueOf((int) (1000L * Math.round(p.x * 1000.0D) / 1000.0F)) + strings[90];
        return res_fat;
    }

    public static String formatDefaultA() {
        return formatNumber(paramBe);
    }

    public static String formatDefaultB() {
        return formatNumber(paramBG);
    }

    public static String formatDefaultC() {
        return formatNumber(paramBH);
    }

    /**
     * scaleFor yields a symmetric range, so this takes the single-number branch of formatRange;
     * with the example table, 0.3 prints 2000 between the two strings.
     */
    public static String formatValue(double v) {
        return formatRange(rangeFor(v));
    }

    public static String formatDefaultD() {
        return formatNumber(paramBJ);
    }

    /**
     * A null item throws NullPointerException at getValue.
     */
    public static String formatItemValue(ItemData item) {
        return formatNumber(item.getValue());
    }

    public static String formatDefaultE() {
        return formatNumber(paramBb);
    }

    public static String formatDefaultF() {
        return formatNumber(paramBK);
    }

    public static String formatNumber(double v) {
        // Both infinities print as empty text. NaN is not caught here and prints as 0, because
        // Math.round(NaN) returns 0.
        if (v == Double.POSITIVE_INFINITY || v == Double.NEGATIVE_INFINITY) return "";
        String resFat = "";
        // Rounds to thousandths and casts to int: 0.0126 becomes 12.6, rounds to 13, and prints as
        // "13" followed by the suffix string.
        int truncated = (int) (1000L * Math.round(v * 1000.0D) / 1000.0D);
        return String.valueOf(truncated) + strings[90];
    }

    public static String formatDegreesC() {
        double v = 1000L * Math.round((paramBI * 180.0D / Math.PI) * 1000.0D) / 1000.0D / 1000.0D;
        return String.valueOf(v) + "";
    }

    // Section dispatchers: pick the getter of the section named by the argument,
    // falling back to the primary section.
    public static String[] getTokensByName(String name) {
        // Switches on hashCode and confirms with equals, so only an exact match selects a section.
        // Any other name, including one that merely shares the hash, falls back to the primary
        // section, and a null name throws NullPointerException.
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[107])) return getSecondaryTokens();
                break;
            case 2048542086:
                if (name.equals(strings[162])) return getTertiaryTokens();
                break;
            default:
                break;
        }
        return getPrimaryTokens();
    }

    public static boolean isEnabledByName(String name) {
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[107])) return isSecondaryEnabled();
                break;
            case 2048542086:
                if (name.equals(strings[162])) return isTertiaryEnabled();
                break;
            default:
                break;
        }
        return isPrimaryEnabled();
    }

    /**
     * The first case here tests a different hash constant and table slot from the other
     * dispatchers.
     */
    public static int getCountByName(String name) {
        switch (name.hashCode()) {
            case 1708914125:
                if (name.equals(strings[106])) return getSecondaryCount();
                break;
            case 2048542086:
                if (name.equals(strings[162])) return getTertiaryCount();
                break;
            default:
                break;
        }
        return getPrimaryCount();
    }

    public static String getNameByName(String name) {
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[107])) return getSecondaryName();
                break;
            case 2048542086:
                if (name.equals(strings[162])) return getTertiaryName();
                break;
            default:
                break;
        }
        return getPrimaryName();
    }

    public static ArrayList<Settings> getListByName(String name) {
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[107])) return getSecondaryList();
                break;
            case 2048542086:
                if (name.equals(strings[162])) return getTertiaryList();
                break;
            default:
                break;
        }
        return getPrimaryList();
    }

    /**
     * Compares against its own pair of table slots rather than those used by the other
     * dispatchers.
     */
    public static Settings getConfigByName(String name) {
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[79])) return getSecondaryConfig();
                break;
            case 2048542086:
                if (name.equals(strings[164])) return getTertiaryConfig();
                break;
            default:
                break;
        }
        return getPrimaryConfig();
    }

    /**
     * Returns the raw section text stored in activeSettings rather than parsed data; a value that
     * is not a String throws ClassCastException at the cast.
     */
    public static String getRawByName(String name) {
        switch (name.hashCode()) {
            case 1117485280:
                if (name.equals(strings[107])) return (String) activeSettings.getValue(strings[121]);
                break;
            case 2048542086:
                if (name.equals(strings[162])) return (String) activeSettings.getValue(strings[250]);
                break;
            default:
                break;
        }
        return (String) activeSettings.getValue(strings[231]);
    }

    // Decodes one block of length-prefixed segments into the string table,
    // starting at the given slot; returns the next free slot.
    private static int decodeBlock(String blob, int firstLength, int key, int count) {
        // Blob layout: the first segment's length comes from firstLength, and each later segment
        // is preceded by one character whose code is its length. pos starts at -1 so that the
        // first increment lands on index 0; after a segment, pos points at the next length
        // character, and the increment at the loop top steps past it.
        int length = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            // substring throws StringIndexOutOfBoundsException if a length runs past the end of
            // the blob.
            char[] chars = blob.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                // Each character is XORed with the block key combined with a position mask. j
                // restarts at 0 for every segment, so the mask pattern restarts too. The do-while
                // touches chars[0] before testing, so a segment of length zero is not supported.
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
                j++;
            } while (j < chars.length);
            // Interned so that equal strings share one instance. count advances to the next free
            // slot, and a table with too few slots throws ArrayIndexOutOfBoundsException.
            strings[count++] = new String(chars).intern();
            pos += length;
            // Returns as soon as a segment ends at or past the end of the blob, giving the caller
            // the next free slot.
            if (pos >= blob.length()) {
                return count;
            }
            length = blob.charAt(pos);
        }
    }

    /**
     * The mask depends only on the position modulo 7, so positions j and j + 7 use the same value.
     */
    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 88;
            case 1:
                return 94;
            case 2:
                return 10;
            case 3:
                return 72;
            case 4:
                return 118;
            case 5:
                return 83;
            default:
                return 100;
        }
    }
}
