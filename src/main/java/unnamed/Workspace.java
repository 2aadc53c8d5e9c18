package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The open workspace of a session: its document, folders and the windows it tracks. */
public class Workspace {

    private static volatile String[] flags;
    private static Workspace instance;

    /** The axes and origin of the map's frame in world coordinates (the world's own when there is no map). */
    public static Basis getBasis(ColorMap map) {
        return new Basis(ColorMap.buildTransform(map, false));
    }

    /** The scene element selected in the open workspace's session; null when none is. */
    public static Element2 getElement() {
        Object selection = instance != null && instance.session != null ? instance.session.getSelection() : null;
        return selection instanceof Element2 ? (Element2) selection : null;
    }

    /** Remembers which of the workspace's windows has the focus. */
    public static class FocusTracker {
        private Window focused;

        public void focusGained(Window window) {
            focused = window;
        }

        public void focusLost(Window window) {
            if (focused == window) focused = null;
        }

    }

    private final Session session;
    private final DialogRegistry tracker = new DialogRegistry();
    private final FocusTracker focusTracker = new FocusTracker();
    private final ArrayList<Child> waypoints = new ArrayList<>();
    private final ArrayList<Item4> entries = new ArrayList<>();
    private final DocumentTree documentTree = new DocumentTree(this);
    private final ArrayList<TimeSpan> timeSpans = new ArrayList<>();
    private final List<String> files = new ArrayList<>();
    private final List<EventRecord> records = new ArrayList<>();
    private final ArrayList<Registration> routes = new ArrayList<>();
    private final ArrayList<Document4> objects = new ArrayList<>();
    private final ArrayList<CalendarEvent> events = new ArrayList<>();
    private final ArrayList<EventGroup> groups = new ArrayList<>();
    private final int[] layout = new int[6];
    private boolean playing;
    private Child selectedChild;
    private final Calendar currentTime = Calendar.getInstance();

    public Workspace(Session session) {
        this.session = session;
        instance = this;
        if (App.getInstance() != null) App.getInstance().workspace = this;
    }

    public static Workspace getInstance() {
        return instance;
    }

    /** The windows of the workspace that currently have the focus. */
    public DialogRegistry getTracker() {
        return tracker;
    }

    public FocusTracker getFocusTracker() {
        return focusTracker;
    }

    public ArrayList<Child> getWaypoints() {
        return waypoints;
    }

    public ArrayList<Child> getChildren() {
        return getWaypoints();
    }

    /** The user settings the workspace runs with. */
    public AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    /** The containers of the workspace (its waypoint sequences), as the entry dialogs list them. */
    public ArrayList<ContainerIndex> getIndexes() {
        return new ArrayList<>(waypoints);
    }

    /** The timeline entries of the workspace: those placed under its nodes (the clips), in their order, then the others it keeps. */
    public ArrayList<Item4> getEntries() {
        ArrayList<Item4> all = new ArrayList<>();
        for (Child node : waypoints) all.addAll(node.getTasks());
        for (Item4 entry : entries) if (!all.contains(entry)) all.add(entry);
        return all;
    }

    /** The entry of the workspace that moves the given model, or null. */
    public Item4 findEntry(Document4 model) {
        for (Item4 entry : entries) {
            if (entry.getModel() == model) {
                return entry;
            }
        }
        return null;
    }

    private final List<FrameStateListener> frameListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Object> views = new ArrayList<>();
    private SectionGroup sectionGroup;
    private SceneModel sceneModel;
    private RecordTree recordTree;
    private SummaryModel summaryModel;
    private TreeModel treeModel;
    private MarkerModel markerModel;
    private ProjectModel2 projectModel;
    private CalendarModel calendarModel;
    private DataTreeModel dataTreeModel;

    /** The listener hears of the events of the workspace's frame. */
    public void addListener(FrameStateListener listener) {
        if (!frameListeners.contains(listener)) frameListeners.add(listener);
    }



    /** Tells the listeners of a change through the handler; the event carries the workspace and the named value. */
    private void fire(java.util.function.BiConsumer<FrameStateListener, FrameEvent> handler, String name, Object value) {
        FrameEvent event = new FrameEvent();
        event.put("workspace", this);
        event.put(name, value);
        for (FrameStateListener listener : frameListeners) handler.accept(listener, event);
    }

    /** Keeps the view or model among those of the workspace; one that follows frame events hears them. */
    public void register(Object view) {
        if (!views.contains(view)) views.add(view);
        if (view instanceof FrameStateListener listener) addListener(listener);
    }


    /** The models the tables of the workspace show, each made when first asked for. */
    public SectionGroup getSectionGroup() {
        if (sectionGroup == null) sectionGroup = new SectionGroup(session);
        return sectionGroup;
    }

    public SceneModel getSceneModel() {
        if (sceneModel == null) sceneModel = new SceneModel(this, session, new ArrayList<>());
        return sceneModel;
    }

    public RecordTree getRecordTree() {
        if (recordTree == null) recordTree = new RecordTree(this, session, new ArrayList<>());
        return recordTree;
    }

    public SummaryModel getSummaryModel() {
        if (summaryModel == null) summaryModel = new SummaryModel(this, session, new ArrayList<>());
        return summaryModel;
    }

    public TreeModel getTreeModel() {
        if (treeModel == null) treeModel = new TreeModel(this, session, waypoints);
        return treeModel;
    }

    public MarkerModel getMarkerModel() {
        if (markerModel == null) markerModel = new MarkerModel();
        return markerModel;
    }

    public ProjectModel2 getProjectModel() {
        if (projectModel == null) projectModel = new ProjectModel2(this, session, new ArrayList<>());
        return projectModel;
    }

    public CalendarModel getCalendarModel() {
        if (calendarModel == null) calendarModel = new CalendarModel();
        return calendarModel;
    }

    public DataTreeModel getDataTreeModel() {
        if (dataTreeModel == null) dataTreeModel = new DataTreeModel(this, session, entries);
        return dataTreeModel;
    }

    /** Loads the project file at the path into the workspace; false (the reason logged) if it cannot be read. */
    public boolean loadProject(String path) {
        if (path == null || path.isEmpty()) return false;
        try (StreamReader reader = new StreamReader(new java.io.BufferedInputStream(new java.io.FileInputStream(path)))) {
            return load(reader, session != null ? session.getProject() : App.getProject()) != null;
        } catch (Exception e) {
            Log.logger.error(new StringBuilder("cannot load ").append(path).append(": ").append(Log.describe(e)).toString());
            return false;
        }
    }

    /**
     * Writes the timeline entries of the workspace as text: the header line, then a line per entry (its model, start
     * and end times in milliseconds, joined by the separator) for the entries that end after {@code from} and start
     * before {@code to} (either open when null) and lie on the given timeline (any when null); with files, the
     * workspace's files follow, one a line.
     */
    public void exportTo(java.io.PrintWriter out, String header, String separator, Calendar from, boolean withFiles,
            Calendar to, Registration timeline) {
        if (header != null) out.println(header);
        for (Item4 entry : getEntries()) {
            if (from != null && entry.getEndTime() < from.getTimeInMillis()) continue;
            if (to != null && entry.getStartTime() > to.getTimeInMillis()) continue;
            if (timeline != null && entry.getTimeline() != timeline) continue;
            out.println(entry.getModelName() + separator + entry.getStartTime() + separator + entry.getEndTime());
        }
        if (withFiles) {
            for (String file : files) out.println(file);
        }
        out.flush();
    }

    /** Empties the workspace for a new project: its entries, waypoints, routes, events, records and files. */
    public void clear() {
        entries.clear();
        waypoints.clear();
        timeSpans.clear();
        files.clear();
        records.clear();
        routes.clear();
        objects.clear();
        events.clear();
        groups.clear();
        selectedChild = null;
        // the views show the emptied workspace
        fire(FrameStateListener::reloadNodes, "items", waypoints);
        fire(FrameStateListener::structureReset, "items", waypoints);
    }

    /** The folders of the application, where the projects keep their files. */
    public AppContext getFolders() {
        return AppContext.getInstance();
    }

    /**
     * The timelines that use the given one: those that link, at one of their points, a task the timeline generates;
     * unless {@code direct}, also the ones that use those, and so on. With {@code playing}, none while the workspace
     * is not playing.
     */
    public ArrayList<Item5> findDependents(Registration timeline, boolean direct, boolean playing) {
        ArrayList<Item5> result = new ArrayList<>();
        if (playing && !isPlaying()) {
            return result;
        }
        ArrayList<Registration> pending = new ArrayList<>();
        pending.add(timeline);
        while (!pending.isEmpty()) {
            Registration used = pending.remove(0);
            for (Registration other : routes) {
                if (other == timeline || result.contains(other)) {
                    continue;
                }
                for (Entry2 point : other.getEntries()) {
                    Item4 task = other.findLink(String.valueOf(point.getNumber()));
                    if (task != null && task.getTimeline() == used) {
                        result.add(other);
                        if (!direct) {
                            pending.add(other);
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** The first entry of the workspace the timeline generates, or null. */
    public Item4 findEntry(Registration timeline) {
        for (Item4 entry : entries) {
            if (entry.getTimeline() == timeline) {
                return entry;
            }
        }
        return null;
    }

    /** Removes the entry from the workspace; with {@code detach}, it no longer refers to its timeline either. */
    public void removeEntry(Item4 entry, boolean detach) {
        if (entry == null) {
            return;
        }
        entries.remove(entry);
        fire(FrameStateListener::onTaskDeleted, "item", entry);
        if (detach) {
            entry.setTimeline(null);
        }
    }

    /** Removes the timeline from the workspace; the entries it generated keep no reference to it. */
    public void delete(Registration timeline) {
        routes.remove(timeline);
        fire(FrameStateListener::onItemRemoved, "item", timeline);
        for (Item4 entry : entries) {
            if (entry.getTimeline() == timeline) {
                entry.setTimeline(null);
            }
        }
    }

    public DocumentTree getDocumentTree() {
        return documentTree;
    }

    /** Tracks the window among the workspace's windows. */
    public void registerPanel(java.awt.Window window) {
        tracker.register(window);
    }


    /** Tracks the window of an entry dialog among the workspace's windows. */
    public void registerDialog(BasePanel dialog) {
        tracker.register(dialog.getWindow());
    }

    /** Takes the task out of the workspace and of its container. */
    public void removeTask(Item4 task) {
        entries.remove(task);
        fire(FrameStateListener::onTaskDeleted, "item", task);
        ContainerIndex container = task.getContainerIndex();
        if (container != null) {
            container.getItems().remove(task);
        }
    }

    /** Removes the task for good: out of the workspace, its container, its timeline and the links to other tasks. */
    public void deleteTask(Item4 task) {
        removeTask(task);
        task.setTimeline(null);
        for (Entry3 other : new ArrayList<>(task.getLinkedEntries())) {
            task.unlink(other);
        }
    }

    /** A copy of the node: same name, description, date, type and transform, with no entries, not the root. */
    public Entry3 duplicate(Entry3 entry) {
        if (!(entry instanceof Child child)) {
            Entry3 copy = new Entry3();
            copy.setStart((Calendar) entry.getStart().clone());
            copy.setDuration(entry.getDuration());
            return copy;
        }
        Child copy = new Child(this);
        copy.setName(child.getName());
        copy.setType(child.getType());
        copy.setDate((Calendar) child.getDate().clone());
        copy.setTransform(child.getTransform());
        copy.setDuration(child.getDuration());
        return copy;
    }

    /** Adds the node to the workspace; selects it if asked. */
    public void addChild(Child child, boolean select) {
        if (!waypoints.contains(child)) {
            waypoints.add(child);
            fire(FrameStateListener::nodeRemoved, "item", child); // the tree model's handler that inserts the node
        }
        if (select) {
            selectChild(child);
        }
    }

    public void deleteChild(Child child) {
        waypoints.remove(child);
        fire(FrameStateListener::nodeSubtreeRemoved, "item", child);
        if (selectedChild == child) {
            selectedChild = null;
        }
    }

    /** The enabled nodes of the workspace, other than the given one, whose time spans overlap its own. */
    public List<Child> findConflicts(Child child) {
        List<Child> result = new ArrayList<>();
        long start = child.getStart().getTimeInMillis();
        long end = start + child.getDuration();
        for (Child other : waypoints) {
            if (other == child || !other.isEnabled()) {
                continue;
            }
            long otherStart = other.getStart().getTimeInMillis();
            long otherEnd = otherStart + other.getDuration();
            if (otherStart < end && start < otherEnd) {
                result.add(other);
            }
        }
        return result;
    }

    /** The application context that holds the workspace's selection. */
    public AppContext3 getController() {
        return session;
    }

    public void register(Entity2 entity, BasePanel panel) {
        open(entity, panel);
    }

    /** Opens the entity in the given panel: the entity remembers the panel it is selected in. */
    public void open(Entity2 entity, BasePanel panel) {
        if (entity != null) {
            entity.select(panel);
        }
    }

    /** The application context of the workspace: its session. */
    public AppContext3 getContext() {
        return session;
    }

    /** The context that edits the workspace's items: its session. */
    public AppContext3 getEditor() {
        return getStore();
    }

    /** Shows the node again in the views. */
    public void refresh(Child child) {
        if (child != null) {
            child.refresh();
            fire(FrameStateListener::nodeChanged, "item", child);
        }
    }

    public AppContext3 getStore() {
        return session;
    }

    public ArrayList<TimeSpan> getTimeSpans() {
        return timeSpans;
    }

    /** The earliest start of the time spans, or the current time when there are none. */
    public Calendar getStartTime() {
        Calendar start = null;
        for (TimeSpan span : timeSpans) {
            if (span.getStart() != null && (start == null || span.getStart().before(start))) start = span.getStart();
        }
        return start != null ? start : getCurrentTime();
    }

    /** The latest end of the time spans, or the current time when there are none. */
    public Calendar getEndTime() {
        Calendar end = null;
        for (TimeSpan span : timeSpans) {
            if (span.getEnd() != null && (end == null || span.getEnd().after(end))) end = span.getEnd();
        }
        return end != null ? end : getCurrentTime();
    }

    public Calendar getCurrentTime() {
        return (Calendar) currentTime.clone();
    }

    /** Moves the current time to origin + offset (milliseconds); the target, when given, is a Calendar origin. */
    public void seekTo(long origin, long offset, Object target, boolean relative) {
        long base = target instanceof Calendar ? ((Calendar) target).getTimeInMillis() : origin;
        currentTime.setTimeInMillis(relative ? currentTime.getTimeInMillis() + offset : base + offset);
    }

    /** Loads a document of the given project from a binary project file into the workspace's context. */
    public DocumentInfo load(StreamReader reader, Project project) throws Exception {
        return new ArchiveLoader(getContext(), project).load(reader);
    }

    /** Imports the data of a binary project file into the workspace's context, beside what it already holds. */
    public DocumentInfo importData(StreamReader reader, Project project) throws Exception {
        return load(reader, project);
    }

    /** Adds a media file (its absolute path) to the workspace, once: a clip named after the file, of the file's date. */
    public void addFile(String path) {
        if (files.contains(path)) return;
        files.add(path);
        java.io.File file = new java.io.File(path);
        Child clip = new Child(this);
        clip.setName(file.getName());
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(file.lastModified());
        clip.setDate(date);
        addChild(clip, false);
    }


    /** Keeps the changed record in the workspace's list of records. */
    public void updateRecord(EventRecord record) {
        if (!records.contains(record)) records.add(record);
    }


    public ArrayList<Registration> getRoutes() {
        return routes;
    }

    public void addRoute(Registration route) {
        routes.add(route);
        fire(FrameStateListener::onItemAdded, "item", route);
    }

    /** Keeps the changed route in the workspace's routes. */
    public void updateRoute(Registration route) {
        if (!routes.contains(route)) routes.add(route);
        fire(FrameStateListener::onItemChanged, "item", route);
    }

    /** The root node of the workspace's tree of nodes, made on first use. */
    public Child getRoot() {
        for (Child child : waypoints) {
            if (child.isRoot()) return child;
        }
        Child root = new Child(this);
        root.setRoot(true);
        waypoints.add(root);
        return root;
    }

    /** Keeps the changed entry in the workspace's timeline entries. */
    public void updateTask(Item4 entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
            fire(FrameStateListener::onTaskInserted, "item", entry);
        }
    }

    /** The objects that can be placed in the scene: the documents of the session's project (its views' documents). */
    public ArrayList<Document4> getObjects() {
        Project project = session != null ? session.getProject() : App.getProject();
        DocumentInfo top = project != null ? project.getDocuments().getMainStore() : null;
        if (top != null) {
            for (DocumentInfo document : top.getContent()) {
                if (!objects.contains(document)) objects.add(document);
            }
        }
        return objects;
    }

    /** The documents of the workspace (the objects that can be placed in the scene). */
    public ArrayList<Document4> getDocuments() {
        return getObjects();
    }

    /** The timelines the entries move along: the routes of the workspace. */
    public ArrayList<Registration> getTimelines() {
        return routes;
    }

    public ArrayList<CalendarEvent> getEvents() {
        return events;
    }

    public ArrayList<EventGroup> getGroups() {
        return groups;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Keeps the calendar layout: left, top, width, height, row height and column width. */
    public void applyLayout(int left, int top, int width, int height, int rowHeight, int columnWidth) {
        layout[0] = left;
        layout[1] = top;
        layout[2] = width;
        layout[3] = height;
        layout[4] = rowHeight;
        layout[5] = columnWidth;
    }


    public Child getSelectedChild() {
        return selectedChild;
    }

    public void setSelectedIndex(Child child) {
        selectedChild = child;
    }

    public void selectChild(Child child) {
        selectedChild = child;
    }

    public void setActiveChild(Child child) {
        selectedChild = child;
    }

    public Session getSession() {
        return session;
    }

    /** The temporary directory of the workspace's files. */
    public String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    public static String[] getFlags() {
        return flags;
    }

    public static String[] defaultNames() {
        return flags;
    }

    public static String[] getNames() {
        return flags;
    }


    private final ArrayList<ContainerIndex> sequences = new ArrayList<>();

    /** The camera path sequences of the workspace. */
    public ArrayList<ContainerIndex> getSequences() {
        return sequences;
    }

    public void add(ContainerIndex sequence) {
        if (sequence != null && !sequences.contains(sequence)) sequences.add(sequence);
    }

    public void remove(ContainerIndex sequence) {
        sequences.remove(sequence);
    }

    /** The session (application context) the workspace runs in. */
    public Session getApp() {
        return session;
    }
}
