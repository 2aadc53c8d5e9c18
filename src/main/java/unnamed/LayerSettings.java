/*
 * Holds the program's layer configuration in static state. loadSettings takes a Settings object
 * and keeps it as the current settings. For up to nine layers it then copies selected values into
 * per-layer Settings objects: character lists are split on newlines, pair text goes to loadPairs,
 * and group and tree text is parsed through LineParser. It then reads five images through
 * ResourceLocator2 and ImageUtil into a private cache that loadImage reads back. The per-layer
 * getters read those layer objects and fall back to null, to the default size of 18, or to enabled
 * when a layer was never created. Every lookup key comes from a string table that the static
 * initializer builds by decoding two embedded blocks, so that initializer must finish before any
 * key is used.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * This class manages layer settings
 */
public class LayerSettings {
    /**
     * Decoded lookup keys, filled once by the static initializer below and indexed by position.
     * Every key field and every settings lookup in this class reads an entry of this array by
     * index, so reordering the encoded chunks would change which key each index names.
     */
    private static final String[] stringTable;

    static {
        // the lookup keys are stored as two XOR-encoded blocks of length-prefixed chunks
        String[] table = new String[89];
        // Number of entries decoded so far; it is also the next free slot in table. It is not
        // checked against the 89 slots, so more chunks than that would throw
        // ArrayIndexOutOfBoundsException while the class initializes.
        int count = 0;
        // First encoded block: a run of chunks where each chunk after the first is preceded by one
        // char giving its length, while the first chunk's length is set separately in chunkLength.
        String data = "=<\023*\t\016?\"3\0070\013>\016(8\r!<\030<\036\\R*/\016,\034\031\007(3\000;\000\017\030\021!<\030<\036[R=/\016)\t\030\b$8\022\f!<\030<\036RR.5\000+\037\021!<\030<\036SR=/\016)\t\030\b$8\022\r!<\030<\036SR*/\016,\034\031\f!<\030<\036SR.5\000+\037\004>4\033<\r!<\030<\036_R*/\016,\034\031\r!<\030<\036SR*/\016,\034\031\f!<\030<\036^R.5\000+\037\r!<\030<\036RR*/\016,\034\031\r!<\030<\036]R*/\016,\034\031\r!<\030<\036^R*/\016,\034\031\f!<\030<\036_R.5\000+\037\f$0\000>\tD\021,/\n<\036\f!<\030<\036RR.5\000+\037\r!<\030<\036^R*/\016,\034\031\f!<\030<\036XR.5\000+\037\021!<\030<\036YR=/\016)\t\030\b$8\022\021!<\030<\036RR=/\016)\t\030\b$8\022\r!<\030<\036[R*/\016,\034\031\021!<\030<\036XR=/\016)\t\030\b$8\022\023$0\000>\tD\021,/\n<\036D\024$9\005<\002\004#<\f<\r!<\030<\036[R*/\016,\034\031\020=<\023*\t\016?\"3\0070\013>\016(8\r!<\030<\036[R.2\017?\005\r\030$0\000>\tD\021,/\n<\036D\024$:\t5\005\r\02498\005\004#<\f<\021!<\030<\036^R=/\016)\t\030\b$8\022\006 <\0232\t\030\007(3\000;\000\017\030\f!<\030<\036[R.5\000+\037\r!<\030<\036YR*/\016,\034\031\021!<\030<\036XR=/\016)\t\030\b$8\022\f!<\030<\036_R.5\000+\037\004>4\033<\r!<\030<\036[R.2\017?\005\r\r!<\030<\036\\R*/\016,\034\031\r!<\030<\036YR.2\017?\005\r\021!<\030<\036RR=/\016)\t\030\b$8\022\021!<\030<\036\\R=/\016)\t\030\b$8\022\0049$\021<\r!<\030<\036]R*/\016,\034\031\021!<\030<\036^R=/\016)\t\030\b$8\022\021!<\030<\036_R=/\016)\t\030\b$8\022\021!<\030<\036]R=/\016)\t\030\b$8\022\004#<\f<\f!<\030<\036\\R.5\000+\037\f <\0232\t\0300\">\n<\b\f <\0232\t\0304$9\005<\002\005;<\r,\t\f!<\030<\036]R.5\000+\037\021 <\0232\t\0304$:\t5\005\r\02498\005\f!<\030<\036YR.5\000+\037\f!<\030<\036XR.5\000+\037\005$)\0044\037\f!<\030<\036SR.5\000+\037";
        int dataLength = data.length();
        // Length of the current block's first chunk, since that chunk carries no length prefix;
        // after each chunk it is replaced by the prefix char read from the data.
        int chunkLength = 16;
        // Starts one before the chunk because the loop increments position before each substring,
        // which steps to index 0 for the first chunk and skips the length char for every later
        // one.
        int position = -1;
        // XOR key for this block, combined in decode with a mask that cycles by character index;
        // the second block switches to key 55.
        int key = 21;
        boolean lastBlock = false;

        // Worked trace for the first block: position goes from -1 to 0, chars 0 to 15 are decoded
        // as entry 0, position becomes 16, the char at index 16 becomes the next length L, and the
        // next pass decodes chars 17 to 16 + L. A chunk ending exactly at the data length ends the
        // block.
        while (true) {
            position++;
            // Each chunk is decoded on its own and stored at the next index, so an entry's index
            // is its position across both blocks counted from the first chunk.
            table[count++] = decode(data.substring(position, position + chunkLength), key);
            // position now points just past the chunk, at either the next length prefix or the end
            // of the data.
            position += chunkLength;

            // Being short of the data length means a length prefix follows; being equal means the
            // block's last chunk has just been read.
            if (position < dataLength) {
                // The prefix is a raw char value, not a digit, and it must be at least 1 because
                // decode reads index 0 of the chunk unconditionally.
                chunkLength = data.charAt(position);
                continue;
            }

            // The break is reached only after the second block runs out, so entries from both
            // blocks land in one table in order.
            if (lastBlock) {
                break;
            }

            // The second block uses the same layout. Resetting position to -1, with a first-chunk
            // length of 38 and key 55, restarts parsing at its index 0, and lastBlock makes the
            // next end of data leave the loop. count is not reset, so this block's entries follow
            // the first block's.
            data = "L_\002\025 '*\016\013*\024 h2\016\006&\tn;;\033\013*\025);rO\t&\t=!1\001_r\r\003\036:\036<pp\b\r,\016>;\023\006\022\"\034+f3\016\r(\036<f2\000\034(\036*\021\003\036:\036<}p\037\r,\013+:*\006\0320\r\003\036:\036<{p\f\020-\035'/\025\006\022\"\034+f3\016\r(\036<f-\n\023&\030:-:\f\003\036:\036<{p\f\027\"\t=\r\003\036:\036<zp\b\r,\016>;\021\003\036:\036<{p\037\r,\013+:*\006\0320\004\034\0269\036\005\t\036/\b+\005\006\013&\026=\021\003\036:\036<~p\037\r,\013+:*\006\0320\f\003\036:\036<|p\f\027\"\t=\f\003\036:\036<~p\f\027\"\t=\r\003\036:\036<zp\b\r,\016>;\f\003\036:\036<yp\f\027\"\t=\r\003\036:\036<zp\f\020-\035'/\r\003\036:\036<}p\b\r,\016>;\r\003\036:\036<zp\f\020-\035'/\016\002\0361\020+:\r\n\023&\030:-:\005\t\036/\b+\005\f\027\"\t=\021\003\036:\036<\u007fp\037\r,\013+:*\006\0320\021\003\036:\036<qp\037\r,\013+:*\006\0320\005\f\027\"\t=\021\003\036:\036<yp\037\r,\013+:*\006\0320\f\003\036:\036<\u007fp\f\027\"\t=\r\003\036:\036<{p\b\r,\016>;";
            dataLength = data.length();
            chunkLength = 38;
            position = -1;
            key = 55;
            lastBlock = true;
        }

        // Assigned only after both blocks are decoded, so the static final field is set exactly
        // once.
        stringTable = table;
    }

    /**
     * Size returned by every layer size getter when the layer was never created or has no size
     * entry.
     */
    public static final int defaultSize = 18;

    // settings key
    public static final String headerKey = stringTable[60];
    /**
     * Like headerKey above, these fields read stringTable during class initialization. They must
     * stay after the static block in the source, because static initializers run in source order
     * and stringTable would still be null before it.
     */
    public static final String typeKey = stringTable[44];
    public static final String nameKey = stringTable[30];
    public static final String valueKey = stringTable[53];
    public static final String sizeKey = stringTable[8];

    // settings
    public static Settings settings = new Settings();

    // layers
    public static Settings firstLayer;
    /**
     * These layer fields, like firstLayer above, stay null until loadSettings finds one of the
     * layer's keys in the settings; the getters test for null to choose their fallbacks.
     */
    public static Settings secondLayer;
    public static Settings thirdLayer;
    public static Settings fourthLayer;
    public static Settings fifthLayer;
    public static Settings sixthLayer;
    public static Settings seventhLayer;
    public static Settings eighthLayer;
    public static Settings ninthLayer;
    public static Settings tenthLayer;

    // image cache
    private static Settings imageCache = new Settings();

    /**
     * Reverses the per-character XOR used for the embedded keys: each char is XORed with key ^
     * mask, where the mask cycles through seven values by index, so applying the same call twice
     * gives back the input. Example: at index 9, 9 % 7 is 2, the mask is 116, and with key 21 the
     * char is XORed with 21 ^ 116 = 97. Interning returns the canonical String, so equal keys
     * share one instance.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        // A do-while runs the body before testing, so encoded must hold at least one char; an
        // empty chunk throws ArrayIndexOutOfBoundsException at index 0.
        do {
            int mask;
            // The seven masks repeat every seven chars, so index 7 uses the same mask as index 0
            // and index 13 the same as index 6.
            switch (index % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 76;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 105;
                    break;
            }

            // Both keys and every mask are below 128, so the combined XOR value touches only the
            // low seven bits of each char and leaves higher bits as they were.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);

        return new String(chars).intern();
    }

    /**
     * Looks up a cached image by key and fetches nothing. The argument must equal one of the five
     * table keys that loadSettings stores images under, and the stored value is cast to
     * BufferedImage, so anything else under that key throws ClassCastException.
     */
    public static BufferedImage loadImage(String url) {
        return (BufferedImage) LayerSettings.imageCache.getValue(url);
    }

    /**
     * loads settings
     *
     * @param settings   settings data
     */
    public static void loadSettings(Settings settings) {
        // The new object replaces the current settings before any layer is read, because every
        // lookup below goes through this static field rather than the parameter. Layer objects
        // from an earlier call are not cleared, so a second call adds entries to the layers the
        // first one built.
        LayerSettings.settings = settings;

        // first layer
        if(LayerSettings.settings.containsKey(stringTable[34])) {
            // Each block creates its layer lazily, so the layer exists if any one of its keys is
            // present, whichever block comes first; the same test is repeated in every block
            // because the blocks are independent.
            if(firstLayer == null) {
                LayerSettings.firstLayer = new Settings();
            }

            // The value is cast to String and split on newlines. String.split drops trailing empty
            // pieces, so the text a, newline, b, newline yields ["a", "b"]; a carriage return
            // before each newline would stay on each piece, and a null value throws
            // NullPointerException.
            firstLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[76])).split("\n"));
        }

        if(LayerSettings.settings.containsKey(stringTable[3])) {
            if(firstLayer == null) {
                LayerSettings.firstLayer = new Settings();
            }

            // The pair text goes to the layer's own loadPairs, so whatever keys it defines land
            // directly in the layer object rather than under one key. The size, enabled and name
            // getters read keys that none of the putValue calls in this method write.
            firstLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[86]));
        }

        if(LayerSettings.settings.containsKey(stringTable[22])) {
            if(firstLayer == null) {
                LayerSettings.firstLayer = new Settings();
            }

            // Cast to String before the null check, so a non-String value throws
            // ClassCastException here.
            String data = (String) LayerSettings.settings.getValue(stringTable[26]);

            // Unlike the other blocks, the group data is null-checked, so a present key with a
            // null value leaves the layer created but without an items entry.
            if(data != null) {
                // LineParser.parseGroups turns the text into a list of Settings, stored whole
                // under the single key that the items getters read back.
                ArrayList<Settings> items = LineParser.parseGroups(data);
                firstLayer.putValue(stringTable[71], items);
            }
        }

        if(LayerSettings.settings.containsKey(stringTable[39])) {
            if(firstLayer == null) {
                LayerSettings.firstLayer = new Settings();
            }

            // The tree text goes to LineParser.parseTree without a null check, and the parsed
            // Settings becomes the layer's config object.
            String tree = (String) LayerSettings.settings.getValue(stringTable[28]);
            Settings config = LineParser.parseTree(tree);

            // Stored under the same config key that getFirstLayerConfig reads.
            firstLayer.putValue(stringTable[27], config);
        }

        // second layer
        if(LayerSettings.settings.containsKey(stringTable[57])) {
            if(secondLayer == null) {
                LayerSettings.secondLayer = new Settings();
            }

            // Same newline split as for the first layer, stored under the same chars key, so every
            // layer uses the same key names and differs only in which object holds them.
            secondLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[19])).split("\n"));
        }

        if(LayerSettings.settings.containsKey(stringTable[36])) {
            if(secondLayer == null) {
                LayerSettings.secondLayer = new Settings();
            }

            secondLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[23]));
        }

        if(LayerSettings.settings.containsKey(stringTable[67])) {
            if(secondLayer == null) {
                LayerSettings.secondLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[75]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                secondLayer.putValue(stringTable[71],items);
            }
        }

        if(LayerSettings.settings.containsKey(stringTable[79])) {
            if(secondLayer == null) {
                LayerSettings.secondLayer = new Settings();
            }

            String tree = (String) LayerSettings.settings.getValue(stringTable[77]);
            Settings config = LineParser.parseTree(tree);

            secondLayer.putValue(stringTable[27], config);
        }

        // third layer
        if(LayerSettings.settings.containsKey(stringTable[66])) {
            if(thirdLayer == null) {
                LayerSettings.thirdLayer = new Settings();
            }

            thirdLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[56])).split("\n"));
        }

        if(LayerSettings.settings.containsKey(stringTable[68])) {
            if(thirdLayer == null) {
                LayerSettings.thirdLayer = new Settings();
            }

            thirdLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[20]));
        }

        if(LayerSettings.settings.containsKey(stringTable[88])) {
            if(thirdLayer == null) {
                LayerSettings.thirdLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[35]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                thirdLayer.putValue(stringTable[71], items);
            }
        }

        if(LayerSettings.settings.containsKey(stringTable[41])) {
            if(thirdLayer == null) {
                LayerSettings.thirdLayer = new Settings();
            }

            String tree = (String) LayerSettings.settings.getValue(stringTable[64]);
            Settings config = LineParser.parseTree(tree);

            thirdLayer.putValue(stringTable[27], config);
        }

        // fourth layer
        if(LayerSettings.settings.containsKey(stringTable[73])) {
            // From the fourth layer on, only the chars, pairs and groups blocks run, with no tree
            // block, so these layers never get a config entry from this method.
            if(fourthLayer == null) {
                LayerSettings.fourthLayer = new Settings();
            }

            LayerSettings.fourthLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[11])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[11])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[31])) {
            if(fourthLayer == null) {
                LayerSettings.fourthLayer = new Settings();
            }

            LayerSettings.fourthLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[46]));
        }

        if(LayerSettings.settings.containsKey(stringTable[14])) {
            if(fourthLayer == null) {
                LayerSettings.fourthLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[18]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                fourthLayer.putValue(stringTable[71], items);
            }
        }

        // fifth layer
        if(LayerSettings.settings.containsKey(stringTable[37])) {
            if(fifthLayer == null) {
                LayerSettings.fifthLayer = new Settings();
            }

            LayerSettings.fifthLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[15])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[15])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[47])) {
            if(fifthLayer == null) {
                LayerSettings.fifthLayer = new Settings();
            }

            LayerSettings.fifthLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[63]));
        }

        if(LayerSettings.settings.containsKey(stringTable[78])) {
            if(fifthLayer == null) {
                LayerSettings.fifthLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[9]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                fifthLayer.putValue(stringTable[71], items);
            }
        }

        // sixth layer
        if(LayerSettings.settings.containsKey(stringTable[74])) {
            if(sixthLayer == null) {
                LayerSettings.sixthLayer = new Settings();
            }

            sixthLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[50])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[50])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[72])) {
            if(sixthLayer == null) {
                LayerSettings.sixthLayer = new Settings();
            }

            LayerSettings.sixthLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[43]));
        }

        if(LayerSettings.settings.containsKey(stringTable[40])) {
            if(sixthLayer == null) {
                LayerSettings.sixthLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[1]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                sixthLayer.putValue(stringTable[71], items);
            }
        }

        // seventh layer
        if(LayerSettings.settings.containsKey(stringTable[87])) {
            if(seventhLayer == null) {
                LayerSettings.seventhLayer = new Settings();
            }

            seventhLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[54])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[54])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[48])) {
            if(seventhLayer == null) {
                LayerSettings.seventhLayer = new Settings();
            }

            LayerSettings.seventhLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[83]));
        }

        if(LayerSettings.settings.containsKey(stringTable[45])) {
            if(seventhLayer == null) {
                LayerSettings.seventhLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[13]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                seventhLayer.putValue(stringTable[71], items);
            }
        }

        // eighth layer
        if(LayerSettings.settings.containsKey(stringTable[17])) {
            if(eighthLayer == null) {
                LayerSettings.eighthLayer = new Settings();
            }

            eighthLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[4])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[4])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[21])) {
            if(eighthLayer == null) {
                LayerSettings.eighthLayer = new Settings();
            }

            LayerSettings.eighthLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[42]));
        }

        if(LayerSettings.settings.containsKey(stringTable[61])) {
            if(eighthLayer == null) {
                LayerSettings.eighthLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[12]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                eighthLayer.putValue(stringTable[71], items);
            }
        }

        // ninth layer
        if(LayerSettings.settings.containsKey(stringTable[59])) {
            if(ninthLayer == null) {
                LayerSettings.ninthLayer = new Settings();
            }

            ninthLayer.putValue(stringTable[85], ((String) LayerSettings.settings.getValue(stringTable[7])).split("\n"));

            // split again, result unused
            ((String) LayerSettings.settings.getValue(stringTable[7])).split("");
        }

        if(LayerSettings.settings.containsKey(stringTable[84])) {
            if(ninthLayer == null) {
                LayerSettings.ninthLayer = new Settings();
            }

            LayerSettings.ninthLayer.loadPairs((String) LayerSettings.settings.getValue(stringTable[5]));
        }

        if(LayerSettings.settings.containsKey(stringTable[10])) {
            if(ninthLayer == null) {
                LayerSettings.ninthLayer = new Settings();
            }

            String data = (String) LayerSettings.settings.getValue(stringTable[6]);

            if(data != null) {
                ArrayList<Settings> items = LineParser.parseGroups(data);
                ninthLayer.putValue(stringTable[71], items);
            }
        }

        // Image loading runs after all layers, whichever layer keys were present. Each line reads
        // a path value from the settings, resolves it with ResourceLocator2.getBaseResourceUrl,
        // reads it with ImageUtil.readImage and stores the result in the cache under a fixed table
        // key that loadImage must be given.
        imageCache.putValue(stringTable[55], ImageUtil.readImage(ResourceLocator2.getBaseResourceUrl((String) LayerSettings.settings.getValue(stringTable[29]))));
        imageCache.putValue(stringTable[32], ImageUtil.readImage(ResourceLocator2.getBaseResourceUrl((String) LayerSettings.settings.getValue(stringTable[16]))));
        imageCache.putValue(stringTable[80], ImageUtil.readImage(ResourceLocator2.getBaseResourceUrl((String) LayerSettings.settings.getValue(stringTable[65]))));
        imageCache.putValue(stringTable[52], ImageUtil.readImage(ResourceLocator2.getBaseResourceUrl((String) LayerSettings.settings.getValue(stringTable[24]))));
        imageCache.putValue(stringTable[51], ImageUtil.readImage(ResourceLocator2.getBaseResourceUrl((String) LayerSettings.settings.getValue(stringTable[62]))));
    }

    /**
     * Returns the newline-split lines stored by loadSettings, or null when the first layer was
     * never created.
     */
    public static String[] getFirstLayerChars() {
        if(firstLayer == null) {
            return null;
        }

        return (String[]) firstLayer.getValue(stringTable[85]);
    }

    /**
     * Falls back to defaultSize when the layer or its size entry is missing. Otherwise the stored
     * text is parsed as a decimal int, so "24" gives 24 and non-numeric text throws
     * NumberFormatException.
     */
    public static int getFirstLayerSize() {
        if(LayerSettings.firstLayer == null) {
            return defaultSize;
        }

        // containsKey is checked first, so the cast and parse run only on an entry that exists.
        if(LayerSettings.firstLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.firstLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    /**
     * A missing layer or a missing entry counts as enabled. Only a stored value equal to one table
     * entry, ignoring case, disables the layer, so any other text keeps it on.
     */
    public static boolean isFirstLayerEnabled() {
        if(LayerSettings.firstLayer == null) {
            return true;
        }

        // The containsKey test guards the cast and the equalsIgnoreCase call, but a key present
        // with a null value would still throw NullPointerException.
        if(LayerSettings.firstLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.firstLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        // Reached when the entry is absent or holds any value other than the disabling one.
        return true;
    }

    /**
     * Returns the stored name entry, or null when the first layer was never created.
     */
    public static String getFirstLayerName() {
        if(firstLayer == null) {
            return null;
        }

        return (String) firstLayer.getValue(stringTable[49]);
    }

    /**
     * Returns the list built by LineParser.parseGroups. The cast cannot check the element type, so
     * a wrong element type shows up only where the elements are used.
     */
    public static ArrayList<Settings> getFirstLayerItems() {
        if(firstLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) firstLayer.getValue(stringTable[71]);
    }

    /**
     * Returns the Settings parsed by LineParser.parseTree, or null when the layer was never
     * created.
     */
    public static Settings getFirstLayerConfig() {
        if(firstLayer == null) {
            return null;
        }

        return (Settings) firstLayer.getValue(stringTable[27]);
    }

    /**
     * The getters for layers two to nine follow the first layer's pattern on their own layer
     * field, each returning null, defaultSize or true when that field is null.
     */
    public static String[] getSecondLayerChars() {
        if(secondLayer == null) {
            return null;
        }

        return (String[]) secondLayer.getValue(stringTable[85]);
    }

    /**
     * Same size rule as the first layer: the size entry parsed with Integer.parseInt, otherwise
     * 18.
     */
    public static int getSecondLayerSize() {
        if(LayerSettings.secondLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.secondLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.secondLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    /**
     * Returns false only when the enabled entry matches the disabling value, ignoring case.
     */
    public static boolean isSecondLayerEnabled() {
        if(LayerSettings.secondLayer == null) {
            return true;
        }

        if(LayerSettings.secondLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.secondLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getSecondLayerName() {
        if(secondLayer == null) {
            return null;
        }

        return (String) secondLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getSecondLayerItems() {
        if(secondLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) secondLayer.getValue(stringTable[71]);
    }

    public static Settings getSecondLayerConfig() {
        if(secondLayer == null) {
            return null;
        }

        return (Settings) secondLayer.getValue(stringTable[27]);
    }

    public static String[] getThirdLayerChars() {
        if(thirdLayer == null) {
            return null;
        }

        return (String[]) thirdLayer.getValue(stringTable[85]);
    }

    public static int getThirdLayerSize() {
        if(LayerSettings.thirdLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.thirdLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.thirdLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isThirdLayerEnabled() {
        if(LayerSettings.thirdLayer == null) {
            return true;
        }

        if(LayerSettings.thirdLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.thirdLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getThirdLayerName() {
        if(thirdLayer == null) {
            return null;
        }

        return (String) thirdLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getThirdLayerItems() {
        if(thirdLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) thirdLayer.getValue(stringTable[71]);
    }

    public static Settings getThirdLayerConfig() {
        if(thirdLayer == null) {
            return null;
        }

        return (Settings) thirdLayer.getValue(stringTable[0]);
    }

    /**
     * The fourth layer is filled by the chars, pairs and groups blocks in loadSettings; this
     * returns the newline-split list, or null without a layer.
     */
    public static String[] getFourthLayerChars() {
        if(fourthLayer == null) {
            return null;
        }

        return (String[]) fourthLayer.getValue(stringTable[85]);
    }

    public static int getFourthLayerSize() {
        if(LayerSettings.fourthLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.fourthLayer.containsKey(stringTable[38])) {
            return Integer.parseInt((String)LayerSettings.fourthLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isFourthLayerEnabled() {
        if(LayerSettings.fourthLayer == null) {
            return true;
        }

        if(LayerSettings.fourthLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.fourthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getFourthLayerName() {
        if(fourthLayer == null) {
            return null;
        }

        return (String) fourthLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getFourthLayerItems() {
        if(fourthLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) fourthLayer.getValue(stringTable[58]);
    }

    /**
     * The fifth to ninth layers use the same accessors; the chars result is the String array made
     * by the newline split in loadSettings.
     */
    public static String[] getFifthLayerChars() {
        if(fifthLayer == null) {
            return null;
        }

        return (String[]) fifthLayer.getValue(stringTable[85]);
    }

    /**
     * Parsing happens on every call, so a malformed size entry throws each time the size is asked
     * for, not once at load.
     */
    public static int getFifthLayerSize() {
        if(LayerSettings.fifthLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.fifthLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.fifthLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isFifthLayerEnabled() {
        if(LayerSettings.fifthLayer == null) {
            return true;
        }

        if(LayerSettings.fifthLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.fifthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getFifthLayerName() {
        if(fifthLayer == null) {
            return null;
        }

        return (String) fifthLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getFifthLayerItems() {
        if(fifthLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) fifthLayer.getValue(stringTable[71]);
    }

    public static Settings getFifthLayerConfig() {
        if(fifthLayer == null) {
            return null;
        }

        return (Settings) fifthLayer.getValue(stringTable[27]);
    }

    public static String[] getSixthLayerChars() {
        if(sixthLayer == null) {
            return null;
        }

        return (String[]) sixthLayer.getValue(stringTable[85]);
    }

    public static int getSixthLayerSize() {
        if(LayerSettings.sixthLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.sixthLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.sixthLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isSixthLayerEnabled() {
        if(LayerSettings.sixthLayer == null) {
            return true;
        }

        if(LayerSettings.sixthLayer.containsKey(stringTable[33])) {
            if(
                ((String)LayerSettings.sixthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[70])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getSixthLayerName() {
        if(sixthLayer == null) {
            return null;
        }

        return (String) sixthLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getSixthLayerItems() {
        if(sixthLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) sixthLayer.getValue(stringTable[71]);
    }

    public static String[] getSeventhLayerChars() {
        if(seventhLayer == null) {
            return null;
        }

        return (String[]) seventhLayer.getValue(stringTable[85]);
    }

    /**
     * Same size fallback to defaultSize when the seventh layer or its size entry is missing.
     */
    public static int getSeventhLayerSize() {
        if(LayerSettings.seventhLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.seventhLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.seventhLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isSeventhLayerEnabled() {
        if(LayerSettings.seventhLayer == null) {
            return true;
        }

        if(LayerSettings.seventhLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.seventhLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getSeventhLayerName() {
        if(seventhLayer == null) {
            return null;
        }

        return (String) seventhLayer.getValue(stringTable[25]);
    }

    public static ArrayList<Settings> getSeventhLayerItems() {
        if(seventhLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) seventhLayer.getValue(stringTable[71]);
    }

    public static String[] getEighthLayerChars() {
        if(eighthLayer == null) {
            return null;
        }

        return (String[]) eighthLayer.getValue(stringTable[82]);
    }

    public static int getEighthLayerSize() {
        if(LayerSettings.eighthLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.eighthLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.eighthLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    public static boolean isEighthLayerEnabled() {
        if(LayerSettings.eighthLayer == null) {
            return true;
        }

        if(LayerSettings.eighthLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.eighthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getEighthLayerName() {
        if(eighthLayer == null) {
            return null;
        }

        return (String) eighthLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getEighthLayerItems() {
        if(eighthLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) eighthLayer.getValue(stringTable[71]);
    }

    public static Settings getEighthLayerConfig() {
        if(eighthLayer == null) {
            return null;
        }

        return (Settings) eighthLayer.getValue(stringTable[27]);
    }

    /**
     * The ninth is the last layer that loadSettings fills; its chars come from the same newline
     * split.
     */
    public static String[] getNinthLayerChars() {
        if(ninthLayer == null) {
            return null;
        }

        return (String[]) ninthLayer.getValue(stringTable[85]);
    }

    public static int getNinthLayerSize() {
        if(LayerSettings.ninthLayer == null) {
            return defaultSize;
        }

        if(LayerSettings.ninthLayer.containsKey(stringTable[69])) {
            return Integer.parseInt((String)LayerSettings.ninthLayer.getValue(stringTable[69]));
        } else {
            return defaultSize;
        }
    }

    /**
     * Same disabling rule as the first layer: only the matching value, ignoring case, returns
     * false.
     */
    public static boolean isNinthLayerEnabled() {
        if(LayerSettings.ninthLayer == null) {
            return true;
        }

        if(LayerSettings.ninthLayer.containsKey(stringTable[2])) {
            if(
                ((String)LayerSettings.ninthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81])
            ) {
                return false;
            }
        }

        return true;
    }

    public static String getNinthLayerName() {
        if(ninthLayer == null) {
            return null;
        }

        return (String) ninthLayer.getValue(stringTable[49]);
    }

    public static ArrayList<Settings> getNinthLayerItems() {
        if(ninthLayer == null) {
            return null;
        }

        return (ArrayList<Settings>) ninthLayer.getValue(stringTable[71]);
    }

    public static Settings getNinthLayerConfig() {
        if(ninthLayer == null) {
            return null;
        }

        return (Settings) ninthLayer.getValue(stringTable[27]);
    }

    /**
     * The tenth-layer accessors fold the null checks into single expressions, with the same
     * fallbacks as the other layers: null, defaultSize, or enabled.
     */
    public static String[] getTenthLayerChars() {
        return tenthLayer == null ? null : (String[]) tenthLayer.getValue(stringTable[85]);
    }

    /**
     * Short-circuit evaluation stops before getValue when the layer is null or lacks the size
     * entry, so parseInt runs only on a present value; for example, a stored "12" yields 12.
     */
    public static int getTenthLayerSize() {
        if (tenthLayer == null || !tenthLayer.containsKey(stringTable[69])) {
            return defaultSize;
        }
        return Integer.parseInt((String) tenthLayer.getValue(stringTable[69]));
    }

    /**
     * The || chain returns true at the first missing piece and calls equalsIgnoreCase only when
     * the layer and its enabled entry exist, giving false exactly when the value matches the
     * disabling entry.
     */
    public static boolean isTenthLayerEnabled() {
        return tenthLayer == null || !tenthLayer.containsKey(stringTable[2])
                || !((String) tenthLayer.getValue(stringTable[2])).equalsIgnoreCase(stringTable[81]);
    }

    /**
     * Returns the name entry, or null when the tenth layer is null.
     */
    public static String getTenthLayerName() {
        return tenthLayer == null ? null : (String) tenthLayer.getValue(stringTable[49]);
    }

    /**
     * Returns the config entry cast to Settings, or null when the tenth layer is null.
     */
    public static Settings getTenthLayerConfig() {
        return tenthLayer == null ? null : (Settings) tenthLayer.getValue(stringTable[27]);
    }
}
