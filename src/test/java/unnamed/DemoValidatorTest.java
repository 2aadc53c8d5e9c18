package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DemoValidatorTest {

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || k instanceof AbstractButton b && b.getText().startsWith(text)))
                return type.cast(k);
            if (k instanceof Container sub && find(sub, type, text) != null) return find(sub, type, text);
        }
        return null;
    }

    @Test
    void movingTheThresholdSliderCountsThePatchesAgain() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        String[] counts = new String[2];
        double[] scaleEnd = new double[1];
        SwingUtilities.invokeAndWait(() -> {
            // DemoPanel's "Open patches" button opens this dialog through DemoValidator.openDialog;
            // with no layout loaded it first says so in a message box, which the user closes
            SwingUtilities.invokeLater(() -> {
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JOptionPane) d.dispose();
            });
            DemoValidator dialog = new DemoValidator(null, DemoMode.DEMO_PATCH);
            SwingUtilities.invokeLater(() -> {
                try {
                    JTextArea info = find(dialog, JTextArea.class, null);
                    counts[0] = info.getText();
                    AppSession.getInstance().store(new Marker(AppContext.getInstance().getDefaultMarker(DemoMode.DEMO_PATCH)), false);
                    find(dialog, JSlider.class, null).setValue(40);
                    counts[1] = info.getText();
                    // the scale slider reaches its upper end, 4.1
                    DoubleSlider scale = find(dialog, DoubleSlider.class, null);
                    scale.setDoubleValue(4.1);
                    scaleEnd[0] = scale.getDoubleValue();
                } finally {
                    dialog.dispose();
                }
            });
            dialog.showAndGetResult();
        });
        assertEquals("0 patches found", counts[0]);
        assertEquals("1 patches found", counts[1]);
        assertEquals(4.1, scaleEnd[0], 1e-6);
    }
}
