package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/** An item of the scene that holds a list of image files, taken at a date. */
public class ImageSet extends Entity2 {
	private final List<Path> imagePaths = new ArrayList<>();
	private Date date;

	public ImageSet(AppContext3 context, Project project) {
		super(context, project);
	}


	public void setDate(Date date) {
		this.date = date;
	}

	public List<Path> getImagePaths() {
		return Collections.unmodifiableList(imagePaths);
	}

	/**
	 * Adds the image file.
	 *
	 * @param allowDuplicate add it even when the set holds it already
	 * @param notify         mark the item changed
	 * @return whether it was added
	 */
	public boolean addImage(Path path, boolean allowDuplicate, boolean notify) {
		if (!allowDuplicate && imagePaths.contains(path)) {
			return false;
		}
		imagePaths.add(path);
		if (notify) {
			markDirty(true);
		}
		return true;
	}

	public Path removeImage(int index, boolean notify) {
		Path removed = imagePaths.remove(index);
		if (notify) {
			markDirty(true);
		}
		return removed;
	}

	/** The image of the file, or null when it cannot be read. */
	public BufferedImage loadImage(Path path) {
		if (path == null || !Files.isReadable(path)) {
			return null;
		}
		try {
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.LOGGER.error("cannot read image " + path, e);
			return null;
		}
	}

	private Element4 station;
	private geometry.Camera direction;

	/** Places the images at the station (locator) they were taken from, looking in the direction (project coordinates). */
	public void place(geometry.Camera direction, Element4 station, boolean notify) {
		this.direction = direction;
		this.station = station;
		if (station != null && station.getPosition() != null) {
			setPosition(new geometry.Point33(station.getPosition()));
		}
		if (notify) {
			markDirty(true);
		}
	}


}
