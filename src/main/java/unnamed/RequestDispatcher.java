/*
 * Dispatches a deque of data sources one at a time and streams each source's entries through a
 * Sender, using chains of executor tasks that resubmit themselves. While that runs, a monitor
 * thread adjusts a throttle timeout from how full the output queue is, and pulls batches from the
 * source stream through computeBatch. start or start2 must run first, because they create the
 * worker pool, the latches and the result future that the dispatch chain, checkCompletion and
 * countSent rely on. Progress, the byte counters and lastError are plain fields written from
 * executor tasks and the monitor thread. The future returned by start2 waits for every source and
 * every worker before it logs totals.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

// Dispatcher zpracuje požadavky
public class RequestDispatcher
{

    /**
     * Filled once by the static block with 29 interned strings, read by fixed index for log
     * messages.
     */
    private static final String[] STRINGS;

    // Tabulka zašifrovaných textů, dešifruje se při načtení třídy
    static {
        String[] table = new String[29];
        int count = 0;
        String blob = "5\016'65|WP\0236*(9F\t@ !2}A\002@p9]M~iq4\t]M~iq4\t]M~iq4\t]M~iq4\t]M~iq4\t]M~iq4\t]M~iq4\t]M~iq4\t]&%\0166<,|G\004\0057d9kV\037\022s-29P\030\005s1,uK\021\004s)3wM\004\017!\033$\b6d)iH\037\0017d8p@P\016<0|zK\035\020?!(|\0272\031'!/#\004U\004\u007fd,kK\032\005009}\004U\004\017#\005= 5wCP\0062-0|@z\0313\017&*(|V\003@ -2zAP\024;!|jP\021\022'~\t\000\0226\"9mG\030M\026\"\017$7f9\001\024Ls4.vN\025\003'!89\001\024\007_\025#(3x@\b#\02426(|@P\005_\0236*(\006_\005!63k";
        int blobLength = blob.length();
        // The first chunk's length is given here. Each later chunk's length is the char that
        // directly follows the previous chunk.
        char chunkLength = '\u0018';
        // Starts at -1 so the pos++ at the top of the loop lands on 0. After a chunk, pos rests on
        // its length char, and the next pos++ steps past it. For example, the first chunk covers
        // 0..23, the next length is read at 24, and the next chunk starts at 25.
        int pos = -1;
        int key = 85;
        boolean secondBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position within the chunk. Each char
                // is XORed with key ^ mask, and the key stays the same for the whole blob.
                switch (index % 7) {
                    case 0:
                        mask = 37;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 6;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // Once pos moves past the end, the current blob is used up.
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // Ends after the second blob is used up. After the first blob, control falls through
            // to the switch below.
            if (secondBlob) {
                break;
            }
            // The second blob has its own first-chunk length and key, and pos restarts at -1 so
            // the same stepping applies.
            blob = "\u007fo\\KS\026+\u007fo\\KS\026+\u007fo\\KS\033s\".\036\007\032\033u&#\005\017\rOo11QKS\026+\u007fo\\KS\026+\u007fo\\KS\026+\u007f\026\027/\001\022\007\033` #\034\003^Ui&b\000\023\033Nc6\n\001'\037\022^Rr7/Q\025\034-Q\013\021Icr+\005\003\023H&&-Q\025\033Ub\030\020.\036\005\025H<rg\025J^Kt=(\024\005\n^brg\025\017r1\024\b\032^tr6\031\024\033Zb!\017\0072\035\t\037_&4+\037\017\rSc6\006}'\003\024\021I\b\001'\037\002\027Uar\027\000'\020\002\027Uar#Q\025\nIc3/Q\000\037Rj7&\024\036+\037\003\r\001&w&]F\027Oc?1KF[_\t\006-\005\007\022\001&w&\032\026+\002\026\037Oe:+\037\001^On7b\027\017\fHrr+\005\003\023\027\0016\020\024\nRh5b\005\016\033\033b;1\001\007\nXn70\036\001'\037\002\027Uar2\020\023\r^bib\003\003\nI\u007f;,\026F\022Zr70\b\001'\037\002\027Uar";
            blobLength = blob.length();
            chunkLength = '9';
            pos = -1;
            key = 119;
            secondBlob = true;
        }
        STRINGS = table;
    }

    /**
     * When fixedTimeout is true, the monitor thread leaves fixedTimeoutMillis alone. Otherwise it
     * overwrites the value on every pass.
     */
    public void setThrottle(boolean fixedTimeout, double fixedTimeoutMillis)
    {
        this.fixedTimeoutMillis = fixedTimeoutMillis;
        this.fixedTimeout = fixedTimeout;
    }

    /**
     * Defaults to 120000 ms, the same value the monitor picks when the queue fill is in the middle
     * band.
     */
    private double fixedTimeoutMillis =  120_000.0;

    private boolean fixedTimeout = false;


    public double getTimeout()
    {
        return fixedTimeoutMillis;
    }

    /**
     * Read once from config.capacity in the constructor.
     */
    final int perThreadCap;

    /**
     * threads * perThreadCap, with threads reduced so the product stays within int range.
     */
    int totalCap;
    /**
     * When true and the throttle is not fixed, the monitor sets the timeout to 0, so any stream
     * with pending items and an older lastTime gives up a batch.
     */
    public boolean paused = false;

    List<Frame3> workers;

    private boolean started=false;

    public boolean isStarted(){

        return started;
    }

    public Queue<Frame3> getOutputQueue(){

        return outputQueue;

    }

    final Queue<Frame3> inputQueue;

    /**
     * Bounded at one million frames. ArrayBlockingQueue.offer returns false when the queue is
     * full, so enqueue does not keep a frame offered to a full queue.
     */
    final Queue<Frame3> outputQueue;



    /**
     * Fraction of sources done, from 0 to 1, written by sendNext.
     */
    private float progress = 0;



    public float getProgress(){

        return progress;
    }

    // Metriky toků
    private long bytesSent = 0;


    public long getBytesSent(){

        return bytesSent;
    }

     public long getBytesLeft(){

        return bytesLeft;
    }

    final Config config;
    /**
     * Raised once per checkCompletion call and compared against totalCount.
     */
    final AtomicLong completedCount = new AtomicLong(0);
    /**
     * Set to the number of sources by start2, and raised by one for each enqueued frame.
     */
    final AtomicLong totalCount = new AtomicLong(0);

    private CompletableFuture<Boolean> resultFuture;

    final Stream2 source;
    private final ExecutorService executor;
    /**
     * Holds one count per source. It is counted down when a source finishes or is rejected, and
     * drained entirely on an error.
     */
    private CountDownLatch doneLatch;
    final UnaryOperator<Entry> itemMapper;
    final Predicate<Entry> itemFilter;
    private Tracker tracker = new Tracker();
    private Consumer<String> reporter = Log.logger::debug;
    private int totalItems;



    private String logTag;

    private long bytesLeft = 0;

    /**
     * Replaced by start2. The monitor's 75% and 40% thresholds are taken from this value.
     */
    int batchSize = 500;

    private List<Worker> senders;

    public RequestDispatcher(ExecutorService executor,
                             int threadsCount,
                             Queue<Frame3> inputQueue,
                              List<Frame3> workers,
                             Config config,
                             Stream2 source) {

        this.outputQueue = new ArrayBlockingQueue<>(1_000_000);
        this. inputQueue = inputQueue;
        this.workers = workers;

        this.executor = executor;
        this.config = config;
        this.logTag = this.config.tag.toString();
        UnaryOperator<Entry> mapper = config.mapperSource.get();
        // A null mapper becomes identity and a null filter accepts every entry, so callers never
        // test for null.
        this.itemMapper = mapper == null ? e -> e : mapper;
        this.itemFilter = config.filter == null ? e -> true : config.filter;
        this.source = source;




        this.perThreadCap =  this.config.capacity.get();


        int threads = threadsCount;
        // Example: 4 threads with capacity 1_000_000_000 gives 4e9, which is at or over
        // Integer.MAX_VALUE, so threads becomes 2 and totalCap becomes 2e9. With 8 threads and
        // capacity 1000, totalCap is 8000.
        if (((long) threads * this.perThreadCap) >= Integer.MAX_VALUE) {
            threads = Integer.MAX_VALUE / this.perThreadCap;
        }
        this.totalCap = threads * this.perThreadCap;
    }

    /**
     * Returns the stream's takeBatch result only when the stream has pending items and more than
     * fixedTimeout ms have passed since its lastTime. Otherwise it returns 0. Example: now 500000,
     * lastTime 400000 and timeout 60000 gives 100000 > 60000, so a batch is taken; with timeout
     * 120000 it returns 0. The reader is closed on every return, and a CloseException also yields
     * 0.
     */
    public int computeBatch(Stream2 stream, double currentTime, double fixedTimeout) throws IOException, InterruptedException {

        try (var reader = stream.openReader()) {


        // Adaptivní rate limiting podle zpoždění zpracování

        if (stream.pendingCount() > 0 && (currentTime - stream.lastTime()) > fixedTimeout) {

        int maxBytesToSend;

            maxBytesToSend = stream.takeBatch();

            return maxBytesToSend;



        } else return 0;
        } catch (CloseException e) {
        // chyba při zavírání se ignoruje
        }

        return 0;
        }



    public CompletableFuture<Boolean> start2(Deque<DataSource>  dataSources1, long bytesLeft, int batchSize, int threads) throws InterruptedException {
        Log.logger.debug(STRINGS[26]);
        started = true;
        this.bytesLeft = bytesLeft;
        this.batchSize = batchSize;
        // Gives each pool thread a name suffix counting up from 1.
        final AtomicInteger poolNumber = new AtomicInteger(0);

        var prefetchPool = Executors.newFixedThreadPool(threads, r -> {return new Thread(r, STRINGS[7] + poolNumber.incrementAndGet());});



        senders = new ArrayList<>(threads);



    // The source count sets totalCount, doneLatch and totalItems alike, so progress and completion
    // share one denominator.
    int targetSent = dataSources1.size();
        totalCount.set(targetSent);
        // One count per worker. Each Worker gets this latch, and the final stage waits on it after
        // doneLatch.
        final CountDownLatch tokenLatch = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
        Worker sender1 = new Worker(this, tokenLatch);
            senders.add(sender1);
            prefetchPool.submit(sender1);
        }

        Log.logger.debug(STRINGS[10] + threads + STRINGS[18]);

        // Created before dispatch is submitted below, because the dispatch chain counts it down.
        doneLatch = new CountDownLatch(targetSent);

        totalItems = targetSent;
        // Must exist before dispatch starts, since sendNext and checkCompletion complete it.
        resultFuture = new CompletableFuture<>();

        var rateLimitAndMonitoringThread = new Thread(( Runnable )() -> {

            // Loops until lastError is set. Runtime exceptions other than a wrapped interruption
            // also end it, by propagating out of the thread.
            while (!hasError()) {



                // Adaptivní rate limiting podle zpoždění zpracování
                if (!fixedTimeout) {
                    // Example with batchSize 500: more than 375 queued gives 300000 ms, fewer than
                    // 200 gives 60000 ms, and 200..375 gives 120000 ms.
                    if (paused) {

                        fixedTimeoutMillis = 0;

                    } else if (outputQueue.size() > this.batchSize * 0.75) {

                        fixedTimeoutMillis = 300_000;

                    } else if (outputQueue.size() < this.batchSize * 0.4) {

                        fixedTimeoutMillis = 60_000;

                    } else {
                          fixedTimeoutMillis = 120_000;
                    }
                }

                try {

                    long currentTime = System.currentTimeMillis();

                        // Captures this pass's throttle so every stream in one send sees the same
                        // value.
                        final double throttle = fixedTimeoutMillis;

                        // Zpracuj stream s limitem bytů
                        source.send(SendMode.LEVEL_BY_LEVEL, stream -> {
                            try  {

                                // Checked exceptions are wrapped here so the lambda can throw
                                // them. The catches below tell them apart again.
                                int result = computeBatch((Stream2) stream, currentTime, throttle);

                                bytesSent += (long) result;

                            } catch (IOException e) {
                                throw new UncheckedIOException(e);
                            } catch ( InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                            return true;
                        });



                    // Krátký interval mezi kontrolami pro lepší odezvu
                    Thread.sleep(1000);

                } catch (UncheckedIOException e) {

                        // I/O failures are logged and the loop keeps running.
                        Log.logger.error(STRINGS[22]);
                        Log.logger.error(Log.stackTrace(e));

                        }
                catch (RuntimeException e) {
                            // Only an interruption wrapped by the stream callback stops the loop,
                            // and it restores the interrupt flag first.
                            if (e.getCause() instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                            throw e;
                    } catch (Exception e) {
                    // Záchranná síť pro neočekávané chyby
                    Log.logger.error(STRINGS[2]);
                    // Other checked exceptions are logged and the loop goes on, including an
                    // InterruptedException thrown by the sleep.
                    Log.logger.error( Log.stackTrace(e));
                    }


            }
        } );


        rateLimitAndMonitoringThread.start();


        // Starts the self-resubmitting dispatch chain. Each step pops one source.
        executor.submit(() -> dispatch(dataSources1));

            Log.logger.debug(STRINGS[25]);






        // Runs after resultFuture completes, on the common pool because no executor is given. It
        // blocks until every source and every worker has counted down. An interruption returns
        // false.
        return resultFuture.thenApplyAsync(result -> {
            Log.logger.debug(STRINGS[19]);


            // Počkej na dokončení všech požadavků

            while (true) {
                try {

                    doneLatch.await();

                    tokenLatch.await();
                    break;

                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }


            // On success it sums the worker counters. The first total logged is calls + tokens,
            // and three lines show a count beside that count times 20.
            if (Boolean.TRUE.equals(result)) {
                long tokens = 0;
                long calls = 0;
                long bytes = 0;
                int rows = 0;
                int items = 0;
                for (Worker s : senders) {
                    tokens += s.bytes;
                    calls += s.blocks;
                    bytes += s.rows;
                    rows += s.lines;
                    items += s.items;
                }
                Log.logger.debug(String.format(STRINGS[13]));
                Log.logger.debug(String.format(STRINGS[6]));
                Log.logger.debug(String.format(
                        STRINGS[24], calls + tokens));
                Log.logger.debug(String.format(
                        STRINGS[17],
                        calls,
                        calls * 20L));
                Log.logger.debug(String.format(
                        STRINGS[4],
                        tokens,
                        tokens * 20L));
                Log.logger.debug(String.format(
                        STRINGS[8],
                        bytes,
                        bytes * 20L));
                Log.logger.debug(String.format(
                        STRINGS[23],
                        rows,
                        items));
                Log.logger.debug(String.format(STRINGS[1]));
                }else {
                    Log.logger.error(STRINGS[3]);
                }
                prefetchPool.shutdown();

                return result;
            });


    }

    /** Set while the memory runs low: the run slows down. */
    public volatile boolean throttled;
    private long expected;
    /**
     * Starts at -1 so the first hasUpdate call after start reports, because progress starts at 0.
     */
    private float reportedProgress = -1;

    /** Starts sending the sources; the count is the number of points expected in all. */
    public CompletableFuture<Boolean> start(Deque<? extends DataSource> sources, long count, int batchSize, int threads)
            throws InterruptedException {
        expected = count;
        // Copies the sources into a new ArrayDeque, so the dispatch chain pops its own copy and
        // the caller's deque is left unchanged.
        return start2(new java.util.ArrayDeque<DataSource>(sources), count, batchSize, threads);
    }

    /** The number of points the run expects. */
    public long expectedPoints() {
        return expected;
    }

    /** Once the run started: whether the progress changed since it was last asked for here, or the run ended. */
    public synchronized boolean hasUpdate() {
        // Reports true once per progress change. When the run is done, it reports true on every
        // call.
        if (started && (progress != reportedProgress || isDone())) {
            reportedProgress = progress;
            return true;
        }
        return false;
    }

    /** Whether the run ended, with success or not. */
    public boolean isDone() {
        return hasError() || (resultFuture != null && resultFuture.isDone());
    }

    /**
     * Sums Worker.bytes over the senders list, which exists only after start2.
     */
    public long countSent()
    {
        long sum = 0;
        for(var x : senders)
        {
            sum += x.bytes;
        }
        return sum;
    }

    /**
     * Pops one source, opens it, logs it and waits on its finished future. When the result is
     * true, the entries are sent. When it is false, the next dispatch is submitted and the source
     * still counts as done. An empty deque only logs.
     */
    private void dispatch(final Deque<DataSource> items) {

        if (items.isEmpty()) {

            Log.logger.debug(STRINGS[16]);

        } else {

            // The deque is shared by the whole chain, and each dispatch consumes exactly one
            // source.
            DataSource item = items.pop();
            item.open();

            PointCloudPipeline.appendLog(logTag,
                    STRINGS[9],
                    STRINGS[21] + item.name() + "\n");
            reporter.accept(STRINGS[28] + item.name());
                                   tracker.track(item.name());

                    item.finished()
                            .thenAccept(result -> {


                                if (result) {processItem(item, items);}
                                else {executor.submit(() -> dispatch(items)); doneLatch.countDown(); checkCompletion();}
                            });
        }
    }




        /**
         * Opens the item and sends its entries through a new Sender. A runtime exception cancels
         * resultFuture, and a wrapped interruption returns after restoring the flag.
         */
        private void processItem(DataSource item, final Deque<DataSource> items) {
        try {
        // 1. Otevři položku

        item.open();

        // 2. Rekurzivně a asynchronně pošli request na job queue
        Sender itemSender = new Sender(this, item);

            sendNext(item.entries(1), itemSender, items);
        } catch (RuntimeException e) {
            resultFuture.cancel(false);
            if (e.getCause() instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                return;
            }
            throw e;
        }
    }

            /**
             * Pošle jeden entry a po dokončení naplánuje další
             */
 private void sendNext(Iterator<Entry> entryIterator, Sender itemSender, final Deque<DataSource> items) {
                try {
                    // Sources already finished before this one: the total, minus those still
                    // queued, minus the current one. Example: 4 sources with 2 queued gives before
                    // = 1.
                    float before = totalItems - items.size() - 1;

                    // A true result means the item's entries are all sent.
                    if (itemSender.send(entryIterator)) {
                        PointCloudPipeline.appendLog(logTag,STRINGS[11],STRINGS[0] + itemSender.id + "\n");

                        reporter.accept(STRINGS[15] + itemSender.id);
                        // bytesLeft is reduced by the sender's endTime - startTime.
                        long tt = itemSender.endTime-itemSender.startTime;

                        bytesLeft -=tt;
                        // Poslal item -  1. Nejdřív scheduluj další batch
                        executor.submit(() -> dispatch(items));


                        // TODO zde je totalItems to jsou itemy ale ne requesty
                        doneLatch.countDown();
                        checkCompletion();

                        // Example: before 1 with 4 sources gives (1 + 1) / 4 = 0.5.
                        progress =  ((before + 1) / (float)totalItems);


                    } else {

                        // Not finished: the same iterator is resubmitted, so each task sends one
                        // step. Example: before 1, share 0.5 and 4 sources gives 0.25 + 0.125 =
                        // 0.375.
                        executor.submit(() -> sendNext(entryIterator, itemSender, items));
                        float itemProgress = itemSender.progressShare();
                        progress = (before / (float)totalItems) + (itemProgress / (float)totalItems);

                    }

                }
                catch (PlainException e) {
                    // A PlainException is not fatal. The same send is scheduled again later
                    // through Scheduler.
                    Log.logger.debug(STRINGS[27]);

                    // Plánuj opakování odeslání

                    Scheduler.schedule(() -> executor.submit(() -> sendNext(entryIterator, itemSender, items)), 1000000000L, 1000L);
                }
                catch (Exception e) {

                    Log.logger.error(e.getMessage());

                    PointCloudPipeline.appendLog(logTag, STRINGS[20], STRINGS[5]);
                    PointCloudPipeline.appendLog(logTag, STRINGS[12], Log.stackTrace(e));

                    // Setting lastError stops the monitor loop and makes isDone report true.
                    lastError = e;

                    resultFuture.complete(false);

                    // Drains doneLatch to zero so the final stage's first await can return.
                    while (true) {
                    if (doneLatch.getCount() > 0) {
                        doneLatch.countDown();

                    }
                    else return;}
                }
            }


    public boolean hasError() {
        return getError() != null;
    }

    private Exception lastError;

    public Exception getError() {
        return lastError;
    }

    /**
     * Counts the frame in totalCount first. Only frames with remaining bytes are offered to the
     * output queue, and empty ones are logged.
     */
    private void enqueue(Frame3 frame) {
        totalCount.incrementAndGet();


        if (frame.buffer.remaining() != (0)) {

            outputQueue.offer(frame);


        } else Log.logger.error((STRINGS[14]));
    }

    final void checkCompletion() {
        // Example: with totalCount 3, the third call completes the future with true, and later
        // calls exceed the total and do nothing.
        final long completed = completedCount.incrementAndGet();
        final long total = totalCount.get();

        if (completed == total ) {
            resultFuture.complete(true);
        }
    }

    /**
     * Replaces the tracker and reporter used by dispatch and sendNext. The defaults are a new
     * Tracker and debug logging.
     */
    public void setReporter(Tracker tracker, Consumer<String> reporter) {
        this.tracker = tracker;
        this.reporter = reporter;
    }
}
