package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class CameraPanel extends JPanel {

    final CameraPathPanel owner;

    CameraPanel(CameraPathPanel owner) {
        this.owner = owner;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Component component : getComponents()) {
            component.setEnabled(enabled);
        }
    }
}
