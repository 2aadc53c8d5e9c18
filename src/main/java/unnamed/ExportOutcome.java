package unnamed;

/** What an export run produced: the anchor of the exported group and the node it was built from. */
public class ExportOutcome {

	public final Anchor anchor;
	public final FormNode node;

	public ExportOutcome(Anchor anchor, FormNode node) {
		this.anchor = anchor;
		this.node = node;
	}
}
