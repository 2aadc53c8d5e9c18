package unnamed;

import javax.swing.JPanel;

/** The panel of a camera path's position fields. */
public class CameraPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final CameraPathPanel owner;

	public CameraPanel(CameraPathPanel owner) {
		this.owner = owner;
	}

}
