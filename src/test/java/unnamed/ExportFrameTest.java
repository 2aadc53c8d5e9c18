package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportFrameTest {

    @Test
    void theFeatureTableIsSavedForTheChosenModes(@TempDir Path folder) throws Exception {
        Path csv = folder.resolve("checks.csv");

        ExportFrame.saveColumnSelection(csv.toString(), new ArrayList<>(List.of("STANDARD", "EXPERT")));

        List<String> lines = Files.readAllLines(csv);
        // Two fixed columns, then one per chosen mode, each cell followed by a comma, so a line
        // ends with a comma.
        assertEquals("Check,Detail,STANDARD,EXPERT,", lines.get(0));
        // The header plus one line per CheckStatus.
        assertEquals(CheckStatus.values().length + 1, lines.size());
        // A check's line here has empty cells under both modes.
        assertEquals(CheckStatus.values()[0].getDisplayName() + "," + CheckStatus.values()[0].getDetail() + ",,,",
                lines.get(1));
        // A name that is not a mode is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> ExportFrame.saveColumnSelection(csv.toString(), new ArrayList<>(List.of("NOMODE"))));
    }

    @Test
    void aTickedModeColumnIsShownAndAnUntickedOneCollapsed() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // what MainWindowLauncher opens
        ExportFrame frame = new ExportFrame();
        frame.populateTable();
        // Content pane order matters: child 1 is the checkbox panel, child 2 the scroll pane with
        // the table.
        JXTable table = (JXTable) ((JScrollPane) frame.getContentPane().getComponent(2)).getViewport().getView();
        JPanel boxes = (JPanel) frame.getContentPane().getComponent(1);
        // Mode columns come after the two fixed ones, in EdfMode order.
        int distrib = 2 + EdfMode.DISTRIB.ordinal();
        int standard = 2 + EdfMode.STANDARD.ordinal();
        // A hidden column is collapsed to width 0, not removed, so the column indexes stay fixed.
        assertEquals(0, table.getColumnModel().getColumn(distrib).getMaxWidth());

        // doClick toggles: DISTRIB becomes ticked and STANDARD unticked.
        for (java.awt.Component box : boxes.getComponents()) {
            String mode = ((JCheckBox) box).getText();
            if (mode.equals("DISTRIB") || mode.equals("STANDARD")) {
                ((JCheckBox) box).doClick();
            }
        }
        frame.dispose();

        // A shown mode column is given a width between 70 and 100.
        assertEquals(100, table.getColumnModel().getColumn(distrib).getMaxWidth());
        assertEquals(70, table.getColumnModel().getColumn(distrib).getMinWidth());
        assertEquals(0, table.getColumnModel().getColumn(standard).getMaxWidth());
    }
}
