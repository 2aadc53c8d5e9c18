package unnamed;

import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** A point of view to import or open: a located scene element (with its file), shown in a point-of-view panel. */
public class ImportSource {

	private final Element4 locator;

	public ImportSource(Element4 locator) {
		this.locator = locator;
	}


	private String title;

	/** The title the source is exported under: the one set, else the element's title. */
	public String getTitle() {
		return title != null ? title : locator.getTitle();
	}

	/** Sets the title; with apply, the element takes it as its title too. */
	public void setTitle(String title, boolean apply) {
		this.title = title;
		if (apply && title != null) {
			locator.setProperty("title", title);
		}
	}

	/**
	 * The scene to export: a new element for the file of the source (or of its root scene if {@code root}), read
	 * if {@code load}; with {@code check}, null when that file does not exist.
	 */
	public Element4 createScene(boolean load, boolean root, boolean check) {
		Element4 scene = Element4.resolve(locator, root);
		Path path = scene.getPath();
		if (check && (path == null || !path.toFile().exists())) {
			return null;
		}
		return path == null ? scene : new Element4(path, scene.getParentLocator(), load);
	}

	/** A picture of the source at the given size, drawn by a point-of-view panel. */
	public java.awt.image.BufferedImage renderPreview(int width, int height) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, width), Math.max(1, height),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		render(image, null);
		return image;
	}

	/** Draws the source into the image, at the image's size; the progress consumer hears 0 and then 1. */
	public void render(java.awt.image.BufferedImage image, java.util.function.Consumer<Double> progress) {
		if (progress != null) progress.accept(0.0);
		PovPanel panel = new PovPanel(locator, AppContext3.getInstance(), false, false);
		panel.setSize(image.getWidth(), image.getHeight());
		java.awt.Graphics2D g = image.createGraphics();
		panel.printAll(g); // off screen: its overview child is drawn without a window
		g.dispose();
		if (progress != null) progress.accept(1.0);
	}

	/** The file of the element, as text; empty when it has none. */
	public String getPath() {
		Path path = locator.getPath();
		return path == null ? "" : path.toString();
	}

	/** Opens the element in a window of its own, on a point-of-view panel that animates and syncs locally if asked. */
	public void open(boolean animate, boolean localSync) {
		AppContext3 context = AppContext3.getInstance();
		PovPanel panel = new PovPanel(locator, context, animate, localSync);
		JFrame frame = new JFrame(locator.getName());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.setSize(800, 600);
		if (context != null) {
			frame.setLocationRelativeTo(context.getFrame());
			context.show(frame, true);
		} else {
			frame.setVisible(true);
		}
	}
}
