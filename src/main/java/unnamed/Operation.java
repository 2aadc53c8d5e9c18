package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/**
 * The batch operations of the control panel, each done on the colour image of one scene (its original layout),
 * with the options the panel shows for it.
 */
public enum Operation implements ItemProcessor {
	/** Stretches the brightness between the panel's dark and light limits to the full range. */
	ADJUST,
	/** Makes the scene's display images (colour and gray) again from its original colour image. */
	REINIT,
	/** Stretches the brightness to the full range, the darkest and lightest 1 % of the pixels cut off. */
	CORRECT,
	/** Turns the image by the panel's angle. */
	ROTATE;

	@Override
	public void accept(WorkItem item) {
		ReportGenerator job = (ReportGenerator) item;
		ImagePipeline pipeline = job.getJob().getPipeline();
		Path source = pipeline.getImagePath(ImageFormat2.COLOR_ORIG);
		BufferedImage image = ImageUtil.read(source.toFile());
		if (image == null) {
			throw new IllegalStateException(source + ": no image");
		}
		switch (this) {
		case ADJUST:
			ImageUtil.applyRange(image, job.owner.getBrightnessRange());
			save(pipeline, ImageFormat2.COLOR_ORIG, image);
			break;
		case CORRECT:
			ImageUtil.applyRange(image, Histogram.computeRange(Histogram.of(image), 0.01, 16));
			save(pipeline, ImageFormat2.COLOR_ORIG, image);
			break;
		case ROTATE:
			save(pipeline, ImageFormat2.COLOR_ORIG, ImageUtil.rotate(image, job.owner.getRotation()));
			break;
		case REINIT:
			save(pipeline, ImageFormat2.COLOR_Z, image);
			save(pipeline, ImageFormat2.GRAY_Z, image);
			break;
		}
	}

	/** Writes the image as the scene's image of the format. */
	private static void save(ImagePipeline pipeline, ImageFormat2 format, BufferedImage image) {
		Path target = pipeline.getImagePath(format);
		if (!ImageUtil.write(pipeline.process(format, image), target, ImageFormat.PNG)) {
			throw new IllegalStateException(target + ": not written");
		}
	}
}
