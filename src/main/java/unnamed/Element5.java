package unnamed;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;

/** A shape drawn on an image with one of the editor's tools. */
public abstract class Element5 {

	protected final ImageEditDialog owner;
	protected boolean finished;

	protected Element5(ImageEditDialog owner) {
		this.owner = owner;
	}

	public abstract void draw(Graphics g, AffineTransform transform, boolean preview);

	public abstract ToolType getToolType();

	public abstract int getCursorType();

	/** The shape this tool is drawing. */
	public Element5 getShape() {
		return this;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	/** Repaints the editor that shows this shape. */
	public void refresh() {
		if (owner != null) owner.repaint();
	}
}
