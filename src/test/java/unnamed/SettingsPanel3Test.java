package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SettingsPanel3Test {

    private static JTable table(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTable t) return t;
            if (k instanceof Container sub && table(sub) != null) return table(sub);
        }
        return null;
    }

    @Test
    void theRowsTypedInTheTableAreKept() {
        JTable rows = table(new SettingsPanel3());
        rows.setValueAt(Boolean.TRUE, 1, 0);
        rows.setValueAt("Station1", 1, 1);
        assertEquals(4, rows.getRowCount());
        assertEquals(Boolean.class, rows.getColumnClass(0));
        assertEquals(Boolean.TRUE, rows.getValueAt(1, 0));
        assertEquals("Station1", rows.getValueAt(1, 1));
    }
}
