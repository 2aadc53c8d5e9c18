/*
 * Maps a load value onto a size scale from 0 to MAX_SIZE - 1 and reports when too many tiles
 * collect. Loading itself is done by BaseMonitor. After each load, a tile count above 1000
 * schedules an error report. A static block decodes the two message strings that the report uses.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

public class LoadMonitor extends BaseMonitor {

    public static final int MAX_SIZE = 1024;

    private static final int MAX_LOAD = 200;
    private static final int MIN_LOAD = 5;

    @MarkerTag
    protected DataFilter device;

    private static final String[] strings;
    
    public LoadMonitor(@ShapeMarker MonitorContext context) {
        super(context);
    }

    /**
     * Size falls linearly as load rises between MIN_LOAD and MAX_LOAD. For example, load 100 gives
     * 1 - 95/195 ≈ 0.5128, times 1023 ≈ 524.6, which truncates to 524.
     */
    public static int scaleFor(DataFilter dev, int load, Height he) {
        if (load >= MAX_LOAD)
            return 0;
        if (load <= MIN_LOAD)
            return MAX_SIZE - 1;
        double da = 1.0 - (load - MIN_LOAD) / (double) (MAX_LOAD - MIN_LOAD);
        da *= MAX_SIZE - 1;
        // The min keeps the result within MAX_SIZE - 1, and the cast truncates toward zero.
        return (int)Math.min(da, MAX_SIZE - 1);
    }

    @MarkerTag
    @Override
    public DataFilter getDevice() {
        return (DataFilter)device;
    }

    @Override
    public void onLoad(TileSource who) {
        super.onLoad(who);
        // This check runs after every load, so each load that finishes with more than 1000 tiles
        // schedules another report.
        if (tiles.size() > 1000) {
            Scheduler.schedule(this::reportOversize, 1000000000L, 1000L);
            
        }
    }

    private void reportOversize() {
        // The message is table string 1, then the tile count, then table string 0, then the
        // device.
        Log.logger.error(new StringBuilder (strings[1]).append(tiles
                .size()).append(strings[0]).append(getDevice())
                .toString());
    }

    // Decodes the packed string table.
    static{
        String[] decryptedStrings = new String[2];
        int offset = 0;

        String strToDecrypt = "220A~.l\026Td3\\\u007f}6~vvZex);q7Mdql3";
        int decKey = 5,
                encryptedLength = strToDecrypt.length();
        // The first piece's length is preset to 7, and each later piece's length is the char just
        // before it.
        char keyOffset = (char)7;
        int charIndex = -1;
        while (true) {
            char[] charsToDecrypt = strToDecrypt.substring(++charIndex, charIndex + keyOffset).toCharArray();
            int keyIndex = 0;
            do {
                int mask;
                switch (keyIndex % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 73;
                    break;
                }
                // Each char is XORed with the key combined with a mask that repeats every 7
                // positions within the piece.
                charsToDecrypt[keyIndex] = (char) (charsToDecrypt[keyIndex] ^ (decKey ^ mask));
                keyIndex++;
            } while (keyIndex < charsToDecrypt.length);
            decryptedStrings[offset++] = new String(charsToDecrypt).intern();
            // Decoding stops when the text is used up; otherwise the char at charIndex gives the
            // next piece's length.
            if ((charIndex += keyOffset) >= encryptedLength) {
                break;
            }
            keyOffset = strToDecrypt.charAt(charIndex);
        }
        strings = decryptedStrings;
    }
}
