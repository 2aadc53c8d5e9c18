package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

class PropagatingPanel extends JPanel {

    final CameraPathPanel owner;

    PropagatingPanel(CameraPathPanel owner) {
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
