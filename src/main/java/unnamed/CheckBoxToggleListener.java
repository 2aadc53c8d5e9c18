package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Enables the booking frame's range panel while its check box is ticked. */
public class CheckBoxToggleListener implements ActionListener {

	private final BookingFrame owner;
	private final JPanel panel;

	public CheckBoxToggleListener(BookingFrame owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ComponentUtil.setEnabledRecursive(panel, ((AbstractButton) e.getSource()).isSelected());
		owner.repaint();
	}
}
