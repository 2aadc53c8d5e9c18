package unnamed;

import geometry.Point3;
import geometry.Vec2;

import java.awt.image.BufferedImage;

/** A marked point on an image: its position on the image, a stored anchor point and an offset. */
public class ImageAnchor {
	private final BufferedImage image;
	private Vec2 position;
	private Vec2 point;
	private Point3 offset;

	public ImageAnchor(BufferedImage image) {
		this.image = image;
	}


	public Vec2 getPosition() {
		return position;
	}

	public void setPosition(Vec2 position) {
		this.position = position;
	}

	public Vec2 getPoint() {
		return point;
	}

	public void setPoint(Vec2 point) {
		this.point = point;
	}


	public void setOffset(Point3 offset) {
		this.offset = offset;
	}
}
