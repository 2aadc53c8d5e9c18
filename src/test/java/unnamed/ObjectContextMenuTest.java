package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An item's context menu, shown on the main window's table: its "Hide" entry hides that item only. */
class ObjectContextMenuTest {

    @Test
    void hideEntryOfTheItemsMenuHidesTheItem(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 window = MainWindow5.getInstance();
        try {
            // Two items of the same project. Only the first is put in the group the menu acts on.
            Entity2 first = new Entity2(context, App.getCurrentProject());
            Entity2 second = new Entity2(context, App.getCurrentProject());
            JPopupMenu[] menu = new JPopupMenu[1];
            SwingUtilities.invokeAndWait(() -> {
                ItemGroup items = new ItemGroup();
                first.fill(items, first);
                // The menu is made on the event thread over the table, at (20, 20).
                menu[0] = AudioDevice.show(items, window.controller.getTable(), 20, 20);
            });
            assertInstanceOf(ContextPopupMenu.class, menu[0]);
            assertTrue(menu[0].isVisible());
            // Clicks the Hide entry on the event thread and waits for it to finish.
            for (Component c : menu[0].getComponents())
                if (c instanceof JMenuItem && "Hide".equals(((JMenuItem) c).getText()))
                    SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
            assertFalse(first.getDrawState(DrawKey.DRAWN));
            // The second item, outside the group, stays drawn.
            assertTrue(second.getDrawState(DrawKey.DRAWN));
        } finally {
            // The handle is disposed even when an assertion fails.
            context.getHandle().dispose();
        }
    }
}
