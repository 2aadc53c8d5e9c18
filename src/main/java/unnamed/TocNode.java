/*
 * Node reporting NodeType.TOC that owns one TocEntry bound to itself.
 */
package unnamed;

import annotations2.ShapeMarker;

public class TocNode extends BaseNode
{
	/**
	 * Built per instance, so a copy made by copy() gets a fresh entry rather than the source's.
	 */
	private final TocEntry entry = new TocEntry(this);

	public TocEntry getEntry() {
		return entry;
	}

	public TocNode() {
		this(0, 0);
	}

	public TocNode(long offset, long size) {
		super(offset, size);
	}

	public TocNode(@ShapeMarker TocNode a) {
		super(a);
	}

	@Override
	public TocNode copy() {
		return new TocNode(this);
	}

	@Override
	@ShapeMarker
	public NodeType getType() {
		return NodeType.TOC;
	}

}
