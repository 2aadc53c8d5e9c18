package unnamed;

/** A tagged record of a record file, as the byte range from its start to its end position. */
public class NodeRange extends BaseNode {
	private final NodeType tag;

	public NodeRange(NodeType tag, long start, long end) {
		super(start, end - start);
		this.tag = tag;
	}

	public NodeRange(NodeRange other) {
		super(other);
		this.tag = other.tag;
	}

	@Override
	public NodeRange copy() {
		return new NodeRange(this);
	}

	@Override
	public NodeType getType() {
		return tag;
	}

}
