package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tool bar of the item window's model view, on the project behind the licence check. */
class ModelViewToolBarTest {

    /**
     * Searches nested containers depth-first, returning every component of the type.
     */
    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container k) found.addAll(find(k, type));
        }
        return found;
    }

    @Test
    void theGridSnapAndRulerTogglesSwitchTheViewsLabelsSnappingAndAxes(@TempDir Path dir) throws Exception {
        // The item window needs a display, so a headless run skips this test.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        // The start's exit code is not checked here. Only the window it makes is used.
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 main = MainWindow5.getInstance();
        MainWindow3[] window = new MainWindow3[1];
        try {
            // The item window is made on the event thread, and the array carries it out.
            SwingUtilities.invokeAndWait(() -> window[0] = context.openItemWindow());
            ModelViewPanel view = find(window[0].getContentPane(), ModelViewPanel.class).get(0);
            // The states are read before the clicks, so each assertion expects one flip whatever
            // the state was at the start.
            boolean labels = view.isShowLabels(), snap = view.isSnapEnabled(), axes = view.isShowAxes();
            SwingUtilities.invokeAndWait(() -> {
                // Every button holding one of the three actions is clicked once. The assertions
                // expect each state flipped exactly once.
                for (AbstractButton b : find(view, AbstractButton.class))
                    if (b.getAction() instanceof GridAction || b.getAction() instanceof SnapAction || b.getAction() instanceof RuleAction)
                        b.doClick();
            });
            assertEquals(!labels, view.isShowLabels());
            assertEquals(!snap, view.isSnapEnabled());
            assertEquals(!axes, view.isShowAxes());
        } finally {
            // The windows are closed even when an assertion fails: the item window, the main
            // window, then the handle.
            if (window[0] != null) window[0].dispose();
            main.dispose();
            context.getHandle().dispose();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void printOnTheShownItemDoesNotDeleteIt(@TempDir Path dir) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        DefaultContext context = new DefaultContext();
        AppContext3.initialize();
        context.run(Defaults.getInstance(), Pack.create(dir, true), new HashMap<>());
        MainWindow5 main = MainWindow5.getInstance();
        MainWindow3[] window = new MainWindow3[1];
        List<Object> deleted = new ArrayList<>();
        // The private handler map is reached through reflection, to add a handler that records
        // every delete request.
        java.lang.reflect.Field f = AppContext3.class.getDeclaredField("handlers");
        f.setAccessible(true);
        ((java.util.Map<Object, List<java.util.function.BiFunction<Object, Object, Object>>>) f.get(AppContext3.getInstance()))
                .computeIfAbsent(Action2.DELETE_ITEMS, k -> new ArrayList<>()).add((a, items) -> deleted.add(items));
        try {
            Project project = App.getCurrentProject();
            // A named item of the current project, shown in the view before the print runs.
            ItemData item = new ItemData(AppContext3.getInstance(), project);
            item.setName("Pillar A", false);
            SwingUtilities.invokeAndWait(() -> window[0] = context.openItemWindow());
            ModelViewPanel view = find(window[0].getContentPane(), ModelViewPanel.class).get(0);
            SwingUtilities.invokeAndWait(() -> {
                view.showItems(java.util.Set.of(item), project, false);
                for (AbstractButton b : find(view, AbstractButton.class))
                    if (b.getAction() instanceof PrintAction p) p.actionPerformed(null);
            });
            // Printing the shown item must request no deletion.
            assertEquals(List.of(), deleted);
        } finally {
            if (window[0] != null) window[0].dispose();
            main.dispose();
            context.getHandle().dispose();
        }
    }
}
