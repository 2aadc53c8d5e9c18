package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class SwatchLabel extends JLabel {

    private Color fillColor = Color.GRAY;
    private int width = 14;
    private int height = 14;
    private int x = 0;
    private int y = 0;
    private boolean bordered = false;
    private boolean shadowed = false;
    private boolean bevelled = false;
    final CheckedRowRenderer owner;

    public SwatchLabel(CheckedRowRenderer owner, ImageIcon icon) {
        super(icon);
        this.owner = owner;

    }

    @Override
    public void paint(Graphics g) {
        boolean isEntityFlag = (AppContext2.isEntityMode());

        if (bordered) {
            frame: {
                if (shadowed) {
                    g.setColor(Color.BLACK);
                    g.fillRect(x, y, width + x + 1, height + 1);
                    g.setColor(fillColor);
                    g.fillRect(x + 2, y + 2, width + x - 3, height - 3);
                    if (!isEntityFlag)
                        break frame;
                }
                g.setColor(Color.LIGHT_GRAY);
                g.fillRect(x + 1, y, width + x - 1, height);
                g.setColor(fillColor);
                g.fillRect(x + 2, y + 1, width + x - 3, height - 2);
            }

            if (!bevelled)
                return;

            int wf = width / 4 + 1;
            int hf = height / 4 + 1;

            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(x + wf, y + hf, width + x - 2 * wf, height - 2 * hf);

            g.setColor(Color.WHITE);
            g.fillRect(x + wf + 1, y + hf + 1, width + x - (2 * wf + 1), height - (2 * hf + 1));
            if (!isEntityFlag)
                return;
        }
        super.paint(g);
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public void setBevelled(boolean bevelled) {
        this.bevelled = bevelled;
    }


}
