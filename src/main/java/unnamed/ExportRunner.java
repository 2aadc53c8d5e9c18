package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;

/**
 * Reads a model file opened for an import into the tree of its parts (a node an object or group of the file, holding
 * an item at the middle of its points), walks it (counting the parts that hold something and those skipped as empty)
 * and tells the progress.
 */
public class ExportRunner {

	/** Whether the optional export steps are switched on. */
	public static boolean optionEnabled;
	/** Whether the common prefix of the top nodes' names is taken off. */
	public static boolean stripCommonPrefix;

	private final AppContext3 source;
	private final Project project;
	private final Locale locale;
	private final boolean includeHidden;
	private final boolean includeEmpty;
	private final ItemSink log;
	/** The numbers of layers the pages are rendered with. */
	public int[] extraOptions = new int[0];
	/** The application context the export runs in. */
	public AppContext3 appContext;
	private Style2 style;
	private ExportOptions exportOptions;
	private BiConsumer<Long, Long> progressListener = Flags3.DEFAULT_PROGRESS;
	private File file;
	private TreeNode2 tree;
	private int processedCount;
	private int skippedCount;

	public ExportRunner(AppContext3 source, Project project, Locale locale, boolean includeHidden, boolean includeEmpty,
			ItemSink log) {
		this.source = source;
		this.project = project;
		this.locale = locale;
		this.includeHidden = includeHidden;
		this.includeEmpty = includeEmpty;
		this.log = log;
	}




	public void setStyle(Style2 style) {
		this.style = style;
	}


	public void setExportOptions(ExportOptions exportOptions) {
		this.exportOptions = exportOptions;
	}

	public void setProgressListener(BiConsumer<Long, Long> progressListener) {
		this.progressListener = progressListener != null ? progressListener : Flags3.DEFAULT_PROGRESS;
	}

	/** Opens the model file to read; a file that is missing or can't be read is refused. */
	public void open(File file) throws IOException {
		if (!file.isFile() || !file.canRead()) {
			throw new IOException(file.toString());
		}
		this.file = file;
	}

	/**
	 * The tree of the opened file (read on first use): the top node is named after the file, below it a node for each
	 * object or group of a Wavefront OBJ file ({@code o}/{@code g} lines, points before any of them go to a part named
	 * after the file) holding an item at the middle of its points ({@code v} lines). The layer counts are the number
	 * of levels, then the nodes of each level. A file of another format gives a tree without parts.
	 */
	public synchronized TreeNode2 getTree() {
		if (tree == null && file != null) {
			String name = file.getName().replaceFirst("\\.[^.]*$", "");
			tree = new TreeNode2();
			tree.setName(name);
			tree.getData().putValue("sortOrder", 0);
			if (FileFormat.OBJ.supports(file)) {
				try {
					readObj(name);
				} catch (IOException | RuntimeException e) {
					if (log != null) {
						log.addLine(LogLevel.ERROR.getName(), file + ": " + e.getMessage());
					}
				}
			}
			extraOptions = new int[] { 1, tree.getChildren().size() };
			processedCount = (int) tree.getChildren().stream().filter(n -> n.getRules() != null && !n.getRules().isEmpty()).count();
			skippedCount = tree.getChildren().size() + 1 - processedCount;
		}
		return tree;
	}

	private void readObj(String fileName) throws IOException {
		TreeNode2 part = null;
		double[] sum = null;
		for (String line : Files.readAllLines(file.toPath())) {
			String[] words = line.trim().split("\\s+");
			if ((words[0].equals("o") || words[0].equals("g")) && words.length > 1) {
				addItem(part, sum);
				part = null;
				sum = null;
				fileName = line.trim().substring(2).trim();
			} else if (words[0].equals("v") && words.length >= 4) {
				if (part == null) {
					part = new TreeNode2();
					part.setName(fileName);
					part.getData().putValue("sortOrder", tree.getChildren().size() + 1);
					tree.addChild(part);
					sum = new double[4];
				}
				for (int i = 0; i < 3; i++) {
					sum[i] += Double.parseDouble(words[i + 1]);
				}
				sum[3]++;
			}
		}
		addItem(part, sum);
	}

	/** The part's item: named as the part, at the middle of its points. */
	private void addItem(TreeNode2 part, double[] sum) {
		if (part == null) {
			return;
		}
		Entity2 item = new Entity2(source, project);
		item.setName(part.getName(), false);
		item.setCoordinates(sum[0] / sum[3], sum[1] / sum[3], sum[2] / sum[3], false);
		part.setRules(new java.util.ArrayList<>(List.of(item)));
	}

	/** Walks the tree in the background; the future gives whether the walk got through. */
	public Future<Boolean> runAsync(TreeNode2 root, ExecutorService executor) {
		return executor.submit(() -> run(root));
	}

	/** Walks the tree: parts holding items count as processed, the others as skipped. */
	public boolean run(TreeNode2 root) {
		processedCount = 0;
		skippedCount = 0;
		if (root == null) {
			return false;
		}
		List<TreeNode2> nodes = root.getDescendantsOrSelf(true);
		long done = 0;
		for (TreeNode2 node : nodes) {
			if (node.getRules() != null && !node.getRules().isEmpty()) {
				processedCount++;
			} else {
				skippedCount++;
			}
			progressListener.accept(++done, (long) nodes.size());
		}
		if (log != null) {
			log.logDebug(processedCount + " / " + nodes.size());
		}
		return true;
	}

	public int getProcessedCount() {
		return processedCount;
	}

	public int getSkippedCount() {
		return skippedCount;
	}

	/**
	 * Exports what the exporter's camera sees from its source point: a scene description named {@code name} with
	 * an element for each item of the context's document that lies in front of the camera (every item when the
	 * exporter has no camera or source) and in every enabled region tool; hidden items only with
	 * {@code includeHidden}, anchors only with {@code includeAnchors}, and at most {@code limit} items (0 or less:
	 * all). An item's sub-items become nested elements down to {@code levels} levels (1: none); with
	 * {@code withAttributes} the elements carry the items' properties. Unless the exporter keeps the originals, the
	 * anchor at the source point is handed back to be deleted.
	 */
	public static ExportOutcome export(RenderContext exporter, int levels, java.util.List<AbstractTool> tools,
			boolean includeHidden, int limit, boolean withAttributes, boolean includeAnchors, Context context, String name) {
		FormNode node = new FormNode();
		node.setName(name);
		DocumentInfo doc = context != null ? context.getDocument() : null;
		if (doc == null || exporter == null)
			return new ExportOutcome(null, node);
		ColorMap map = context.getCoordinateSystem();
		geometry.Dimensions source = exporter.getSource();
		if (source != null && exporter.getSourceProject() != null)
			source = AppContext4.resolve(source, exporter.getSourceProject(), map);
		geometry.Camera camera = exporter.camera;
		Anchor anchor = null;
		for (Entity2 item : doc.entities().collect(java.util.stream.Collectors.toList())) {
			geometry.Point33 p = item.getPosition();
			if (p == null)
				continue;
			if (item instanceof Anchor) {
				if (anchor == null && !exporter.keepOriginals && source != null
						&& source.distance(new geometry.Point32(p)) <= Tolerance.epsilon)
					anchor = (Anchor) item;
				if (!includeAnchors)
					continue;
			}
			if (!includeHidden && !item.isVisible())
				continue;
			if (source != null && camera != null
					&& (p.x - source.x) * camera.x + (p.y - source.y) * camera.y + (p.z - source.z) * camera.z < 0)
				continue;
			boolean inside = true;
			if (tools != null)
				for (AbstractTool tool : tools)
					if (tool.isEnabled() && !tool.containsPoint(p.x, p.y, p.z, map)) {
						inside = false;
						break;
					}
			if (!inside)
				continue;
			node.addChild(element(item, levels, withAttributes));
			if (limit > 0 && node.getChildren(false).size() >= limit)
				break;
		}
		return new ExportOutcome(anchor, node);
	}

	/** The scene element of the item: its name, id, position and (with {@code withAttributes}) properties, and its sub-items below it. */
	private static FormField element(Entity2 item, int levels, boolean withAttributes) {
		java.util.List<Entity2> subItems = new java.util.ArrayList<>();
		if (levels > 1)
			for (Object sub : item.getItems())
				if (sub instanceof Entity2)
					subItems.add((Entity2) sub);
		FormField field = subItems.isEmpty() ? new FormField() : new FormNode();
		field.setName(item.getName());
		field.setId(item.getId());
		geometry.Point33 p = item.getPosition();
		geometry.Matrix4 transform = new geometry.Matrix4();
		transform.setIdentity();
		transform.setTranslation(new org.jogamp.vecmath.Vector3d(p.x, p.y, p.z));
		field.setTransform(transform);
		if (withAttributes)
			field.attributes.putAll(item.getDisplayValues().entrySet().stream().collect(java.util.stream.Collectors
					.toMap(e -> e.getKey().toString(), e -> (Object) e.getValue(), (a, b) -> a)));
		for (Entity2 sub : subItems)
			if (sub.getPosition() != null)
				((FormNode) field).addChild(element(sub, levels - 1, withAttributes));
		return field;
	}
}
