/*
 * Wraps a Buildable payload so it can travel through AWT data transfer under a single flavor,
 * handing back the wrapper itself as the transfer data. Validity, move and copy checks, property
 * reads and filter matching all go to the payload. When the payload is missing, the checks return
 * false and property reads return null. A ProgressWorker can be attached as extra data and is read
 * back through getMeta.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * EntityTransferable 类实现 Transferable 接口以支持剪贴板操作。
 * 存储 Buildable 有效负载，提供数据传输方法，并支持移动/复制检查。
 */
public class EntityTransferable implements Transferable {

    /**
     * May be null, and every method that uses it checks for null first.
     */
    private Buildable payload;
    private ProgressWorker meta;

    /**
     * The only flavor offered; its representation class is this class, so a receiver gets this
     * EntityTransferable rather than the bare payload.
     */
    public static final DataFlavor FLAVOR;

    /**
     * Returned as is by getTransferDataFlavors, so every caller gets this same array.
     */
    static DataFlavor[] FLAVORS;
    static {
        // 解码数据格式的显示名称
        char[] chars = "^wo\u007fzk".toCharArray();
        int index = 0;
        // Rebuilds the flavor's display name when the class loads, one character per pass.
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 93;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 8;
                    break;
            }
            // Each character is XORed with 83 combined with one of seven masks, picked by its
            // position modulo 7, so the eighth character reuses the first mask.
            chars[index] = (char) (chars[index] ^ (83 ^ mask));
            index++;
        } while (index < chars.length);

        String name = new String(chars).intern();
        FLAVOR = new DataFlavor(EntityTransferable.class, name);
        FLAVORS = new DataFlavor[]{FLAVOR};
    }

    public Buildable getPayload() {
        return this.payload;
    }

    /** The payload when it can be dropped on a view, else null. */
    public DragItem getItem() {
        return payload instanceof DragItem ? (DragItem) payload : null;
    }

    public ProgressWorker getMeta() {
        return this.meta;
    }

    public void setMeta(ProgressWorker meta) {
        this.meta = meta;
    }

    public void setPayload(Buildable payload) {
        this.payload = payload;
    }

    public EntityTransferable(Buildable builder) {
        this.payload = builder;
    }

    public boolean isValid() {
        return this.payload != null && this.payload.isValid();
    }

    public boolean canMoveFrom(EntityTransferable other) {
        // A null other or a null payload in other gives false before the payload is asked, and so
        // does a null payload here.
        Buildable source = other != null ? other.getPayload() : null;
        if (source == null) {
            return false;
        } else {
            return this.payload != null && this.payload.canMoveFrom(source);
        }
    }

    public boolean canCopyFrom(EntityTransferable other) {
        Buildable source = other != null ? other.getPayload() : null;
        if (source == null) {
            return false;
        } else {
            return this.payload != null && this.payload.canCopyFrom(source);
        }
    }

    public Object readProperty(String expression) throws Exception {
        try {
            if (this.payload == null) {
                return null;
            } else {
                // A payload that is an Evaluator resolves the expression itself; any other payload
                // is passed to ExpressionEvaluator as the target.
                return this.payload instanceof Evaluator ? ((Evaluator) this.payload).evaluate(expression) : ExpressionEvaluator.evaluate(expression, this.payload);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return FLAVORS;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(FLAVOR);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        try {
            if (flavor.equals(FLAVOR)) {
                return this;
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        } catch (UnsupportedFlavorException e) {
            throw e;
        }
    }

    @Override
    public EntityTransferable clone() {
        // The copy shares the same payload object but not meta, which starts out null.
        return new EntityTransferable(this.payload);
    }

    public boolean matchesFilter(Condition filter) {
        // A null filter accepts anything, even a null payload.
        return filter == null ? true : filter.matches(this.payload);
    }
}
