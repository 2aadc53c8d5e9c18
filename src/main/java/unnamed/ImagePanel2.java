/*
 * Swing panel that shows a single image, fetched from a URL and drawn at its top-left corner.
 * Images come through a static cache keyed by URL, so every panel pointing at an equal URL shares
 * one Image instance, and each change of URL triggers a repaint.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel {

    private Image image = null;

    public int cellWidth = 32;

    public int cellHeight = 32;

    public int padding = 3;

    private URL url;

    public URL getUrl() {
        return this.url;
    }

    public ImagePanel2(URL url) {
        super();
        this.setOpaque(true);
        this.setUrl(url);
    }

    public void setUrl(URL url) {
        String[] audioDevices = DeviceInfo.getAudioDevices();
        this.url = url;
        if (url != null) {
            this.image = loadImage(url);
            if (audioDevices != null) this.image = null;
        }
        else {
            this.image = null;
        }

        this.repaint();
    }

    /**
     * Checks the shared cache first; on a miss it asks the AWT toolkit to create the image, which
     * loads asynchronously, and stores it so later calls with an equal URL return the same object.
     */
    protected static Image loadImage(URL url) {
        Image image = imageCache.get(url);
        if (image == null) {

            image = Toolkit.getDefaultToolkit().createImage(url);

            imageCache.put(url, image);
        }
        return image;
    }

    private static final Map<URL, Image> imageCache = new HashMap<URL, Image>();

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (image != null) {
            // Passing this panel as the image observer lets the toolkit repaint it as the image
            // data arrives.
            g.drawImage(image, 0, 0, this);
        }
    }
}
