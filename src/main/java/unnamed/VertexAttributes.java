/*
 * A mutable EntryView implementing Cursor2 whose setters write straight into inherited fields.
 * setArgb also derives alpha from the packed colour, and the two long-value setters keep
 * longValues sized to what callers pass.
 */
package unnamed;

import imaging.Texture;

public final class VertexAttributes extends EntryView implements Cursor2 {

    public VertexAttributes(final Entry en) {
        super(en);
    }

    public VertexAttributes() {
        super();
    }

    @Override
    public void setColor(float x, float y, float z) {
        color.set(x, y, z);
    }

    @Override
    public void setArgb(final int argb) {
        this.argb = argb;
        // The alpha channel is scaled to 0..1: 255 gives 1.0 and 51 gives 0.2.
        this.alpha = ColorUtil.getChannel(argb, Channel.ALPHA) / 255f;
    }

    @Override
    public void setRgba(final int r, final int g, final int b, final int a) {
        // Only the packed colour changes here; alpha keeps its previous value even though a is
        // packed.
        argb = ColorUtil.pack(r, g, b, a);
    }

    @Override
    public void setAlpha(final float a) {
        this.alpha = a;
    }

    @Override
    public void setMode(final int m) {
        this.mode = m;
    }

    @Override
    public void setLongValues(final long[] ids) {
        boolean DEBUG = Flags2.getFlag();
        if (ids == null) {
            longValues = null;
            return;
        }
        // A different length takes a clone, so later changes to the caller's array do not reach
        // longValues; an equal length reuses the existing array and copies element by element.
        if (longValues == null || longValues.length != ids.length) {
            longValues = ids.clone();
            return;
        }
        int i = 0;
        // without the flag the first element is copied before the bound is checked
        if (!DEBUG) {
            longValues[i] = ids[i];
            i++;
        }
        for (; i < ids.length; i++) {
            longValues[i] = ids[i];
        }
    }

    @Override
    public void setLongValue(final long id, final int index) {
        boolean DEBUG = Flags2.getFlag();
        // A missing or empty array is replaced by one of length index + 1.
        if (longValues == null || longValues.length == 0) {
            longValues = new long[index + 1];
            if (DEBUG) {
                longValues[index] = id;
                return;
            }
        }
        // The array grows to exactly index + 1, keeping old elements and zero-filling the gap:
        // length 3 with index 5 gives length 6, with slots 0 to 2 copied and slots 3 and 4 zero.
        if (index >= longValues.length) {
            long[] tmp = longValues;
            longValues = new long[index + 1];
            for (int i = 0; i < tmp.length; i++) {
                longValues[i] = tmp[i];
            }
        }
        longValues[index] = id;
    }

    @Override
    public void setIndex(final int index) {
        this.index = index;
    }

    @Override
    public void setTexture(final Texture tex) {
        this.texture = tex;
    }

    @Override
    public void setDepth(final float d) {
        this.depth = d;
    }
}
