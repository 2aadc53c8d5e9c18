package unnamed;

public class ScanReport extends Report {
    private int count;

    @Override
    public int kind() {
        return 1;
    }

    private double ratio;
    private static volatile int[] phaseCache;
    private static volatile int[] statusCache;

    public void setCount(int count) {
        this.count = count;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String describe() {
        String[] labels = Labels.current();
        String text = new Messages(strings[6]).toString() + "";
        switch (phaseOrdinals()[phase.ordinal()]) {
            case 1: {
                text = text + new Messages(strings[9]).toString();
                // the later parts are added only while labels are available
                if (labels == null) break;
            }
            case 2: {
                text = text + new Messages(strings[15]).toString();
                if (labels == null) break;
            }
            case 3: {
                text = text + new Messages(strings[8]).toString();
            }
        }
        String result = null;
        switch (statusOrdinals()[status.ordinal()]) {
            case 3: {
                result = text + new Messages(strings[4]).toString() + "";
                break;
            }
            case 1: {
                result = text + new Messages(strings[3]).toString();
                if (this.ratio != 0.0 && this.count != 0) {
                    result = result + strings[16];
                    result = result + strings[18] + String.format(strings[2], this.ratio) + strings[1] + this.count + strings[7];
                }
                if (limit > 0.0) {
                    result = result + strings[11] + (int) limit + strings[14];
                }
                break;
            }
            case 2: {
                result = text + new Messages(strings[13]).toString() + strings[12];
                result = result + strings[5] + String.format(strings[10], this.ratio) + strings[17] + this.count + strings[0];
            }
        }
        return result;
    }

    private static final String[] strings;

    static {
        // Unpacks the XOR-masked string table; every segment after the first starts with its length.
        String[] table = new String[19];
        int filled = 0;
        String packed = "&\u007fi\013\026i@cj%\002*9\004#7>\f\b&ky\004\fu\\a";
        int packedLength = "&\u007fi\013\026i@cj%\002*9\004#7>\f\b&ky\004\fu\\a".length();
        char segmentLength = '\n';
        int position = -1;
        int mask = 75;
        boolean lastBlock = false;
        while (true) {
            position++;
            String segment = packed.substring(position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 33;
                        break;
                    case 4:
                        key = 41;
                        break;
                    case 5:
                        key = 87;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            table[filled++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "\000YK%(_p\b\000\027X-0S{\000\004s\\K\"\n\000YO-0OfEL\003\013\f\037^)<NaRVD+\n\000[O8!Y`IPD\004\005\021\030*\b\000\027F%)S`\000\001\016\005\000[E\"!\001\t\r\f\037Z>+JuG^^%+T\001\032\002\f\037\b\000\027X-0S{\000";
            packedLength = "\000YK%(_p\b\000\027X-0S{\000\004s\\K\"\n\000YO-0OfEL\003\013\f\037^)<NaRVD+\n\000[O8!Y`IPD\004\005\021\030*\b\000\027F%)S`\000\001\016\005\000[E\"!\001\t\r\f\037Z>+JuG^^%+T\001\032\002\f\037\b\000\027X-0S{\000".length();
            segmentLength = '\u0007';
            position = -1;
            mask = 109;
            lastBlock = true;
        }
        strings = table;
    }

    static int[] phaseOrdinals() {
        try {
            int[] cached = phaseCache;
            if (cached != null) {
                return cached;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {
            throw ScanReport.unwrap(noSuchFieldError);
        }
        int[] ordinals = new int[Phase.values().length];
        try {
            ordinals[Phase.DETECT.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Phase.PROPAG.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Phase.TEXTURING.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        phaseCache = ordinals;
        return ordinals;
    }

    static int[] statusOrdinals() {
        try {
            int[] cached = statusCache;
            if (cached != null) {
                return cached;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {
            throw ScanReport.unwrap(noSuchFieldError);
        }
        int[] ordinals = new int[Status.values().length];
        try {
            ordinals[Status.ABORT.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Status.DONE_FAIL.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Status.DONE_SUCCESS.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Status.ONGOING.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        try {
            ordinals[Status.PENDING.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {}
        statusCache = ordinals;
        return ordinals;
    }

    private static NoSuchFieldError unwrap(NoSuchFieldError noSuchFieldError) {
        return noSuchFieldError;
    }
}
