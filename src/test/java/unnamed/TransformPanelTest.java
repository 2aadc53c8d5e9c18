package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class TransformPanelTest {

    private static List<JSpinner> spinners(Container c, List<JSpinner> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JSpinner s) out.add(s);
            else if (k instanceof Container sub) spinners(sub, out);
        }
        return out;
    }

    @Test
    void aTranslationThenAScaleTypedMoveAndSizeTheBox() {
        TransformPanel panel = new TransformPanel(null, null, false);
        List<BoundingBox2> boxes = new ArrayList<>();
        panel.addListener(boxes::add);
        List<JSpinner> fields = spinners(panel, new ArrayList<>());

        fields.get(0).setValue(2.0f); // position x: the unit box [-1, 1] centred on 2
        assertEquals(1.0, boxes.get(0).getMin().x, 1e-6);
        assertEquals(3.0, boxes.get(0).getMax().x, 1e-6);

        fields.get(3).setValue(4.0f); // size x: 4 around the same centre
        BoundingBox2 last = boxes.get(boxes.size() - 1);
        assertEquals(0.0, last.getMin().x, 1e-6);
        assertEquals(4.0, last.getMax().x, 1e-6);
        assertEquals(-1.0, last.getMin().y, 1e-6);
    }
}
