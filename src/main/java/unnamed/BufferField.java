/*
 * Describes one field of a binary record from an XML element and turns a ByteBuffer into a stream
 * of numbers for it. The constructor reads the element's type attribute and text, matches one of
 * three types, and sets the bit width, offset, divisor, scale, factor, sign flag and a constant
 * value from optional attributes. createReader then uses that type and width to pick a float,
 * double, whole-word integer or packed bit-field source over the buffer. It wraps that source in a
 * ValueBuffer whose values pass through applyScale and, for one type, applyOffset.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class BufferField {

    String tagName;
    private String type;

    private Number value;
    /**
     * Width in bits of each stored value: 32 or 64 for the floating type, otherwise derived from
     * offset and divisor by Diagnostics.bitsFor.
     */
    private int bits;
    /**
     * Set for the floating type and when the offset is negative; in packed reading it adds one to
     * the value count.
     */
    private boolean negative;
    /**
     * Multiplies the parsed constant in the scaled path and is added by applyOffset; it stays 0
     * unless the element supplies it.
     */
    private double factor;
    /**
     * Scale 1.0 and offset 0 make applyScale return raw values unchanged until attributes set
     * them.
     */
    double scale;
    long offset;
    long divisor;

    public BufferField(Element element) {
        this.bits = 0;
        this.scale = 1.0;
        this.offset = 0L;
        this.divisor = 0L;
        this.factor = 0;
        this.negative = false;

        // When this guard is non-null, each branch below returns or breaks out of its block; when
        // it is null, control runs on into the following block.
        int[] guard = Diagnostics.check();
        this.tagName = element.getNodeName();
        this.value = 0;
        // Without this attribute the field keeps value 0 and a null type.
        if (!element.hasAttribute(strings[19])) {
            return;
        }
        this.type = element.getAttribute(strings[1]);
        String text = element.getTextContent();
        if (element.hasAttribute(strings[9])) {
            this.factor = Double.valueOf(element.getAttribute(strings[2]));
        }
        String type = this.type;
        typeCheck: {
            integerType: {
                // The type is matched by hash and then confirmed with equals; a type matching no
                // case ends at the last warning.
                switch (type.hashCode()) {
                    // This type skips the integer block and goes straight to the scaled block
                    // below.
                    case -1296765084:
                        if (!type.equals(strings[22])) {
                            break typeCheck;
                        }
                        break integerType;
                    case -672261858:
                        if (!type.equals(strings[23])) {
                            break typeCheck;
                        }
                        break;
                    // Floating type: the width defaults to 64 and becomes 32 or 64 from the
                    // precision attribute; any other precision is logged and treated as 64.
                    case 67973692:
                        if (!type.equals(strings[3])) {
                            break typeCheck;
                        }
                        bitsSet: {
                            if (element.hasAttribute(strings[5])) {
                                String precision = element.getAttribute(strings[6]);
                                if (precision.equals(strings[15])) {
                                    this.bits = 32;
                                    if (guard != null) break bitsSet;
                                }
                                if (precision.equals(strings[4])) {
                                    this.bits = 64;
                                    if (guard != null) break bitsSet;
                                }
                                this.bits = 64;
                                Log.logger.warn(strings[20] + precision);
                                if (guard == null) {
                                    this.bits = 64;
                                }
                            } else {
                                this.bits = 64;
                            }
                        }
                        // The constant is decoded from the text rather than parsed as a long.
                        this.value = Diagnostics.decodeValue(text, this.tagName + "" + strings[11], false);
                        this.negative = true;
                        if (guard != null) return;
                        break;
                    default:
                        break typeCheck;
                }
                // Offset and divisor must both be present to derive the width, and a negative
                // offset sets the sign flag.
                if (element.hasAttribute(strings[7]) && element.hasAttribute(strings[14])) {
                    this.offset = Long.parseLong(element.getAttribute(strings[16]));
                    this.divisor = Long.parseLong(element.getAttribute(strings[18]));
                    this.bits = Diagnostics.bitsFor(this.offset, this.divisor);
                    if (Long.parseLong(element.getAttribute(strings[16])) < 0L) {
                        this.negative = true;
                    }
                }
                // Missing or empty text keeps the value at 0; other text must be a decimal long,
                // or parseLong throws NumberFormatException.
                if (text == null) return;
                if (text.length() <= 0) return;
                this.value = Long.parseLong(text);
                if (guard != null) return;
            }
            // The scaled type needs offset, divisor and scale together; without them control
            // reaches the warning below.
            if (element.hasAttribute(strings[16]) && element.hasAttribute(strings[18]) && element.hasAttribute(strings[12])) {
                this.offset = Long.parseLong(element.getAttribute(strings[16]));
                this.divisor = Long.parseLong(element.getAttribute(strings[18]));
                if (this.offset < 0L) {
                    this.negative = true;
                }
                this.scale = Double.parseDouble(element.getAttribute(strings[8]));
                this.bits = Diagnostics.bitsFor(this.offset, this.divisor);
                if (text == null) return;
                if (text.length() <= 0) return;
                // Example: factor 2, text "5" and scale 0.5 give 2 * 5 * 0.5 = 5.0.
                this.value = this.factor * Long.parseLong(text) * this.scale;
                if (guard != null) return;
            }
            Log.logger.warn(strings[0] + element.toString());
            if (guard != null) return;
        }
        // Logs the type when it matches none of the three cases.
        Log.logger.warn(strings[10] + this.type);
    }

    /**
     * Returns null for an unrecognised type; if writer is a PackedValueBuffer, a packed read
     * continues from its bit offset.
     */
    public ValueBuffer createReader(ByteBuffer bb, ValueBuffer writer) throws IOException {
        int[] guard = Diagnostics.check();
        String type = this.type;
        floatReader: {
            // The floating type leaves the switch for the float and double branch; the other two
            // types leave the labelled block for the integer readers.
            switch (type.hashCode()) {
                case -1296765084:
                    if (!type.equals(strings[17])) {
                        return null;
                    }
                    break floatReader;
                case -672261858:
                    if (!type.equals(strings[13])) {
                        return null;
                    }
                    break floatReader;
                case 67973692:
                    if (!type.equals(strings[11])) {
                        return null;
                    }
                    break;
                default:
                    return null;
            }
            if (this.bits == 32) {
                // Float and double views use the buffer's current byte order, and their capacity
                // gives the number of values.
                FloatBuffer fbb = bb.asFloatBuffer();
                return new ValueBuffer(() -> this.applyScale(Float.valueOf(fbb.get())), fbb.capacity());
            }
            if (this.bits == 64) {
                DoubleBuffer dbb = bb.asDoubleBuffer();
                return new ValueBuffer(() -> this.applyScale(Double.valueOf(dbb.get())), dbb.capacity());
            }
            // With assertions enabled for Diagnostics, any other width throws; with them off the
            // result is null.
            if (!assertionsDisabled) {
                throw new AssertionError(strings[21]);
            }
            return null;
        }
        Supplier supplier;
        int limit;
        unpacked: {
            switch (this.bits) {
                case 8: {
                    // Masking with 0xFF makes 8-bit values unsigned, 0 to 255.
                    supplier = () -> bb.get() & 0xFF;
                    limit = bb.limit();
                    if (guard != null) break unpacked;
                }
                case 16: {
                    // order() switches bb itself to little-endian, so later views over bb see that
                    // order too; shorts come back signed.
                    ShortBuffer sb = bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    supplier = () -> sb.get();
                    limit = sb.limit();
                    if (guard != null) break unpacked;
                }
                case 32: {
                    IntBuffer intBuffer = bb.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
                    // Widening to an unsigned long makes the bit pattern 0xFFFFFFFF read as
                    // 4294967295.
                    supplier = () -> Long.valueOf(Integer.toUnsignedLong(intBuffer.get()));
                    limit = intBuffer.limit();
                    if (guard != null) break unpacked;
                }
                case 64: {
                    LongBuffer lb = bb.asLongBuffer();
                    supplier = () -> lb.get();
                    limit = lb.limit();
                    if (guard != null) break unpacked;
                }
                default:
            }
            // other widths are read as packed bit fields from the next larger word
            Supplier wordSupplier;
            int wordBits;
            packedReader: {
                // The word is the smallest of 8, 16 or 32 bits that exceeds the field width, else
                // a 64-bit word; a 12-bit field, for example, is read from 16-bit words.
                if (this.bits < 8) {
                    wordSupplier = () -> bb.get() & 0xFF;
                    wordBits = 8;
                    if (guard != null) break packedReader;
                }
                if (this.bits < 16) {
                    ShortBuffer sb = bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    wordSupplier = () -> sb.get() & 0xFFFF;
                    wordBits = 16;
                    if (guard != null) break packedReader;
                }
                if (this.bits < 32) {
                    IntBuffer intBuffer = bb.asIntBuffer();
                    wordSupplier = () -> intBuffer.get() & 0xFFFFFFFF;
                    wordBits = 32;
                    if (guard != null) break packedReader;
                }
                LongBuffer longBuffer = bb.asLongBuffer();
                // Long.toUnsignedString keeps the top bit as magnitude, so the BigInteger is never
                // negative.
                wordSupplier = () -> new BigInteger(Long.toUnsignedString(longBuffer.get()));
                wordBits = 64;
            }

            PackedValueBuffer previous = null;
            int count;
            if (writer instanceof PackedValueBuffer) {
                previous = (PackedValueBuffer) writer;
                // Count is total bits over field width, plus one if negative; example: a 3-byte
                // buffer with 12-bit fields gives 24 / 12 = 2, and with a previous bitOffset of 4
                // gives 28 / 12 = 2.
                count = (8 * bb.limit() + previous.bitOffset) / this.bits + (this.negative ? 1 : 0);
            } else {
                count = 8 * bb.limit() / this.bits + (this.negative ? 1 : 0);
            }
            // The packed reader gets factor and scale directly rather than going through
            // applyScale.
            return new PackedValueBuffer(this.bits, wordSupplier, count, wordBits, previous, this.factor, this.scale);
        }
        ValueBuffer reader;
        // For this type each value is scaled and then has factor added; the reader built after it
        // replaces it unless the guard is non-null.
        if (strings[17].equals(this.type)) {
            final Supplier offsetSource = supplier;
            reader = new ValueBuffer(() -> this.applyOffset(this.applyScale((Number) offsetSource.get())), limit);
            if (guard != null) {
                return reader;
            }
        }
        final Supplier source = supplier;
        reader = new ValueBuffer(() -> this.applyScale((Number) source.get()), limit);
        return reader;
    }

    /**
     * Example: offset -100, raw 250 and scale 0.1 give (-100 + 250) * 0.1 = 15.0, boxed as a
     * Double.
     */
    public Number applyScale(Number number) {
        return (this.offset + number.doubleValue()) * this.scale;
    }

    /**
     * Example: 15.0 with factor 2 gives 17.0.
     */
    public Number applyOffset(Number number) {
        return number.doubleValue() + this.factor;
    }

    public Number getValue() {
        return this.value;
    }

    private static IOException unwrap(IOException t) {
        return t;
    }

    /**
     * True when assertions are off for Diagnostics; createReader checks it on an unsupported
     * floating width.
     */
    static final boolean assertionsDisabled;

    /**
     * Attribute names, type names and log texts, read by fixed index throughout the class.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[24];
        int count = 0;
        String data = "lj\036XKD[Vg\013QIE\t\037e\036WES[S`\022]ZS[P{_GMA\027Z3_\004Kp\017Q\006Yh\034@AR\005ye\020UZ\006[f\nVBE\tO{\032WGS\022Pg\tO{\032WGS\022Pg\007R`\021]CU\026\005Lj\036XK\006Yh\034@AR\032jg\fA^P\024M}\032P\016E\027Zd\032ZZ\000\017Fy\032\016\016\005ye\020UZ\005Lj\036XK\007vg\013QIE\t\007Rh\007]CU\026\006L`\021SBE\007R`\021]CU\026";
        int dataLength = data.length();
        // The first segment's length is given here; each later length is the character that
        // follows a segment.
        int segmentLength = '&';
        int pos = -1;
        int key = 39;
        boolean secondPart = false;
        // each segment is XOR-encoded and followed by the length of the next one
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within a segment and is
                // combined with the current key.
                switch (index % 7) {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Segments fill the table in order, so their position in data fixes each index.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            // When the first data is used up the loop switches to the second data, and it stops at
            // the end of the second.
            if (secondPart) {
                break;
            }
            // the second part is decoded with its own key
            data = "!'S\025\006\t\u007f\0340W\036\006\037\007\037%J\020\016\030[\004\006=B\034\031'*Y\027\f\032XR\"^\026\002\031\026\0026W\032\n\036_\035*\bY\037\023dT\025\f\fBR\"[\034\017\t\026\032%AYP_\026\0356\022OWMT\0330A\r!'S\025\006\t\u007f\0340W\036\006\037\007;*F\034\004\bD";
            dataLength = data.length();
            segmentLength = '\r';
            pos = -1;
            key = 106;
            secondPart = true;
        }
        strings = decoded;
        // Set after the table is complete, from the assertion status of the Diagnostics class.
        assertionsDisabled = !Diagnostics.class.desiredAssertionStatus();
    }
}
