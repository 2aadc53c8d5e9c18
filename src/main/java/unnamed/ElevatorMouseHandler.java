package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Mouse handler of the designer's "faster" (elevator) button: shows the hand cursor while the pointer is over it. */
public class ElevatorMouseHandler extends MouseAdapter {

    final DesignerPanel owner;

    public ElevatorMouseHandler(DesignerPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.showWaitCursor();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.resetState();
    }
}
