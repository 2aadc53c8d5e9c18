package unnamed;

import java.io.File;

/** A node of a file that holds one image of a given size format, stored in the file or in a file of its own. */
public class ImageNode extends BaseNode {
	private final SizedImageFormat format;
	private final ImageFormat fileType;
	private final boolean external;
	private File file;


	protected ImageNode(ImageNode other) {
		super(other);
		this.format = other.format;
		this.fileType = other.fileType;
		this.external = other.external;
		this.file = other.file;
	}

	@Override
	public ImageNode copy() {
		return new ImageNode(this);
	}

	@Override
	public NodeType getType() {
		return NodeType.ALLNODE_HEAVY_DATA;
	}

	public SizedImageFormat getFormat() {
		return format;
	}

	public ImageFormat getFileType() {
		return fileType;
	}

	/** Whether the image lies in a file of its own that the user chose (it is not written here). */
	public boolean isExternal() {
		return external;
	}


	public void setFile(File file) {
		this.file = file;
	}

	@Override
	public File getDataFile() {
		return file;
	}
}
