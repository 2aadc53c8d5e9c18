/*
 * A two-input tool that takes a sphere first and an element second, and turns them into an
 * intersection shape. canAccept blocks a non-linear element when the second slot is being filled.
 * compute reads the sphere from input 0 and the element from input 1, and builds an Intersection
 * from them. When that fails, compute returns an empty Intersection array instead of a shape. The
 * user-facing labels and the type name come from STRINGS, which the static initializer fills once
 * when the class loads.
 */
package unnamed;

import java.util.List;

import javax.swing.JToolBar;

/** Intersection between a sphere and an element. */
public class IntersectTool extends BaseTool {
    
    /**
     * Holds the seven texts used by getSupportedTypes, getDescription, getTypeName and canAccept,
     * in the order the static block decodes them.
     */
    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // The array size must equal the total number of records in both encoded tables, because
        // count is never bounds-checked; one extra record would throw during class initialization.
        String[] decoded = new String[7];
        int count = 0;
        // Each encoded table is a run of records, and each record is a length character followed
        // by that many encoded characters; the first record's length is given separately by
        // chunkLength.
        String encoded = "J]\023\032\027K%`G\016\020\013\030.fV\003\fEY`pC\017\032\027]`b]\003_\004\030,j]\002\036\027\030%oV\n\032\013L\007PC\017\032\027]3\017OZ\t\032\004J`f_\002\022\000V4p\007pC\017\032\027]3\fJ]\023\032\027K%`G\016\020\013";
        int encodedLength = "J]\023\032\027K%`G\016\020\013\030.fV\003\fEY`pC\017\032\027]`b]\003_\004\030,j]\002\036\027\030%oV\n\032\013L\007PC\017\032\027]3\017OZ\t\032\004J`f_\002\022\000V4p\007pC\017\032\027]3\fJ]\023\032\027K%`G\016\020\013"
                .length();
        // The numeric value of this char is the length of the first record in the first table.
        char chunkLength = '0';
        int offset = -1;
        outer: while (true) {
            // Records of the first table are decoded with this key, and records of the second
            // table with the key set below, so a record's table fixes its key.
            int key = 85;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int end = remaining;
                        char[] pending = buffer;
                        int pendingKey = currentKey;
                        remaining = end;
                        if (end <= position) {
                            String value = new String(buffer).intern();
                            int finalLength = remaining;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves offset past the record just read so that it lands on
                                    // the next record's length character; offset++ at the top of
                                    // the next pass then skips that character.
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // STRINGS is published only after the last record of the
                                    // second table, so a decoding failure leaves the class
                                    // uninitialized rather than half-filled.
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    // When the first table runs out, decoding moves to this second
                                    // table: offset restarts, a new first-record length is set,
                                    // and mode 0 keeps all later records on the second key.
                                    encoded = "QM\033\036\001]4a\002\002\006\021\t8|V\023\034\007L2fK\031\000TF72CV\035\004A4`GV\017\032Mqs\002\032\007\032L\u007f\bwN\023\003\021G%a";
                                    encodedLength = "QM\033\036\001]4a\002\002\006\021\t8|V\023\034\007L2fK\031\000TF72CV\035\004A4`GV\017\032Mqs\002\032\007\032L\u007f\bwN\023\003\021G%a"
                                            .length();
                                    chunkLength = '1';
                                    offset = -1;
                                    break;
                            }
                            key = 68;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int keyValue = currentKey;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int keyPart = keyValue;
                        char ch = target[targetIndex];
                        int mask;
                        // The mask cycles with the character's index modulo 7; e.g. characters 0
                        // and 7 of a record share a mask.
                        switch (position % 7) {
                            case 0:
                                mask = 86;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 42;
                                break;
                            case 4:
                                mask = 48;
                                break;
                            case 5:
                                mask = 109;
                                break;
                            default:
                                mask = 21;
                                break;
                        }
                        // Each character is XORed with the record key combined with its positional
                        // mask, in place in the record's char buffer.
                        out[outIndex] = (char) (ch ^ (keyPart ^ mask));
                        position++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        keyValue = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }
    
    public IntersectTool(List<MenuItem2> types, int limit) {
        super(types, limit);
    }

    public IntersectTool(JToolBar toolbar, int limit) {
        super(toolbar, limit);
    }

    public IntersectTool(int limit, List<ButtonFactory> factories) {
        super(limit, factories);
    }

    
    @Override
    public List<PluginGroup> getSupportedTypes() {
        // The group order matches the input slots: slot 0 is the sphere and slot 1 is the element,
        // which is what canAccept and compute assume.
        return Checks.listOf(
            new PluginGroup(Sphere2.class, new Messages(STRINGS[1]), STRINGS[3] ),
            new PluginGroup(Element3.class, new Messages(STRINGS[2]), STRINGS[6] )
        );
    }

    @Override
    public Messages getDescription() {
        return new Messages(STRINGS[5]);
    }

    @Override
    public String getTypeName() {
        return STRINGS[4];
    }

    @Override
    public boolean canAccept(Object data) {
        // The base checks run first, and any rejection there ends the test before the
        // element-specific rule.
        if (!super.canAccept(data)) return false;
        
        // nextIndex 1 means the sphere is already in and the object offered is for the second
        // slot; the cast throws ClassCastException if that object is not an Element3.
        if (nextIndex == 1) {
            //one sphere and one element
            if (!((Element3) data).isLinear()) {
                Log.logger.error(STRINGS[0]);
                return false;
            }
        }
        
        return true;
    }      

    @Override
    public Object compute() {
        // Inputs are read by position, so compute needs both slots filled in order: the sphere at
        // 0 and the element at 1.
        final Sphere2 sphere = (Sphere2) inputs.get(0);
        Intersection shape = Intersection.create(sphere, (Element3) inputs.get(1));
        if (shape == null) {
            // Callers get either an Intersection or an Intersection array, so they must check the
            // returned type.
            return new Intersection[0];
        }
        // The result is placed under the sphere's own parent and layer, and only then is update
        // called.
        shape.attachTo(sphere.getParent(), sphere.getLayer());
        shape.update();
        
        return shape;
    }
}
