package unnamed;

/** How the points of a conversion run are encoded: sort order, entry count, skipping and the sampler. */
public class EncodingOptions {

    /** The encoding used when a run asks for nothing special. */
    public static final EncodingOptions defaults = new EncodingOptions(false, (short) 1, false, false, (byte) 0);

    public final boolean sorted;
    public final short entryCount;
    public final boolean skipping;
    public final boolean replaceSampler;
    public final byte mode;

    public EncodingOptions(boolean sorted, short entryCount, boolean skipping, boolean replaceSampler, byte mode) {
        this.sorted = sorted;
        this.entryCount = entryCount;
        this.skipping = skipping;
        this.replaceSampler = replaceSampler;
        this.mode = mode;
    }

    public static EncodingOptions of(boolean sorted, short entryCount, boolean skipping, byte mode) {
        return new EncodingOptions(sorted, entryCount, skipping, false, mode);
    }

    public static EncodingOptions withSampler(boolean sorted, short entryCount, boolean skipping, boolean replaceSampler, byte mode) {
        return new EncodingOptions(sorted, entryCount, skipping, replaceSampler, mode);
    }

    public byte getMode() { return mode; }
}
