package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;


/**
 * The image panel of the viewers: the image scaled to fit and centred, with a title, a text shown while there is no image, and
 * overlays drawn over the image by layer.
 */
public class ContentPanel extends ArrayUtils implements MouseListener, MouseMotionListener {


	private static ObservableBase[] observers;

	private final String title;
	private final String emptyText;
	private final TreeMap<Integer, List<Object>> overlays = new TreeMap<>();
	private AffineTransform transform = new AffineTransform();
	private PageManager project;
	private ScanProjectEditor editor;

	public ContentPanel(BufferedImage image, String title, String emptyText) {
		this(image, title, emptyText, Color.DARK_GRAY);
	}

	public ContentPanel(BufferedImage image, String title, String emptyText, Color background) {
		super.setImage(image);
		this.title = title;
		this.emptyText = emptyText;
		setBackground(background);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** The observers registered for all content panels; null while there are none. */
	public static ObservableBase[] getObservers() {
		return observers;
	}


	public void showImage(BufferedImage image) {
		setImage(image);
	}


	public void setProject(PageManager project) {
		this.project = project;
	}


	public void bind(ScanProjectEditor editor) {
		this.editor = editor;
	}


	public void addOverlay(int layer, Object overlay, boolean repaint) {
		overlays.computeIfAbsent(layer, k -> new ArrayList<>()).add(overlay);
		if (repaint)
			repaint();
	}

	/** Makes the anchor the only overlay of its layer; null clears the layer. */
	public void setAnchor(int layer, ImageAnchor anchor, boolean repaint) {
		overlays.remove(layer);
		if (anchor != null)
			overlays.computeIfAbsent(layer, k -> new ArrayList<>()).add(anchor);
		if (repaint)
			repaint();
	}

	public void clearOverlays() {
		overlays.clear();
		repaint();
	}


	/** The transform from image to panel coordinates of the last painting. */
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		BufferedImage image = getImage();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (image == null) {
			g2.setColor(Color.LIGHT_GRAY);
			String text = emptyText != null ? emptyText : "";
			int w = g2.getFontMetrics().stringWidth(text);
			g2.drawString(text, (getWidth() - w) / 2, getHeight() / 2);
		} else {
			double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
			double x = (getWidth() - image.getWidth() * scale) / 2.0;
			double y = (getHeight() - image.getHeight() * scale) / 2.0;
			transform = new AffineTransform(scale, 0, 0, scale, x, y);
			g2.drawImage(image, transform, null);
		}
		if (title != null && !title.isEmpty()) {
			g2.setColor(Color.WHITE);
			g2.drawString(title, 5, 15);
		}
		g2.dispose();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		repaint();
	}
}
