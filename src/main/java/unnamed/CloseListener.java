package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Disposes a tool frame when its window is closed (so it keeps no program running); the frame is kept to be shown again. */
public class CloseListener extends WindowAdapter {

	private final ToolFrame owner;

	public CloseListener(ToolFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		owner.dispose();
	}
}
