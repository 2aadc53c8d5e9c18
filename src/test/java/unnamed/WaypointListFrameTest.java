package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class WaypointListFrameTest {

    private static JTable table(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTable t) return t;
            if (k instanceof Container sub && table(sub) != null) return table(sub);
        }
        return null;
    }

    @Test
    void theWaypointsOfTheRouteAreListedOneARow() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Workspace mission = new Workspace(null);
        Registration route = new Registration(mission, 3, "Route A");
        route.addEntry(new Entry2(0, route, 1.5, 2.5, 0.0, (float) (Math.PI / 2), "fwd", 2000L, "Start"));
        route.addEntry(new Entry2(1, route, 10.0, -4.0, 1.0, 0f, "fwd", 3500L, "Corner"));

        WaypointListFrame frame = new WaypointListFrame(mission, route);
        JTable rows = table(frame.getContentPane());
        frame.dispose();

        assertEquals(2, rows.getRowCount());
        assertEquals(1.5, rows.getValueAt(0, 1));
        assertEquals(90.0, (Double) rows.getValueAt(0, 4), 1e-4);
        assertEquals("Corner", rows.getValueAt(1, 5));
        assertEquals(-4.0, rows.getValueAt(1, 2));
    }
}
