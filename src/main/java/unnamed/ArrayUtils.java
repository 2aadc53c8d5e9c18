package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

/**
 * A panel showing one image with its anchors; image actions are hooked on it by the page exporter.
 */
public class ArrayUtils extends JPanel {

    private BufferedImage image;
    private final List<ImageAnchor> anchors = new ArrayList<>();

    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    public BufferedImage getImage() { return image; }

    public void addAnchor(ImageAnchor anchor, boolean show) {
        anchors.add(anchor);
        for (java.util.function.Consumer<ImageAnchor> handler : new ArrayList<>(anchorHandlers)) handler.accept(anchor);
        if (show) repaint();
    }

    public void clearAnchors() {
        anchors.clear();
        repaint();
    }



    private final List<java.util.function.Consumer<ImageAnchor>> anchorHandlers = new ArrayList<>();

    /** The handler hears of each anchor placed on the image. */
    public void addImageAction(java.util.function.Consumer<ImageAnchor> handler) { anchorHandlers.add(handler); }

    public void removeImageAction(java.util.function.Consumer<ImageAnchor> handler) { anchorHandlers.remove(handler); }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image != null) {
            double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
            g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
        }
    }
}
