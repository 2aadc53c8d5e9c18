package unnamed;

/** What a panel shows: the item currently selected (null when none). */
public class PanelState {
	public final Element4 item;

	public PanelState(Element4 item) {
		this.item = item;
	}
}
