package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OverflowToolBarTest {

    @Test
    void theItemChosenInTheMenuIsRunAndBecomesTheButton() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // These lists are filled inside the EDT block and checked after it returns.
        List<String> run = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            List<ButtonFactory> buttons = List.of(
                    new ButtonFactory(new Messages("Scans"), ButtonFactory.createAction(() -> run.add("scans"))),
                    new ButtonFactory(new Messages("Images"), ButtonFactory.createAction(() -> run.add("images"))));
            OverflowToolBar bar = new OverflowToolBar(buttons);
            frame.add(bar);
            frame.pack();
            frame.setVisible(true);
            // The first primary button is kept so the test can show that choosing from the menu
            // replaces it.
            JButton first = bar.getPrimaryButton();
            // The arrow opens the menu, which may sit in a window of its own owned by the frame,
            // so owned windows are searched as well.
            bar.getArrowButton().doClick();
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w == frame || w.getOwner() == frame) // the menu of this bar, not the other tests' windows
                    for (java.awt.Component c : allOf(w))
                    if (c instanceof javax.swing.JMenuItem m && c.isShowing() && !m.getText().isBlank()) items.add(m);
            ((javax.swing.JMenuItem) items.get(1)).doClick();
            assertNotSame(first, bar.getPrimaryButton());
        });
        SwingUtilities.invokeAndWait(frame::dispose); // after the menu has been placed
        // One menu item for each ButtonFactory given to the bar.
        assertEquals(2, items.size());
        assertEquals(List.of("images"), run);
    }

    /**
     * Every descendant, depth-first, with each parent listed before its children.
     */
    private static List<java.awt.Component> allOf(java.awt.Container c) {
        List<java.awt.Component> out = new ArrayList<>();
        for (java.awt.Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof java.awt.Container sub) out.addAll(allOf(sub));
        }
        return out;
    }
}
