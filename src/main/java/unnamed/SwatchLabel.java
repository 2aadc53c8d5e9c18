package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.JLabel;

/** A small colour swatch (a document's colour) shown in a row, optionally shadowed, bevelled and bordered. */
class SwatchLabel extends JLabel {

	static final int SIZE = 12;

	final CheckedRowRenderer owner;
	private Color fillColor;
	private boolean shadowed;
	private boolean bevelled;
	private boolean bordered;

	SwatchLabel(CheckedRowRenderer owner, Icon icon) {
		super(icon);
		this.owner = owner;
		setPreferredSize(new Dimension(SIZE + 4, SIZE + 4));
	}

	public void setFillColor(Color color) {
		this.fillColor = color;
		repaint();
	}

	public void setShadowed(boolean shadowed) {
		this.shadowed = shadowed;
		repaint();
	}

	public void setBevelled(boolean bevelled) {
		this.bevelled = bevelled;
		repaint();
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (fillColor == null) return;
		int x = (getWidth() - SIZE) / 2;
		int y = (getHeight() - SIZE) / 2;
		if (shadowed) {
			g.setColor(Color.GRAY);
			g.fillRect(x + 2, y + 2, SIZE, SIZE);
		}
		g.setColor(fillColor);
		if (bevelled) {
			g.fill3DRect(x, y, SIZE, SIZE, true);
		} else {
			g.fillRect(x, y, SIZE, SIZE);
		}
		if (bordered) {
			g.setColor(Color.BLACK);
			g.drawRect(x, y, SIZE - 1, SIZE - 1);
		}
	}
}
