package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A text note on the image: a click places it, typed keys write it (Enter for a new line, Backspace to erase),
 * drawn in the text colour on a filled box, wrapped at the note's width when one is set.
 */
public class TextTool extends CanvasElement implements InteractiveElement {
    private final StringBuilder text = new StringBuilder();
    private Point2D position;
    private Color textColor;
    private Color background;
    private int fontSize;
    private int width;

    public TextTool(ImageEditDialog owner) {
        super(owner);
        this.textColor = owner.getStrokeColor();
        this.background = owner.getFillColor();
        this.fontSize = Math.max(6, owner.getFontSize());
    }

    public void setContent(String content, Point2D position, Color textColor, Color background) {
        text.setLength(0);
        text.append(content == null ? "" : content);
        this.position = position;
        this.textColor = textColor;
        this.background = background;
        setFinished(true);
    }


    public void setWidth(int width) {
        this.width = width;
    }

    public void onMouseMove(Point2D point) {
        if (position == null) {
            refresh();
        }
    }

    public void onMouseClick(Point2D point) {
        if (position == null) {
            position = point;
            refresh();
        }
    }

    /** Writes the typed key into the note; returns whether the key was used. */
    public boolean handleKey(KeyEvent e) {
        if (position == null || isFinished()) {
            return false;
        }
        switch (e.getKeyCode()) {
        case KeyEvent.VK_BACK_SPACE:
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
            break;
        case KeyEvent.VK_ENTER:
            if (e.isControlDown()) {
                setFinished(true);
            } else {
                text.append('\n');
            }
            break;
        case KeyEvent.VK_ESCAPE:
            return false;
        default:
            char c = e.getKeyChar();
            if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
                return false;
            }
            text.append(c);
        }
        refresh();
        return true;
    }

    private List<String> lines(FontMetrics fm) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.toString().split("\n", -1)) {
            if (width <= 0) {
                lines.add(paragraph);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.stringWidth(next) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(next);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    @Override
    public void draw(Graphics g, AffineTransform transform, boolean preview) {
        if (position == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.transform(transform);
        g2.setFont(g2.getFont().deriveFont(Font.PLAIN, (float) fontSize));
        FontMetrics fm = g2.getFontMetrics();
        List<String> lines = lines(fm);
        int boxWidth = width;
        for (String line : lines) {
            boxWidth = Math.max(boxWidth, fm.stringWidth(line));
        }
        int x = (int) position.getX();
        int y = (int) position.getY();
        int boxHeight = fm.getHeight() * lines.size();
        if (background != null) {
            g2.setColor(background);
            g2.fillRect(x - 2, y - 2, boxWidth + 4, boxHeight + 4);
        }
        g2.setColor(textColor != null ? textColor : Color.BLACK);
        int baseline = y + fm.getAscent();
        for (String line : lines) {
            g2.drawString(line, x, baseline);
            baseline += fm.getHeight();
        }
        if (preview && !isFinished()) {
            g2.drawRect(x - 2, y - 2, boxWidth + 4, boxHeight + 4);
        }
        g2.dispose();
    }

    @Override
    public ToolType getToolType() {
        return ToolType.TEXTS;
    }

    @Override
    public int getCursorType() {
        return Cursor.TEXT_CURSOR;
    }
}
