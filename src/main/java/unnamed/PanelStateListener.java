package unnamed;

/** A panel that refreshes itself when the panel state changes. */
public interface PanelStateListener {
	void refresh(PanelState state);
}
