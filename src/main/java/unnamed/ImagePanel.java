/*
 * Draws a fixed BufferedImage scaled to fit the panel, anchored at the top-left corner.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class ImagePanel
extends JPanel {
		private final BufferedImage image;

		ImagePanel(BufferedImage image) {
			this.image = image;
		}

		@Override
		public void paint( Graphics g) {
		    super.paint( g);
			Dimension fit = getSize();
		    // ImageUtil.fitSize picks the target size; the whole source image is scaled into it,
		    // and transparent pixels are painted black.
		    Dimension size = ImageUtil.fitSize( image.getWidth(), image.getHeight
		    		(), fit);
		    int w = image.getWidth();
		    int h = image.getHeight();
		    g.drawImage( image, 0, 0, size.width, size.height,
		    	0, 0, w, h, 
		    	Color.black, null);
		}
	}
