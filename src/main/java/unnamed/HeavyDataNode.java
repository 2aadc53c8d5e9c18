package unnamed;

/** The node of a record file holding its heavy data (the point and image blocks), with the entries stored in it. */
public class HeavyDataNode extends BaseNode {
	private final TocEntry entry = new TocEntry(this);

	public HeavyDataNode() {
		this(0, 0);
	}

	public HeavyDataNode(long offset, long size) {
		super(offset, size);
	}

	public HeavyDataNode(HeavyDataNode other) {
		super(other);
	}

	public TocEntry getEntry() {
		return entry;
	}

	@Override
	public HeavyDataNode copy() {
		return new HeavyDataNode(this);
	}

	@Override
	public NodeType getType() {
		return NodeType.ALLNODE_HEAVY_DATA;
	}
}
