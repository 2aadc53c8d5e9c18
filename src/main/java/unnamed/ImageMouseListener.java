package unnamed;

import geometry.Vec2;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/** Moves the dialog's image anchor to the clicked point of the shown image. */
class ImageMouseListener extends MouseAdapter {
	final ImportDialog owner;
	private final BufferedImage image;

	ImageMouseListener(ImportDialog owner, BufferedImage image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (owner.overlay == null || !(e.getSource() instanceof ContentPanel panel)) {
			return;
		}
		Point2D p;
		try {
			p = panel.getTransform().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException ex) {
			return;
		}
		float x = (float) Math.max(0, Math.min(image.getWidth(), p.getX()));
		float y = (float) Math.max(0, Math.min(image.getHeight(), p.getY()));
		owner.overlay.setPosition(new Vec2(x, y));
		((Component) e.getSource()).repaint();
	}
}
