package unnamed;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import geometry.Point2;
import imaging.FilterMode;
import imaging.SamplingMode;

/** The settings of a point cloud conversion run and of the tile and request workers it starts. */
public class Config {

	/** Bytes of one tile at the finest detail level. */
	private static final long TILE_BYTES = 4L * 1024L * 1024L;

	public Path inputPath;
	public Path inputFolder;
	public Path outputDir;
	public Path outputFolder;
	public String prefix = "";
	public String label = "";
	public Object tag = "";
	public List<Diagnostics> diagnostics;
	public DataFilter dataFilter;
	public DataFilter bounds;
	public Point2 origin;
	public Point2 offset;
	public double angle;
	public double spacing;
	public double rate;
	public int levelCount;
	public int minLevel;
	public int stepSize;
	public int batchSize;
	public int formatIndex;
	public int threadCount;
	public int entryCount;
	public int leafCapacity;
	public int leafThreshold;
	public int maxThreads;
	public int paddingBytes;
	public int littleEndianExtent;
	public int hyperQuadFormat;
	public boolean compressed;
	public boolean indexed;
	public boolean filtered;
	public boolean filterOutput;
	public boolean lazRawFormat;
	public boolean compact;
	public long memoryLimit;
	public long maxFileSize = Long.MAX_VALUE;
	public float filterSize;
	public float filterSpacing;
	public Date created;
	public Date creationDate = new Date();
	public EncodingOptions encoding;
	public SamplingMode samplingMode;
	public FilterMode filterMode;
	public IndexType indexType;
	/** The inputs of an E57 run. */
	public List<InputSource> sources;
	/** The points as the senders write them: x, y, z as floats, the colour and the id (20 bytes), kept in data.bin. */
	public SizeProvider pointFormat = new SizeProvider() {
		public int bytesPerPoint() {
			return 20;
		}

		public Layout layout() {
			return () -> "data.bin";
		}
	};
	public Consumer<String> messageConsumer;
	public Supplier<UnaryOperator<Entry>> mapperSource = () -> UnaryOperator.identity();
	public Predicate<Entry> filter;
	/** The points of the scans the run keeps. */
	public Predicate<PointRecord> pointFilter = p -> true;
	/** The encoding the run writes the points with. */
	public EncodingOptions encoder;
	public Supplier<Integer> capacity = () -> Integer.valueOf(1000);

	private int pointCount;
	private int pointsPerNode;


	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}


	public void setPointsPerNode(int pointsPerNode) {
		this.pointsPerNode = pointsPerNode;
	}

	/** Sets the name prefix, and the number of entries the names must leave room for. */
	public void setPrefix(String prefix, int entries) {
		this.prefix = prefix != null ? prefix : "";
		this.entryCount = entries;
	}

	/** How many tiles of the detail level fit in the memory limit; each level is four times finer. */
	public int limitFor(DetailLevel level) {
		long tile = TILE_BYTES << (2 * Math.min(level.ordinal(), 20));
		return (int) Math.min(Integer.MAX_VALUE, memoryLimit / tile);
	}
}
