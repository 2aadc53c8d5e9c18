package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;

/** A small window with the sub-options of a display mode, shown under the button of that mode. */
public class TogglePanel extends JWindow {

	private final AppContext5 context;
	private final JLabel title;

	public TogglePanel(AppContext5 context, String label) {
		super(context != null ? context.getFrame() : null);
		this.context = context;
		this.title = new JLabel(label);
		title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(title, BorderLayout.NORTH);
		pack();
	}


	/** Places the panel just under the given component. */
	public void attachTo(JComponent anchor) {
		if (anchor == null || !anchor.isShowing()) {
			return;
		}
		Point p = anchor.getLocationOnScreen();
		setLocation(p.x, p.y + anchor.getHeight());
	}
}
