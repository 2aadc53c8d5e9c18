package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Once the left arrow of the divider has collapsed the panel, only the right arrow stays to bring it back. */
public class LeftDividerMouseListener extends MouseAdapter {

    private final ToolbarPanel panel;

    public LeftDividerMouseListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (panel.leftDividerButton != null) {
            panel.leftDividerButton.setVisible(false);
        }
        if (panel.rightDividerButton != null) {
            panel.rightDividerButton.setVisible(true);
        }
    }
}
