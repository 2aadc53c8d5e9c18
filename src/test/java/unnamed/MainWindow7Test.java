package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowListener;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import imaging.ComparisonResult;
import imaging.LoadMode;

class MainWindow7Test {

    @Test
    void projectsAreFoundAndTheirImageOfTheFormatChecked(@TempDir Path folder) throws Exception {
        Files.writeString(folder.resolve("A.scene"), "name=A\n");
        Files.writeString(folder.resolve("C.scene"), "name=C\n");
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", folder.resolve("A_COLOR_Z.png").toFile());

        GlobPathCollector finder = new GlobPathCollector("*.scene");
        Files.walkFileTree(folder, finder);
        finder.finish();
        assertEquals(2, finder.matchedPaths.size());

        ComparisonResult a = new Element4(folder.resolve("A.scene"), null, true).getPipeline().load(ImageFormat2.COLOR_Z, LoadMode.NONE);
        ComparisonResult c = new Element4(folder.resolve("C.scene"), null, true).getPipeline().load(ImageFormat2.COLOR_Z, LoadMode.NONE);
        assertTrue(a.isMatched());
        assertEquals(Paths.get("A_COLOR_Z.png"), folder.relativize(a.getPath()));
        assertFalse(c.isMatched());
    }

    @Test
    void theCountSaysHowManyProjectsWereCheckedAndTheTableHoldsTheMatchedOnes(@TempDir Path folder) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // four input projects with their image; output projects (NAME_out) for two of them
        Path input = Files.createDirectory(folder.resolve("in"));
        Path output = Files.createDirectory(folder.resolve("out"));
        for (String name : new String[] { "A", "B", "C", "D" }) {
            Files.writeString(input.resolve(name + ".scene"), "name=" + name + "\n");
            ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", input.resolve(name + "_COLOR_Z.png").toFile());
        }
        for (String name : new String[] { "A_out", "C_out" }) {
            Path project = Files.createDirectory(output.resolve(name));
            Files.writeString(project.resolve(name + ".scene"), "name=" + name + "\n");
            ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", project.resolve(name + "_COLOR_Z.png").toFile());
        }
        MainWindow7 window = new MainWindow7();
        List<Component> all = components(window.frame.getContentPane(), new ArrayList<>());
        List<JTextField> fields = all.stream().filter(c -> c instanceof JTextField).map(c -> (JTextField) c).toList();
        fields.get(0).setText(input.toString());
        fields.get(1).setText(output.toString());
        fields.get(2).setText("_out");
        for (Component c : all) {
            if (c instanceof JCheckBox box && box.getText().equals("Suffix")) box.doClick();
        }
        window.updateStartButton(); // what typing in the path fields calls
        for (Component c : all) {
            if (c instanceof JButton button && button.getText().equals("Start")) button.doClick();
        }
        JXTable table = (JXTable) all.stream().filter(c -> c instanceof JXTable).findFirst().get();
        String count = all.stream().filter(c -> c instanceof JLabel l && l.getText().startsWith("Projects")).map(c -> ((JLabel) c).getText()).findFirst().orElse("");
        // closing the window ends the tool: the test closes it without its listener
        for (WindowListener listener : window.frame.getWindowListeners()) window.frame.removeWindowListener(listener);
        window.frame.dispose();

        assertEquals(2, table.getRowCount());
        assertEquals("Projects checked: 4", count);
    }

    @Test
    void theOutputFolderCanBeChosenBeforeTheInputFolder() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        MainWindow7 window = new MainWindow7();
        List<JButton> browse = components(window.frame.getContentPane(), new ArrayList<>()).stream()
                .filter(c -> c instanceof JButton b && b.getText().equals("Browse...")).map(c -> (JButton) c).toList();
        // the second Browse... is the output folder's
        javax.swing.SwingUtilities.invokeLater(browse.get(1)::doClick);
        java.awt.Window chooser = StartBehindLicence.waitFor(w -> w instanceof java.awt.Dialog d && "Select output folder".equals(d.getTitle()));
        if (chooser != null) javax.swing.SwingUtilities.invokeAndWait(chooser::dispose);
        for (WindowListener listener : window.frame.getWindowListeners()) window.frame.removeWindowListener(listener);
        window.frame.dispose();

        assertTrue(chooser != null, "the output chooser opens");
    }

    private static List<Component> components(Container parent, List<Component> found) {
        for (Component c : parent.getComponents()) {
            found.add(c);
            if (c instanceof Container container) components(container, found);
        }
        return found;
    }
}
