/*
 * Builds an octree point-cloud output from input files. loadPoints lists the inputs once and
 * creates the executors and thread count. runSync then fills a pool of direct-buffer frames,
 * rounds the bounds up to an octree cube and writes the header in the background. It starts a
 * RequestDispatcher that fills pendingQueue from the pool while processQueue drains the queue,
 * encodes each frame into a per-stream cache, evicts above a byte limit and returns frames to the
 * pool. A latch of two waits for both sides, and flushCache then hands the remaining entries to
 * the Loader through writeData. The static byte counters are shared by all instances and feed the
 * output progress.
 */
package unnamed;

import static unnamed.Diagnostics.LOG;

import annotations2.ShapeMarker;

import imaging.FilterMode;
import imaging.SamplingMode;
import imaging.Bindings;

import geometry.Point2;
import geometry.Point32;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class PointCloudPipeline {

	/**
	 * Returns the live pool list itself, the same one getProcessed returns and the one takeBuffer,
	 * returnBuffer and the dispatcher share.
	 */
	public ArrayList<Frame3> getBuffers() {
		return buffers;
	}

	public Queue<Frame3> getPendingQueue() {
		return pendingQueue;
	}

	/**
	 * Null until runSync has created the dispatcher.
	 */
	public Queue<Frame3> getOutputQueue() {
		return taskRunner != null ? taskRunner.getOutputQueue() : null;
	}

	private IndexType getIndexType() {
		return getSettings().indexType;
	}

	/** The points waiting to be read. */
	public Queue<Frame3> getInputQueue() {
		return pendingQueue;
	}

	/** The read part of the input, from 0 to 1. */
	public float getInputProgress() {
		return progress;
	}

	/** The written part of the output, from 0 to 1. */
	public float getOutputProgress() {
		// runSync computes this as (writtenBytes + readBytes) / (pointCount × bytesPerPoint); for
		// example 1,000 points at 16 bytes per point with 8,000 bytes written and 4,000 read gives
		// 12,000 / 16,000 = 0.75.
		return progressRatio;
	}

	/** The number of points the input holds. */
	public int getTotal() {
		// The long is narrowed to int, so a count above Integer.MAX_VALUE does not keep its value.
		return (int) expectedCount;
	}

	public Loader<Tree> getLoader() {
		return context;
	}

	public RequestDispatcher getTaskRunner() {
		return taskRunner;
	}

	public long getStartTime() {
		return startTime;
	}

	/** The clock of the run, started when the run started. */
	public RunClock getClock() {
		// A new clock on each call; before runSync sets startTime it starts from the field's
		// default of zero.
		return new RunClock(startTime);
	}

	/** The frames the run has encoded and handed back to its pool. */
	public ArrayList<Frame3> getProcessed() {
		return buffers;
	}

	public Tree getTree() {
		return currentTree;
	}

	public float getProgressPercent() {
		return 100f * this.progress;
	}

	public float getProgressRatioPercent() {
		return 100f * this.progressRatio;
	}

	public Loader<Tree> getContext() {
		return context;
	}

	public Config getSettings() {
		// Null when there is no loader, and getIndexType and most of runSync dereference the
		// result without checking.
		return context == null ? null : context.config;
	}

	public int getThreadLimit() {
		// Returns the frame pool's size, which processQueue passes to returnBuffer as the cap on
		// pooled frames.
		return bufferCount;
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * Set in runSync once the rounded root bounds are known, and walked by writeTrace at the end
	 * of the run.
	 */
	private Tree currentTree = null;

	private long startTime;

	/**
	 * Pool of reusable frames. runSync fills it, the dispatcher draws from it, and processQueue
	 * hands frames back after encoding.
	 */
	private ArrayList<Frame3> buffers = new ArrayList<>();

	/**
	 * A concurrent deque, because the dispatcher fills it while the processQueue thread polls it.
	 */
	private Queue<Frame3> pendingQueue = new ConcurrentLinkedDeque<>();

	/**
	 * Created lazily by loadPoints for the input's root path and given to the dispatcher.
	 */
	private ExecutorService ioExecutor;

	private RequestDispatcher taskRunner;

	private final static List<Point2f> seedPoints;

	private final static String[] strings;

	/**
	 * 10 MiB, that is 10,485,760 bytes. processQueue evicts cache entries while their summed size
	 * is above this.
	 */
	private final static int CACHE_LIMIT_BYTES = 10 * 1024 * 1024;
	/**
	 * Longest gap in milliseconds between cache checks in processQueue when the queue is not
	 * empty; main also uses it as the watchdog's initial delay.
	 */
	private final static int MAX_WAIT_MS = 10000;

	public final static long DELAY_MS = 3000;

	/**
	 * Points per frame. Each frame owns a direct buffer of 100,000 × bytesPerPoint bytes, for
	 * example 1,600,000 bytes at 16 bytes per point.
	 */
	static final int BUFFER_SIZE = 100 * 1_000;

	/**
	 * runSync allocates this many frames at start, so at 16 bytes per point the pool takes 500 ×
	 * 1,600,000 = 800,000,000 bytes of direct memory.
	 */
	public final static int INITIAL_BUFFER_COUNT = 500;

	private int bufferCount = INITIAL_BUFFER_COUNT;

	/**
	 * Copied from the load result in runSync; getTotal reports it.
	 */
	private long expectedCount;

	/**
	 * Starts equal to expectedCount, then the progress thread replaces it with the dispatcher's
	 * expected point count, and both progress ratios divide by it.
	 */
	private long pointCount;

	private float progress = 0f;

	private float progressRatio = 0f;

	private boolean busy = false;

	private String statusMessage = "";

	private final TileIndex tileIndex;

	private final static float MEMORY_THRESHOLD = 0.6f;

	/**
	 * Built at most once by loadPoints and reused by later calls.
	 */
	private LoadResult loadResult;

	private ExecutorService fileExecutor;

	private boolean running;

	protected Loader<Tree> context;

	/**
	 * Computed in loadPoints and passed to the dispatcher's start.
	 */
	private int threadCount;

	private ExecutorService rootExecutor;

	private ExecutorService writerExecutor;

	/**
	 * Static counters shared by every instance and reset only when the class loads. Eviction,
	 * writeHeaders and writeIndex add to writtenBytes, and processQueue adds flushed frame bytes
	 * to readBytes.
	 */
	private static long writtenBytes;

	private static long totalBytes;

	private static long readBytes;

	static {
		// Installs a two-element array of zeros as the shared marks before the rest of the class
		// setup.
		setMarks(new int[2]);

		// The string table is stored as two segments of length-prefixed chunks, each XOR-masked with its own key
		String[] decoded = new String[98];
		int count = 0;
		for (int segment = 0; segment < 2; segment++) {
			String encoded = segment == 0 ? "a~$CSQlA6.\005\001JkP6.\000ULfP6(\020\001PlA6 CQQj[ba\020ULfT{mCRQ#A~$CHPgPna\000@PmZba\001D\036a@\u007f-\027\022gs \007HPd\025b)\006\001Nl\\x5\020\twc'\005DLp\0176\006\025b(\017DM\013j{$\016NLzjz.\024\rgs \007HPd\025p(\017D\036 vy4\017E\036mZba\002MRlVw5\006\001JkP6#\026GXfGe{C\030bd(\027HPd\025b)\006\001ZbAwa\027NQh\02532\013\0316$\017@NpPr{C\005qy/\006\017\f|x%\006Y\036wLf$Y\001\031\025t8\027DM#Z`$\021\001JkP6-\nLWw\025y'C\023wc(\017EWmR65\013D\036lVb3\006D\021\020ra\023NWmAea\nOZfMs%\024|x%\006YWmR65\fNU#\0208p\005\001M\021\020ra\023NWmAea\024SWwAs/\007pd3\fS\004#\bQw5\002\017\\j[\006jp(\017DM&yy6CL[nZd8Y\001\033g\025t8\027DM#Sd$\006\r\036w]d.\027URj[qa!vy4\017E\036mZba\024SWwP65\013D\036lVb3\006D\036kPw%\006S\007\030f.\nOJp\017zu5\021D[#Wy4\rEM9\025\033\020ra\005S_nPea\017DXw\025\u007f/CUVf\025g4\006T[\033\020ra\005S_nPea\017DXw\025\u007f/CUVf\025g4\006T[\024|x%\006YWmR65\fNU#\0208p\005\001M\006|x'\f\033\036\006\025t8\027DM\006jp(\017DM'sz4\020IWmR6d\007\001\\zAs2CGLlX6d\007\001]bV~$CDPwG\u007f$\020\020\020ra\001XJfF66\021HJwPx\t\\x%\006Y\020wMb\020\020ra\001XJfF66\021HJwPx fb \021UWmR65\013D\036sZ\u007f/\027\001]oZc%CHPgPn$\021\tbw3\rHPd\0176\036a~$CHPs@ba\023@Jk\025r.\006R\036mZba\006YWpA8\030a~$CQQj[ba\024SWwPda\020UQsEs%\025px5\006S\036w]sa\nONvA61\002UV9\017s\u007f/\nRVfQ6 \005U[q\025\023ed$\020R\036F[b$\021\001Jl\025s9\nU\024tz-CQQj[b2CV[qP63\006@Z\025|x7\002MWg\025f.\nOJ#Vy4\rU\004#\025|x7\002MWg\025p(\017U[q\025e(\031D\004#!vy4\017E\036mZba\024SWwP65\013D\036lVb3\006D\036kPw%\006S\023|x7\002MWg\025\u007f/\023TJ#Ew5\013\017\021\020ra\023NWmAea\024SWwAs/\030|x%\006YWmR66\002R\036j[b$\021SKsAs%(`x$\033Q[`As%CDLqZda\024IWoP66\021HJj[qa\027I[#Ad \000D\032qw5\002\001MjOsa\016HMnTb\"\013\033\036tGy5\006\001\016qw5\002\001Iq\\b5\006O\004#\016{ya\nONvA6'\nM[p\b\030u.\016Q_`A\031gs \007HPd\025b)\006\001Nl\\x5\020\001Xb\\z$\007E\020ra\000NLfF6 \025@WoTt-\006\001\026&Q63\006R[qCs%J\r\036o\\{(\027DZ#AyaFE\036w]d$\002EM#\0353%CS[pPd7\006E\027*xs,\fSG#Gs\"\fW[qPr{C\004Z#Wo5\006R\036eGs$O\001LfFc,\nOY#\031`x$\033Q[`As%CHPgPn(\rF\036fGd.\021\004\033z.\004\f\0166'\nM[#F\u007f;\006\001\025qw5\002\001XjYsa\027NQ#Yw3\004D\004#\0018\bey(\rUM9\025\027vy4\017E\036mZba\024SWwP6 CGLbXs\020\0316.\026UNvA60\026DKf\0176\004\030;lN\023a\u007f-\006\001WmQs9CMQbQs%Y\001" : "if+\020Z\001rE}~\016[@x\nh~\032L@qO\031if+\020Z\001rE}~\013LHhO)*\024[\001hXh=\031\nud;\021QSeuf5\016l`0\025MIyN)8\025RD<\007\007o7\020JDn\006Yf+\016]D\007l`2\031M\033<\006\nk'\b[R\006\nk'\b[R\024cg(\035RHx\nf+\bNTh\ny?\bV\017\013\006).\031PEuDnd\\\031}{7\bWO{\n}6\031\036QsCg*\017\036G}Ce;\030\037~a;\\QThZ|*\\XNpNl,\\WR<Df*\\[Ll^pp)z{1\033LDoY3~Y\020\020z\017,{Y\036\t9\00488Y\033\0049\nf8\\JIy\nm?\b_\b\031xl?\030WO{\n}6\031\036QsCg*\017\036G}Ce;\030\030og*\031L\001hBl~\023KUl_}~\032QMxO{d\030~a;\\NNuD}~\016[@xO{~\017JNlZl:\021cg:\031FHrM)8\025PHoBl:\021\017m~\fQHr^z~\025PEyRl:\017e|*\fKU<]{7\bJDr\004\n\017z~YZ\0019N,0\021\nk'\b[R0\no7\020[\001tKz~\001'\004\007e?\006\t\007j?\f_Bu^p\022}{7\bWO{\nm?\b_\001zCe;\\\030}{7\bWO{\n}6\031\036E}^h~\bQNw\n,-\027ff?\030WO{\n}6\031\036HrZ|*\\XHpOz\017cg:\031FHrM)8\035WMyN\022cg(\035RHx\nj?\f_Bu^pd\\\030cg:\031FHrM)8\025PHoBl:\\_GhO{~\021l`0\025MIyN),\031_EuDn~\"df*\\[Os_n6\\]NnOzr\\KRuDn~\023PD<^a,\031_E";
			int key = segment == 0 ? 8 : 23;
			// The first chunk of each segment has a fixed length, and each later chunk's length is
			// the character just before it.
			int chunkLength = segment == 0 ? 'J' : '\u0016';
			int pos = 0;
			while (true) {
				char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
				int j = 0;
				do {
					int mask;
					// The per-character mask repeats every seven positions within a chunk and is
					// combined with the segment's key before the XOR.
					switch (j % 7) {
					case 0:
						mask = 61;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 11;
						break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				// Interning lets equal entries in the table share one String instance.
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				// The segment ends when a chunk finishes exactly at or past its end, so no length
				// character is read there.
				if (pos >= encoded.length()) {
					break;
				}
				chunkLength = encoded.charAt(pos);
				pos++;
			}
		}
		strings = decoded;

		// Three fixed points, then pairs (i, i + 2) for i = 5, 7, …, 49: 23 more points, 26 in
		// all. Steps of 2 are exact in float, so the loop count does not drift.
		seedPoints = new ArrayList<>();
		seedPoints.add(new Point2f(1f, 3f));
		seedPoints.add(new Point2f(0f, 1f));
		seedPoints.add(new Point2f(3f, 5f));

		final float step = 2f;
		for (float i = 5f; i < 50f; i += step) {
			seedPoints.add(new Point2f(i, i + step));
		}

		writtenBytes = 0;
		readBytes = 0;
		totalBytes = 0;

	}

	/**
	 * The loader must be non-null, since its config builds the tile index.
	 */
	public PointCloudPipeline(Loader<Tree> context) {
		super();
		this.context = context;
		this.tileIndex = new TileIndex(context.config, false);
	}

	/**
	 * Removes (signMode 0) or adds (any other value) delta frames, then moves bufferCount by
	 * delta. Removing from an empty pool still lowers the count, and a delta of zero or less
	 * changes the count without touching the pool. For example, delta 3 with signMode 1 adds three
	 * frames and moves the count from 500 to 503.
	 */
	public void adjustBufferCount(int delta, int signMode) {

		int buffersAdded = 0;

		while (buffersAdded < delta) {
			if (signMode == 0) {
				discardBuffer(buffers);
			} else {
				addBuffer(buffers, getSettings().pointFormat);
			}
			buffersAdded++;
		}

		if (signMode == 0) {
			bufferCount -= delta;
		} else {
			bufferCount += delta;
		}
	}

	/**
	 * Adds the path to the tile index, then returns the position the index reports for it.
	 */
	int registerKey(String path) {
		tileIndex.add(path);
		return tileIndex.indexOf(path);
	}

	/**
	 * Builds its own loader around the config, with a null second argument.
	 */
	public PointCloudPipeline(@ShapeMarker Config ac) {
		this.context = new Loader<>(Tree.class, null, ac);
		this.tileIndex = new TileIndex(ac, false);
	}

	/**
	 * A frame is reset before it is pooled again. Once the pool holds bufferLimit frames, further
	 * returned frames are dropped instead of kept.
	 */
	public static void returnBuffer(List<Frame3> buffer, int bufferLimit, Frame3 frame) {
		synchronized (buffer) {
			if (buffer == null || buffer.size() >= bufferLimit) {
				return;
			}
			frame.reset();
			buffer.add(frame);
		}
	}

	/**
	 * Takes from the front of the pool and returns null when the pool is empty.
	 */
	public static Frame3 takeBuffer(List<Frame3> buffer) {
		synchronized (buffer) {
			if (buffer == null || buffer.isEmpty()) {
				return null;
			}
			return buffer.remove(0);
		}
	}

	/**
	 * Each new frame holds BUFFER_SIZE points in a direct buffer sized by the point format.
	 */
	public static void addBuffer(List<Frame3> buffer, SizeProvider pt) {
		synchronized (buffer) {
			if (buffer == null) {
				return;
			}
			buffer.add(new Frame3("", ByteBuffer.allocateDirect(BUFFER_SIZE * pt.bytesPerPoint()), BUFFER_SIZE));
		}
	}

	/**
	 * Drops the front frame. Its direct memory is freed only when the frame is garbage-collected.
	 */
	public static void discardBuffer(List<Frame3> buffer) {
		synchronized (buffer) {
			if (buffer == null || buffer.isEmpty()) {
				return;
			}
			Frame3 frame = buffer.remove(0);
			frame = null;
		}
	}

	/** Starts the pipeline in the background; the future gives the error it ended with, or null. */
	public CompletableFuture<Exception> run(Tracker tracker, Consumer<String> updates) {
		return runAsync(tracker, updates);
	}

	/**
	 * Wraps both arguments in completed futures so that thenCombineAsync runs runSync on the
	 * default async executor, the common pool.
	 */
	public CompletableFuture<Exception> runAsync(Tracker tracker, Consumer<String> updates) {
		return CompletableFuture.completedFuture(tracker).thenCombineAsync(CompletableFuture.completedFuture(updates), this::runSync);
	}

	/**
	 * A null tracker or consumer is replaced by a fresh Tracker or by printing to System.out,
	 * through a recursive call.
	 */
	public Exception runSync(Tracker tracker, Consumer<String> updates) {

		if (tracker == null) {
			return runSync(new Tracker(), updates);
		}

		if (updates == null) {
			return runSync(tracker, System.out::println);
		}

		getSettings().messageConsumer = updates;
		context.setTimestamp(getSettings().creationDate.getTime());
		long start = System.currentTimeMillis();

		updates.accept(strings[33]);
		updates.accept(strings[92]);

		startTime = System.currentTimeMillis();

		// Must come before anything that uses ioExecutor, rootExecutor or threadCount, because
		// loadPoints creates them.
		final List<InputSource> files = loadPoints();

		// buildInputs yields a null file list when nothing is found. The run stops here, before
		// loadResult.pointCount is read.
		if (Checks.isEmpty(files)) {
			return new IllegalArgumentException(strings[50]);
		}

		expectedCount = loadResult.pointCount;
		pointCount = expectedCount;

		updates.accept(new StringBuilder(strings[10]).append(getIndexType().name()).toString());
		updates.accept(new StringBuilder(strings[60]).append(pointCount).toString());
		updates.accept(new StringBuilder(strings[71]).append(files.size()).toString());

		AtomicBoolean indexDone = new AtomicBoolean(false);

		context.begin();

		long maxMem = Runtime.getRuntime().maxMemory();

		// Each run resets the target to the initial count. An allocation failure returns the
		// exception before busy is set.
		bufferCount = INITIAL_BUFFER_COUNT;

		try {
			for (int i = 0; i < bufferCount; i++) {
				buffers.add(new Frame3("", ByteBuffer.allocateDirect(BUFFER_SIZE * getSettings().pointFormat.bytesPerPoint()), BUFFER_SIZE));
			}
		} catch (Exception e) {
			busy = false;
			LOG.debug(Diagnostics.stackTrace(e));
			updates.accept(new StringBuilder(strings[6]).append(e.getMessage()).toString());
			return e;
		}

		busy = true;
		updates.accept(strings[12]);

		DataFilter dataFilter;

		// Uses bounds from the config when they are defined; otherwise the index type computes
		// them by scanning the inputs.
		if (DataFilter.isDefined(context.config.bounds)) {
			dataFilter = DataFilter.of(context.config.bounds);
		} else {
			dataFilter = DataFilter.of(getIndexType().computeBounds(files, getSettings()));
		}

		// Grows the bounds to a cube whose edge is filterSize × leafCapacity × a power of two.
		DataFilter origin = buildOctree(dataFilter.center(), dataFilter.size(), getSettings().leafCapacity,
				getSettings().filterSize);

		updates.accept(new StringBuilder(strings[22]).append(origin).toString());

		context.rootBounds = origin;

		// The header and tile index are written on rootExecutor while the run goes on. An
		// IOException there only clears busy and reports; the run does not stop.
		rootExecutor.submit(() -> {
			try {
				Attributes2 metadata = new Attributes2();

				metadata.put(strings[70], getSettings().inputPath.getFileName());
				OctreeHeaderWriter.write(origin, new FileOutputStream(context.outputFile()), getSettings().leafCapacity,
						NodeLayout.FLAT, getSettings(), metadata);

				tileIndex.load(getSettings().outputDir);

				updates.accept(new StringBuilder(strings[64]).append(tileIndex.size()).append(strings[3]).toString());
			} catch (IOException e) {
				busy = false;
				LOG.error(strings[43]);
				LOG.error(Diagnostics.stackTrace(e));
				updates.accept(strings[20]);
			}

		});

		updates.accept("");
		updates.accept(strings[1]);

		try {
			currentTree = new Tree(origin, getSettings());
		} catch (Throwable e) {
			LOG.debug(Diagnostics.stackTrace(e));
			updates.accept(new StringBuilder(strings[16]).append(e.getMessage()).toString());
			busy = false;
			return new Exception(e);
		}

		// Counted down once by the end of the producer chain and once by the finally block of
		// processQueue, so await returns only after both sides finish.
		CountDownLatch loadLatch = new CountDownLatch(2);

		final Stream2 root = (Stream2) currentTree.getRoot();

		try {

			if (!(root instanceof Stream2)) {
				final String errorMessage = strings[0];
				LOG.error(errorMessage);
				updates.accept(new StringBuilder(strings[16]).append(errorMessage).toString());
				busy = false;
				return new IllegalArgumentException(errorMessage);
			}

			// The dispatcher shares pendingQueue and the frame pool with processQueue, which is
			// the producer and consumer pairing of the run.
			taskRunner = new RequestDispatcher(ioExecutor, BUFFER_SIZE, pendingQueue, buffers, getSettings(), root);

			taskRunner.setReporter(tracker, updates);

			// Progress thread. It stops when busy is cleared or an error is set, and polls isDone
			// once a second after each update.
			new Thread(() -> {
				Exception lastException = null;
				while (lastException == null && isBusy()) {
					// wait until the dispatcher has something new to report
					if (!taskRunner.hasUpdate()) {
						continue;
					}
					System.out.printf(strings[87]);

					progress = taskRunner.getProgress();
					pointCount = taskRunner.expectedPoints();
					// Output progress counts bytes flushed by frames plus bytes written out, over
					// the total bytes all points would take.
					progressRatio = (float) (writtenBytes + readBytes) / (float) (pointCount * getSettings().pointFormat.bytesPerPoint());

					tracker.accept(progress, progressRatio);

					updates.accept(
							new StringBuilder(strings[2]).append(buffers.size()).append(strings[62])
									.append(taskRunner.getOutputQueue().size()).append(strings[75]).append(pendingQueue.size())
									.append(strings[8]).append(DateFormatter.elapsedShort(startTime)).append("\r").toString());

					System.out.printf(
							new StringBuilder(String.format(strings[78], progress * 100f, progressRatio * 100f))
									.append(strings[59]).toString());

					try {
						if (taskRunner.isDone()) {
							lastException = taskRunner.getError();
						} else {
							Thread.sleep(1000L);
						}

					} catch (InterruptedException e) {
						lastException = e;
						continue;
					}

				}

				if (lastException != null) {
					updates.accept(new StringBuilder(strings[16]).append(lastException.getMessage()).toString());
				}
			}).start();

			// Memory monitor. Free memory is free heap plus the heap not yet reserved (max −
			// total). It throttles the dispatcher below 5% of max and lifts the throttle above
			// 30%. With an 8 GB max, it throttles under 0.4 GB and lifts above 2.4 GB, and the gap
			// keeps it from flipping on every pass.
			new Thread(() -> {
				boolean emergency = true;
				while (emergency) {

					emergency = isBusy() && !taskRunner.isDone();

					Runtime runtime = Runtime.getRuntime();
					long freeMem = runtime.freeMemory() + maxMem - runtime.totalMemory();
					String timeStamp = DateFormatter.elapsed(getStartTime());
					if (freeMem < 0.05 * maxMem && !taskRunner.throttled) {
						String msg = String.format(strings[19], freeMem);
						LOG.debug(msg + timeStamp);
						appendLog(getSettings().outputDir.toString(), strings[4], msg + timeStamp + "\n");
						updates.accept(new StringBuilder(strings[34]).append(msg).toString());
						taskRunner.throttled = true;
					}
					if (taskRunner.throttled && freeMem > 0.3 * maxMem) {
						String msg = String.format(strings[54], freeMem);
						appendLog(getSettings().outputDir.toString(), strings[67], msg + timeStamp + "\n");
						LOG.debug(msg + timeStamp + "\n");
						updates.accept(new StringBuilder(strings[26]).append(msg).toString());
						taskRunner.throttled = false;
					}
				}
			}).start();

			// On success the chain logs and yields true; any failure is logged, reported and
			// turned into false. The last stage sets indexDone and counts down the latch in both
			// cases, so processQueue can end.
			final Future<Boolean> producer = (taskRunner.start(new ArrayDeque<>(files),
					pointCount, bufferCount, threadCount)).thenApplyAsync(b -> {
						LOG.info(strings[40]);
						return true;
					}).exceptionally((t) -> {
						LOG.error(strings[79]);
						LOG.error(Diagnostics.stackTrace(t));
						LOG.error(strings[81]);
						updates.accept(new StringBuilder(strings[16]).append(Diagnostics.stackTrace(t)).toString());
						return false;
					}).thenApplyAsync((b) -> {
						indexDone.set(true);
						loadLatch.countDown();
						return b;
					});

			Consumer<Long> addCount = (t) -> {
				final float n = (t.floatValue() / (pointCount * getSettings().pointFormat.bytesPerPoint()));
			};

			// The consumer runs on rootExecutor and gets this instance so it can read the pool
			// limit.
			Future<Boolean> consumer = rootExecutor.submit(() -> processQueue(loadLatch, pendingQueue, buffers,
					PointCloudPipeline.this, indexDone, getSettings(), context, tracker, updates));

			loadLatch.await();

			// Both gets return at once here because the latch has already been released; a false
			// result only reports an error.
			final boolean producerSuccess = producer.get();
			final boolean consumerSuccess = consumer.get();

			if (!producerSuccess) {
				final String errorMessage = strings[52];
				LOG.error(errorMessage);
				updates.accept(new StringBuilder(strings[16]).append(errorMessage).toString());
			}
			if (!consumerSuccess) {
				final String errorMessage = strings[76];
				LOG.error(errorMessage);
				updates.accept(new StringBuilder(strings[16]).append(errorMessage).toString());
			}

		} catch (InterruptedException e) {
			busy = false;
			LOG.error(strings[46]);
			// Restores the interrupt flag before returning the exception.
			Thread.currentThread().interrupt();
			return e;
		} catch (ExecutionException e) {
			busy = false;
			LOG.error(strings[93]);
			LOG.error(Diagnostics.stackTrace(e));
			return e;
		} catch (Throwable e) {
			busy = false;
			LOG.error(strings[55]);
			LOG.error(Diagnostics.stackTrace(e));
			return new Exception(e);
		}

		// Final values after both sides end, computed the same way as in the progress thread.
		progress = taskRunner.getProgress();
		progressRatio = (float) (writtenBytes + readBytes) / (float) (pointCount * getSettings().pointFormat.bytesPerPoint());

		System.out.println(strings[82]);
		LOG.debug(String.format(strings[14], (System.currentTimeMillis() - start) / 1000.0));
		updates.accept(String.format(strings[25], (System.currentTimeMillis() - start) / 1000.0));
		LOG.debug(String.format(strings[83], pointCount));
		updates.accept(String.format(strings[13], pointCount));

		// The trace is written before the loader completes and is released.
		writeTrace(currentTree, context.outputFile());
		context.complete();
		context.release();

		busy = false;

		String timeStamp = DateFormatter.elapsed(startTime);
		LOG.info(strings[95] + timeStamp);
		System.out.println(strings[63]);
		System.out.println(strings[84]);

		return taskRunner.getError();
	}

	/**
	 * Coverage is capacity × settings × 2^depth. For size 100, capacity 200 and settings 0.003:
	 * level0 = 0.6, depth = 8, coverage = 153.6, so the half size is 76.8 and the cube covers the
	 * full extent.
	 */
	private DataFilter buildOctree(Point32 origin, double size, int capacity, double settings) {

		double level = Math.pow(2, computeDepth(size, capacity, settings));

		double level0 = settings * capacity;

		double coverage = level0 * level;

		DataFilter dataFilter = new DataFilter();

		dataFilter.setCenter(origin);
		dataFilter.setHalfSize(coverage / 2.0);
		return dataFilter;
	}

	/**
	 * Depth is ceil(log2(size / capacity / settings)). A ratio of 166.67 gives ceil(7.38) = 8. A
	 * ratio below 1 gives zero or a negative depth, which shrinks the cube. A size of 0 gives
	 * negative infinity, which the int cast turns into Integer.MIN_VALUE, so Math.pow returns 0.
	 */
	private static int computeDepth(double size, int capacity, double settings) {
		final double ratio = size / capacity / settings;
		double log = Math.log(ratio) / Math.log(2);
		double ceil = Math.ceil(log);
		return (int) ceil;
	}

	/**
	 * Opens the output file in append mode and visits the tree breadth first. The visitor returns
	 * true for every node, and any failure is logged, not thrown.
	 */
	private void writeTrace(Tree origin, File file) {
		try (PrintWriter pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(file, true)))) {

			((Stream2) origin.getRoot()).send(SendMode.BREADTH_FIRST, (n) -> {
				Stream2 group = n;
				group.name();
				long count = group.pointCount();
				return true;
			});

		} catch (IOException e) {
			LOG.error(strings[66]);
			LOG.error(Diagnostics.stackTrace(e));
		} catch (Throwable tt) {
			LOG.error(strings[47]);
			LOG.error(Diagnostics.stackTrace(tt));
		}
	}

	/**
	 * Synchronized so the load result and the executors are created once even when threads call it
	 * together. Thread count is cores minus (maxOpenFiles + 1), at least 1, and at most
	 * maxThreads. With 16 cores and 3 open files, the reserve is 4, giving 12 threads.
	 */
	private synchronized List<InputSource> loadPoints() {
		if (loadResult == null) {
			loadResult = buildInputs();
		}
		LoadResult lr = this.loadResult;
		List<InputSource> results = lr.files;

		if (this.ioExecutor == null) {
			final Path fileHandleCtrl = lr.root;
			// rootExecutor is keyed to the root of the output directory; the io and file executors
			// are keyed to the input root.
			Path tempDir = getSettings().outputDir.getRoot();
			this.ioExecutor = DiskExecutors.forPath(fileHandleCtrl);
			this.rootExecutor = DiskExecutors.forPath(tempDir);
			this.fileExecutor = DiskExecutors.forPath(fileHandleCtrl);

			this.writerExecutor = Executors.newSingleThreadExecutor();

			int systemReserve = DiskExecutors.maxOpenFiles() + 1;

			int maxCores = Runtime.getRuntime().availableProcessors() - systemReserve;

			if (maxCores < 1) {
				LOG.warn(strings[97]);
				maxCores = 1;
			}

			if (maxCores > getSettings().maxThreads) {
				LOG.warn(String.format(strings[53], maxCores, systemReserve, getSettings().maxThreads, systemReserve));
				maxCores = getSettings().maxThreads;
			}

			threadCount = maxCores;

		}
		return results;
	}

	/**
	 * The file name is path + type + a fixed suffix, joined with no separator. Each call opens,
	 * appends and closes the file, and failures are only logged at debug level.
	 */
	public static void appendLog(String path, String type, String msg) {
		try {
			BufferedWriter out = new BufferedWriter(
					new FileWriter(new StringBuilder(String.valueOf(path)).append(type).append(strings[56]).toString(), true));

			out.append(msg);
			out.close();
		} catch (Exception e) {
			LOG.debug(Diagnostics.stackTrace(e));
		}
	}

	/**
	 * Runs until indexDone is set and the queue is empty, polling without waiting while the queue
	 * is empty. Each frame is encoded into the cache and returned to the pool. When the queue
	 * drains, or when MAX_WAIT_MS passes, oversized cache entries are evicted. Errors for one
	 * frame are logged and the loop goes on. The latch is always counted down.
	 */
	private static boolean processQueue(CountDownLatch indexLatch, Queue<Frame3> queue, ArrayList<Frame3> buffer,
			PointCloudPipeline processor, AtomicBoolean indexDone, Config settings,
			Loader<Tree> context, Tracker progress, Consumer<String> updates) {
		try {
			Map<Stream2, CacheEntry> cache = new HashMap<>();
			final String logDir = settings.outputDir.toString();
			long lastFlush = System.currentTimeMillis();

			long bytesSinceFlush = 0;
			int entriesSinceFlush = 0;

			long pqNanos = 0;
			long encNanos = 0;

			// One scratch array, sized for a full frame, reused by every encode call.
			byte[] temp = new byte[BUFFER_SIZE * settings.pointFormat.bytesPerPoint()];

			while (true) {
				if (indexDone.get() && queue.isEmpty()) {
					break;
				}
				try {
					long pStart = System.nanoTime();
					Frame3 frame = queue.poll();
					if (frame != null) {

						// A frame flagged first is the first frame of its source; it logs the
						// source and tells the tracker a file started.
						if (frame.first) {
							final String aliveMsg = new StringBuilder(strings[5]).append(frame.source).toString();
							appendLog(logDir, strings[18], aliveMsg + "\n");
							LOG.debug(aliveMsg + "\n");
							updates.accept(aliveMsg);
							progress.fileStarted(frame.source);
						}
						pqNanos += System.nanoTime() - pStart;

						long encStart = System.nanoTime();
						int storedBytes = frame.encode(cache, temp);

						if (storedBytes + frame.flushedBytes() != frame.totalBytes()) {
							System.out.println();
						}

						encNanos += System.nanoTime() - encStart;
						bytesSinceFlush += storedBytes;
						entriesSinceFlush++;
						readBytes += frame.flushedBytes();
						totalBytes += frame.totalBytes();
						if (frame.last) {
							appendLog(logDir, strings[28], strings[68] + frame.source + "\n");
							LOG.debug(strings[96] + frame.source + "\n");
							updates.accept(strings[96] + frame.source);
						}
						// Returned only after encoding, so the dispatcher cannot refill the
						// frame's buffer while it is still being read.
						PointCloudPipeline.returnBuffer(buffer, processor.getThreadLimit(), frame);

						long currentTime = System.currentTimeMillis();

						final boolean queueExhausted = queue.isEmpty();

						// Skips the eviction check while frames are still queued and less than
						// MAX_WAIT_MS has passed since the last check.
						if (!queueExhausted && currentTime <= lastFlush + MAX_WAIT_MS) {
							continue;
						} else {

							double durationSeconds = (currentTime - lastFlush) / 1000.0;
							int mbEncoded = (int) (bytesSinceFlush / (1024 * 1024));

							entriesSinceFlush = 0;
							bytesSinceFlush = 0;

							lastFlush = currentTime;

							// Entries are sorted by their natural order and evicted from the
							// front. A 12 MiB cache drops entries until at most 10 MiB remain.
							List<CacheEntry> cacheValues = cache.values().stream().collect(Collectors.toList());
							Collections.sort(cacheValues);
							Deque<CacheEntry> entryDeque = new ArrayDeque<>(cacheValues);

							long cachedByteCount = cacheValues.stream().mapToLong(CacheEntry::size).sum();
							int evictedEntries = 0;
							long evictedBytes = 0;

							// evict entries in sorted order until the cache is back under its limit
							while (cachedByteCount > CACHE_LIMIT_BYTES) {
								final CacheEntry evictedEntry = entryDeque.remove();
								final int evictedEntryByteCount = evictedEntry.size();

								// Counted after the reset above, so the next interval starts with
								// the bytes evicted here.
								bytesSinceFlush += evictedEntryByteCount;
								writtenBytes += evictedEntryByteCount;

								cachedByteCount -= evictedEntryByteCount;

								// Writes the entry out through its stream before removing it from
								// the map.
								Frame3.flush(evictedEntry.stream(), null, evictedEntry);

								cache.remove(evictedEntry.stream(), evictedEntry);
								evictedEntries++;
								evictedBytes += evictedEntryByteCount;
							}
						}
					}
				} catch (IOException e) {
					LOG.error(strings[61]);
					LOG.error(Diagnostics.stackTrace(e));
				} catch (Exception e) {
					LOG.error(strings[65]);
					LOG.error(Diagnostics.stackTrace(e));
				}

			}
			// Once the loop ends, whatever is left in the cache goes to the final write.
			PointCloudPipeline.flushCache(queue, settings, context, updates, cache);
		} catch (Throwable e) {
			LOG.error(strings[36]);
			LOG.error(Diagnostics.stackTrace(e));
			return false;
		} finally {
			indexLatch.countDown();
		}
		return true;
	}

	/**
	 * Sums the remaining entries, writes them through writeData, and reports the time taken, the
	 * written byte total and the queue size.
	 */
	private static void flushCache(Queue<Frame3> queue, Config settings, Loader<Tree> context,
			Consumer<String> updates, Map<Stream2, CacheEntry> cache) throws IOException, FileNotFoundException {
		long finishedProcessing = System.currentTimeMillis();
		List<CacheEntry> cacheValues = cache.values().stream().collect(Collectors.toList());

		long byteCount = cacheValues.stream().mapToLong(CacheEntry::size).sum();
		LOG.debug(String.format(strings[29], byteCount, cacheValues.size()));
		writeData(settings, context, cacheValues);
		final Duration duration = Duration.ofMillis(System.currentTimeMillis() - finishedProcessing);
		LOG.debug(String.format(strings[91], duration.toString()));
		updates.accept(String.format(strings[7], duration.toString()));
		LOG.debug(String.format(strings[32], writtenBytes));
		updates.accept(String.format(strings[30], writtenBytes));
		LOG.debug(String.format(strings[15], writtenBytes / 20));
		updates.accept(String.format(strings[45], writtenBytes / 20));
		LOG.debug(String.format(strings[23], queue.size()));
		updates.accept(String.format(strings[24], queue.size()));
	}

	/**
	 * Writes a text index and a data file. Entries whose stream has a data file or more than
	 * leafThreshold points go back through Frame3.flush. Every other entry gets an index line with
	 * its running offset and size, and its bytes go to the data file; entries of 300 and 500 bytes
	 * get offsets 0 and 300.
	 */
	private static void writeIndex(Config ac, List<CacheEntry> cacheEntries) throws IOException, FileNotFoundException {
		final File index = ac.outputDir.resolve(strings[31]).toFile();

		final File data = ac.outputDir.resolve(strings[17]).toFile();

		Lookup.prepareFile(data);
		Lookup.prepareFile(index);

		try (PrintWriter pw = new PrintWriter(new BufferedOutputStream(new FileOutputStream(index)))) {
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(data))) {
				long payloadBytes = 0;
				for (CacheEntry entry : cacheEntries) {
					final int byteCount = entry.size();
					writtenBytes += byteCount;

					final Stream2 e = entry.stream();

					final long pointCount = e.pointCount();
					final boolean emptyIntermediate = !e.dataFile().exists();

					final boolean isInnerStream = !emptyIntermediate || pointCount > ac.leafThreshold;

					if (isInnerStream) {
						Frame3.flush(e, null, entry);
						continue;
					} else {
						pw.printf(strings[85], e.name(), payloadBytes,
								byteCount);

						entry.writeTo(bos);
						payloadBytes += byteCount;
					}
				}
				bos.flush();
			}
		}
	}

	/**
	 * Puts the loader in STREAMED mode with a prebuilt header body and a data provider, then lets
	 * the loader write the file. Afterwards the count it reports is compared with the file's
	 * length.
	 */
	private static void writeData(Config ac, Loader<Tree> context, List<CacheEntry> cacheEntries) throws IOException, FileNotFoundException {
		File dataFile = ac.outputDir.resolve(ac.pointFormat.layout().dataFileName()).toFile();
		Lookup.prepareFile(dataFile);
		LOG.info(strings[90] + dataFile);
		long bytesWritten;
		try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(dataFile))) {

			int littleThreshold = ac.leafThreshold;

			ByteArrayOutputStream headerBody = new ByteArrayOutputStream();

			context.writeMode = Loader.STREAMED;
			final HeaderInfo hi = writeHeaders(cacheEntries, littleThreshold,
					headerBody);

			final long headerSize = hi.dataSize;
			context.headerCount = (int) hi.entryCount;
			context.headerBody = headerBody;
			context.headerSize = headerSize;

			// Must skip exactly the entries writeHeaders skipped, with the same test, or the
			// offsets in the header no longer match the bytes written.
			context.dataProvider = () -> {

				long providedBytes = 0;
				try {
					for (CacheEntry e : cacheEntries) {
						final int byteCount = e.size();

						final Stream2 i = e.stream();
						final long t = i.pointCount();

						final boolean emptyIntermediate = !i.dataFile().exists();
						final boolean isInnerStream = !emptyIntermediate || t > littleThreshold;
						if (isInnerStream) {
							continue;
						} else {
							e.writeTo(dos);
							providedBytes += byteCount;
						}
					}
				} catch (IOException ye) {
					LOG.debug(Diagnostics.stackTrace(ye));
				}
				return providedBytes;
			};

			context.prepareHeader();

			bytesWritten = context.write(dos, (status) -> {

			});

			LOG.info(new StringBuilder(strings[49]).append(bytesWritten).append(strings[73]).toString());
		}

		final long fileSize = dataFile.length();

		// On a mismatch, a file larger than maxFileSize logs one message and returns; any other
		// mismatch logs a different one.
		if (bytesWritten != fileSize) {

			if (fileSize > context.config.maxFileSize) {
				LOG.error(new StringBuilder(strings[58]).append(bytesWritten).append(Integer.MAX_VALUE)
						.append(strings[11]).append(strings[57]).append(fileSize).append(strings[72]).toString());
				return;
			}
			LOG.error(new StringBuilder(strings[48]).append(bytesWritten).append(strings[86]).append(fileSize)
					.append(strings[27]).toString());
		}
	}

	/**
	 * Each record written is 16 bytes: a long stream id, an int offset and an int size. Entries of
	 * 100, 250 and 50 bytes give offsets 0, 100 and 350, and a dataSize of 400. Inner streams are
	 * flushed instead and get no record.
	 */
	private static HeaderInfo writeHeaders(List<CacheEntry> cacheEntries, long littleThreshold,
			ByteArrayOutputStream headerBody) throws IOException {

		DataOutputStream dos = new DataOutputStream(headerBody);
		long dataSize = 0;

		int headerCount = 0;
		for (CacheEntry e : cacheEntries) {
			final int byteCount = e.size();
			writtenBytes += byteCount;

			final Stream2 i = e.stream();
			final long t = i.pointCount();

			final boolean emptyIntermediate = !i.dataFile().exists();
			final boolean isInnerStream = !emptyIntermediate || t > littleThreshold;

			if (isInnerStream) {
				Frame3.flush(i, null, e);
				continue;
			} else {
				dos.writeLong(i.id());
				// The running offset is narrowed to int for the record.
				dos.writeInt((int) dataSize);
				dos.writeInt(byteCount);
				dataSize += byteCount;
				headerCount++;
			}
		}

		return new HeaderInfo(dataSize, headerCount);
	}

	/**
	 * Builds a fresh result on the common pool. Unlike loadPoints, it neither caches the result
	 * nor creates executors.
	 */
	public CompletableFuture<LoadResult> loadPointsAsync() {
		return CompletableFuture.supplyAsync(this::buildInputs);
	}

	private LoadResult buildInputs() {
		final IndexType it = getIndexType();
		List<InputSource> results = it.listInputs(this, getSettings());
		if (results.isEmpty()) {
			return new LoadResult(null, null);
		}
		Path fileHandleCtrl = null;
		// E57 takes the root of the first source file, PTS and LOCATORS take the root of the input
		// path, and any other type leaves the root null.
		switch (it) {
		case E57:
			fileHandleCtrl = getSettings().sources.get(0).file().toPath().getRoot();
			break;
		case PTS:
		case LOCATORS:
			fileHandleCtrl = getSettings().inputPath.getRoot();
			break;
		}
		return new LoadResult(results, fileHandleCtrl);
	}

	/**
	 * Asks until it gets an input path that exists and an output path that is missing or has no
	 * entries. It then builds a default Config, applies the arguments and runs, waiting for a key
	 * press before exiting.
	 */
	public static void main(String[] args) {

		final double start = System.currentTimeMillis();

		Bindings.initialize();

		BufferedReader bufferedInput = new BufferedReader(new InputStreamReader(System.in));

		Path input = null;
		Path output = null;

		while (input == null) {
			System.out.println(strings[37]);
			try {
				input = Paths.get(bufferedInput.readLine());
				if (!input.toFile().exists()) {
					System.out.println(strings[35]);
					input = null;
				}
			} catch (InvalidPathException e) {
				System.out.println(strings[44]);
				input = null;
			} catch (IOException e) {
				LOG.debug(Diagnostics.stackTrace(e));
			}
		}

		while (output == null) {
			System.out.println(strings[80]);
			try {
				output = Paths.get(bufferedInput.readLine());
				if (output.toFile().exists() && output.toFile().listFiles().length > 0) {
					System.out.println(strings[77]);
					output = null;
				}
			} catch (InvalidPathException e) {
				System.out.println(strings[74]);
				input = null;
			} catch (IOException e) {
				LOG.debug(Diagnostics.stackTrace(e));
			}
		}

		Config c = new Config();
		final Path fInput = input;
		final Path fOutput = output;

		c.sources = null;

		c.outputDir = fOutput;
		c.label = "";
		c.inputPath = fInput;

		c.offset = new Point2(0.0, 0.0);

		final int targetPointCount = 50;
		c.setPointsPerNode(targetPointCount);

		c.spacing = 0.0;

		c.samplingMode = SamplingMode.DEFAULT;
		c.filterMode = FilterMode.octreeFilterPointQuality;

		c.filterSize = 0.0030f;
		c.filterSpacing = 0.0010f;

		final int paddingBytes = 4;
		final int littleEndianExtent = 2;
		final int hyperQuadFormat = 1;
		final boolean lazRawFormat = true;
		c.paddingBytes = paddingBytes;
		c.littleEndianExtent = littleEndianExtent;
		c.hyperQuadFormat = hyperQuadFormat;
		c.lazRawFormat = lazRawFormat;

		final int littleLeafThreshold = 200;

		c.leafThreshold = littleLeafThreshold;

		final int initialLeafCapacity = 200;
		c.leafCapacity = initialLeafCapacity;
		c.compact = true;

		final int reservedThreads = 2;
		// Two processors are held back here; loadPoints may cap the thread count further.
		c.maxThreads = Runtime.getRuntime().availableProcessors()
				- reservedThreads;

		c.pointFilter = (point) -> {
			// Keeps every point whose classification is not -1.
			return point.classification() != -1;
		};

		c.indexType = IndexType.LOCATORS;

		c.creationDate = new Date();

		// Arguments are applied after the defaults, so they override them.
		parseArgs(c, args);

		PointCloudPipeline indexer = new PointCloudPipeline(c);
		Tracker tracker = new Tracker();

		final Runnable idleTask = () -> {
		};

		// Runs an empty task every 100 ms after the first MAX_WAIT_MS, and is cancelled once the
		// run ends.
		final ScheduledFuture<?> watchdog = Executors.newSingleThreadScheduledExecutor().
				scheduleAtFixedRate(idleTask, MAX_WAIT_MS, 100, TimeUnit.MILLISECONDS);

		CountDownLatch finishedLatch = new CountDownLatch(1);

		indexer.runAsync(tracker, System.out::println)
				.whenComplete((s, e) -> {
					finishedLatch.countDown();
				});
		try {
			finishedLatch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		final String timeStamp = DateFormatter.elapsed(Diagnostics.startTime);
		watchdog.cancel(false);
		System.out.println(strings[9]);
		LOG.info(strings[38] + timeStamp);
		System.out.printf(strings[39]);
		try {
			bufferedInput.read();
		} catch (IOException e1) {
			LOG.error(Diagnostics.stackTrace(e1));
		}
		System.exit(0);

	}

	/**
	 * Three options read the next argument as their value; a value that fails to parse prints a
	 * message and keeps the old setting. Two options flip a boolean, so giving one twice restores
	 * it. Arguments that match nothing are ignored.
	 */
	private static void parseArgs(Config c, String[] args) {
		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];

			if (arg.equals(strings[21])) {
				i++;
				try {
					final int ptsPerNode = Integer.parseInt(args[i]);
					c.setPointsPerNode(ptsPerNode);
				} catch (NumberFormatException nfe) {
					System.out.println(strings[41] + args[i]);
				}

			} else if (arg.equals(strings[69])) {
				i++;
				try {
					final float octreeFilterSize = Float.parseFloat(args[i]);
					c.filterSize = octreeFilterSize;
				} catch (NumberFormatException nfe) {
					System.out.println(strings[42] + args[i]);
				}

			} else if (arg.equals(strings[89])) {
				i++;
				try {
					final int ptsPerSearchNode = Integer.parseInt(args[i]);
					c.leafCapacity = ptsPerSearchNode;
				} catch (NumberFormatException nfe) {
					System.out.println(strings[94] + args[i]);
				}

			} else if (arg.equals(strings[88])) {

				c.lazRawFormat = !c.lazRawFormat;

			} else if (arg.equals(strings[51])) {

				c.compact = !c.compact;

			}
		}
	}

	public static int[] getMarks() {
		return marks;
	}

	/**
	 * Shared by all instances; the static initializer sets it to a two-element array of zeros.
	 */
	static private int[] marks;

	public static void setMarks(int[] marks) {
		PointCloudPipeline.marks = marks;
	}
}
