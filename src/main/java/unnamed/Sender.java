package unnamed;

import java.nio.ByteBuffer;
import java.util.Iterator;

/** Sends the entries of one data source, a batch at a time, to the dispatcher's input queue as frames. */
class Sender {

    /** Bytes an entry takes in a frame: x, y, z as floats, the colour and the entry's id. */
    private static final int ENTRY_BYTES = 20;

    private final RequestDispatcher dispatcher;
    private final DataSource source;
    final String id;
    long startTime;
    long endTime;
    private long sent;
    /** The frame the input queue last refused, offered again before any new entries are read. */
    private Frame3 pending;

    Sender(RequestDispatcher dispatcher, DataSource source) {
        this.dispatcher = dispatcher;
        this.source = source;
        this.id = source.name();
    }

    /**
     * Sends the next batch of filtered, mapped entries; true once the source has no entries left.
     * Throws PlainException when the input queue is full, so the caller retries later.
     */
    boolean send(Iterator<Entry> entries) {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // A batch size below 1 counts as 1, so a frame always has room for one entry.
        int batch = Math.max(1, dispatcher.batchSize);
        // A refused frame is offered again unchanged; no new entries are read until it is
        // accepted.
        Frame3 frame = pending != null ? pending
                : new Frame3(source.name(), ByteBuffer.allocate(batch * ENTRY_BYTES), batch);
        frame.first = sent == 0;
        frame.target = dispatcher.source;
        // A pending frame is already flipped, so its remaining bytes give its count, e.g. 100
        // bytes are 5 entries.
        int count = pending != null ? frame.buffer.remaining() / ENTRY_BYTES : 0;
        while (pending == null && count < batch && entries.hasNext()) {
            Entry e = entries.next();
            // Filtered-out entries do not count toward the batch.
            if (!dispatcher.itemFilter.test(e)) {
                continue;
            }
            e = dispatcher.itemMapper.apply(e);
            frame.buffer.putFloat((float) e.getX()).putFloat((float) e.getY()).putFloat((float) e.getZ())
                    .putInt(e.getColor()).putInt(e.id());
            count++;
        }
        if (pending == null) {
            // The last frame is offered even when empty, so the receiver learns that the source
            // has ended.
            frame.last = !entries.hasNext();
            frame.buffer.flip();
        }
        if ((count > 0 || frame.last) && !dispatcher.inputQueue.offer(frame)) {
            pending = frame;
            // The frame stays pending and sent is unchanged, so a retry neither loses nor counts
            // entries twice.
            throw new PlainException();
        }
        pending = null;
        sent += count;
        if (frame.last) {
            endTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** Estimated share of this source already sent: the entries sent against those plus one more batch. */
    float progressShare() {
        if (endTime != 0) {
            return 1f;
        }
        // e.g. 300 sent with batch 100 gives 0.75; the share reaches 1 only after the last frame
        // is accepted.
        return sent / (float) (sent + Math.max(1, dispatcher.batchSize));
    }
}
