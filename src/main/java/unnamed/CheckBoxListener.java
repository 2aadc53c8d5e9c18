package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Enables the camera path's settings (other than the check box itself) while the check box is ticked. */
public class CheckBoxListener implements ActionListener {

	private final CameraPathPanel owner;
	private final JPanel panel;

	public CheckBoxListener(CameraPathPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AbstractButton box = (AbstractButton) e.getSource();
		ComponentUtil.setComponentsEnabled(panel, box.isSelected(), AbstractButton.class);
		owner.repaint();
	}
}
