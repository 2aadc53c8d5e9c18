package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.KeyEvent;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControlPanelTest {

    @Test
    void reinitialiseMakesTheDisplayImagesOfEachReportInTheFolder(@TempDir Path folder) throws Exception {
        Files.createDirectories(folder.resolve("sub"));
        Files.writeString(folder.resolve("s1.scene"), "x");
        Files.writeString(folder.resolve("sub").resolve("s2.scene"), "x");
        for (String name : new String[] { "s1", "sub/s2" }) {
            ImageUtil.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), folder.resolve(name + "_COLOR_ORIG.png"),
                    ImageFormat.PNG);
        }

        List<Element4> jobs = MediaUtils.scanFolder(folder.toFile());
        for (Element4 job : jobs) {
            Operation.REINIT.accept(new ReportGenerator(null, job.getSource()));
        }

        assertEquals(2, jobs.size());
        assertTrue(Files.exists(folder.resolve("s1_COLOR_Z.png")));
        assertTrue(Files.exists(folder.resolve("sub").resolve("s2_GRAY_Z.png")));
    }

    private static JTextField folderField(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField f && Arrays.stream(f.getKeyListeners()).anyMatch(l -> l instanceof PathKeyListener)) return f;
            if (k instanceof Container sub && folderField(sub) != null) return folderField(sub);
        }
        return null;
    }

    private static void type(JTextField field, String text) {
        field.setText(text);
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x'));
    }

    @Test
    void typingAFolderOfReportsEnablesStart(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Files.writeString(folder.resolve("s1.scene"), "x");
        LookAndFeel laf = UIManager.getLookAndFeel();
        boolean[] enabled = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            ControlPanel.main(new String[0]);
            ControlPanel window = (ControlPanel) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ControlPanel && w.isShowing()).findFirst().get();
            JTextField field = folderField(window.getContentPane());
            type(field, folder.resolve("missing").toString());
            enabled[0] = ControlPanel.btnStart.isEnabled();
            type(field, folder.toString());
            enabled[1] = ControlPanel.btnStart.isEnabled();
            window.dispose();
        });
        UIManager.setLookAndFeel(laf);
        assertFalse(enabled[0]);
        assertTrue(enabled[1]);
    }

    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            String shown = k instanceof AbstractButton b ? b.getText() : k instanceof JLabel l ? l.getText() : null;
            if (type.isInstance(k) && shown != null && shown.startsWith(text)) return type.cast(k);
            if (k instanceof Container sub && find(sub, type, text) != null) return find(sub, type, text);
        }
        return null;
    }

    @Test
    void applyingTheFilterBeforeAFolderIsChosenFindsNothing() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        LookAndFeel laf = UIManager.getLookAndFeel();
        String[] result = new String[1];
        boolean[] applyEnabled = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ControlPanel.main(new String[0]);
            ControlPanel window = (ControlPanel) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ControlPanel && w.isShowing()).findFirst().get();
            try {
                find(window.getContentPane(), JCheckBox.class, "Filter results").doClick();
                find(window.getContentPane(), JButton.class, "Apply").doClick();
                result[0] = find(window.getContentPane(), JLabel.class, "Filtered:").getText();
                applyEnabled[0] = window.btnApplyFilter.isEnabled();
            } finally {
                window.dispose();
            }
        });
        UIManager.setLookAndFeel(laf);
        assertEquals("Filtered: 0", result[0]);
        assertFalse(applyEnabled[0]);
    }
}
