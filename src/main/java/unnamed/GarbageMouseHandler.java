package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/** Shows the memory in use as the tooltip of the designer's garbage collection button when the mouse enters it. */
class GarbageMouseHandler extends MouseAdapter {
	final DesignerPanel owner;

	GarbageMouseHandler(DesignerPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		Runtime rt = Runtime.getRuntime();
		long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
		long max = rt.maxMemory() >> 20;
		if (e.getComponent() instanceof JComponent)
			((JComponent) e.getComponent()).setToolTipText(used + " / " + max + " MB");
	}
}
