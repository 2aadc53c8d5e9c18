package unnamed;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import imaging.ComparisonResult;
import imaging.ImageSlot;

class TileRenderer {
    Scene2 job;
    private final Semaphore semaphore;
    private final Consumer reporter;
    private final AtomicInteger activeCount;
    private final AtomicLong totalBytes;
    private final List tiles;
    private final Config memoryPolicy;
    private final TileContext context;
    private ImageSlot<BufferedImage> imageSlot;
    private ComparisonResult thirdTask;
    private ComparisonResult secondTask;
    private ComparisonResult firstTask;
    private boolean running;

    public TileRenderer(
        Scene2 job,
        Config memoryPolicy,
        TileContext context,
        Semaphore semaphore,
        Consumer reporter,
        AtomicInteger activeCount,
        AtomicLong totalBytes,
        List tiles
    ) {
        this.memoryPolicy = memoryPolicy;
        this.context = context;
        this.semaphore = semaphore;
        this.reporter = reporter;
        this.activeCount = activeCount;
        this.totalBytes = totalBytes;
        this.tiles = tiles;
        this.running = true;

        ImagePipeline source = job.getPipeline();
        if (source == null) {
            Log.LOGGER.error(TEXTS[17] + job.getTitle());
            return;
        }

        this.firstTask = source.open(ImageFormat2.DEPTH_Z);
        this.secondTask = source.open(ImageFormat2.COLOR_Z);
        this.thirdTask = source.open(ImageFormat2.GRAY_Z);
        this.imageSlot = l -> this.running;
        this.job = job;
    }

    public void execute() throws InterruptedException {
        semaphore.acquire();

        int[] decodeKeys = PointCloudPipeline.getMarks();
        Log.LOGGER.debug(TEXTS[13] + job.toString());
        reporter.accept(TEXTS[7] + job.toString());

        job.attach(imageSlot);
        firstTask.register(imageSlot);
        thirdTask.register(imageSlot);
        secondTask.register(imageSlot);

        // Retries after freeing memory whenever a computation runs out of memory
        boolean retry = true;
        while (retry) {
            try {
                if (firstTask.isEnabled()) {
                    if (firstTask.compute() == null) {
                        throw new ExecutionException(new OutOfMemoryError(TEXTS[3]));
                    }
                }
                if (thirdTask.isEnabled()) {
                    if (thirdTask.compute() == null) {
                        throw new ExecutionException(new OutOfMemoryError(TEXTS[0]));
                    }
                }
                if (secondTask.isEnabled()) {
                    if (secondTask.compute() == null) {
                        throw new ExecutionException(new OutOfMemoryError(TEXTS[14]));
                    }
                }
                retry = false;
                Log.LOGGER.debug(TEXTS[22] + job.toString());
            } catch (ExecutionException | CompletionException e) {
                if (e.getCause() instanceof OutOfMemoryError) {
                    long before = firstTask.memoryUsage() + secondTask.memoryUsage() + thirdTask.memoryUsage();
                    thirdTask.unregister(imageSlot);
                    secondTask.unregister(imageSlot);
                    firstTask.unregister(imageSlot);
                    thirdTask.clear();
                    secondTask.clear();
                    firstTask.clear();
                    long after = firstTask.memoryUsage() + secondTask.memoryUsage() + thirdTask.memoryUsage();
                    int active = activeCount.decrementAndGet();
                    Log.LOGGER.debug(TEXTS[6] + Checks.formatBytes(before - after));
                    if (active > 0) {
                        Log.LOGGER.debug(TEXTS[1] + active + TEXTS[15]);
                        reporter.accept(TEXTS[21] + active + TEXTS[8]);
                        semaphore.acquire();
                        if (decodeKeys != null) {
                            continue;
                        }
                    }
                    Log.LOGGER.debug(TEXTS[19]);
                    System.gc();
                    Thread.sleep(1000L);
                }
            }
        }

        Log.LOGGER.debug(TEXTS[10] + job.toString());
    }

    public List<Tile2> render(List<DoubleRange> ranges) {

        CopyOnWriteArrayList<DoubleRange> localRanges = new CopyOnWriteArrayList<>(ranges);
        int[] heuristicKeys = PointCloudPipeline.getMarks();
        Log.LOGGER.debug(TEXTS[9] + job.toString());
        reporter.accept(TEXTS[4] + job.toString());

        final long startTime = System.currentTimeMillis();
        Stream<Tile2> stream = localRanges.stream()
                .map(range -> {
                    Config pool = memoryPolicy;
                    int maxTiles = pool.limitFor(job.getDetailLevel());
                    if (maxTiles <= 0) {
                        maxTiles = 132;
                    }
                    if (maxTiles <= range.start()) {
                        return null;
                    }
                    double endValue = Math.min(range.end(), maxTiles);
                    return new Tile2(job, context, job.getParameters(), range.start(), endValue, Tile2.DEFAULT_MODE);
                })
                .filter(Objects::nonNull)
                .parallel();

        int[] decodeKeys = heuristicKeys;
        boolean estimateSizes = true;
        if (firstTask.isEnabled() && thirdTask.isEnabled()) {
            stream = stream.peek(Tile2::compute);
            if (decodeKeys != null) {
                estimateSizes = false;
            } else {
                MarkStore.setMarks(new int[2]);
            }
        }
        if (estimateSizes) {
            // Without the source images, each tile gets an even share of the estimated size
            Log.LOGGER.error(TEXTS[18] + job.getTitle() + TEXTS[2]);
            reporter.accept(TEXTS[5] + job.getTitle() + TEXTS[16]);
            long channelCount = 4L;
            long totalLength = job.sizeOf(new ImageFormat2[]{ImageFormat2.PRIMARY}) / channelCount;
            double fraction = (double) totalLength / localRanges.size();
            long estimate = (long) fraction;
            reporter.accept(TEXTS[20] + estimate);
            stream = stream.peek(tile -> tile.estimate(estimate));
        }

        List<Tile2> result = stream.peek(tile -> totalBytes.addAndGet(tile.byteSize()))
                .sequential()
                .collect(Collectors.toList());

        final long endTime = System.currentTimeMillis();
        String message = TEXTS[23];
        int tileCount = tiles.size();
        String jobTitle = job.getTitle();
        long elapsed = endTime - startTime;
        String formatted = MessageFormat.format(message, tileCount, jobTitle, elapsed);
        Log.LOGGER.debug(formatted);
        reporter.accept(formatted);

        finish();
        return result;
    }

    private void finish() {
        this.running = false;
        job.detach(imageSlot);
        thirdTask.unregister(imageSlot);
        secondTask.unregister(imageSlot);
        firstTask.unregister(imageSlot);
        thirdTask.clear();
        secondTask.clear();
        firstTask.clear();

        Log.LOGGER.debug(TEXTS[12] + job.toString());
        reporter.accept(TEXTS[11] + job.toString());
        System.gc();
        semaphore.release();
    }

    private static final String[] TEXTS;

    // Decodes the message table used for logging and progress reports
    static {
        String[] decoded = new String[24];
        int count = 0;
        String data = "N\024\bw\033f\023\035.G\u007f5D\003\004aZ`9\t\021\bg\\p{NF\017aZ90\t\016\b}\bwz\t\025\006{Zzp\t\017\004oO|f\005F\f}\\pxH\022\000`O9aA\003IzAup\t\025\000tMj\005M\003\031z@\023{\003\007jMk|G\001IzAupZF\006h\b\025g\tI}GlgJ\003IgExrL\025IhGk5\016d\003\004aZ`5O\024\fkL#5\022e\t\bjAwr\t\017\004oO|f\t\t\017.\025\t\t\035fMk5C\t\013}\bmz\t\000\000`Aj}\021{\003\007jMk|G\001IzAupZ\\I";
        int dataLength = data.length();
        char chunkLength = '\u0004';
        int position = -1;
        outer:
        while (true) {
            int key = 46;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int salt;
                    switch (index % 7) {
                        case 0:
                            salt = 7;
                            break;
                        case 1:
                            salt = 72;
                            break;
                        case 2:
                            salt = 71;
                            break;
                        case 3:
                            salt = 32;
                            break;
                        case 4:
                            salt = 6;
                            break;
                        case 5:
                            salt = 55;
                            break;
                        default:
                            salt = 59;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ salt));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < dataLength) {
                    chunkLength = data.charAt(position);
                    if (stage != 0) {
                        continue outer;
                    }
                } else if (stage == 0) {
                    break outer;
                } else {
                    data = "&MN/\013,s\003ON,\013;iO\023)IA!\03576\013\000]-\000;6\035IA/N\023=EC-\017,6\013\000F%\01786\034\000@.N\020#ON,\00714OIB)\t: U\000\005\fOC'\034\032OO[ \013-s\033IC-N5<\rS\017<\001\u007f5\006NF;\006\033C\000J;\0326>\016TF&\t\u007f'\007E\017<\00736OSF2\013,\026!O\017!\003>4\n\000_!\036:?\006NJh\b0!O\025!O\017;\001*!\fE\017!\003>4\nS\017.\001-s0 U[h\0019s\002EB'\034&\u007fORJ<\034&:\001G\017)\b+6\035\000H)\034=2\bE\017+\0013?\nC[!\0011\025*S[!\003>'\nD\017<\00736OSF2\013es\033 U[h\0019s\002EB'\034&\u007fOWN!\0326=\b\000I'\034\u007f\021&MN/\013,s\fOB8\033+6\013\032\017#\024\020Rh\0326?\nS\017'\b\u007f(^]\017:\01317\nRJ,N6=O[\0355N2 ";
                    dataLength = data.length();
                    chunkLength = '\u000f';
                    position = -1;
                }
                key = 104;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        TEXTS = decoded;
    }
}
