/*
 * Base class for a tag-length-value record file: a header holding a magic number and a record
 * count, then records that each have a 2-byte tag, a size and a body, with each body's byte range
 * kept in a NodeEntry tree. Reading starts in readStream, which attaches a stream, clears the tree
 * and records each record's range. searchTag and processTag then walk a section's records and copy
 * their values into fields such as startOffset, endOffset, the dates and the name. Writing goes
 * through writeRecord and writeTagBody, which advance the shared bytesRead counter and add
 * matching ranges to the tree. Multi-file sets are stepped with seekSection and nextSection, which
 * re-read the section through save, may verify a CRC32 and then call readFile according to the
 * layout.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import geometry.Bounds;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public abstract class RecordFile<T> {
	/**
	 * The L on the last factor makes the product long: 2*1024*1024 is 2097152 as an int, and times
	 * 1024L gives 2147483648, which would overflow an all-int product.
	 */
	public static final long MAX_SIZE = 2 * 1024 * 1024 * 1024L; // 2GB
	public static final int MAGIC = 0x4D534F01;
	public static final float TOLERANCE = 0.002f;

	/** by default, the file content is assumed to be valid */
	protected boolean valid = true;
	/**
	 * Set only by load, and getPath, export and the resolved files depend on it.
	 */
	private Path path;
	protected File file;

	/**
	 * Byte count of the block being built; addBlock appends it to entries and then sets it back to
	 * 0.
	 */
	public long blockLength = 0;
	protected int blockType = 0;

	public long startOffset = 0;
	public long endOffset = 0;
	/**
	 * Layout built by reset and addBlock: a leading 0, then one length and one type per block, so
	 * two blocks give [0, L0, T0, L1, T1].
	 */
	protected List<Long> entries;
	/**
	 * Not read or written by any method of this class.
	 */
	protected int stage = -1;
	protected RecordConfig config;
	protected LayoutMode layout = LayoutMode.UNDEFINED;
	@MarkerTag
	public final Class<T> elementType;

	/**
	 * Index of the current section
	 */
	public short sectionIndex;
	public int sectionCount;
	/**
	 * Current read stream: set by attach and read, and set to null by closeInput; searchTag stops
	 * as soon as it is null.
	 */
	public DataInputStream input;
	public File currentFile;
	public int depth = 0;
	/**
	 * Number of bytes to read after the tag
	 */
	public int recordSize;
	@MarkerTag
	protected final NodeEntry tree;
	@Deprecated
	public long bytesRead;
	public long heavyDataOffset;
	/**
	 * End offset of the current record section.
	 */
	public long sectionEnd;

	public int dataVersion;

	public boolean indexChecksum = false;

	protected long startMillis = 0;
	protected long loadSeconds = 0;
	protected long saveSeconds = 0;
	/**
	 * The static initializer runs when the class loads, so strings is already filled when this
	 * instance initializer reads it.
	 */
	protected String name = strings[22];
	protected long elapsed = 0;

	/**
	 * Starts as a no-op so setProgress can call it without a null check; setProgressListener keeps
	 * that rule.
	 */
	protected Consumer<Float> progressListener = value -> {};
	private float progress = 0;

	@MarkerTag
	protected Date date = new Date(0);

	public long getMaxSize() {
		return MAX_SIZE;
	}

	public static int getMagic() {
		return MAGIC;
	}

	public float getTolerance() {
		return TOLERANCE;
	}

	/**
	 * Keeps only the low byte of MAGIC: 0x4D534F01 & 0xFF gives 0x01.
	 */
	public byte getMagicByte() {
		return (byte) (getMagic() & 0xFF);
	}

	public String describe() {
		return String.format(strings[25], getMagicByte(), getTolerance());
	}

	public String getDescription() {
		return strings[48] + describe();
	}

	/**
	 * @return false if the file does not contain data or could not be loaded
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @return true if the file does not contain data or could not be loaded
	 */
	public boolean isInvalid() {
		return !isValid();
	}

	public Path getPath() {
		return path;
	}

	/**
	 * @param elementType class of the elements/objects stored in this
	 */
	protected RecordFile(Class<T> elementType, boolean validFlag, RecordConfig config) {
		this.elementType = elementType;
		valid = validFlag;
		this.config = config;
		this.tree = new NodeEntry(null, new RootNode());
		this.bytesRead = 0;
		this.heavyDataOffset = 0;
		sectionIndex = 0;
		input = null;
	}

	/**
	 * @param path            directory or file to load
	 * @param loadDirectories whether to also select the configured file inside the directory
	 */
	public void load(Path path, boolean loadDirectories) {
		// With an empty path, only a debug line is logged and no state changes.
		if (Checks.isEmpty(path)) {
			Log.logger.debug(strings[21]);
			return;
		}
		File fd = path.toFile();
		// A path with no extension is treated as a directory: it is remembered, and when
		// loadDirectories is set and a config exists, the config's base name is resolved inside it
		// and set as the file without loading.
		if (FileExtension.NONE.equals(FileExtension.fromFile(fd))) {
			this.path = path;
			if (!loadDirectories || config == null)
				return;
			String matchRegex = getLabel();
			if (Checks.isBlank(matchRegex)) return;
			setFile(path.resolve(matchRegex).toFile(), false);
			return;
		}
		// For a real file, setFile with autoload calls load on the parent directory, so path ends
		// up as that parent: /d/x.ext leads to load(/d, false), which stores /d when /d has no
		// extension.
		setFile(fd, true);
	}

	/**
	 * @return stored shapes
	 */
	public List<geometry.Matrix42> getRecords() {
		List<geometry.Matrix42> shapes = new ArrayList<>();
		// Walks the TOC entry and keeps only ShapeNode contents; the cast through Object allows
		// the instanceof test on the generic content type.
		getRootNode().getEntry().visit(tocEntry -> {
			if ((Object) tocEntry.getContent() instanceof ShapeNode) {
				shapes.add(((ShapeNode) (Object) tocEntry.getContent()).getShape());
			}
		});
		return shapes;
	}

	/**
	 * @param elements data to store
	 */
	public void loadRecords(List<Element4> elements) {
		loadRecordsChecked(elements, true);
	}

	/**
	 * Only checks the elements: with clear set the locators are removed first, then the method
	 * returns false at the first element whose handler accepts rejects. Since the base accepts
	 * always returns false, any non-empty list gives false here and an empty list gives true.
	 */
	public boolean loadRecordsChecked(List<Element4> elements, boolean clear) {
		if (clear) {
			clearLocators();
		}
		for (Element4 record : elements) {
			if (!accepts(record.getHandler())) return false;
		}
		return true;
	}

	public void clearLocators() {
		// Locator nodes are removed under both the TOC entry and the heavy-data entry, so neither
		// keeps stale locators.
		getRootNode().getEntry().removeChildren(NodeType.LOCATOR);
		getChildNode().getEntry().removeChildren(NodeType.LOCATOR);
	}

	public File getFile() {
		return file;
	}

	public void setFile(@MarkerTag File newFile, boolean autoload) {
		this.file = newFile;
		// The parent directory is loaded with loadDirectories false, which stores the path and
		// returns without calling setFile again.
		if (autoload) load(newFile.toPath().getParent(), false);
	}

	public long getStartOffset() {
		return startOffset;
	}

	public long getEndOffset() {
		return endOffset;
	}

	public List<Long> getEntries() {
		return entries;
	}

	/**
	 * Restarts the collection of offsets
	 */
	public void reset() {
		// The list is reused if it exists, so references returned earlier by getEntries see it
		// cleared.
		if (entries == null)
			entries = new ArrayList<>();
		else entries.clear();
		// First offset is always 0.
		entries.add(0L);
		sectionIndex = 0;
	}

	public abstract boolean isReady();

	public RenderOptions getCurrentRange() {
		// Reads positions 2*sectionIndex and 2*sectionIndex+2 of entries; with sectionIndex 1
		// these are positions 2 and 4.
		int start = getEntries().get(sectionIndex * 2).intValue();
		int limit = getEntries().get(sectionIndex * 2 + 2).intValue();
		return new RenderOptions(start, limit);
	}

	public long getOffset(int index) {
		// Position 2*index+1 holds a block length in the reset/addBlock layout: for [0, L0, T0,
		// L1, T1], getOffset(1) returns L1.
		return getEntries().get(index * 2 + 1);
	}

	public RecordConfig getConfig() {
		return config;
	}

	public void setConfig(RecordConfig config) {
		this.config = config;
	}

	public LayoutMode getLayout() {
		return layout;
	}

	public void setLayout(LayoutMode layout) {
		this.layout = layout;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		// The value is stored before the listener is called, so a listener that calls getProgress
		// sees the new value.
		this.progress = progress;
		progressListener.accept(progress);
	}

	@MarkerTag
	public TocNode getRootNode() {
		return RootNode.getOrCreateTocNode(getTree());
	}

	@MarkerTag
	public HeavyDataNode getChildNode() {
		// The heavy-data node is obtained through RootNode.getOrCreateHeavyDataNode on the tree,
		// and its content is cast to HeavyDataNode.
		return (HeavyDataNode) RootNode.getOrCreateHeavyDataNode(getTree()).getContent();
	}

	@MarkerTag
	public NodeEntry getTree() {
		return tree;
	}

	@ShapeMarker
	public NodeEntry getTocTree() {
		return getTree().find(NodeType.TOC, SearchMode.CHILD_DIRECT);
	}

	@MarkerTag
	public final RootNode getNodes() {
		return (RootNode) tree.getContent();
	}

	public long updateElapsed() {
		// Stores and returns the milliseconds since startMillis, so markStart or setStartMillis
		// must come first or the epoch-based 0 is used.
		return elapsed = System.currentTimeMillis() - startMillis;
	}

	public void setStartMillis(long startMillis) {
		this.startMillis = startMillis;
	}

	public void markStart() {
		startMillis = System.currentTimeMillis();
	}

	public long measureLoad() {
		setLoadSeconds(DateFormatter.toDate(startMillis));
		return loadSeconds;
	}

	public long measureSave() {
		setSaveSeconds(DateFormatter.toDate(startMillis));
		return saveSeconds;
	}

	public long getLoadSeconds() {
		return loadSeconds;
	}

	public void setLoadSeconds(long loadSeconds) {
		this.loadSeconds = loadSeconds;
	}

	public long getSaveSeconds() {
		return saveSeconds;
	}

	public void setSaveSeconds(long saveSeconds) {
		this.saveSeconds = saveSeconds;
	}

	/**
	 * Copies offsets, elapsed time, the node tree, load time, layout and date; save time, name and
	 * section state keep their own values.
	 */
	protected void copyFrom(RecordFile<T> from) {
		if (from == null) return;
		startOffset = from.startOffset;
		endOffset = from.endOffset;
		setElapsed(from.getElapsed());
		getTree().copyFrom(from.getTree());
		loadSeconds = from.loadSeconds;
		layout = from.layout;
		setDate(from.getDate());
	}

	public abstract File resolveFile(int sectionIndex) throws IOException;

	public void attach(DataInputStream inStream) {
		// Clears the tree and all parse counters so that ranges from a previous stream do not mix
		// with the new one.
		input = inStream;
		clearTree();
		sectionEnd = 0;
		depth = 0;
		recordSize = 0;
		bytesRead = 0;
		heavyDataOffset = 0;
	}

	public boolean nextSection() throws IOException {
		// The stream is closed before the index is incremented, and seekSection then re-reads the
		// next section from scratch.
		closeInput();
		return seekSection(++sectionIndex);
	}

	public boolean seekSection(short sectionIndex) throws IOException {
		this.sectionIndex = sectionIndex;
		// currentFile is resolved before the range check, so it already points at the requested
		// section even when the check fails.
		currentFile = resolveFile(sectionIndex);
		// Index 0 is always allowed, even when sectionCount is still 0; a later index must be
		// below sectionCount.
		if ((this.sectionIndex != 0) && (this.sectionIndex >= sectionCount)) {
			Log.logger.error(String.format(strings[29], currentFile, this.sectionIndex + 1, sectionCount));
			return false;
		}
		// save(false, false) re-reads the section's record structure into the tree and, when
		// indexChecksum is set, verifies the checksum; the heavy-data offset is then taken from
		// that fresh tree.
		if (!save(false, false)) {
			Log.logger.error(strings[1] + currentFile);
			return false;
		}
		heavyDataOffset = getHeavyDataOffset();
		if (!validate()) return false;
		// The file is opened a second time here, and read() then follows the layout.
		readFile(currentFile);
		return true;
	}

	public void clearTree() {
		getTree().clear();
	}

	/**
	 * @return whether the input has the correct structure
	 */
	protected boolean validate() {
		return true;
	}

	public void closeInput() throws IOException {
		// Setting input to null also stops searchTag's loop.
		if (input != null) {
			input.close();
			input = null;
		}
	}

	public long getHeavyDataOffset() {
		return getOffsetOf(NodeType.ALLNODE_HEAVY_DATA);
	}

	public long getOffsetOf(NodeType type) {
		return getTree().getOffset(type);
	}

	public ByteRange getEntry(NodeType type) {
		return getTree().getRange(type);
	}

	/**
	 * @return whether every section passed the check
	 */
	public boolean verifyAll(boolean diff) {
		// Every section is checked even after a failure, so the result is false if any single
		// section fails.
		boolean valid = true;
		for (int i = 0; i < sectionCount; i++) {
			try {
				// When resolving throws, the error is logged and save runs on the previously
				// resolved currentFile.
				currentFile = resolveFile(i);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
			if (!save(false, diff)) {
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * @param modifying  false = verify, true = write the checksum
	 * @param readSource file holding the checksummed section
	 */
	protected boolean verifyChecksum(boolean modifying, RandomAccessFile readSource) throws IOException {
		long startPos = getOffsetOf(NodeType.CHECKSUM_BEGIN);
		long endPos = getOffsetOf(NodeType.CHECKSUM_END);
		// A file with neither checksum marker passes with a warning, but a file with only one of
		// them fails.
		if (startPos < 0 && endPos < 0) {
			Log.logger.warn(strings[11]);
			return true;
		}
		if (startPos < 0 || endPos < 0) {
			return false;
		}
		// After the checksum range is read, the file pointer sits right after it, so the stored
		// code is written or read at that position.
		int codeActual = computeChecksum(readSource, startPos, endPos - startPos);
		if (modifying) {
			readSource.writeInt(codeActual);
			return true;
		}
		int codeExpected = readSource.readInt();
		if (codeExpected != codeActual) {
			Log.logger.error(strings[46] + startPos +
					"" + endPos +
					strings[50] + codeExpected +
					strings[36] + codeActual + strings[2]);
			return false;
		}
		return true;
	}

	/**
	 * Computes the checksum for the byte section [pos, pos + length[
	 *
	 * @param image  provider of the byte section
	 * @param pos    start offset (inclusive)
	 * @param length number of bytes for the current section
	 * @return checksum for a byte stream
	 */
	protected int computeChecksum(RandomAccessFile image, long pos, long length) throws IOException {
		Checksum sum = new CRC32();
		// length is cast to int, so the range must fit in int; a length of 0 gives a 0-byte buffer
		// and the loop is skipped.
		int chunkLength = (int) length;
		int bufLength = Math.min(2048, chunkLength);
		byte[] bu = new byte[bufLength];
		image.seek(pos);
		while (chunkLength > 0) {
			image.read(bu, 0, bufLength);
			sum.update(bu, 0, bufLength);
			chunkLength -= bufLength;
			// The last read shrinks to the remainder: for length 5000 the reads are 2048, 2048 and
			// 904, after which chunkLength is 0.
			if (chunkLength < bufLength) bufLength = chunkLength;
		}
		// CRC32 yields an unsigned 32-bit value in a long, and the cast keeps those 32 bits as a
		// signed int.
		return (int) sum.getValue();
	}

	protected abstract long writeContent(boolean firstPass, RandomAccessFile target) throws IOException;

	protected int getPadding() {
		return 0;
	}

	protected abstract int getRecordType();

	public boolean save(boolean firstPass, boolean finishing) {
		try {
			// Every call first re-reads the record structure of currentFile; without indexChecksum
			// that re-read is the whole result.
			readFromFile(currentFile);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		if (!indexChecksum) {
			return true;
		}
		// Read-only by default; the first pass opens the file in the mode taken from the string
		// table.
		String accessOptions = "r";
		if (firstPass) accessOptions = strings[49];
		try (RandomAccessFile fd = new RandomAccessFile(currentFile, accessOptions)) {
			// On the first pass with finishing set, writeContent runs before the checksum step,
			// and a non-negative result makes save return false.
			if (firstPass && finishing && writeContent(firstPass, fd) >= 0) {
				return false;
			}
			if (!verifyChecksum(firstPass, fd)) {
				return false;
			}
			// On a later pass with finishing set, writeContent runs after a successful
			// verification, with the same rule for its result.
			if (!firstPass && finishing && writeContent(firstPass, fd) >= 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	public boolean addBlock() {
		Log.logger.info(String.format(strings[47], sectionIndex, blockType, blockLength));
		// The block type is checked before the length, so a bad type is reported even when the
		// length is also negative.
		if (!Checks.isValid(blockType)) {
			Log.logger.error(strings[35] + blockType);
			return false;
		} else if (blockLength < 0) {
			Log.logger.error(strings[24] + blockLength);
			return false;
		}
		// Length is appended before type, which gives the pair layout getOffset relies on; for
		// example blockLength 300 and type 2 append 300 then 2.
		entries.add(blockLength);
		entries.add((long) blockType);
		blockLength = 0;  // Clear counter for the next block
		sectionIndex++;
		return true;
	}

	public long getMaxBytes() {
		return getLimit();
	}

	/**
	 * Margin kept below the maximum file size
	 */
	public long getChunkSize() {
		return 5 * 1024 * 1024L;
	}

	public boolean canAppend(long newBytes) {
		// Checks blockLength plus newBytes against getMaxBytes minus getChunkSize, that is
		// 2147483648 minus 5242880.
		return fits(blockLength, newBytes);
	}

	public boolean fits(long idx, long newBytes) {
		return (idx + newBytes > getMaxBytes() - getChunkSize());
	}

	public String getFileName() {
		return Environment.settings.get(strings[6]);
	}

	public boolean export() {
		String name = getFileName();
		// The output name comes from the environment settings and is resolved under the path
		// stored by load.
		File fd = getPath().resolve(name).toFile();
		Log.logger.info(strings[45] + fd);
		boolean success;
		// PrintWriter(File) creates or truncates the file; any exception, including a missing
		// path, is logged and gives false.
		try (PrintWriter writer = new PrintWriter(fd)) {
			Log.logger.info(strings[8]);
			success = writeSummary(writer, 0);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			success = false;
		}
		if (!success) {
			Log.logger.error(strings[33] + fd);
		} else {
			Log.logger.info(strings[19]);
		}
		return success;
	}

	/**
	 * @return true once the summary has been written
	 */
	public boolean writeSummary(PrintWriter writer, int index) {
		writer.println(strings[28] + Checks.describe());
		writer.println(strings[39] + DateFormatter.format(getLoadSeconds() * 1000L));
		writer.println(strings[41] + DateFormatter.format(getSaveSeconds() * 1000L));
		// Marked locators are counted through their ShapeNode content; with 10 locators of which 4
		// are marked, the line shows 4, 6 and 10.
		int total = (int) getTree().count(NodeType.LOCATOR, false);
		if (total > 0) {
			long n = getTree().countMatching(node -> {
				ShapeNode sn = node.getContentAs(ShapeNode.class);
				return (sn == null) ? false : sn.getShape().isMarked();
			}, false);
			writer.println(strings[17] + n + strings[13] + (total - n) + strings[30] + total);
		}
		writer.println(strings[31] + sectionCount);
		writer.println(strings[43] + startOffset);
		writer.println(strings[3] + endOffset);
		return true;
	}

	/**
	 * @return the element with the appropriate type
	 */
	public abstract T getData();

	public abstract void setData(T data);

	/**
	 * @return whether the object holds no data
	 */
	protected boolean isEmpty() {
		return getData() == null;
	}

	protected void writeHeader(DataOutputStream writer, int nrRecords) throws IOException {
		// Header is two ints, magic then record count, which accounts for the 8 bytes added to
		// bytesRead.
		writer.writeInt(getMagic());
		writer.writeInt(nrRecords);
		bytesRead += 8;
	}

	protected int readHeader(DataInputStream dataStream) throws IOException {
		int magic = dataStream.readInt();
		// A wrong magic value stops reading with an IOException that names both values.
		if (magic != getMagic())
			throw new IOException(strings[32] + getMagic() + strings[44] + magic);
		int n = dataStream.readInt();
		bytesRead += 8;
		return n;
	}

	/**
	 * @param dataStream stream to write to
	 * @param tag        {@link NodeType}
	 * @throws IOException if writing did not succeed
	 */
	public static void writeTag(DataOutputStream dataStream, @MarkerTag NodeType tag) throws IOException {
		dataStream.writeShort(tag.getCode());
	}

	/**
	 * @param dataStream stream to read from
	 * @return entity type
	 */
	public static NodeType readTag(DataInputStream dataStream) throws IOException {
		return NodeType.fromCode(dataStream.readShort());
	}

	/**
	 * Reads one block (Tag/Length/data), as written by {@link #writeRecord(DataOutputStream, NodeType)}.
	 *
	 * @param dataStream    index file-local stream
	 * @param streamThrough whether the content is skipped after reading the size and offset
	 * @return false if not valid
	 */
	protected boolean readRecord(DataInputStream dataStream, boolean streamThrough) throws IOException {
		NodeType tag = readTag(dataStream);
		// An unknown tag is logged together with the tree, but its range is still recorded and
		// reading continues.
		if (tag == NodeType.UNDEFINED) {
			Log.logger.error(strings[37]);
			Log.logger.error(strings[14] + getTree());
		}
		int recordSize = dataStream.readInt();
		// 6 bytes: the 2-byte tag plus the 4-byte int size; after the 8-byte header, a record of
		// size 100 gets the body range 14 to 114.
		bytesRead += 6;
		long endRecordPos = bytesRead + recordSize;
		NodeRange range = new NodeRange(tag, bytesRead, endRecordPos);
		getTree().add(range);
		// When the body is not skipped, bytesRead stays at the body start while sectionEnd already
		// points at the body end.
		if (streamThrough) {
			skipBytes(dataStream, recordSize);
			bytesRead = endRecordPos;
		}
		sectionEnd = endRecordPos;
		return true;
	}

	/**
	 * @param tag required tag
	 * @return first accepted tag
	 * @throws IOException
	 */
	protected NodeType findTag(StreamReader dataStream, NodeType tag) throws IOException {
		return searchTag(dataStream, false, tag);
	}

	/**
	 * @param tagCandidates acceptable tags
	 * @return last read tag
	 * @throws IOException
	 */
	protected NodeType findAnyTag(StreamReader dataStream, NodeType... tagCandidates) throws IOException {
		return searchTag(dataStream, true, tagCandidates);
	}

	/**
	 * @param dataStream    stream to read from
	 * @param optional      whether every matching tag is processed instead of returning the first one
	 * @param tagCandidates acceptable tags
	 * @return last read tag. The {@code recordSize} field is filled with the last read content size.
	 * @throws IOException if no candidate was found or a candidate could not be processed
	 */
	protected NodeType searchTag(StreamReader dataStream, boolean optional, NodeType... tagCandidates) throws IOException {
		List<NodeType> matches = new ArrayList<>(tagCandidates.length);
		NodeType tag = null;
		// The loop needs an attached input and a sectionEnd from an earlier pass; it starts at
		// whatever bytesRead currently is.
		while ((input != null) && (bytesRead < sectionEnd)) {
			tag = readTag((DataInputStream) dataStream);
			recordSize = NodeType.readSize(dataStream);
			bytesRead += 6;
			boolean isKnown = false;
			for (NodeType candidate : tagCandidates) {
				if (tag == candidate) {
					matches.add(tag);
					isKnown = true;
					// In non-optional mode the first match returns with the stream at its body
					// start, recordSize set, and bytesRead not yet past the body.
					if (!optional) return tag;  // Only one match is needed
					else if (!processTag(dataStream, candidate))
						throw new IOException(strings[23] + candidate);
					break;
				}
			}
			// Bodies of unmatched tags are skipped here, while matched bodies in optional mode are
			// consumed by processTag, so both cases advance bytesRead by recordSize.
			if (!isKnown) skipBytes(dataStream, recordSize);
			bytesRead += recordSize;
		}
		// Reaching the section end without any match is an error, and in optional mode the
		// returned tag is simply the last one read, which may not be a candidate.
		if (matches.isEmpty())
			throw new IOException(strings[15] + Arrays.toString(tagCandidates));
		if (matches.size() > tagCandidates.length)
			Log.logger.error(String.format(strings[40], matches.toString(), Arrays.toString(tagCandidates)));
		return tag;
	}

	/**
	 * Skip remaining record content until next Tag.
	 *
	 * @param reader current stream position
	 * @throws IOException if reading has failed
	 */
	public static void skipBytes(DataInputStream reader, int bytesToSkip) throws IOException {
		while (bytesToSkip > 0) {
			// skip may move fewer bytes than asked, so the loop repeats until the count reaches 0;
			// a negative result is logged and ends the loop.
			int remaining = (int) reader.skip(bytesToSkip);
			if (remaining < 0) {
				Log.logger.error(strings[7]);
				break;
			}
			bytesToSkip -= remaining;
		}
	}

	/**
	 * Writes the requested tags in order
	 *
	 * @param global stream to write to
	 * @throws IOException
	 */
	protected void writeTags(DataOutputStream global, NodeType... requestedTypes) throws IOException {
		for (NodeType rt : requestedTypes) {
			writeRecord(global, rt);
		}
	}

	/**
	 * @param tag    {@link NodeType}
	 * @param writer stream to write to
	 * @throws IOException if writing did not succeed
	 */
	protected void writeRecord(DataOutputStream writer, NodeType tag) throws IOException {
		writeTag(writer, tag);
		// The 6 counts the 2-byte tag plus the size field that writeTagBody writes first;
		// bytesRead is then set to the body end and compared with writer.size().
		bytesRead += 6;
		long startBodyPos = bytesRead;
		long bodySize = writeTagBody(writer, tag);
		bytesRead = startBodyPos + bodySize;
		// A mismatch between the counted and the actual stream size is only logged, and the range
		// is still added with the counted positions.
		if (bytesRead != writer.size()) {
			Log.logger.error(tag + strings[9] +
					bytesRead + strings[38] + writer.size());
		}
		NodeRange range = new NodeRange(tag, startBodyPos, bytesRead);
		getTree().add(range);
		sectionEnd = bytesRead;
	}

	/**
	 * @return the number of written bytes
	 */
	protected long writeTagBody(DataOutputStream writer, NodeType tag) throws IOException {
		switch (tag) {
			case CHECKSUM_BEGIN:
				// Size 0 with no body: this record only marks where the checksummed range begins.
				NodeType.writeSize(writer, 0L);
				return 0;
			case CHECKSUM_END:
				return writeTagLong(writer, dataVersion, 4);
			case NUM_POINTS_GLOBAL:
				return writeTagLong(writer, getEndOffset(), 8);
			case FILE_IND_COUNT:
				// Size 4 holds two shorts, section index then count, which validateHeader reads
				// back in that order.
				NodeType.writeSize(writer, 4L);
				writer.writeShort(sectionIndex);
				writer.writeShort(sectionCount);
				return 4;
			case NUM_NODES_GLOBAL:
				return writeTagLong(writer, getStartOffset(), 4);
			case NAME:
				return writeStringTag(writer, getName());
			case DATE_CREATED:
				return writeTagLong(writer, getTimestamp().getTime(), 8);
			case ELAPSED_CREATED:
				return writeTagLong(writer, getElapsed(), 8);
			case DATE_SURVEY:
				return writeTagLong(writer, getDate().getTime(), 8);
			case TRANSFORMATION:
				return writeTagExtent(writer, getExtent());
			case ALLNODE_INDEX:
				return writeBody(writer, false);
			case ALLNODE_INDEX_CHECKSUM:
				return writeBody(writer, true);
			case ALLNODE_HEAVY_DATA:
				return writeBody(writer);
			default:
				return 0;
		}
	}

	protected abstract Bounds getExtent();

	protected abstract void setExtent(Bounds extent);

	public long getElapsed() {
		return elapsed;
	}

	@MarkerTag
	public Date getTimestamp() {
		return date;
	}

	public abstract Date getDate();

	public abstract boolean setDate(Date date);

	protected void setTimestamp(Date date) {
		if (date != null) {
			this.date = date;
		}
	}

	protected void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	/**
	 * Reads the body of a tag found by {@link #searchTag(StreamReader, boolean, NodeType...)}
	 *
	 * @return false if the tag is not handled here
	 */
	protected boolean processTag(StreamReader dataStream, NodeType tag) throws IOException {
		// depth is reset for each processed tag, before the tag's reader runs.
		depth = 0;
		switch (tag) {
			case UNDEFINED:
			case IGNORE:
				skipBytes(dataStream, recordSize);
				Log.logger.warn(strings[34]);
				return true;
			case CHECKSUM_BEGIN:
				return true;
			case CHECKSUM_END:
				// Each numeric tag is read with the size found by searchTag and then cast to int
				// for the int and int-backed fields.
				dataVersion = (int) NodeType.readValue(dataStream, recordSize);
				return true;
			case NUM_POINTS_GLOBAL:
				endOffset = (int) NodeType.readValue(dataStream, recordSize);
				return true;
			case FILE_IND_COUNT:
				validateHeader(dataStream);
				return true;
			case NUM_NODES_GLOBAL:
				startOffset = (int) NodeType.readValue(dataStream, recordSize);
				return true;
			case NAME:
				setName(NodeType.readString(dataStream));
				return true;
			case DATE_CREATED:
				setTimestamp(new Date(NodeType.readValue(dataStream, recordSize)));
				return true;
			case ELAPSED_CREATED:
				setElapsed(NodeType.readValue(dataStream, recordSize));
				return true;
			case DATE_SURVEY:
				// The survey date is always read as 8 bytes, whatever recordSize says, matching
				// the 8 bytes writeTagBody writes for it.
				setDate(new Date(NodeType.readValue(dataStream, 8)));
				return true;
			case TRANSFORMATION:
				setExtent(ExtentCodec.read(dataStream));
				return true;
			case ALLNODE_HEAVY_DATA:
			case SMALLNODE_DATA:
				Log.logger.error(tag + strings[4]);
				skipBytes(dataStream, recordSize);
				return true;
			case ALLNODE_INDEX:
			case SMALLNODE_INDEX:
			case ALLNODE_INDEX_CHECKSUM:
				// Index records are handed to the subclass with their size; any tag not listed
				// returns false, which searchTag turns into an IOException.
				return readTagContent(dataStream, tag, recordSize);
			default:
				return false;
		}
	}

	protected abstract boolean readTagContent(StreamReader dataStream, NodeType tag, int size) throws IOException;

	/**
	 * Writes a size-prefixed integer value
	 */
	protected static int writeTagLong(DataOutputStream writer, long value, int maxBytes) throws IOException {
		// Size is written as maxBytes, and the value is written with that byte count.
		NodeType.writeSize(writer, maxBytes);
		return NodeType.writeLong(writer, value, maxBytes);
	}

	protected static int writeTagDouble(DataOutputStream writer, double value, int maxBytes) throws IOException {
		NodeType.writeSize(writer, maxBytes);
		return NodeType.writeDouble(writer, value, maxBytes);
	}

	/**
	 * @param strValue value to write, usually a file name
	 * @deprecated
	 */
	@Deprecated
	protected static int writeTagString(DataOutputStream writer, String strValue) throws IOException {
		int strlen = 0;
		// Capped at 255 characters; the declared size is 2*strlen+1, so "abc" declares 7 and a
		// 300-character value declares 511.
		if (strValue.length() > 255) {
			strlen = 255;
		} else {
			strlen = strValue.length();
		}
		NodeType.writeSize(writer, 2 * strlen + 1L);
		return NodeType.writeShortString(writer, strValue);
	}

	/**
	 * @param strValue value to write, usually a file name
	 */
	protected static int writeStringTag(DataOutputStream writer, String strValue) throws IOException {
		return NodeType.writeString(writer, strValue, true);
	}

	protected static int writeTagExtent(DataOutputStream writer, Bounds extent) throws IOException {
		// A fixed size of 128 is declared before the extent bytes.
		NodeType.writeSize(writer, 128L);
		return ExtentCodec.write(writer, extent);
	}

	protected void validateHeader(DataInputStream dis) throws IOException {
		// Reads the index and count written for FILE_IND_COUNT; a different index is only logged.
		short idx = (short) dis.readShort();
		int sectionCount = dis.readShort();
		if (sectionIndex != idx) {
			Log.logger.error(strings[5] + sectionIndex + strings[42] + idx);
		}
		// The file's count is taken only while this object has none; with sectionCount 0 and a
		// file value of 3, sectionCount becomes 3.
		if (this.sectionCount <= 0) {
			Log.logger.info(strings[27] + sectionCount + strings[18]);
			this.sectionCount = sectionCount;
		}
		// Only the size-limited layout rejects an index past the count: index 3 with count 3
		// throws.
		if ((layout == LayoutMode.SIZE_LIMIT) && (sectionIndex >= this.sectionCount)) {
			String message = strings[12] + sectionIndex + "" + (this.sectionCount - 1) + strings[16];
			Log.logger.error(message);
			throw new IOException(message);
		}
	}

	protected abstract long writeBody(DataOutputStream writer, boolean withRaster) throws IOException;

	protected abstract long writeBody(DataOutputStream writer) throws IOException;

	public abstract long writeTo(DataOutputStream intoStream, Consumer<Float> notificationsConsumer) throws IOException;

	public long writeToFile(RandomAccessFile intoStream, Consumer<Float> notificationsConsumer) throws IOException {
		return writeTo(Checks.wrap(intoStream), notificationsConsumer);
	}

	public long writeToStream(OutputStream intoStream, Consumer<Float> notificationsConsumer) throws IOException {
		return writeTo(Checks.wrap(intoStream), notificationsConsumer);
	}

	public long writeToBuffer(ByteBuffer intoStream, Consumer<Float> notificationsConsumer) throws IOException {
		return writeTo(Checks.wrap(intoStream), notificationsConsumer);
	}

	public long writeToBytes(byte[] intoStream, Consumer<Float> notificationsConsumer) throws IOException {
		return writeTo(Checks.wrap(intoStream), notificationsConsumer);
	}

	/**
	 * @param infd stream to read, handled according to the layout
	 */
	public void read(StreamReader infd) throws IOException {
		this.input = infd;
		// Positions restart at 0 for the new stream, while sectionEnd and the tree keep their
		// earlier values.
		bytesRead = 0L;
		switch (layout) {
			case SIZE_LIMIT:
				readIndex(infd);
				break;
			case FLAT:
				readData(infd);
				break;
			default:
				Log.logger.error(strings[26]);
				break;
		}
	}

	public void readFile(File infd) throws IOException {
		read(Checks.open(infd));
	}

	/**
	 * Reads the index header and the index tag into the root NodeEntry
	 */
	protected void readIndex(StreamReader fd) throws IOException {
		int count = readHeader((DataInputStream) fd);
		// A header with zero or negative records stops reading with an IOException.
		if (count <= 0) throw new IOException(strings[0] + count);
		// When there is no data, only the default tag is searched for and the stream is closed at
		// once.
		if (isEmpty()) {
			findTag(fd, NodeType.DEFAULT_TAG);
			closeInput();
			return;
		}
		NodeType checksumTag = NodeType.ALLNODE_INDEX;
		// The checksum variant of the index is chosen when an earlier pass found it in the tree,
		// and indexChecksum is set so that later saves verify the CRC.
		if (getTree().contains(NodeType.ALLNODE_INDEX_CHECKSUM, SearchMode.DFS)) {
			indexChecksum = true;
			checksumTag = NodeType.ALLNODE_INDEX_CHECKSUM;
		}
		if (findTag(fd, checksumTag) == null) {
			throw new IOException(strings[10] + checksumTag);
		}
	}

	protected abstract void readData(StreamReader input) throws IOException;

	protected static long getLimit() {
		return MAX_SIZE;
	}

	public abstract <C extends SizeProvider> Class<C> getTypeClass();

	public String getLabel() {
		return config.getBaseName();
	}

	public String getLabelAt(int index) {
		return config.getPartName(index);
	}

	public FileExtension getFormat() {
		return config.getExtension();
	}

	public abstract boolean readFrom(DataInputStream global) throws IOException;

	public boolean readFromBytes(byte[] data) throws IOException {
		return readFrom(Checks.wrapStream(data));
	}

	public boolean readFromBuffer(ByteBuffer buffer) throws IOException {
		return readFrom(Checks.wrapStream(buffer));
	}

	/**
	 * @param global stream starting at the record header
	 * @return false if a record could not be read
	 */
	protected boolean readStream(DataInputStream global) throws IOException {
		attach(global);
		int nrRecords = readHeader(global);
		for (int i = 0; i < nrRecords; i++) {
			// Every record except the last has its body skipped; with 3 records, records 0 and 1
			// are skipped and reading stops at the body start of record 2.
			if (!readRecord(global, (i != nrRecords - 1))) return false;
		}
		// The stream is closed only when all records were read; on a false return it stays
		// attached.
		closeInput();
		return true;
	}

	/**
	 * @param global
	 * @return false if a record could not be read
	 * @throws IOException
	 */
	protected boolean readBufferRecords(ByteBuffer global) throws IOException {
		return readStream(Checks.wrapStream(global));
	}

	/**
	 * @param global
	 * @return false if a record could not be read
	 * @throws IOException
	 */
	protected boolean readBytesRecords(byte[] global) throws IOException {
		return readStream(Checks.wrapStream(global));
	}

	protected boolean readFromStream(InputStream fd) throws IOException {
		return readStream(Checks.wrapStream(fd));
	}

	protected boolean readFromFileStream(FileInputStream fd) throws IOException {
		return readStream(Checks.wrapStream(fd));
	}

	public boolean readFromFile(File fd) throws IOException {
		return readStream(Checks.open(fd));
	}

	/**
	 * Reads the records of the current file starting at the given offset
	 *
	 * @param relativeOffset start position within the current file
	 * @return false if the offset could not be reached or reading failed
	 */
	protected boolean readAtOffset(long relativeOffset) throws IOException {
		try (FileInputStream fileStream = new FileInputStream(currentFile)) {
			// skip must move exactly relativeOffset bytes; a short skip is logged and returns
			// false, and the try-with-resources closes the file in both cases.
			if (fileStream.skip(relativeOffset) == relativeOffset) {
				return readFromStream(new BufferedInputStream(fileStream));
			} else {
				Log.logger.error(strings[51] + getFile() + strings[20] + relativeOffset);
				return false;
			}
		}
	}

	public void setProgressListener(@ShapeMarker Consumer<Float> listener) {
		// A null listener is replaced by a no-op so setProgress never needs a null check.
		if (listener == null) {
			progressListener = value -> {
			};
			return;
		}
		this.progressListener = listener;
	}

	/**
	 * @param view handler to check
	 * @return always false here
	 */
	public boolean accepts(Handler2 view) {
		return false;
	}

	/**
	 * Log messages, summary labels and the default name are taken from this table by index.
	 */
	private static final String[] strings;

	// Decodes the string table from two encoded blobs of length-prefixed chunks
	static {
		// 52 slots are filled, from two character blobs decoded one after the other.
		String[] stringsBuffer = new String[52];
		int slot = 0;
		String tmp = "\023\031M0U\024\nz\005^2V\017\nz\024T$W\tN3\031\0339\\\034\n?\005\001q!\031\030N=]]\0005\003\033>I\030\000z\003S4\031\016\0139\003R>W]\b3\033^k\031\001s\f\037\031_qV\033\b)\022Ok\031\037z\023Z%X]\007)WU>M]\034?\026_qQ\030\034?L\033\"R\024\036*\022_!\t\022X%P\022\000z\036U5\\\005N7\036H<X\t\r2M\0334A\r\0139\003^5\031\013)\002V<X\017\027\034\036W4#\031\030N=]]\0005\003\033\"R\024\036z\025B%\\\016Tz\022U5\031\022\bz\004O#\\\034\003\023\r\005R%P\023\tz\003S4\031\016\0337\032Z#@\037z\005^2V\017\nz\004R+\\]\0033\004V0M\036\006`WX>L\023\032?\023\033\025\023\031_4A]\032;\020\033?V\tN<\030N?]GN\035\024\030\0332Q\030\r1\004N<\031\017\0174\020^qP\023N.\037^q_\024\002?\034\t\022X%P\022\000z\036U5\\\005N5\002OqV\033N(\026U6\\GN\013z\002U<X\017\005?\023\027q\r\b\022X>K\031N.\005^4\003]\030\024\030U4\031\022\bz\003S4\031\t\017=\004\0337V\b\000>M\033\031z\036HqI\034\035.WO9\\]\002;\004OqJ\030\r.\036T?\017\027\026I:\\\031N)\037Z!\\\016Tz\tz\004^2M\024\0014\004\017\t\002V<X\017\027z\000I8M\t\0134\013z\026OqV\033\b)\022Oq\035\024\030\033!X\t\006z\020R'\\\023Uz\031T%Q\024\000=WW>X\031\013>\007(\022X>K\031\035\026\031\030N=]]\0005\003\033!K\022\r?\004HqM\034\tz\026\023\031M0U\024\nz\025W>Z\026N6\022U6M\025Tz\0347\026\\8Z]^\"R\013caQN.\030W4K\034\0009\022\033t\027N\b";
		int tmpLength = tmp.length();
		// The first chunk is 32 characters long (the value of the space character); each later
		// chunk length is the character that follows the previous chunk.
		int chunkLength = ' ';
		int state = -1;
		int key = 121;
		boolean secondBlob = false;
		while (true) {
			// state starts at -1, so the first substring begins at 0; later, the increment steps
			// past the length character.
			state++;
			char[] data = tmp.substring(state, state + chunkLength).toCharArray();
			for (int i = 0; i < data.length; i++) {
				int c = data[i];
				// Each character is XORed with one of seven constants chosen by its position
				// within the chunk, then with the blob key.
				switch ((i) % 7) {
					case 0:
						c ^= 35;
						break;
					case 1:
						c ^= 14;
						break;
					case 2:
						c ^= 66;
						break;
					case 3:
						c ^= 40;
						break;
					case 4:
						c ^= 64;
						break;
					case 5:
						c ^= 4;
						break;
					default:
						c ^= 23;
						break;
				}
				c ^= key;
				data[i] = (char) c;
			}
			// Results are interned and stored in order, so a string's index is its position across
			// both blobs.
			stringsBuffer[slot++] = new String(data).intern();
			state += chunkLength;
			// While characters remain, the next one gives the next chunk length and the loop
			// continues.
			if (state < tmpLength) {
				chunkLength = tmp.charAt(state);
				continue;
			}
			if (secondBlob) {
				break;
			}
			// When the first blob is used up, the second one is decoded with its own first chunk
			// length of 21 and key 57; the loop stops after this second blob.
			tmp = "OY\020\u007f\026J@:E\036r\026OJ:[\032h\026HZ$IR\030e\020R@:T\024d\027I\016hR\032uY[\\uZ[e\021X\016rR\032u\034O\024:\013IB\026|\030OW:X\03515IR\030e\020R@:Q\022}\034\035\013i\r[b\034^ZsX\0251\\Y\016sD[s\034DAtS[e\021X\016?S[b\034^ZsX\025b\b6\027\017~\r\\B:\nIR\030e\020R@i\r[\033XV\0371\024\\IsT[\u007f\fPL\u007fEA1\034E^\u007fT\017t\035\035\037YX\016}\035\035@uC[f\013TZ\u007f\027\017y\034\035]oZ\026p\013D\016nX[\025OY\037t\037T@\u007fS[e\030Z\016i\\\022a\tXJ\024SY\rp\025TJ:U\027~\032V\016nN\013tC\035\0136\027\030~\024M[nR\0371\027OY\037t\037T@\u007fS[e\030Z\016sY[c\034^AhS\026:U\016eYIF\u007f\027\be\013XOw\027\023~\025Y]:\013VX\032uYIGwRA1/NV\034bYPOnT\023t\035\035CuE\0361\rUOt\027\024\u007f\032X\024:\022\b1QQAu\\\036uY[Ah\027^bP\013IV\rtYIGwRA1\b6\027\035~\fSJ:\016IC\032c\r\035A|Q\bt\r\007\016\b6\027\035~\fSJ:\031_O\013~\013IGtP[e\021X\016iB\026|\030OW:C\0241\033Y_\036r\022N[w\027\026x\nPOnT\0231\020S\016hV\025v\034\035#[S\037x\027Z\016x[\024r\022\035\013i\r[e\000MK:\022\b=YQKtP\017yY\030]\rHR\030~\013Y\016|^\027tC\035\002h@\013 \027\036i\tXMnR\0371\036YX\016}\035\035@uC[c\034\\Mr\027\017y\034\035A|Q\bt\r\035Gt\027";
			tmpLength = tmp.length();
			chunkLength = '\u0015';
			state = -1;
			key = 57;
			secondBlob = true;
		}
		strings = stringsBuffer;
	}
}
