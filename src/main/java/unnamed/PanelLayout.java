package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/** Stacks the visible children of a panel from top to bottom at the panel's full width, with a gap between them. */
public class PanelLayout implements LayoutManager {
	private final int gap;

	public PanelLayout(int gap) {
		this.gap = gap;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int width = 0;
		int height = 0;
		int count = 0;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
			count++;
		}
		height += Math.max(0, count - 1) * gap;
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			int h = c.getPreferredSize().height;
			c.setBounds(in.left, y, width, h);
			y += h + gap;
		}
	}
}
