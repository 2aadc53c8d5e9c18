package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Point32;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Makes the components (tracks) that the candidates of a component build stand for. */
public final class Factory {

	/** The fewest points a component must hold to be kept. */
	public static final int MIN_POINTS = 10;

	private Factory() {
	}

	/**
	 * The component of the candidate: a track along the candidate's axis through the centre, as long as the box's
	 * height and as wide as its width. It is kept only when at least {@link #MIN_POINTS} points of the project lie in
	 * it and outside the excluded shapes (the groups read go into {@code loaded}); with every mode but 0 the points
	 * are counted at every level of the graph. With a debug folder, a line on the component is added to its log.
	 * With auto layout, the component is laid out in the document at once.
	 */
	public static Component2 create(Dimensions box, Camera center, Candidate.Node node, Item exclusions, int mode,
			Path debugFolder, String name, Map<Group2, Group2> loaded, boolean autoLayout, DocumentInfo document) {
		Project project = exclusions != null && exclusions.getEntity() != null ? exclusions.getEntity().getProject()
				: document != null ? document.getProject() : null;
		Component2 component = new Component2(AppContext3.getInstance(), project);
		Dimensions axis = node.getAxis();
		double length = Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
		double half = 0.5 * box.y;
		List<Point32> span = new ArrayList<>();
		if (length > 0) {
			span.add(new Point32(center.x - axis.x / length * half, center.y - axis.y / length * half,
					center.z - axis.z / length * half));
			span.add(new Point32(center.x + axis.x / length * half, center.y + axis.y / length * half,
					center.z + axis.z / length * half));
		} else {
			span.add(new Point32(center.x, center.y, center.z));
		}
		component.setSpan(span, (float) (0.5 * box.x));
		component.setName(name, false);

		List<Object> shapes = new ArrayList<>();
		shapes.add(component);
		if (exclusions != null) {
			for (Map.Entry<ItemData, SelectionMode> e : exclusions.getEntries().entrySet()) {
				if (e.getValue() == SelectionMode.EXCLUDE) {
					shapes.add(new ImportEntry(e.getKey(), SelectionMode.EXCLUDE));
				}
			}
		}
		List<Entry> inside = Collector.collect(shapes, null, exclusions != null ? exclusions.getFlags() : null, project,
				Integer.MAX_VALUE, mode != 0, 1, null, MIN_POINTS, null, loaded);
		if (debugFolder != null) {
			try {
				Files.createDirectories(debugFolder);
				Files.write(debugFolder.resolve("components.log"),
						List.of(name + " " + center + " " + box + " " + inside.size()), StandardCharsets.UTF_8,
						java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
			} catch (IOException e) {
				Log.logger.debug(debugFolder + ": " + e.getMessage());
			}
		}
		if (inside.size() < MIN_POINTS) {
			return null;
		}
		component.finish();
		if (autoLayout) {
			component.layout(document, name, true, true, false, true);
		}
		return component;
	}
}
