package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Segment;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The context of one render: for an export, its options, output folder, source position, camera and projection;
 * for a painted chart, the item under the mouse, the selected item, the mouse event and the segments to draw.
 */
public class RenderContext {
	// export options
	public boolean keepOriginals;
	public boolean append;
	public boolean applyFilter;
	public boolean overwrite;
	public boolean preview;
	public Path outputDirectory;
	public Camera camera;
	private Projection projection = Projection.PERSPECTIVE;
	private Dimensions source;
	private Project sourceProject;

	// chart painting state
	public Item4 hovered;
	public Item4 selected;
	public int eventCode;
	public int eventCount;
	public List<Segment> segments = new ArrayList<>();


	public RenderContext(boolean keepOriginals, boolean append, boolean applyFilter, boolean overwrite) {
		this.keepOriginals = keepOriginals;
		this.append = append;
		this.applyFilter = applyFilter;
		this.overwrite = overwrite;
	}


	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/** Sets the position the render is made from, in the coordinates of the project. */
	public void setSource(Dimensions source, Project project) {
		this.source = source;
		this.sourceProject = project;
	}

	public Dimensions getSource() {
		return source;
	}

	public Project getSourceProject() {
		return sourceProject;
	}

	/** The export options as settings (keyed by option name). */
	public Settings getSettings() {
		Settings settings = new Settings();
		settings.putValue("keepOriginals", keepOriginals);
		settings.putValue("append", append);
		settings.putValue("applyFilter", applyFilter);
		settings.putValue("overwrite", overwrite);
		settings.putValue("preview", preview);
		settings.putValue("projection", projection);
		if (outputDirectory != null) {
			settings.putValue("outputDirectory", outputDirectory.toString());
		}
		return settings;
	}
}
