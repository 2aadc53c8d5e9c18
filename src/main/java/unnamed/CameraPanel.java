package unnamed;

import javax.swing.JPanel;

/** The panel of a camera path's position fields. */
public class CameraPanel extends JPanel {


	private final CameraPathPanel owner;

	public CameraPanel(CameraPathPanel owner) {
		this.owner = owner;
	}

}
