package unnamed;

/** The locator record of a record file: the target it points to. */
public class LocatorNode extends BaseNode {
	private final LocatorTarget target;

	public LocatorNode(long offset, long size, LocatorTarget target) {
		super(offset, size);
		this.target = target;
	}

	@Override
	public LocatorNode copy() {
		return new LocatorNode(offset, size, new LocatorTarget(target.get()));
	}

	@Override
	public NodeType getType() {
		return NodeType.LOCATOR;
	}

	public LocatorTarget getTarget() {
		return target;
	}
}
