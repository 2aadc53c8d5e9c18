package unnamed;

public class DetectReport extends Report {
    private double value;
    private static volatile int[] phaseCache;
    private static volatile int[] statusCache;

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String describe() {
        String[] labels = Labels.current();
        String text = new Messages(strings[8]).toString() + "";
        switch (phaseOrdinals()[phase.ordinal()]) {
            case 1: {
                text = text + new Messages(strings[12]).toString();
                // falls through to the next part only while labels are available
                if (labels == null) break;
            }
            case 3: {
                text = text + new Messages(strings[11]).toString();
            }
        }
        String result = null;
        switch (statusOrdinals()[status.ordinal()]) {
            case 3: {
                result = text + new Messages(strings[2]).toString() + "";
                break;
            }
            case 1: {
                result = text + new Messages(strings[15]).toString();
                if (this.value != 0.0) {
                    result = result + strings[7];
                    result = result + strings[3] + String.format(strings[6], this.value) + strings[5];
                }
                if (limit > 0.0) {
                    result = result + strings[13] + (int) limit + strings[4];
                }
                break;
            }
            case 2: {
                result = text + new Messages(strings[9]).toString() + strings[0];
                result = result + strings[1] + String.format(strings[10], this.value) + strings[14];
            }
        }
        return result;
    }

    @Override
    public int kind() {
        return 3;
    }

    public static void submitFailure() {
        DetectReport detectReport = new DetectReport();
        detectReport.setPhase(Phase.DETECT);
        detectReport.setStatus(Status.DONE_FAIL);
        Dispatcher.submit(new Submission(detectReport));
    }

    public static void submitSuccess(double d) {
        DetectReport detectReport = new DetectReport();
        detectReport.setPhase(Phase.DETECT);
        detectReport.setStatus(Status.DONE_SUCCESS);
        detectReport.setValue(d);
        Dispatcher.submit(new Submission(detectReport));
    }

    private static final String[] strings;

    static {
        // Unpacks the XOR-masked string table; every segment after the first starts with its length.
        String[] table = new String[16];
        int filled = 0;
        String packed = "-o\006{&MB+\002\n-$@Y-G6a\"E\007-4BX<Gz";
        int packedLength = "-o\006{&MB+\002\n-$@Y-G6a\"E\007-4BX<Gz".length();
        char segmentLength = '\u0002';
        int position = -1;
        int mask = 50;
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
                        key = 63;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 5;
                        break;
                    case 4:
                        key = 124;
                        break;
                    case 5:
                        key = 16;
                        break;
                    default:
                        key = 104;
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
            packed = "cy\027\007cy\000\020n\030g\004f']\037\001o\t\007l\033\034c\030},g\007co\016\020l\tp\004f']\037\016c!\034\034c\003z')\037\030s\037=\rc!\t\020r\037`cy\016\nsE\bo)\003\020m\005`c\001j\tco\006\027i\037|&m";
            packedLength = "cy\027\007cy\000\020n\030g\004f']\037\001o\t\007l\033\034c\030},g\007co\016\020l\tp\004f']\037\016c!\034\034c\003z')\037\030s\037=\rc!\t\020r\037`cy\016\nsE\bo)\003\020m\005`c\001j\tco\006\027i\037|&m".length();
            segmentLength = '\u0003';
            position = -1;
            mask = 124;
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
            throw DetectReport.unwrap(noSuchFieldError);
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
            throw DetectReport.unwrap(noSuchFieldError);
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
