/*
 * Writes one image to the given path as PNG in the background, publishing 0 before and 100 after;
 * with a null image or path nothing is written, but both values are still published.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

public class ImageSaveTask extends ProgressWorker
{
	private BufferedImage image = null;
	private String outputPath = null;

	public ImageSaveTask(ProgressPanel progressPanel, BufferedImage image, String outputPath)
	{
		super(progressPanel);
		this.image = image;
		this.outputPath = outputPath;
	}

	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		publish(Math.min(0, 100));
		if (image != null && outputPath != null)
		{
			File output = new File(outputPath);
			ImageUtil.save(image, output, ImageFormat.PNG);
		}
		publish(Math.min(100, 100));
		return null;
	}
}
