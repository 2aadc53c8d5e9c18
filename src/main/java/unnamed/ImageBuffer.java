/*
 * Holds one image's channels, byte copies, coordinate and label arrays, value range, images, mask,
 * scale and regions as public fields with no behaviour of its own; callers read and write them
 * directly.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import geometry.Region2;

public class ImageBuffer {
	public int width;
	public int height;
	
	public int[] red;
	public int[] green;
	public int blue;
	public int alpha;
	
	public byte[] redBytes;
	public byte[] greenBytes;
	
	public int[] xCoords; 
	public int[] yCoords;
	public int[] labels; 
	public int[] counts;
	
	public int minValue;
	public int maxValue;
	
	public BufferedImage image;
	public boolean[] mask;
	public double scale;
	
	public BufferedImage preview;
	public List<Region2> regions;
}
