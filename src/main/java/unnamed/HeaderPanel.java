package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The white header band at the top of the dialogs, optionally closed by a separator line at its bottom. */
public class HeaderPanel extends JPanel {

	public HeaderPanel() {
		this(true);
	}

	public HeaderPanel(boolean separator) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setOpaque(true);
		setPreferredSize(new Dimension(400, 60));
		if (separator)
			setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
	}
}
