package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame2Test {

    @Test
    void scansAreCopiedToTheDestinationWithTheirChecksumChecked(@TempDir Path folder) throws Exception {
        Path scan = Files.writeString(Files.createDirectories(folder.resolve("scans/day1")).resolve("S001.scene"), "name=S001\n");
        Path notes = Files.writeString(folder.resolve("scans/day1/notes.txt"), "x");
        Path dest = folder.resolve("Organized");
        List<Integer> progress = new ArrayList<>();

        assertTrue(MediaUtils.fileFilter.accept(scan.toFile()));
        assertFalse(MediaUtils.fileFilter.accept(notes.toFile()));
        boolean copied = new Element4(scan, null).process(dest.toString(), "", true, false, false, true, "", progress::add, 1.0);

        assertTrue(copied);
        assertEquals("name=S001\n", Files.readString(dest.resolve("S001.scene")));
        assertEquals(100, progress.get(progress.size() - 1));
    }

    @Test
    void theWindowOpensWithItsLogAndButtonsInside() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        MainFrame2 frame = new MainFrame2();
        Container content = frame.getContentPane();
        boolean start = inside(button(content, "Start"), content);
        boolean exit = inside(button(content, "Exit"), content);
        frame.dispose();

        assertTrue(start);
        assertTrue(exit);
    }

    @Test
    void startIsOffWhileTheTypedDestinationDoesNotExist(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path source = Files.createDirectories(folder.resolve("scans"));
        MainFrame2 frame = new MainFrame2();
        JButton start = button(frame.getContentPane(), "Start");
        boolean[] enabled = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            type(frame.getContentPane(), PathKeyListener2.class, source.toString());
            enabled[0] = start.isEnabled();
            type(frame.getContentPane(), DestKeyListener.class, folder.resolve("missing").resolve("Copy").toString());
            enabled[1] = start.isEnabled();
        });
        frame.dispose();

        assertTrue(enabled[0], "the proposed destination beside the source is ready");
        assertFalse(enabled[1]);
    }

    /** Types the text into the field that has a listener of the type, as a key released in it tells the window. */
    private static void type(Container parent, Class<?> listenerType, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof javax.swing.JTextField field) {
                for (java.awt.event.KeyListener l : field.getKeyListeners()) {
                    if (!listenerType.isInstance(l)) continue;
                    field.setText(text);
                    l.keyReleased(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
                }
            }
            if (c instanceof Container container) type(container, listenerType, text);
        }
    }

    /** Whether the button lies inside the window's content, where the user sees it. */
    private static boolean inside(JButton button, Container content) {
        Rectangle r = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), content);
        return r.y >= 0 && r.y + r.height <= content.getHeight();
    }

    private static JButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton b && text.equals(b.getText())) return b;
            if (c instanceof Container container && button(container, text) != null) return button(container, text);
        }
        return null;
    }
}
