package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BaseDialogFrameTest {

    @Test
    void okAndCancelRunTheirStepAndCloseTheFrame() throws Exception {
        // Needs a display: creating and showing a frame fails in a headless JVM.
        assumeFalse(GraphicsEnvironment.isHeadless());
        List<String> steps = new ArrayList<>();
        // Swing work runs on the event dispatch thread; steps is read only after invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> {
            for (String press : new String[] { "OK", "Cancel" }) {
                BaseDialogFrame frame = new BaseDialogFrame("Settings", BaseDialogFrame.FLAG_BOTTOM) {
                    @Override
                    protected void onOkClicked() { steps.add("ok"); }

                    @Override
                    protected void onCancelClicked() { steps.add("cancel"); }
                };
                frame.initLayout();
                frame.setVisible(true);
                for (Component c : frame.getButtonPanel().getComponents())
                    if (c instanceof JButton b && press.equals(b.getText())) b.doClick();
                // Either button must hide the frame once its step has run.
                assertFalse(frame.isVisible());
                frame.dispose();
            }
        });
        // One step per press, in press order.
        assertEquals(List.of("ok", "cancel"), steps);
    }
}
