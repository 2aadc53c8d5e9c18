package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Once the right arrow of the divider has brought the panel back, only the left arrow stays to collapse it. */
public class RightDividerMouseListener extends MouseAdapter {

    private final ToolbarPanel panel;

    public RightDividerMouseListener(ToolbarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (panel.rightDividerButton != null) {
            panel.rightDividerButton.setVisible(false);
        }
        if (panel.leftDividerButton != null) {
            panel.leftDividerButton.setVisible(true);
        }
    }
}
