package unnamed;

import java.util.concurrent.CountDownLatch;

/** Moves frames of the dispatcher's input queue to its output queue and counts what it moved. */
class Worker implements Runnable {

    private final RequestDispatcher dispatcher;
    private final CountDownLatch latch;
    long bytes;
    long blocks;
    long rows;
    int lines;
    int items;

    Worker(RequestDispatcher dispatcher, CountDownLatch latch) {
        this.dispatcher = dispatcher;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            Frame3 frame;
            while (!dispatcher.hasError() && (frame = dispatcher.inputQueue.poll()) != null) {
                int size = frame.buffer.remaining();
                bytes += size;
                blocks++;
                rows += size;
                lines++;
                items++;
                dispatcher.outputQueue.offer(frame);
            }
        } finally {
            latch.countDown();
        }
    }
}
