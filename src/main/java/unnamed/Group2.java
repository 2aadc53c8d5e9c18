package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** A group of a point graph: a node at some depth holding entries and child groups. */
public class Group2 {

    /** The unit group: a root group without entries, used where a single group stands for the whole cloud. */
    public static final Group2 M = new Group2("M", 0, null);

    private static long nextId = 0;

    private final long id;
    private final String name;
    private final int depth;
    private final Group2 parent;
    private final List<Group2> children = new ArrayList<>();
    private final List<Entry> entries = new ArrayList<>();
    /** How many entries the group holds in its store, whether they are loaded or released. */
    private long entryCount;
    private boolean prepared;
    private boolean complete;
    private long timestamp = System.currentTimeMillis();
    private long startTime;
    private Project project;
    private boolean selected;
    private boolean hovered;
    private Element4 locator;

    /** Descriptive information of a group, as shown to the user. */
    public static class Info {
        private final String title;

        public Info(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public Group2(String name, int depth, Group2 parent) {
        synchronized (Group2.class) {
            this.id = nextId++;
        }
        this.name = name;
        this.depth = depth;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /** Whether an inclusion state differs from the one it is compared with. */
    public static boolean isStateChanged(InclusionState state, InclusionState other) {
        return state != other;
    }

    public long getId() { return id; }
    public Project getProject() { return project; }
    public Info getInfo() { return new Info(name + " (" + depth + ")"); }
    /** The view locator placed on this group, if any. */
    public Element4 getLocator() { return locator; }
    public boolean isSelected() { return selected; }
    public boolean isHovered() { return hovered; }
    public String getName() { return name; }
    public int getDepth() { return depth; }
    public List<Group2> getChildren() { return children; }
    public long getChildCount() { return children.size(); }
    public int size() { return entries.size(); }
    public long getTimestamp() { return timestamp; }
    public long getStartTime() { return startTime; }

    public void add(Entry entry) {
        entries.add(entry);
        entryCount++;
    }

    /** Makes the entries available for reading; notes when that started. */
    public void prepare() {
        if (!prepared) {
            startTime = System.currentTimeMillis();
            prepared = true;
        }
    }

    /** Ends reading; with clear, the loaded entries are dropped (the group's size stays). */
    public void release(boolean clear) {
        prepared = false;
        if (clear) {
            entries.clear();
        }
    }

    public void release() {
        release(false);
    }

    /** Marks the group finished and stamps the time. */
    public void finish() {
        prepared = false;
        timestamp = System.currentTimeMillis();
    }

    public void complete() {
        complete = true;
        finish();
    }

    public Iterator<Entry> iterator() {
        return entries.iterator();
    }

    /** The entries, every step-th one. */
    public Stream<Entry> entries(int step) {
        int s = Math.max(1, step);
        List<Entry> picked = new ArrayList<>();
        for (int i = 0; i < entries.size(); i += s) {
            picked.add(entries.get(i));
        }
        return picked.stream();
    }

    public Stream<Entry> stream(int step) {
        return entries(step);
    }

    public List<Entry> convert(Function<Entry, Entry> converter) {
        List<Entry> result = new ArrayList<>(entries.size());
        for (Entry e : entries) {
            result.add(converter.apply(e));
        }
        return result;
    }

    /** Visits this group and its descendants depth first; a false answer skips the children of that group. */
    public void visit(Predicate<Group2> visitor) {
        if (visitor.test(this)) {
            for (Group2 child : children) {
                child.visit(visitor);
            }
        }
    }

    /** Visits the subtree in the given order; stops when the visitor answers false. */
    public boolean dispatch(SendMode mode, Predicate<Group2> visitor) {
        if (mode == SendMode.BREADTH_FIRST || mode == SendMode.LEVEL_BY_LEVEL) {
            Deque<Group2> queue = new ArrayDeque<>();
            queue.add(this);
            while (!queue.isEmpty()) {
                Group2 g = queue.poll();
                if (!visitor.test(g)) return false;
                queue.addAll(g.children);
            }
            return true;
        }
        if (!visitor.test(this)) return false;
        for (Group2 child : children) {
            if (!child.dispatch(mode, visitor)) return false;
        }
        return true;
    }

    /** Number of entries in this group and all groups below. */
    public long getTotalSize() {
        long total = entryCount;
        for (Group2 child : children) total += child.getTotalSize();
        return total;
    }

    /** Number of groups in this subtree, this one included. */
    public long getGroupCount() {
        long count = 1;
        for (Group2 child : children) count += child.getGroupCount();
        return count;
    }

    @Override
    public String toString() {
        return name;
    }
}
