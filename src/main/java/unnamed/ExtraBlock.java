package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The item list that follows a compressed header: a total size (unsigned short), then items each
 * made of a size (unsigned short, counting itself) and its bytes, ended by an item of size 0.
 */
public class ExtraBlock {

    final BufferReader owner;
    private final List<byte[]> items = new ArrayList<>();
    private final int size;

    public ExtraBlock(BufferReader owner, ByteBuffer data) {
        this.owner = owner;
        this.size = Short.toUnsignedInt(data.getShort());
        int end = data.position() + size;
        while (data.position() + 2 <= end) {
            int itemSize = Short.toUnsignedInt(data.getShort());
            if (itemSize < 2) {
                break;
            }
            byte[] item = new byte[Math.min(itemSize - 2, end - data.position())];
            data.get(item);
            items.add(item);
        }
        data.position(end);
    }


}
