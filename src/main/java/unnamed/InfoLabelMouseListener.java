package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** Shows the details of the chosen project when its info label is clicked. */
class InfoLabelMouseListener extends MouseAdapter {
	final ProjectChooserDialog owner;

	InfoLabelMouseListener(ProjectChooserDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (owner.getProject() != null) {
			JOptionPane.showMessageDialog(owner, PackTooltip.build(owner.getProject()));
		}
	}
}
