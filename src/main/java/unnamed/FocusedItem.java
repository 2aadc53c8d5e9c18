package unnamed;

import geometry.Point2;

/** A page of a scan project: an image (or a left/right image pair) with its anchors and state. */
public class FocusedItem {
	public String name;
	public String path;
	public String label;
	public String key;
	public boolean selected;
	public boolean flagged;
	public boolean marked;
	public Point2 size;
	public ImageAnchor anchor;

	public String leftSourcePath;
	public String leftFolder;
	public String leftImagePath;
	public Point2 leftSize;
	public ImageAnchor leftAnchor;

	public String rightSourcePath;
	public String rightFolder;
	public String rightImagePath;
	public Point2 rightSize;
	public ImageAnchor rightAnchor;

	/** Marks the page when both its images carry an anchor point. */
	public void update() {
		marked = leftAnchor != null && leftAnchor.getPoint() != null && rightAnchor != null
				&& rightAnchor.getPoint() != null;
	}

	/** The angle, in degrees, of the line from the first anchor's point to the second's. */
	public static double rotationBetween(ImageAnchor first, ImageAnchor second) {
		if (first == null || second == null || first.getPoint() == null || second.getPoint() == null)
			return 0.0;
		double dx = second.getPoint().x - first.getPoint().x;
		double dy = second.getPoint().y - first.getPoint().y;
		return Math.toDegrees(Math.atan2(dy, dx));
	}

	@Override
	public String toString() {
		return label != null ? label : name;
	}
}
