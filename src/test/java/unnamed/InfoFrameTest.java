package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class InfoFrameTest {

    @Test
    void theMessageIsShownAsHtml() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        InfoFrame frame = new InfoFrame();
        frame.showMessage("Scan <b>Station1</b> registered");
        JTextPane pane = (JTextPane) frame.getContentPane().getComponent(0);
        frame.dispose();
        // Whitespace runs are folded to one space because the HTML the pane returns may break and
        // indent lines around the message.
        assertTrue(pane.getText().replaceAll("\\s+", " ").contains("Scan <b>Station1</b> registered"), pane.getText());
    }
}
