package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import geometry.Coordinates;
import geometry.Point33;

/** How a project shows coordinates: its form model, the frame points are shown in, and named origins. */
public class CoordinateFormat {

	private DocumentModel model;
	private ColorMap mapping;
	private boolean modified;
	private final Map<String, Point33> origins = new HashMap<>();

	public DocumentModel getModel() {
		return model;
	}

	public void setModel(DocumentModel model) {
		this.model = model;
	}

	/** The form model the coordinates come from. */
	public DocumentModel getSource() {
		return model;
	}


	public ColorMap getMapping() {
		return mapping;
	}

	public void setMapping(ColorMap mapping) {
		this.mapping = mapping;
	}

	/** The project whose frame the coordinates are shown in; null when the frame is not a project's. */
	public Project getProvider() {
		return mapping instanceof Project ? (Project) mapping : null;
	}


	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void putOrigin(String name, Point33 origin) {
		origins.put(name, origin);
		modified = true;
	}

	/** The origin of the named element, or null if it has none of its own. */
	public Point33 resolve(String name) {
		return origins.get(name);
	}

	/** The element of the form model (or of one of its children) of that name; null when there is none. */
	public Element4 find(String name) {
		if (model == null || name == null)
			return null;
		Element4[] found = new Element4[1];
		model.visit(m -> {
			for (Element4 e : m.getElements()) {
				if (name.equals(e.getName())) {
					found[0] = e;
					return false;
				}
			}
			return true;
		});
		return found[0];
	}

	/** The model (the form model or one of its children) whose origin lies nearest to the position. */
	public DocumentModel lookup(Coordinates c) {
		if (model == null || c == null)
			return model;
		DocumentModel best = model;
		double bestDistance = Double.MAX_VALUE;
		java.util.ArrayDeque<DocumentModel> open = new java.util.ArrayDeque<>();
		open.push(model);
		while (!open.isEmpty()) {
			DocumentModel m = open.pop();
			Point33 o = origins.get(m.getName());
			if (o != null) {
				double dx = o.x - c.getX(), dy = o.y - c.getY(), dz = o.z - c.getZ();
				double d = dx * dx + dy * dy + dz * dz;
				if (d < bestDistance) {
					bestDistance = d;
					best = m;
				}
			}
			if (m.getChildren() != null)
				m.getChildren().forEach(open::push);
		}
		return best;
	}

	public static String format(Point33 p) {
		return p == null ? "" : String.format(Locale.ROOT, "%.3f %.3f %.3f", p.x, p.y, p.z);
	}

	/** The folder of the sources of the project. */
	public static File getSourceDir(ColorMap map) {
		return map.getPath().resolve("source").toFile();
	}

	/** The folder of the index of the pack, made if {@code create} is set. */
	public static File getIndexDir(Pack pack, boolean create) {
		Path path = pack.getPath();
		File dir = path.resolve("index").toFile();
		if (create)
			dir.mkdirs();
		return dir;
	}
}
