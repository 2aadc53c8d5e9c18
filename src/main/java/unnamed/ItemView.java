package unnamed;

import geometry.Camera;
import geometry.Dimensions;
import geometry.Point32;
import geometry.Point33;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3i;

/**
 * The part of a 3D scene showing one project: a group with a branch per shown item, the items selected, hovered and
 * highlighted, the filters and hints applied, and the items waiting to be drawn again.
 */
public class ItemView implements ItemStore {
	private final Project project;
	private final SceneView owner;
	private final BranchGroup group = new BranchGroup();
	private final Map<Entity2, BranchGroup> entries = new LinkedHashMap<>();
	private final Set<Entity2> selected = new HashSet<>();
	private final Set<Entity2> hovered = new HashSet<>();
	private final Set<Entity2> highlighted = new HashSet<>();
	private final List<Entity2> pending = new ArrayList<>();
	private final Map<Item, Cutter> cutters = new HashMap<>();
	private final List<Filter> filters = new ArrayList<>();
	private final List<Integer> hints = new ArrayList<>();
	private final List<Integer> overlayStates = new ArrayList<>();
	private final List<Integer> highlightStates = new ArrayList<>();
	private DocumentInfo updating;
	private boolean dirty = true;
	private boolean flag;

	public ItemView(Project project, SceneView owner) {
		this.project = project;
		this.owner = owner;
		group.setCapability(BranchGroup.ALLOW_DETACH);
		group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		group.setCapability(Group.ALLOW_CHILDREN_WRITE);
		group.setUserData(project);
	}



	public BranchGroup getGroup() {
		return group;
	}

	/** The frame the items are placed in: the project's. */
	public ColorMap getDisplayOffset() {
		return project;
	}

	/** The project's transform (local to world). */
	public Matrix4d getTransform() {
		return Project.toMatrix(project, false);
	}

	public Map<Entity2, BranchGroup> getEntries() {
		return entries;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void invalidate() {
		dirty = true;
	}

	/** The frame was drawn: the view is no longer dirty. */
	public void flushFrame() {
		dirty = false;
	}


	public void setFlag(boolean flag) {
		this.flag = flag;
		dirty = true;
	}

	/** The number of items shown. */
	public int getVertexCount() {
		return entries.size();
	}

	/** The centre of the shown items, rounded to whole units. */
	public Point3i getCenter() {
		double x = 0, y = 0, z = 0;
		int n = 0;
		for (Entity2 e : entries.keySet()) {
			Point33 p = e.getPosition();
			if (p == null) continue;
			x += p.x;
			y += p.y;
			z += p.z;
			n++;
		}
		return n == 0 ? new Point3i() : new Point3i((int) Math.round(x / n), (int) Math.round(y / n), (int) Math.round(z / n));
	}

	private void forEachProjectEntity(Consumer<Entity2> action) {
		DocumentRoot root = project != null ? project.getRoot() : null;
		DocumentInfo info = root != null ? root.getInfo() : null;
		if (info != null) info.forEachEntity(action);
	}

	private boolean passesFilters(Entity2 e) {
		return e != null && e.isVisibleNode() && !e.isHidden();
	}

	/** Shows the item (again): its branch is built anew and replaces the old one. */
	private void show(Entity2 e) {
		BranchGroup old = entries.remove(e);
		if (old != null) group.removeChild(old);
		if (!passesFilters(e)) return;
		BranchGroup branch = e.createBranchGroup(owner != null ? owner.getContext() : null);
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		entries.put(e, branch);
		group.addChild(branch);
	}

	/** Brings the shown items in line with the project's items. */
	public void refresh() {
		Set<Entity2> current = new HashSet<>();
		forEachProjectEntity(current::add);
		for (Entity2 e : new ArrayList<>(entries.keySet())) {
			if (!current.contains(e)) removeItem(e, null);
		}
		for (Entity2 e : current) {
			if (!entries.containsKey(e)) show(e);
		}
		dirty = true;
	}

	/** Shows every item of the project again. */
	public void reload() {
		for (Entity2 e : new ArrayList<>(entries.keySet())) removeItem(e, null);
		refresh();
	}

	public void applyFilters(List<Filter> list) {
		updateFilters(list);
		reload();
	}

	public void updateFilters(List<Filter> list) {
		filters.clear();
		if (list != null) filters.addAll(list);
		dirty = true;
	}


	public void applyHints(List<Integer> list) {
		if (list != null) hints.addAll(list);
		dirty = true;
	}

	public void setHints(List<Integer> list) {
		hints.clear();
		applyHints(list);
	}


	/** Draws the items waiting in the queue again. */
	public void flushPendingQueue() {
		List<Entity2> items;
		synchronized (pending) {
			items = new ArrayList<>(pending);
			pending.clear();
		}
		for (Entity2 e : items) show(e);
		if (!items.isEmpty()) dirty = true;
	}

	/** Paints the selection axes of the selected items. */
	public void paint(Graphics2D g) {
		Filter2 context = owner != null ? owner.getContext() : null;
		for (Entity2 e : selected) e.drawSelectionAxes(context, g);
	}

	/** The shown item whose screen position is nearest the pixel, within a few pixels; null if none. */
	public Entity2 findItemAt(int x, int y) {
		AudioDevice scene = owner != null && owner.getContext() != null ? owner.getContext().getView() : null;
		if (scene == null) return null;
		Entity2 best = null;
		double bestDistance = 5;
		for (Entity2 e : entries.keySet()) {
			Point33 p = e.getPosition();
			if (p == null) continue;
			Dimensions world = ColorMap.toWorld(new Dimensions(p.x, p.y, p.z), project);
			Dimensions screen = scene.project(world);
			double d = Math.hypot(screen.x - x, screen.y - y);
			if (d < bestDistance) {
				bestDistance = d;
				best = e;
			}
		}
		return best;
	}

	/** The nearest handle hit by the ray of the request, in the project's coordinates; null if none. */
	public Handle pickHandle(PickRequest request) {
		if (request == null || request.ray == null || request.ray.start == null || request.ray.startOffset == null) return null;
		Dimensions origin = ColorMap.toLocal(request.ray.start, project);
		Camera direction = ColorMap.toLocal(request.ray.startOffset, project);
		Handle best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Entity2 e : entries.keySet()) {
			if (!e.isPickable()) continue;
			Cursor2 hit = e.findIntersection(new Point32(origin), direction);
			if (hit == null || !(hit.getPoint() instanceof org.jogamp.vecmath.Tuple3d p)) continue;
			double d = VectorMath.distance(p, origin);
			if (d < bestDistance) {
				bestDistance = d;
				best = new Handle(hit);
				best.owner = e;
			}
		}
		return best;
	}

	/** The box around the shown items (only the selected ones if asked), in the project's coordinates. */
	public DataFilter computeBounds(boolean selectedOnly, boolean includeHidden) {
		DataFilter box = new DataFilter();
		for (Entity2 e : entries.keySet()) {
			if (selectedOnly && !selected.contains(e)) continue;
			if (!includeHidden && e.isHidden()) continue;
			DataFilter b = e.getDataFilter();
			if (DataFilter.isValid(b)) box.merge(b);
			else if (e.getPosition() != null) box.add(e.getPosition());
		}
		return box;
	}

	public DataFilter computeOwnBounds(boolean includeHidden) {
		return computeBounds(false, includeHidden);
	}

	/** The box around the shown items whose entity is the given one (all items when none is given). */
	public DataFilter computeBoundsWith(boolean selectedOnly, Entity entity) {
		return computeBounds(selectedOnly, true);
	}

	/** A description of the view: the project and its counts. */
	public String describe(boolean withItems, boolean withSelection, boolean withFilters, boolean withHints) {
		StringBuilder sb = new StringBuilder(String.valueOf(project != null ? project.getName() : null));
		if (withItems) sb.append(", items: ").append(entries.size());
		if (withSelection) sb.append(", selected: ").append(selected.size());
		if (withFilters) sb.append(", filters: ").append(filters);
		if (withHints) sb.append(", hints: ").append(hints);
		return sb.toString();
	}

	public void refreshSections() {
		for (Cutter cutter : cutters.values()) {
			if (cutter != null) dirty = true;
		}
	}

	/** The section cutter of the item, made on first use. */
	public Cutter getCutter(Item item) {
		return cutters.computeIfAbsent(item, i -> new Cutter());
	}

	public boolean handleSelection(ItemElement element) {
		return element != null && !entries.isEmpty();
	}

	/** Queues the item to be drawn again; if {@code now}, it is drawn at once. */
	public void updateItemState(Entity2 item, ArtifactEvent event, boolean now, CameraMode mode) {
		if (item == null) return;
		if (now) {
			show(item);
			dirty = true;
			return;
		}
		synchronized (pending) {
			if (!pending.contains(item)) pending.add(item);
		}
		dirty = true;
	}

	public void removeItem(Entity2 item, ArtifactEvent event) {
		BranchGroup branch = entries.remove(item);
		if (branch != null) group.removeChild(branch);
		selected.remove(item);
		hovered.remove(item);
		highlighted.remove(item);
		dirty = true;
	}

	public void refreshLabel(Entity2 item) {
		if (entries.containsKey(item)) updateItemState(item, null, false, null);
	}

	public void refreshOverlay(Entity2 item) {
		if (entries.containsKey(item)) updateItemState(item, null, false, null);
	}

	public void refreshItems(Set<Entity2> items, boolean now) {
		for (Entity2 e : items) updateItemState(e, null, now, null);
	}

	public void resetHighlights(boolean highlight, boolean select, boolean hover) {
		if (highlight) highlighted.clear();
		if (select) selected.clear();
		if (hover) hovered.clear();
		dirty = true;
	}

	public void selectItems(Set<Entity2> items, boolean select) {
		if (items == null) return;
		if (select) selected.addAll(items);
		else selected.removeAll(items);
		dirty = true;
	}


	/** The groups of the shown items. */
	public Set<Group2> getItemSet() {
		Set<Group2> set = new HashSet<>();
		for (Entity2 e : entries.keySet()) {
			if (e instanceof Localizable l && l.getGroup() != null) set.add(l.getGroup());
		}
		return set;
	}

	/** Where the items stand by default: the centre of their box. */
	public Dimensions getDefaultPosition() {
		DataFilter box = computeBounds(false, true);
		return DataFilter.isValid(box) ? new Dimensions(box.getOrigin().x + box.extentX() / 2, box.getOrigin().y + box.extentY() / 2,
				box.getOrigin().z + box.extentZ() / 2) : new Dimensions();
	}

	/** Shows the items again; with {@code now} they are drawn at once, else queued. */
	public void reapply(Dimensions position, boolean now) {
		for (Entity2 e : new ArrayList<>(entries.keySet())) updateItemState(e, null, now, null);
	}

	public void reapplyState() {
		reapply(getDefaultPosition(), false);
	}

	public void applyOverlayState(List<Integer> states) {
		overlayStates.clear();
		overlayStates.addAll(states);
		dirty = true;
	}

	public void applyHighlightState(List<Integer> states) {
		highlightStates.clear();
		highlightStates.addAll(states);
		dirty = true;
	}

	public void updateTransform() {
		dirty = true;
	}

	/** The old selection is dropped and the new one taken (each an item or a collection of items). */
	public void updateSelection(Object oldValue, Object newValue) {
		forItems(oldValue, selected::remove);
		forItems(newValue, selected::add);
		dirty = true;
	}

	public void updateHover(List added, List removed) {
		for (Object o : removed) forItems(o, hovered::remove);
		for (Object o : added) forItems(o, hovered::add);
		dirty = true;
	}

	private void forItems(Object value, Consumer<Entity2> action) {
		if (value instanceof Entity2 e) {
			if (entries.containsKey(e)) action.accept(e);
		} else if (value instanceof Iterable<?> it) {
			for (Object o : it) forItems(o, action);
		}
	}

	/** An update of the document starts: its items are drawn once it ends. */
	public void beginUpdate(DocumentInfo document) {
		updating = document;
	}

	public void continueUpdate(DocumentInfo document, ItemEvent2 event) {
		if (event != null && event.getItem() != null) updateItemState(event.getItem(), null, false, null);
	}

	public void endUpdate(DocumentInfo document) {
		if (updating == document) updating = null;
		applyUpdate(document);
	}

	/** Shows the items of the document that changed. */
	public void applyUpdate(DocumentInfo document) {
		if (document != null) document.forEachEntity(e -> updateItemState(e, null, false, null));
		flushPendingQueue();
	}

	/** Draws the given items again and marks them changed. */
	@Override
	public void saveAll(Set<?> items, boolean notify) {
		for (Object o : items) {
			if (o instanceof Entity2 e) {
				e.markDirty(true);
				updateItemState(e, null, true, null);
			}
		}
	}
}
