package unnamed;

import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The 3D view of a set of items: which items it shows (or cuts in sections), how it walks and culls its scene
 * graph (method, walk method, level range, point limit) and the timing of its updates and renders.
 */
public class View3D {

    /** While set, the views keep their scene as it is. */
    public static final AtomicBoolean FROZEN = new AtomicBoolean(false);
    private static boolean showFrustum;
    private static boolean colorizeNodes;

    private final List<Item> items = new ArrayList<>();
    private final Filter2 context;
    private final Limit limit;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final DoubleSummaryStatistics updateStats = new DoubleSummaryStatistics();
    private final DoubleSummaryStatistics renderStats = new DoubleSummaryStatistics();
    /** The durations of the updates in ns, in bins of 0.1 ms; kept from when it is first asked for. */
    private Histogram histogram;
    private CurveType method = CurveType.BOUNDING_BOX_INTERSECTS_FRUSTUM;
    private SendMode walkMethod = SendMode.DEFAULT;
    private boolean oldSort;
    private int rangeStart = 0;
    private int rangeEnd = 15;
    private int depth;
    private float scale = 1.0f;
    private double offset;
    private boolean dirty = true;

    public View3D(List<Item> items, Filter2 context, Limit limit) {
        if (items != null) this.items.addAll(items);
        this.context = context;
        this.limit = limit;
        if (context != null) context.getViewer().setView(this);
    }

    public static boolean isShowFrustum() { return showFrustum; }

    public static void setShowFrustum(boolean show) { showFrustum = show; }

    public static boolean isColorizeNodes() { return colorizeNodes; }

    public static void setColorizeNodes(boolean colorize) { colorizeNodes = colorize; }


    public Limit getLimit() { return limit; }


    public CurveType getMethod() { return method; }

    /** Sets the culling method; refresh rebuilds the scene with it at once. */
    public void setMethod(CurveType method, boolean refresh) {
        this.method = method;
        dirty = true;
        if (refresh) refresh();
    }

    public SendMode getWalkMethod() { return walkMethod; }

    public void setWalkMethod(SendMode walkMethod) { this.walkMethod = walkMethod; dirty = true; }

    public boolean isOldSort() { return oldSort; }

    public void setOldSort(boolean oldSort) { this.oldSort = oldSort; dirty = true; }

    public int getRangeStart() { return rangeStart; }

    public void setRangeStart(int rangeStart) { this.rangeStart = rangeStart; dirty = true; }

    public int getRangeEnd() { return rangeEnd; }

    public void setRangeEnd(int rangeEnd) { this.rangeEnd = rangeEnd; dirty = true; }

    public DoubleSummaryStatistics getUpdateStats() { return updateStats; }

    public DoubleSummaryStatistics getRenderStats() { return renderStats; }

    /** The histogram of the update durations (ns). */
    public synchronized Histogram getHistogram() {
        if (histogram == null) histogram = new Histogram(1000, 100_000, 0);
        return histogram;
    }

    public void addItems(List<Item> added, boolean update) {
        for (Item item : added) if (!items.contains(item)) items.add(item);
        dirty = true;
        if (update) update(true);
    }

    public void removeItems(List<Item> removed, boolean update) {
        items.removeAll(removed);
        dirty = true;
        if (update) update(true);
    }

    public void setDepth(int depth) { this.depth = depth; dirty = true; }


    /** Sets the scale; whether it changed. */
    public boolean applyScale(float scale) {
        if (this.scale == scale) return false;
        this.scale = scale;
        dirty = true;
        return true;
    }


    public void setOffset(double offset) { this.offset = offset; dirty = true; }



    /** Brings the view up to date (unless frozen), timing the update; force updates even when nothing changed. */
    public void update(boolean force) {
        if (FROZEN.get() || (!dirty && !force)) return;
        long start = System.nanoTime();
        dirty = false;
        fireChanged();
        long time = System.nanoTime() - start;
        updateStats.accept(time);
        if (histogram != null) histogram.addValue(time);
    }

    public void rebuild() {
        dirty = true;
        update(true);
    }

    public void refresh() {
        update(false);
    }

    /** Asks the listeners to draw the view again, timing it. */
    public void repaint() {
        long start = System.nanoTime();
        fireChanged();
        renderStats.accept(System.nanoTime() - start);
    }



    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) listener.stateChanged(event);
    }

    public void dispose() {
        items.clear();
        listeners.clear();
    }
}
