package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows the extended options of the field set while its option check box is ticked. */
class OptionCheckListener implements ActionListener {
	final FieldSet owner;

	OptionCheckListener(FieldSet owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean on = e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isSelected();
		owner.extendedPanel.setVisible(on);
		owner.revalidate();
		owner.repaint();
	}
}
