package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Hides a tool frame when its window is closed; the frame is kept to be shown again. */
public class CloseListener extends WindowAdapter {

	private final ToolFrame owner;

	public CloseListener(ToolFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.setVisible(false);
	}
}
