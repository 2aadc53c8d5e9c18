package unnamed;

import java.math.BigInteger;
import java.util.function.Supplier;

/**
 * Reads values of a bit width that is no whole word: they are packed, lowest bits first, into words of a larger width.
 * The bits a buffer leaves over at its end carry on into the next buffer of the same field.
 */
public class PackedValueBuffer extends ValueBuffer {
    private final int bits;
    private final Supplier<? extends Number> words;
    private final int wordBits;
    private final double factor;
    private final double scale;
    private final BigInteger mask;
    private BigInteger pending = BigInteger.ZERO;
    /** How many read bits wait to be used. */
    int bitOffset;

    public PackedValueBuffer(int bits, Supplier<? extends Number> words, int count, int wordBits,
            PackedValueBuffer previous, double factor, double scale) {
        super(() -> 0, count);
        this.bits = bits;
        this.words = words;
        this.wordBits = wordBits;
        this.factor = factor;
        this.scale = scale;
        // The mask holds the low bits ones; for bits 12 that is 0xFFF.
        this.mask = BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE);
        if (previous != null) {
            // Left-over bits continue from the previous buffer, so a value split across buffers is
            // joined.
            this.pending = previous.pending;
            this.bitOffset = previous.bitOffset;
        }
    }

    /** The next value: its bits taken from the pending words (a new word read when too few wait), scaled and offset. */
    @Override
    public Number next() {
        while (bitOffset < bits) {
            Number word = words.get();
            // A word is cut to wordBits so a negative long does not fill the high bits with ones.
            // BigInteger words are used as they are.
            BigInteger value = word instanceof BigInteger ? (BigInteger) word : BigInteger.valueOf(word.longValue()).and(BigInteger.ONE.shiftLeft(wordBits).subtract(BigInteger.ONE));
            // A new word goes above the bits already waiting, keeping lowest bits first. With bits
            // 12 and wordBits 8, the first value reads two words and leaves 4 bits; the second
            // reads one word and leaves none.
            pending = pending.or(value.shiftLeft(bitOffset));
            bitOffset += wordBits;
        }
        BigInteger raw = pending.and(mask);
        pending = pending.shiftRight(bits);
        bitOffset -= bits;
        // The raw value is multiplied by scale, then factor is added.
        return raw.doubleValue() * scale + factor;
    }
}
