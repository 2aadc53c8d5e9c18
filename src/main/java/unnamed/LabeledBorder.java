package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/** A border whose title is a component (such as a check box) drawn over its top edge, and that takes its clicks. */
public class LabeledBorder implements Border {

    private static final int OFFSET = 5;

    private final JComponent label;
    private final Container container;
    private final Border border;
    private final Rectangle labelBounds = new Rectangle();

    public LabeledBorder(JComponent label, Container container, Border border) {
        this.label = label;
        this.container = container;
        this.border = border;
        container.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                dispatch(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dispatch(e);
            }
        });
    }

    private void dispatch(MouseEvent e) {
        if (labelBounds.contains(e.getX(), e.getY())) {
            Point p = new Point(e.getX() - labelBounds.x, e.getY() - labelBounds.y);
            label.setBounds(labelBounds);
            label.dispatchEvent(new MouseEvent(label, e.getID(), e.getWhen(), e.getModifiersEx(), p.x, p.y,
                    e.getClickCount(), e.isPopupTrigger(), e.getButton()));
            container.repaint();
        }
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Dimension size = label.getPreferredSize();
        int top = y + (size.height - borderInsets.top) / 2;
        border.paintBorder(c, g, x, top, width, height - (top - y));
        labelBounds.setBounds(x + OFFSET, y, size.width, size.height);
        SwingUtilities.paintComponent(g, label, (Container) c, labelBounds);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Insets insets = border.getBorderInsets(c);
        Dimension size = label.getPreferredSize();
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }
}
