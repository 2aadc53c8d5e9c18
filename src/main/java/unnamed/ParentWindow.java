package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** A borderless window over its owner that shows one component and closes when the mouse leaves it. */
public class ParentWindow extends JWindow {

	final JComponent content;

	public ParentWindow(Window owner, JComponent content) {
		super(owner);
		this.content = content;
		getContentPane().add(content, BorderLayout.CENTER);
		addMouseListener(new ExitCloseListener(this));
		pack();
	}

	/** Whether the content is still in use: the mouse is over it (or one of its children) or it holds the focus. */
	public static boolean isBusy(Component content) {
		if (content == null || !content.isShowing()) {
			return false;
		}
		if ((content instanceof Container c ? c.getMousePosition(true) : content.getMousePosition()) != null) {
			return true;
		}
		Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return focused != null && SwingUtilities.isDescendingFrom(focused, content);
	}
}
