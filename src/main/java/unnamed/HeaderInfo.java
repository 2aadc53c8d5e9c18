package unnamed;

/** What writing the headers of a point cloud's cache entries gave: the size of the data they describe, and their count. */
class HeaderInfo {
	final long dataSize;
	final long entryCount;

	HeaderInfo(long dataSize, long entryCount) {
		this.dataSize = dataSize;
		this.entryCount = entryCount;
	}
}
