package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageRenamerTest {

    @Test
    void theTemporaryImagesOfAScanReplaceItsStoredOnes(@TempDir Path folder) throws Exception {
        Path scan = folder.resolve("scan1.jpg");
        ImageUtil.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), scan, ImageFormat.JPG);
        Element4 item = new Element4(scan);
        ImageSource source = item.getImageSource();
        // The temporary images go into the workspace, which has to exist first.
        Files.createDirectories(source.getWorkspace());
        ImageFormat2[] depth = { ImageFormat2.DEPTH_ORIG, ImageFormat2.DEPTH_Z, ImageFormat2.DEPTH_Z2 };
        ImageFormat2[] others = { ImageFormat2.GRAY_ORIG_PREMULTIPLIED, ImageFormat2.GRAY_Z_PREMULTIPLIED,
                ImageFormat2.COLOR_ORIG_PREMULTIPLIED, ImageFormat2.COLOR_Z_PREMULTIPLIED };
        // Depth images are written as PNG and the other formats as JPEG, each under its "_tmp"
        // name.
        for (ImageFormat2 format : depth) {
            ImageUtil.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB),
                    source.getWorkspace().resolve(source.getTempFileName(format, "_tmp", ImageFormat.PNG)), ImageFormat.PNG);
        }
        for (ImageFormat2 format : others) {
            ImageUtil.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB),
                    source.getWorkspace().resolve(source.getTempFileName(format, "_tmp", ImageFormat.JPG)), ImageFormat.JPG);
        }
        List<String> log = new ArrayList<>();

        // Each temporary image ends at its format's target path, and the log's first line names
        // the scan.
        assertTrue(ImageRenamer.processItem(item, log::add));

        for (ImageFormat2 format : depth) {
            assertTrue(Files.exists(source.getTargetPath(format)), format.toString());
        }
        for (ImageFormat2 format : others) {
            assertTrue(Files.exists(source.getTargetPath(format)), format.toString());
        }
        // Nothing is left in the workspace once the images are moved.
        try (var left = Files.list(source.getWorkspace())) {
            assertFalse(left.findAny().isPresent());
        }
        assertTrue(log.get(0).startsWith("scan1"));
    }

    @Test
    void theWindowOpensWithItsLogAndButtonsInside() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Built on the event thread; onEdt hands back the created window.
        ImageRenamer frame = StartBehindLicence.onEdt(ImageRenamer::new);
        Container content = frame.getContentPane();
        // laid out once shown
        StartBehindLicence.until(() -> inside(button(content, "Start"), content) && inside(button(content, "Exit"), content));
        boolean start = StartBehindLicence.onEdt(() -> inside(button(content, "Start"), content));
        boolean exit = StartBehindLicence.onEdt(() -> inside(button(content, "Exit"), content));
        SwingUtilities.invokeAndWait(frame::dispose);

        assertTrue(start);
        assertTrue(exit);
    }

    @Test
    void theScanWalksSubFoldersButNotBackups(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        for (String name : new String[] { "scan1.jpg", "sub/scan2.jpg", "old_backup/scan3.jpg", "notes.txt" }) {
            Files.createDirectories(folder.resolve(name).getParent());
            Files.createFile(folder.resolve(name));
        }
        ImageRenamer frame = new ImageRenamer();
        ArrayList<java.io.File> files = new ArrayList<>();
        frame.collectFiles(folder.toFile(), files);
        // Collecting files needs no visible window, so the frame is disposed at once.
        frame.dispose();

        assertTrue(files.contains(folder.resolve("scan1.jpg").toFile()));
        assertTrue(files.contains(folder.resolve("sub/scan2.jpg").toFile()));
        // The old_backup folder is skipped together with everything under it.
        assertFalse(files.contains(folder.resolve("old_backup/scan3.jpg").toFile()));
        // A .txt file is not collected.
        assertFalse(files.contains(folder.resolve("notes.txt").toFile()));
    }

    /** Whether the button lies inside the window's content, where the user sees it. */
    private static boolean inside(JButton button, Container content) {
        // Converted to content coordinates, since the button can sit inside nested panels.
        Rectangle r = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), content);
        // Only the vertical fit is checked: a button cut off at the bottom of the content fails.
        return r.y >= 0 && r.y + r.height <= content.getHeight();
    }

    /**
     * Depth-first search by exact label; null when no button has it.
     */
    private static JButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton b && text.equals(b.getText())) return b;
            if (c instanceof Container container && button(container, text) != null) return button(container, text);
        }
        return null;
    }
}
