/*
 * Keeps the Java 3D scene graph for one 3D view in step with the application model. The
 * constructor builds a fixed tree of groups and five hidden overlay switches. After that,
 * itemViews holds one ItemView per project key, hung under bodyGroup, and nodeEntries holds one
 * group per added AudioDevice, hung under itemsGroup. Listener callbacks turn change types into
 * case numbers through lazily built ordinal tables, then dispatch them to per-view updates, redraw
 * requests and snapshot scheduling. State is shared across threads: an executor thread recomputes
 * the sums whenever markDirty has set dirtyFlag, and a static scheduler runs the periodic
 * refreshTask and, once enqueueTask starts it, a tick that drains pendingQueue.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BoundingBox;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Switch;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Point3i;
import org.jogamp.vecmath.Tuple3d;

public class SceneView implements NodeListener2, Listener2, ProjectListener, ContextListener, Camera3, ReportListener, EventAware {

  /**
   * Created lazily by setSections or setSection, and disposed and replaced by setSection.
   * hasSections only tests it for null, and setSectionDepth needs it to exist.
   */
  protected View3D sectionCutter;
  /**
   * Created on first use by scheduleSnapshot or updateSnapshot from the context and viewSettings,
   * then reused; hasSnapshot reports whether that has happened.
   */
  protected SnapshotScheduler snapshotScheduler;
  /**
   * One observer shared by observableModel and viewSettings. onModelChanged compares the source
   * with observableModel, so only notifications from that object lead to requestRedraw.
   */
  private final Observer modelObserver = this::onModelChanged;
  protected final Limit observableModel = new Limit(modelObserver);
  protected final ViewSettings viewSettings = new ViewSettings(modelObserver);
  /**
   * Set to 100000 in the static initializer. Being public, static and non-final, it is one value
   * shared by all instances and writable from outside the class.
   */
  public static int maxVertexCount;
  private @ShapeMarker Filter2 context;
  /**
   * Keyed by ColorMap. addOrUpdateItem stores a Project as the key, and lookups elsewhere use a
   * project taken from an element or event. HashMap iteration order is unspecified, so every
   * fan-out loop and findItemAt see the views in no fixed order.
   */
  private Map<ColorMap, ItemView> itemViews = new HashMap<>();
  private BranchGroup root;
  private TransformGroup rootTransform;
  private BranchGroup bodyGroup;
  private BranchGroup contentGroup;
  private TransformGroup contentTransform;
  private BranchGroup overlayGroup;
  private TransformGroup overlayTransform;
  private BranchGroup markerGroup;
  /**
   * The hover, selection, two label and select-site transforms each hold one Switch. Its child 0
   * is a Shape3D and its child 1 is null; resetHighlights acts on that Switch, and updateSelection
   * passes these transforms to SceneBuilder.
   */
  private TransformGroup hoverTransform;
  private TransformGroup selectionTransform;
  private @ShapeMarker final TransformGroup hoverLabelTransform;
  private @ShapeMarker final TransformGroup selectLabelTransform;
  private TransformGroup selectSiteTransform;
  private BranchGroup gridGroup;
  private TransformGroup gridTransform;
  private BranchGroup itemsGroup;
  private final BranchGroup measurementGroup;
  private TransformGroup measurementTransform;
  private BranchGroup annotationGroup;
  private BranchGroup pickGroup;
  private TransformGroup dynamicTransform;
  /**
   * Totals written only by pollSums. sumX starts at observableModel.count() and adds each view's
   * center x, sumY and sumZ add the center y and z, and itemCount adds each view's vertex count.
   */
  private int sumX;
  private int sumY;
  private int sumZ;
  private int itemCount;
  /**
   * Derived at the end of each pollSums pass: hasPointsZ is sumZ > 0 and hasItems is itemCount >
   * 0; needsRedraw reads both.
   */
  private boolean hasPointsZ;
  private boolean hasItems;
  /**
   * Set by setFixedView. refreshIfNeeded lets a fit through when it is true and sumZ is exactly 1.
   */
  private boolean fixedView;
  /**
   * True while pendingQueue holds tasks that flushPendingQueue has not taken yet; enqueueTask sets
   * it and the swap in flushPendingQueue clears it.
   */
  private final AtomicBoolean pendingEvents;
  private static final ThreadFactory threadFactory;
  /**
   * Static, so every SceneView shares one scheduler thread, named from stringTable[12] by
   * threadFactory. Each instance's 500 ms refreshTask and any 50 ms flush tick run on that thread
   * one at a time.
   */
  private static final ScheduledExecutorService scheduler;
  /**
   * Replaced rather than cleared by flushPendingQueue, so the list taken out keeps its batch of
   * tasks while new tasks go into the fresh list.
   */
  private ArrayList<UpdateTask> pendingQueue;
  /**
   * A ReleaseTask bound to this view, started by the constructor at a fixed 500 ms rate with no
   * initial delay.
   */
  final Runnable refreshTask;
  /**
   * Holds the future from the constructor's schedule. enqueueTask replaces it with a 50 ms
   * flushQueueTick schedule only when it is null, cancelled or done.
   */
  private ScheduledFuture<?> refreshFuture;
  /**
   * Bit mask of eight EventType2 values, built in the static initializer; onContext ignores any
   * event whose matchesFlag test against it fails.
   */
  static final int eventMask;
  /**
   * One entry per AudioDevice given to addNode, holding that node's built BranchGroup and a dirty
   * flag. Entries leave only through removeNode or when a second addNode replaces them.
   */
  final Map<AudioDevice, NodeEntry> nodeEntries;
  /**
   * Set by markDirty and consumed with compareAndSet(true, false) in pollSums, so several
   * markDirty calls between two passes cause one recomputation.
   */
  private AtomicBoolean dirtyFlag;
  /**
   * Single-thread executor running pollSums, which never returns normally, so this thread stays
   * busy for the life of the object.
   */
  private final ExecutorService executor;
  /**
   * Lazily filled tables that map an enum constant's ordinal to the case number used in a switch.
   * They are volatile, so a table built on one thread is seen complete by others, and two threads
   * racing to build one produce equal arrays.
   */
  private static volatile int[] modificationOrdinals;
  private static volatile int[] phaseOrdinals;
  private static volatile int[] changeOrdinals;
  /**
   * Filled once by the static initializer into an array of 38 slots; methods read entries by index
   * as node names, log messages, settings keys and the thread name.
   */
  private static final String[] stringTable;

  /**
   * Asks every view for a handle hit by the request, converts the hit position to world
   * coordinates with that view's display offset, and keeps the hit nearest the ray start. The same
   * Cursor2 receives the world point of each closer hit: for distances 5, 3 then 7 it collects the
   * 5 and 3 points, and the result wraps the 3 hit. Returns null when no view reports a hit.
   */
  public @MarkerTag Handle pickHandle(PickRequest s) {
    double d1 = Double.MAX_VALUE;
    Cursor2 es = new Cursor2Impl();
    Handle gh = null;
    for (Map.Entry<ColorMap, ItemView> entry : itemViews.entrySet()) {
      ItemView value = entry.getValue();
      Handle gh1 = value.pickHandle(s);
      if (gh1 != null) {
        Dimensions w1 = ColorMap.toWorld(gh1.getPosition(), value.getDisplayOffset());
        // The distance is taken in world space from the ray start, so hits from views with
        // different display offsets are compared in one frame.
        double a = VectorMath.distance((Tuple3d) w1, (Tuple3d) s.ray.start);
        // Only a strictly closer hit replaces the current one; on a tie the earlier view in map
        // order keeps the result.
        if (a < d1) {
          es.setCursor(gh1.getCursor());
          es.add(w1);
          gh = new Handle(gh1, es);
          gh.setRange(gh1.getMin(), gh1.getMax());
          gh.flag = gh1.flag;
          d1 = a;
        }
      }
    }
    return gh;
  }

  /**
   * Casts the ray with origin w1 and direction e1 against each entity of each view. Origin and
   * direction are first moved into the view's local frame with its display offset, the entity's
   * pick gives a hit cursor, and the closest hit is kept. Distances are measured in local
   * coordinates between the hit and the local origin, while the stored point is turned back into
   * world space; the result is null when nothing is hit.
   */
  public @MarkerTag Handle pickHandleOnRay(Dimensions w1, Camera e1) {
    double d1 = Double.MAX_VALUE;
    Cursor2 es = new Cursor2Impl();
    String[] arrstring = AudioDevice.getNames();
    Handle gh = null;
    for (Map.Entry<ColorMap, ItemView> entry : itemViews.entrySet()) {
      boolean bl = arrstring == null;
      ItemView value = entry.getValue();
      // Only the keys of the view's entry map are picked against.
      Iterator<?> iterator = value.getEntries().entrySet().iterator();
      while (true) {
        if (bl && !iterator.hasNext())
          break;
        Entity2 ie = (Entity2) ((Map.Entry<?, ?>) iterator.next()).getKey();
        bl = true;
        Dimensions w2 = AppContext4.toLocalPoint(w1, null, value.getDisplayOffset());
        Cursor2 es2 = ie.pick(w2, AppContext4.toLocalDirection(e1, null, value.getDisplayOffset()));
        // With the guard null, entities that return no hit are skipped before their point is read.
        if (es2 == null & arrstring == null)
          continue;
        double d2 = VectorMath.distance((Tuple3d) es2.getPoint(), (Tuple3d) w2);
        if (d2 == Double.NaN)
          continue;
        Dimensions w3 = ColorMap.toWorld(new Dimensions((Tuple3d) es2.getPoint()), value.getDisplayOffset());
        // Only a strictly smaller local distance replaces the current hit, so on a tie the earlier
        // entity wins.
        if (!(d2 < d1))
          continue;
        es.add(w3);
        gh = new Handle(es);
        d1 = d2;
      }
    }
    return gh;
  }

  public View3D getSectionCutter() {
    return this.sectionCutter;
  }

  public SnapshotScheduler getSnapshotScheduler() {
    return snapshotScheduler;
  }

  private void onModelChanged(Observable observable, Object o) {
    if (observable == this.observableModel) {
      this.requestRedraw();
    }
  }

  /**
   * Any slot change leads to a redraw, whichever slot it is.
   */
  @Override
  public void onChange(Slot slot) {
    this.requestRedraw();
  }

  /**
   * Marks the sums stale for pollSums and, when an AppContext3 is current, posts UPDATE_3DVIEW to
   * it. Without a current context only the dirty flag is set.
   */
  private void requestRedraw() {
    this.markDirty();
    AppContext3 b = AppContext3.current();
    if (b != null)
      b.post(Action2.UPDATE_3DVIEW, null);
  }

  /**
   * Does nothing with its argument.
   */
  @Deprecated
  public void setLegacyFlag(boolean flag) {

  }

  /**
   * Reports ready unconditionally.
   */
  public boolean isReady() {
    return true;
  }

  public Limit getObservableModel() {
    return this.observableModel;
  }

  public ViewSettings getViewSettings() {
    return this.viewSettings;
  }

  /**
   * Passes each view to the consumer in the map's iteration order; with the guard null an empty
   * map means the consumer is never called.
   */
  public void forEachView(@ShapeMarker Consumer<ItemView> consumer) {
    String[] arrstring = AudioDevice.getNames();
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      consumer.accept(iterator.next().getValue());
      bl = true;
    }
  }

  /**
   * Returns true when at least one view reports isDirty. With the guard null it returns at the
   * first such view; otherwise it keeps scanning.
   */
  public boolean hasActiveView() {
    String[] arrstring = AudioDevice.getNames();
    boolean active = false;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = itemViews.entrySet().iterator();
    String[] arrstring2 = arrstring;
    boolean bl = arrstring2 == null;
    while (true) {
      if (bl && !iterator.hasNext())
        return active;
      ItemView value = iterator.next().getValue();
      bl = true;
      if (!value.isDirty())
        continue;
      active = true;
      if (arrstring2 == null)
        return active;
    }
  }

  /**
   * Returns false only for a known key whose view is not dirty; an unknown key, or a view
   * reporting isDirty, gives true.
   */
  public boolean isViewEnabled(ColorMap rf1) {
    ItemView hx = itemViews.get(rf1);
    if (hx != null && !hx.isDirty())
      return false;
    return true;
  }

  /**
   * Delegates to the context on every call, so it reflects whatever scene the context holds now.
   * addNode, removeNode and many other methods compare against this value or dereference it.
   */
  @Deprecated
  public @MarkerTag AudioDevice getScene() {
    return this.context.getScene();
  }

  public @ShapeMarker Filter2 getContext() {
    return this.context;
  }

  public BranchGroup getRootGroup() {
    return this.root;
  }

  public TransformGroup getGridTransform() {
    return this.gridTransform;
  }

  public BranchGroup getItemsGroup() {
    return itemsGroup;
  }

  public TransformGroup getMeasurementTransform() {
    return this.measurementTransform;
  }

  public BranchGroup getAnnotationGroup() {
    return this.annotationGroup;
  }

  public void clearAnnotations() {
    this.annotationGroup.removeAllChildren();
  }

  /**
   * setDynamicGroups calls this before adding the new set; computeSceneBounds returns null once
   * dynamicTransform is left empty.
   */
  public void clearDynamicContent() {
    this.dynamicTransform.removeAllChildren();
  }

  /**
   * Attach failures are logged with stringTable[4] and swallowed, so a caller cannot tell whether
   * the group was added.
   */
  public void addDynamicGroup(BranchGroup b) {
    try {
      this.dynamicTransform.addChild(b);
    } catch (Exception e) {
      Log.logger.error(stringTable[4]);
      Log.logger.error(Log.formatException(e));
    }
  }

  /**
   * Detaches the group from whatever parent it has, not only from this view's tree; failures are
   * logged with stringTable[13] and swallowed.
   */
  public void removeGroup(BranchGroup b) {
    try {
      b.detach();
    } catch (Exception e) {
      Log.logger.error(stringTable[13]);
      Log.logger.error(Log.formatException(e));
    }
  }

  /**
   * Replaces the dynamic content with the given groups and sets dynamicTransform from r, or to
   * identity when r is null, so an earlier transform never carries over. Each group goes through
   * addDynamicGroup, so one failing group is logged and the rest are still added.
   */
  public void setDynamicGroups(Collection<BranchGroup> c, Bounds r) {
    String[] arrstring = AudioDevice.getNames();
    this.clearDynamicContent();
    boolean bl = arrstring == null;
    Iterator<BranchGroup> iterator = c.iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        break;
      this.addDynamicGroup(iterator.next());
      bl = true;
    }

    Transform3D d1 = new Transform3D();
    if (r != null) {
      d1.set(r);
    }
    this.dynamicTransform.setTransform(d1);
  }

  public void setFixedView(boolean flag) {
    this.fixedView = flag;
  }

  public int getSumX() {
    return this.sumX;
  }

  public int getSumY() {
    return this.sumY;
  }

  public int getSumZ() {
    return this.sumZ;
  }

  public int getItemCount() {
    return this.itemCount;
  }

  public AtomicBoolean getPendingEvents() {
    return this.pendingEvents;
  }

  /**
   * Takes the whole pending list under its lock, installs a fresh list and clears pendingEvents,
   * then, outside the lock, hands only the last queued task to onTaskDone. With tasks A, B and C
   * queued, only C reaches it. Any Throwable is logged here, because an exception escaping a
   * fixed-rate task would cancel its later runs.
   */
  public void flushPendingQueue() {
    try {
      ArrayList<UpdateTask> arrayList = null;
      ArrayList<UpdateTask> arrayList2 = this.pendingQueue;
      synchronized (arrayList2) {
        if (this.pendingQueue.size() > 0) {
          arrayList = this.pendingQueue;
          this.pendingQueue = new ArrayList<>();
          this.pendingEvents.set(false);
        }
      }
      // Still null when the queue was empty, so nothing runs and pendingEvents is left as it was.
      if (Checks.isEmpty(arrayList))
        return;

      this.onTaskDone(arrayList.get(arrayList.size() - 1));
    } catch (Throwable e1) {
      Log.logger.error(Log.formatException(e1));
    }
  }

  /**
   * Ignores the scene's own node. A node added twice gets a fresh entry, and the group of the
   * replaced entry is removed from itemsGroup before the new group is built and this view
   * registers as the node's listener.
   */
  public void addNode(AudioDevice na) {
    if (na == this.getScene()) {
      return;
    }
    NodeEntry ha = new NodeEntry(na);
    NodeEntry ha2 = this.nodeEntries.put(na, ha);
    this.removeItemGroup(ha2);
    this.updateNodeGroup(na);
    na.addListener(this);
  }

  /**
   * Drops the entry, detaches its group from itemsGroup if it had one, and unregisters as
   * listener. As in addNode, the scene's own node is ignored.
   */
  public void removeNode(AudioDevice na) {
    if (na == this.getScene()) {
      return;
    }
    NodeEntry ha = this.nodeEntries.remove(na);
    this.removeItemGroup(ha);
    na.removeListener(this);
  }

  /**
   * Tolerates a missing entry, or one that never got a group.
   */
  private void removeItemGroup(NodeEntry ha) {
    if (ha == null || ha.group == null) {
      return;
    }
    BranchGroup b = ha.group;
    this.itemsGroup.removeChild(b);
  }

  /**
   * Reacts only to events whose flags match eventMask. The node's entry, if any, is marked dirty
   * so the next pre-render pass rebuilds its group. The scene repaints when the node is linked to
   * the scene or already has a group; otherwise nothing more happens.
   */
  @Override
  public void onContext(ContextEvent hs) {
    AudioDevice na = hs.getContext();
    if (!hs.matchesFlag(eventMask))
      return;
    NodeEntry ha = this.nodeEntries.get(na);
    if (ha != null) {
      ha.dirty = true;
    }
    boolean bl = na.isLinkedTo(this.getScene());
    BranchGroup b = Checks.mapOr(ha, ha2 -> ha2.group, null);
    if (!bl & b == null)
      return;
    this.getScene().repaint();
  }

  /**
   * Called from accepts before rendering; through updateOtherNode it rebuilds the dirty or
   * group-less nodes other than the scene.
   */
  private void refreshNodes(AppContext3 h) {
    this.nodeEntries.forEach(this::updateOtherNode);
  }

  /**
   * Flags every entry so the next refreshNodes rebuilds all node groups; it does not ask for a
   * repaint itself.
   */
  public void markAllDirty(AppContext3 h) {
    this.nodeEntries.forEach((na, ha) -> {
      if (ha != null) {
        ha.dirty = true;
      }
    });
  }

  /**
   * Rebuilds a node's group, holding the entry's lock, when the entry is dirty or has no group.
   * buildGroup receives the previous group and may return it unchanged; only when a different
   * group comes back is the old one removed from itemsGroup (if still a child) and the new one
   * added. The dirty flag is cleared even when nothing was rebuilt, and a null result leaves the
   * entry without a group, so the next call tries again.
   */
  private void updateNodeGroup(AudioDevice na) {
    NodeEntry ha = this.nodeEntries.get(na);
    if (ha == null) {
      return;
    }
    NodeEntry ha2 = ha;
    synchronized (ha2) {
      BranchGroup b = ha.group;
      if (ha.dirty || b == null) {
        BranchGroup b4 = na.buildGroup(this.getScene(), b);
        BranchGroup b5 = this.itemsGroup;
        if (b4 != b) {
          if (ha.group != null && b5.indexOfChild(b) != -1) {
            b5.removeChild(b);
          }
          if (b4 != null) {
            b5.addChild(b4);
          }
        }
        ha.group = b4;
      }
      ha.dirty = false;
    }
  }

  /**
   * The order of steps matters. The context must be stored before addProject runs, because
   * getScene reads it. bodyGroup must exist before addProject attaches view groups. The two final
   * overlay transforms must each be assigned here exactly once.
   */
  public SceneView(@ShapeMarker Filter2 re) {
    String[] arrstring = AudioDevice.getNames();
    this.root = null;
    this.rootTransform = null;
    this.bodyGroup = null;
    this.contentGroup = null;
    this.contentTransform = null;
    this.overlayGroup = null;
    this.overlayTransform = null;
    this.markerGroup = null;
    this.hoverTransform = null;
    this.selectionTransform = null;
    this.selectSiteTransform = null;
    this.gridGroup = null;
    this.gridTransform = new TransformGroup();
    this.itemsGroup = null;
    this.measurementTransform = null;
    this.sumX = 0;
    this.sumY = 0;
    this.sumZ = 0;
    this.itemCount = 0;
    this.hasPointsZ = false;
    this.hasItems = false;
    this.fixedView = false;
    this.pendingEvents = new AtomicBoolean(false);
    this.pendingQueue = new ArrayList<>();
    this.refreshTask = new ReleaseTask(this);
    // Scheduled first, with no initial delay, on the shared static scheduler; enqueueTask later
    // tests this same future before starting its own tick.
    this.refreshFuture = scheduler.scheduleAtFixedRate(this.refreshTask, 0L, 500L, TimeUnit.MILLISECONDS);
    this.nodeEntries = new HashMap<>();
    this.dirtyFlag = new AtomicBoolean(false);
    // requireNonNull makes a null context fail at this point, before any later getScene call could
    // dereference it.
    this.context = Objects.requireNonNull(re);
    String[] arrstring2 = stringTable;
    // In the resulting tree, root holds rootTransform, which holds bodyGroup and contentGroup.
    // contentGroup holds markerGroup (with overlayTransform and the five overlays), overlayGroup
    // with contentTransform, gridGroup with gridTransform, itemsGroup, and measurementGroup.
    // measurementGroup's transform carries pickGroup (with dynamicTransform) and annotationGroup.
    this.root = SceneBuilder.createGroup(arrstring2[28], true);
    this.rootTransform = SceneBuilder.createTransform(arrstring2[32], true);
    this.rootTransform.setCapability(18);
    this.root.addChild(this.rootTransform);
    this.bodyGroup = SceneBuilder.createGroup(arrstring2[15], true);
    this.rootTransform.addChild(this.bodyGroup);
    this.contentGroup = SceneBuilder.createGroup(arrstring2[26], true);
    this.rootTransform.addChild(this.contentGroup);
    this.markerGroup = SceneBuilder.createGroup(arrstring2[35], false);
    this.overlayTransform = SceneBuilder.createTransform(arrstring2[31], false);
    this.markerGroup.addChild(this.overlayTransform);
    this.contentGroup.addChild(this.markerGroup);
    // Each overlay below follows one pattern: a TransformGroup starting at Entity2.IDENTITY holds
    // a Switch whose child 0 is an unpickable Shape3D with a role-specific appearance and whose
    // child 1 is null. setWhichChild(1) selects the null child, so the overlay draws nothing until
    // something selects child 0.
    this.hoverTransform = new TransformGroup(Entity2.IDENTITY);
    this.hoverTransform.setCapability(18);
    this.overlayTransform.addChild(this.hoverTransform);
    Appearance appearance = Filter2.createAppearance(ColorRole.HOVERED, arrstring2[14], "", null, null, re, false);
    Shape3D shape3D = new Shape3D();
    shape3D.setCapability(15);
    NodeNames.setName(shape3D, arrstring2[21]);
    shape3D.setAppearance(appearance);
    shape3D.setPickable(false);
    shape3D.setUserData(null);
    Switch s = new Switch();
    s.setCapability(18);
    s.addChild(shape3D);
    s.addChild(null);
    s.setWhichChild(1);
    this.hoverTransform.addChild(s);
    this.selectionTransform = new TransformGroup(Entity2.IDENTITY);
    this.selectionTransform.setCapability(18);
    this.overlayTransform.addChild(this.selectionTransform);
    Appearance appearance1 = Filter2.createAppearance(ColorRole.SELECTED, arrstring2[5], "", null, null, re, false);
    Shape3D shape3D2 = new Shape3D();
    shape3D2.setCapability(15);
    NodeNames.setName(shape3D2, arrstring2[18]);
    shape3D2.setAppearance(appearance1);
    shape3D2.setPickable(false);
    shape3D2.setUserData(null);
    Switch s2 = new Switch();
    s2.setCapability(18);
    s2.addChild(shape3D2);
    s2.addChild(null);
    s2.setWhichChild(1);
    this.selectionTransform.addChild(s2);
    // hoverLabelTransform and selectLabelTransform are final fields, so the language requires this
    // single assignment in the constructor.
    this.hoverLabelTransform = new TransformGroup(Entity2.IDENTITY);
    this.hoverLabelTransform.setCapability(18);
    this.overlayTransform.addChild(this.hoverLabelTransform);
    Appearance appearance2 = Filter2.createAppearance(ColorRole.HOVERED, arrstring2[33], "", null, null, re, false);
    Shape3D shape3D3 = new Shape3D();
    shape3D3.setCapability(15);
    NodeNames.setName(shape3D3, arrstring2[18]);
    shape3D3.setAppearance(appearance2);
    shape3D3.setPickable(false);
    shape3D3.setUserData(null);
    Switch s3 = new Switch();
    s3.setCapability(18);
    s3.addChild(shape3D3);
    s3.addChild(null);
    s3.setWhichChild(1);
    this.hoverLabelTransform.addChild(s3);
    this.selectLabelTransform = new TransformGroup(Entity2.IDENTITY);
    this.selectLabelTransform.setCapability(18);
    this.overlayTransform.addChild(this.selectLabelTransform);
    Appearance appearance3 = Filter2.createAppearance(ColorRole.SELECTED, arrstring2[6], "", null, null, re, false);
    Shape3D shape3D4 = new Shape3D();
    shape3D4.setCapability(15);
    NodeNames.setName(shape3D4, arrstring2[18]);
    shape3D4.setAppearance(appearance3);
    shape3D4.setPickable(false);
    shape3D4.setUserData(null);
    Switch s4 = new Switch();
    s4.setCapability(18);
    s4.addChild(shape3D4);
    s4.addChild(null);
    s4.setWhichChild(1);
    this.selectLabelTransform.addChild(s4);
    this.selectSiteTransform = new TransformGroup(Entity2.IDENTITY);
    this.selectSiteTransform.setCapability(18);
    this.overlayTransform.addChild(this.selectSiteTransform);
    Appearance appearance4 = Filter2.createAppearance(ColorRole.SELECTED, arrstring2[3], "", null, null, re, false);
    Shape3D shape3D5 = new Shape3D();
    shape3D5.setCapability(15);
    NodeNames.setName(shape3D5, arrstring2[2]);
    shape3D5.setAppearance(appearance4);
    shape3D5.setPickable(false);
    shape3D5.setUserData(null);
    Switch s5 = new Switch();
    s5.setCapability(18);
    s5.addChild(shape3D5);
    s5.addChild(null);
    s5.setWhichChild(1);
    this.selectSiteTransform.addChild(s5);
    this.overlayGroup = SceneBuilder.createGroup(arrstring2[19], false);
    this.contentTransform = SceneBuilder.createTransform(arrstring2[20], false);
    this.overlayGroup.addChild(this.contentTransform);
    this.contentGroup.addChild(this.overlayGroup);
    this.gridGroup = SceneBuilder.createGroup(arrstring2[9], false);
    this.contentGroup.addChild(this.gridGroup);
    // gridTransform was set to a bare TransformGroup at the start of the constructor. This
    // replaces it with the one attached under gridGroup, which getGridTransform returns from here
    // on.
    this.gridTransform = SceneBuilder.createTransform(arrstring2[34], false);
    this.gridGroup.addChild(this.gridTransform);
    this.itemsGroup = SceneBuilder.createGroup(arrstring2[22], true);
    this.contentGroup.addChild(this.itemsGroup);
    this.measurementGroup = SceneBuilder.createGroup(arrstring2[27], true);
    this.measurementTransform = SceneBuilder.createTransform(arrstring2[29], true);
    this.measurementGroup.addChild(this.measurementTransform);
    this.contentGroup.addChild(this.measurementGroup);
    this.pickGroup = SceneBuilder.createGroup(arrstring2[10], true);
    this.dynamicTransform = SceneBuilder.createTransform(arrstring2[16], true);
    this.dynamicTransform.setCapability(17);
    this.dynamicTransform.setCapability(18);
    this.pickGroup.addChild(this.dynamicTransform);
    this.measurementTransform.addChild(this.pickGroup);
    this.annotationGroup = SceneBuilder.createGroup(arrstring2[36], true);
    this.measurementTransform.addChild(this.annotationGroup);
    // Each Project already registered in AppContext4 gets a view now, with both flags false: no
    // filters and no flush or snapshot step.
    Iterator<Project> iterator = AppContext4.current().getAll(Project.class).iterator();
    boolean bl = arrstring == null;
    while (true) {
      if (bl && !iterator.hasNext())
        break;
      this.addProject(iterator.next(), false, false, null);
      bl = true;
    }

    // pollSums never returns normally, so the executor's one thread is given over to it.
    this.executor = Executors.newSingleThreadExecutor();
    this.executor.submit(this::pollSums);
    // When ObservableBase.getFlags() is non-null, the names returned by AudioDevice.getNames()
    // become a new two-element array; many methods here branch on whether that value is null.
    if (ObservableBase.getFlags() != null) {
      AudioDevice.setNames(new String[2]);
    }
  }

  /**
   * Each pass either sleeps one second when dirtyFlag was not set, or clears the flag and
   * recomputes the totals from observableModel and every view, calling flushFrame on each view.
   * Example: count() of 2 and two views with centers (1,0,3) and (4,5,-1) and vertex counts 10 and
   * 20 give sumX 7, sumY 5, sumZ 2 and itemCount 30, so hasPointsZ and hasItems both become true.
   * Exceptions are logged with stringTable[17] and the loop goes on.
   */
  private void pollSums() {
    String[] arrstring = AudioDevice.getNames();
    while (true) {
      try {
        if (!this.dirtyFlag.compareAndSet(true, false)) {
          Thread.sleep(1000);
        } else {
          this.sumX = 0;
          this.sumY = 0;
          this.sumZ = 0;
          this.itemCount = 0;
          if (this.observableModel != null) {
            this.sumX += this.observableModel.count();
          }
          boolean bl = arrstring == null;
          Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
          while (true) {
            if (bl && !iterator.hasNext())
              break;
            Map.Entry<ColorMap, ItemView> entry = iterator.next();
            ItemView hx = entry.getValue();
            Point3i p3i = hx.getCenter();
            this.sumX += p3i.x;
            this.sumY += p3i.y;
            this.sumZ += p3i.z;
            this.itemCount += hx.getVertexCount();
            hx.flushFrame();
            bl = true;
          }
          this.hasPointsZ = this.sumZ > 0;
          this.hasItems = itemCount > 0;
          // With the guard non-null a recomputation is followed by a one-second pause. With it
          // null the next pass starts at once and sleeps only if nothing new was marked.
          if (arrstring != null) {
            Thread.sleep(1000);
          }
        }
      } catch (Exception e1) {
        Log.logger.error(stringTable[17]);
        Log.logger.error(Log.formatException(e1));
      }
    }
  }

  public ItemView getItemView(ColorMap rf1) {
    return this.itemViews.get(rf1);
  }

  /**
   * When the scene is a PovPanel, its POV is reset first. A non-null project gets its view created
   * or refreshed, and the filters in list are applied only when bl2 is set; a null project
   * refreshes every existing view under the same filter rule. When bl is set, refreshItem then
   * flushes pending work and schedules a snapshot with a redraw.
   */
  public void addProject(Project je, boolean bl, boolean bl2, List<Filter> list) {
    String[] arrstring = AudioDevice.getNames();
    AudioDevice na = this.getScene();
    if (na instanceof PovPanel) {
      PovPanel nd = (PovPanel) (na);
      nd.resetPov();
    }
    if (je != null) {
      this.addOrUpdateItem(je, bl2, list);
      if (arrstring != null)
        this.updateAllViews(bl2, list);
    } else {
      this.updateAllViews(bl2, list);
    }
    if (bl) {
      this.refreshItem(je);
    }
  }

  /**
   * When filters are requested they are applied before refresh, the reverse of the order in
   * addOrUpdateItem.
   */
  private void updateAllViews(boolean bl, List<Filter> list) {
    String[] arrstring = AudioDevice.getNames();
    boolean bl2 = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl2 && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      if (bl) {
        hx.applyFilters(list);
      }
      hx.refresh();
      bl2 = true;
    }
  }

  /**
   * computeIfAbsent with a function returning null records nothing, so it acts as a plain lookup.
   * A missing view is then created, stored under the project and, if it has a group, attached
   * under bodyGroup. Refresh runs before the filters here.
   */
  private void addOrUpdateItem(Project je, boolean bl, List<Filter> list) {
    ItemView hx = this.itemViews.computeIfAbsent(je, rf1 -> null);
    if (hx == null) {
      hx = new ItemView(je, this);
      this.itemViews.put(je, hx);
      if (hx.getGroup() != null) {
        this.bodyGroup.addChild(hx.getGroup());
      }
    }
    hx.refresh();
    if (bl) {
      hx.applyFilters(list);
    }
  }

  /**
   * For a given project, only that project's view is flushed (with the guard null), and the
   * project must already have a view because the lookup result is used directly. For null, every
   * view is flushed. Both paths end in updateSnapshot(true).
   */
  private void refreshItem(Project je) {
    String[] arrstring = AudioDevice.getNames();
    if (je != null) {
      ItemView hx = this.itemViews.get(je);
      hx.flushPendingQueue();
      if (arrstring == null) {
        this.updateSnapshot(true);
        return;
      }
    }
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        break;
      ItemView hx = iterator.next().getValue();
      hx.flushPendingQueue();
      bl = true;
    }
    this.updateSnapshot(true);
  }

  /**
   * Receives the last task of each batch drained by flushPendingQueue. The body is empty, so
   * draining has no effect beyond emptying the queue and clearing pendingEvents.
   */
  public void onTaskDone(UpdateTask hb) {

  }

  /**
   * Holds the queue lock, then the lock of the current refreshFuture, while deciding whether to
   * start the 50 ms flushQueueTick; the tick starts only when the stored future is null, cancelled
   * or done. The task is then appended, and pendingEvents is set with lazySet, an ordered write
   * that other threads may see slightly later.
   */
  public void enqueueTask(UpdateTask hb) {
    ArrayList<UpdateTask> arrayList = this.pendingQueue;
    synchronized (arrayList) {
      ScheduledFuture<?> future = this.refreshFuture;
      synchronized (future) {
        if (this.refreshFuture == null ||
                this.refreshFuture.isCancelled() ||
                this.refreshFuture.isDone()) {
          this.refreshFuture = scheduler.scheduleAtFixedRate(this::flushQueueTick, 0L, 50L, TimeUnit.MILLISECONDS);
        }
      }
      this.pendingQueue.add(hb);
      this.pendingEvents.lazySet(true);
    }
  }

  /**
   * Views paint onto the Graphics2D in map iteration order, so overlapping output from different
   * views has no fixed stacking.
   */
  public void paintItems(Graphics2D graphics2D) {
    String[] arrstring = AudioDevice.getNames();
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.paint(graphics2D);
      bl = true;
    }
  }

  /**
   * Does nothing when inactive. With a key, only that view is invalidated, and an unknown key ends
   * the call without touching the others (guard null); a null key invalidates every view.
   */
  public void invalidateItem(ColorMap rf1) {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    if (rf1 != null) {
      ItemView hx = this.itemViews.get(rf1);
      if (hx == null)
        return;

      hx.invalidate();
      if (arrstring == null)
        return;
    }
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx2 = iterator.next().getValue();
      hx2.invalidate();
      bl = true;
    }
  }

  /**
   * Returns the first non-null hit from the views in map order, or null when none reports one;
   * when two views have an item at the same point, which one is returned is not fixed.
   */
  public Entity2 findItemAt(int i, int i2) {
    String[] arrstring = AudioDevice.getNames();
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return null;

      Entity2 ie2 = iterator.next().getValue().findItemAt(i, i2);
      if (ie2 != null) {
        return ie2;
      }
      bl = true;
    }
  }

  /**
   * Merges every view's non-empty bounds into a new DataFilter, passing bl through and false as
   * the second argument. When bl2 is set, the bounds of the dynamic content are merged too. The
   * result may be empty but is never null.
   */
  public DataFilter computeBounds(boolean bl, boolean bl2) {
    boolean bl3 = false;
    String[] arrstring = AudioDevice.getNames();
    DataFilter dy = new DataFilter();
    boolean bl4 = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl4 && !iterator.hasNext())
        break;
      ItemView hx = iterator.next().getValue();
      DataFilter dy2 = hx.computeBounds(bl, bl3);
      if (DataFilter.isNonEmpty(dy2)) {
        dy.merge(dy2);
      }
      bl4 = true;
    }
    if (bl2) {
      DataFilter dy3 = this.computeSceneBounds();
      if (DataFilter.isNonEmpty(dy3)) {
        dy.merge(dy3);
      }
    }
    return dy;
  }

  /**
   * Returns null when dynamicTransform has no children, or when reading its bounds fails (logged
   * with stringTable[23]). Otherwise it returns a DataFilter holding the lower and upper corners
   * of the axis-aligned box around that content.
   */
  public DataFilter computeSceneBounds() {
    if (this.dynamicTransform.numChildren() == 0) {
      return null;
    }
    DataFilter dy = null;
    try {
      BoundingBox b = new BoundingBox(this.dynamicTransform.getBounds());
      Dimensions w1 = new Dimensions();
      b.getLower(w1);
      Dimensions w2 = new Dimensions();
      b.getUpper(w2);
      dy = new DataFilter();
      dy.add(w1);
      dy.add(w2);
    } catch (Exception e1) {
      Log.logger.error(stringTable[23]);
      Log.logger.error(Log.formatException(e1));
    }
    return dy;
  }

  /**
   * Merges the non-empty bounds that each view reports for bl and the entity; the result is never
   * null.
   */
  public DataFilter computeBoundsWith(boolean bl, Entity ek) {
    String[] arrstring = AudioDevice.getNames();
    DataFilter dy = new DataFilter();
    boolean bl2 = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl2 && !iterator.hasNext())
        return dy;

      ItemView hx = iterator.next().getValue();
      DataFilter dy2 = hx.computeBoundsWith(bl, ek);
      if (DataFilter.isNonEmpty(dy2)) {
        dy.merge(dy2);
      }
      bl2 = true;
    }
  }

  /**
   * Starts with stringTable[8] followed by the context name, then appends each view's non-null
   * description on a new line; views that return null add nothing.
   */
  public String describe(boolean bl, boolean bl2, boolean bl3, boolean bl4) {
    String[] arrstring = AudioDevice.getNames();
    String string = new StringBuilder(stringTable[8]).append(this.getContext().getName()).toString();
    boolean bl5 = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl5 && !iterator.hasNext())
        break;

      ItemView hx = iterator.next().getValue();
      String string2 = hx.describe(bl, bl2, bl3, bl4);
      if (string2 != null) {
        string = new StringBuilder(String.valueOf(string)).append("\n").append(string2).toString();
      }
      bl5 = true;
    }
    return string;
  }

  /**
   * Skips the fan-out when inactive or when Checks.isEmpty reports the list empty; setAllHints has
   * no emptiness test.
   */
  public void applyHints(List<Integer> list) {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }

    if (Checks.isEmpty(list))
      return;

    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        break;
      ItemView hx = iterator.next().getValue();
      hx.applyHints(list);
      bl = true;
    }
  }

  /**
   * Each view refreshes its own sections; inactive contexts are skipped.
   */
  public void refreshSections() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.refreshSections();
      bl = true;
    }
  }

  /**
   * Ignores null; any other group is attached directly under contentGroup, next to the fixed
   * children made in the constructor.
   */
  public void addContentGroup(BranchGroup b) {
    if (b == null) {
      return;
    }
    this.contentGroup.addChild(b);
  }

  public void addGroupOf(GroupRequest xe2) {
    this.addContentGroup(xe2.getGroup());
  }

  /**
   * Serves as a render hook: at PRE_RENDER it brings node groups up to date before drawing, and it
   * returns false for every stage.
   */
  @Override
  public boolean accepts(RenderStage jc) {
    if (jc == RenderStage.PRE_RENDER) {
      this.refreshNodes(AppContext3.current());
    }
    return false;
  }

  /**
   * Routes the element to the view of its project; a null element, or a project without a view,
   * gives false.
   */
  public boolean handleSelection(ItemElement id) {
    if (id == null) {
      return false;
    }
    ItemView hx = this.itemViews.get(id.getProject());
    if (hx == null) {
      return false;
    }
    return hx.handleSelection(id);
  }

  /**
   * Logs stringTable[37] at debug level before forwarding; a null entity or a project without a
   * view ends the call quietly.
   */
  @Deprecated
  public void updateItemState(Entity2 ie, ArtifactEvent du, boolean bl, CameraMode xk) {
    if (ie == null) {
      return;
    }
    ItemView hx = this.itemViews.get(ie.getProject());
    if (hx == null) {
      return;
    }
    Log.logger.debug(stringTable[37]);
    hx.updateItemState(ie, du, bl, xk);
  }

  /**
   * Cheap and thread-safe to call from any thread; the actual recount happens later on the
   * executor thread in pollSums.
   */
  public void markDirty() {
    this.dirtyFlag.set(true);
  }

  /**
   * Passes the three flags to every view. When bl2 is set it also hides the five overlays by
   * selecting each Switch's null child and clearing its user data. The casts assume child 0 of
   * each overlay transform is the Switch added in the constructor.
   */
  public void resetHighlights(boolean bl, boolean bl2, boolean bl3) {
    String[] arrstring = AudioDevice.getNames();
    boolean bl4 = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl4 && !iterator.hasNext())
        break;

      iterator.next().getValue().resetHighlights(bl, bl2, bl3);
      bl4 = true;
    }
    if (bl2) {
      if (this.hoverTransform.numChildren() > 0 && (Switch) this.hoverTransform.getChild(0) != null) {
        Switch s = (Switch) this.hoverTransform.getChild(0);
        s.setWhichChild(1);
        s.setUserData(null);
      }
      if (this.selectionTransform.numChildren() > 0 && (Switch) this.selectionTransform.getChild(0) != null) {
        Switch s2 = (Switch) this.selectionTransform.getChild(0);
        s2.setWhichChild(1);
        s2.setUserData(null);
      }
      if (this.hoverLabelTransform.numChildren() > 0 && (Switch) this.hoverLabelTransform.getChild(0) != null) {
        Switch s3 = (Switch) this.hoverLabelTransform.getChild(0);
        s3.setWhichChild(1);
        s3.setUserData(null);
      }
      if (this.selectLabelTransform.numChildren() > 0 && (Switch) this.selectLabelTransform.getChild(0) != null) {
        Switch s4 = (Switch) this.selectLabelTransform.getChild(0);
        s4.setWhichChild(1);
        s4.setUserData(null);
      }
      if (this.selectSiteTransform.numChildren() > 0 && (Switch) this.selectSiteTransform.getChild(0) != null) {
        Switch s5 = (Switch) this.selectSiteTransform.getChild(0);
        s5.setWhichChild(1);
        s5.setUserData(null);
      }
    }
  }

  /**
   * True when sumZ > 0, itemCount > 0 or sumX > 0 held at the last pollSums pass; sumY plays no
   * part. With all totals at 0, or only sumY positive, it returns false.
   */
  public boolean needsRedraw() {
    if (this.hasPointsZ | this.hasItems | this.sumX > 0) {
      return true;
    }
    return false;
  }

  /**
   * Holds the itemViews lock while deciding and fitting. When bl is false, the scene must be
   * VIEW3D, and the fit then goes ahead only if fixedView is set with sumZ exactly 1, or if
   * needsRedraw is false. Example: fixedView false and sumX 3 make needsRedraw true, so it
   * returns; all totals at 0 let the fit run. When bl is true it fits whenever the merged bounds
   * are non-empty.
   */
  @Deprecated
  public void refreshIfNeeded(boolean bl) {
    if (!this.isActive()) {
      return;
    }

    Map<ColorMap, ItemView> map = this.itemViews;
    synchronized (map) {
      DataFilter dy;
      if (!bl) {
        if (this.getScene().getViewKind() != ViewMode.VIEW3D) {
          return;
        }
        if ((!this.fixedView || this.sumZ != 1) && this.needsRedraw()) {
          return;
        }
      }
      // computeBounds(false, true) includes the bounds of the dynamic content in what the view is
      // fitted to.
      if (DataFilter.isNonEmpty(dy = this.computeBounds(false, true))) {
        Filter2 re2 = this.getContext();
        re2.fitView(dy, null, true);
      }
    }
  }

  public void selectItems(Set<Entity2> set, ColorMap rf1, boolean bl) {
    ItemView hx = this.itemViews.get(rf1);
    if (hx == null) {
      return;
    }
    hx.selectItems(set, bl);
  }

  /**
   * Returns null for a key that has no view.
   */
  @Deprecated
  public Set<Group2> getItemSet(ColorMap rf1) {
    ItemView hx = this.itemViews.get(rf1);
    if (hx == null) {
      return null;
    }
    return hx.getItemSet();
  }

  /**
   * Reapplies each view at its default position, then repaints the scene if there is one; inactive
   * contexts are skipped.
   */
  public void reapplyAll() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        break;
      ItemView hx = iterator.next().getValue();
      hx.reapply(hx.getDefaultPosition(), false);
      bl = true;
    }
    if (this.getScene() != null) {
      this.getScene().repaint();
    }
  }

  /**
   * When active, refreshes the display without fitting, so the section cut is refreshed and a
   * snapshot scheduled.
   */
  public void refreshItemView(ColorMap rf1) {
    if (!this.isActive())
      return;

    this.refreshDisplay(false);
  }

  /**
   * A known key updates only that view (guard null); an unknown or null key sends the filters to
   * every view.
   */
  public void updateItemFilters(ColorMap rf1, List<Filter> list) {
    String[] arrstring = AudioDevice.getNames();
    ItemView hx = this.itemViews.get(rf1);
    if (hx != null) {
      hx.updateFilters(list);
      if (arrstring == null)
        return;
    }
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx2 = iterator.next().getValue();
      hx2.updateFilters(list);
      bl = true;
    }
  }

  public void setAllHints(List<Integer> list) {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }

    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;

      ItemView hx = iterator.next().getValue();
      hx.setHints(list);
      bl = true;
    }
  }

  /**
   * Synchronized on this object, unlike the other per-view setters; a key with no view is ignored.
   */
  public synchronized void setItemFlag(ColorMap rf1, boolean bl) {
    ItemView hx = this.itemViews.get(rf1);
    if (hx == null) {
      return;
    }
    hx.setFlag(bl);
  }

  @Deprecated
  public Cutter getCutterFor(Item js, ColorMap rf1) {
    ItemView hx = this.itemViews.get(rf1);
    return hx == null ? null : hx.getCutter(js);
  }

  /**
   * Creates the section cutter on first use with no initial items, bound to the context and
   * observableModel, then adds the items; bl decides whether a redraw is requested.
   */
  public void setSections(List<Item> list, boolean bl) {
    if (this.sectionCutter == null) {
      this.sectionCutter = new View3D(null, this.context, this.observableModel);
    }
    this.sectionCutter.addItems(list, true);
    if (bl) {
      this.requestRedraw();
    }
  }

  /**
   * Removes items only from an existing cutter. bl is passed to removeItems and also decides the
   * redraw, which is requested even when no cutter exists.
   */
  public void updateSections(List<Item> list, boolean bl) {
    if (this.sectionCutter != null) {
      this.sectionCutter.removeItems(list, bl);
    }
    if (bl) {
      this.requestRedraw();
    }
  }

  public void refreshSectionCut() {
    if (!this.isActive())
      return;

    if (this.sectionCutter == null)
      return;

    this.sectionCutter.update(true);
    this.requestRedraw();
  }

  /**
   * Inactive views keep their cutter unchanged. Otherwise any existing cutter is disposed and
   * replaced by one built from the graph's single item, or cleared for null, and modelObserver is
   * then registered on observableModel again.
   */
  public void setSection(Graph jw) {
    if (!this.isActive())
      return;

    if (this.sectionCutter != null) {
      this.sectionCutter.dispose();
    }
    this.sectionCutter = jw != null ? new View3D(Arrays.asList(new Item[]{jw.getItem()}), this.getContext(), this.observableModel) : null;
    this.observableModel.addObserver(this.modelObserver);
  }

  public void setModelIndex(int n) {
    this.observableModel.setIndex(n);
    this.refreshDisplay(false);
  }

  /**
   * Nothing happens in MANUAL mode. Otherwise the display is refreshed, fitting when bl is set,
   * and then every view reapplies its state.
   */
  public void applyDefaultState(boolean bl) {
    if (this.getScene().getMode() == Mode2.MANUAL) {
      return;
    }
    this.refreshDisplay(bl);
    this.reapplyItems();
  }

  public void reapplyItems() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }

    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.reapplyState();
      bl = true;
    }
  }

  /**
   * Each call builds a new one-element list and hands it to every view; inactive contexts are
   * skipped.
   */
  private void applyOverlayState() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    ArrayList<Integer> arrayList = new ArrayList<Integer>();
    arrayList.add(3202);
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.applyOverlayState(arrayList);
      bl = true;
    }
  }

  private void applyHighlightState() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    ArrayList<Integer> arrayList = new ArrayList<Integer>();
    arrayList.add(3202);
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.applyHighlightState(arrayList);
      bl = true;
    }
  }

  private void applyDefaultStateList() {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive())
      return;

    ArrayList<Integer> arrayList = new ArrayList<Integer>();
    arrayList.add(3202);
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.applyHighlightState(arrayList);
      bl = true;
    }
  }

  /**
   * With bl set and the context's fit not locked, it unions each view's own bounds after that
   * view's transform and fits the view to the union; a fit ends the call there, skipping the
   * section-cut refresh and the snapshot. Otherwise, including when the union is empty, the
   * section cut is refreshed and a snapshot scheduled.
   */
  public void refreshDisplay(boolean bl) {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }

    boolean bl3 = false;

    if (bl && !this.context.isFitLocked()) {
      DataFilter dy = new DataFilter();
      boolean bl2 = arrstring == null;
      Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
      while (true) {
        if (bl2 && !iterator.hasNext()) {
          break;
        }
        ItemView hx = iterator.next().getValue();
        DataFilter dy2 = hx.computeOwnBounds(true);
        if (DataFilter.isNonEmpty(dy2)) {
          // Transforming each view's bounds before merging puts the whole union into one common
          // frame.
          dy2 = dy2.transform(hx.getTransform());
          dy.merge(dy2);
        }
        bl2 = true;
      }
      if (DataFilter.isNonEmpty(dy)) {
        Filter2 re2 = this.getContext();
        re2.fitView(dy, null, false);
        bl3 = true;
      }
    }
    if (bl3) {
      return;
    }

    this.refreshSectionCutIfActive();
    this.scheduleSnapshot();
  }

  /**
   * Skipped when inactive or when the scene is in MANUAL mode. Creates the SnapshotScheduler on
   * first use and asks it to schedule, without requesting a redraw, unlike updateSnapshot.
   */
  public void scheduleSnapshot() {
    if (!this.isActive())
      return;

    if (this.context.getScene().getMode() == Mode2.MANUAL)
      return;

    if (this.snapshotScheduler == null) {
      this.snapshotScheduler = new SnapshotScheduler(this.getContext(), this.viewSettings);
    }
    this.snapshotScheduler.schedule();
  }

  /**
   * update receives isActive(), which is true at this point because of the guard above.
   */
  public void refreshSectionCutIfActive() {
    if (!this.isActive())
      return;

    if (this.hasSections()) {
      this.sectionCutter.update(this.isActive());
    }
  }

  public boolean hasSections() {
    if (this.sectionCutter != null) {
      return true;
    }
    return false;
  }

  public boolean hasSnapshot() {
    if (this.snapshotScheduler != null) {
      return true;
    }
    return false;
  }

  /**
   * Requires an existing section cutter, made by setSections or setSection.
   */
  public void setSectionDepth(int n) {
    this.sectionCutter.setDepth(n);
  }

  /**
   * Returns false when there is no cutter, otherwise whatever the cutter reports.
   */
  public boolean applySectionScale(float n) {
    if (this.hasSections()) {
      return this.sectionCutter.applyScale(n);
    }
    return false;
  }

  public void setSectionOffset(double d) {
    if (this.hasSections()) {
      this.sectionCutter.setOffset(d);
    }
  }

  /**
   * Refreshes the selection overlays for ie; when ie is non-null, both hover overlays are reset
   * first. Then the hover overlays are refreshed for ie2. A non-null jc binds the select-site
   * overlay to its entity's data; a null jc, or a non-null guard, leads to the select-site reset
   * at the end.
   */
  public void updateSelection(Entity2 ie, Entity2 ie2, DocumentInfo jc) {
    String[] arrstring = AudioDevice.getNames();
    SceneBuilder.refreshSelection(ie, jc, this.selectionTransform, this.selectLabelTransform, this.getScene());
    if (ie != null) {
      SceneBuilder.resetSwitch(this.hoverTransform);
      SceneBuilder.resetSwitch(this.hoverLabelTransform);
    }
    SceneBuilder.refreshSelection(ie2, jc, this.hoverTransform, this.hoverLabelTransform, this.getScene());
    if (jc != null) {
      SceneBuilder.bindObject(jc.getEntity().getDataFilter(), jc.getProject(), this.selectSiteTransform, this.getScene(), jc);
      if (arrstring == null) return;
    }
    SceneBuilder.resetSwitch(this.selectSiteTransform);
  }

  /**
   * Without a current App session nothing is reset; otherwise its three flags drive
   * resetHighlights.
   */
  public void refreshFromSession() {
    App s = App.current();
    if (s == null) {
      return;
    }
    this.resetHighlights(s.getHighlightFlag(), s.getSelectFlag(), s.getOverlayFlag());
  }

  public void updateTransforms() {
    String[] arrstring = AudioDevice.getNames();
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext())
        return;
      ItemView hx = iterator.next().getValue();
      hx.updateTransform();
      bl = true;
    }
  }

  /**
   * Reads the context's enabled state on every call; many fan-out methods and listeners return
   * early when it is false.
   */
  public boolean isActive() {
    return this.getContext().isEnabled();
  }

  /**
   * Dispatches on the change type through getMutationOrdinals, so each case number stands for one
   * ArtifactEvent constant. For example, 28 is MATRIX_MODIFIED, and 1, 2 and 24 are the
   * DRAWN_ON_TOP_VIEW, DRAWN_ON_POV and DRAWN_ON_3D flags, which act only while the scene shows
   * that view kind and is not MANUAL. Constants missing from the table map to 0 and reach default.
   */
  @Override
  public void onChanged(ChangeEvent2 n) {
    Entity2 ie;
    ItemView hx;
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }

    if ((ie = n.getItem()) == null) {
      return;
    }

    // without the guard value each handled case falls through to the next one
    switch (getMutationOrdinals()[n.getChangeType().ordinal()]) {
      // MATRIX_MODIFIED: the project's view updates the item with that event passed along.
      case 28: {
        if ((hx = this.itemViews.get(ie.getProject())) == null) {
          return;
        }
        hx.updateItemState(ie, ArtifactEvent.MATRIX_MODIFIED, false, null);
        if (arrstring == null) return;
      }
      case 1: {
        if (this.getScene().getViewKind() != ViewMode.TOP_VIEW) {
          return;
        }
        if (this.getScene().getMode() == Mode2.MANUAL) {
          return;
        }
        hx = this.getItemView(ie.getProject());
        if (hx == null) {
          return;
        }
        hx.updateItemState(ie, null, false, null);
        if (arrstring == null) return;
      }
      case 2: {
        if (this.getScene().getViewKind() != ViewMode.POV) {
          return;
        }
        if (this.getScene().getMode() == Mode2.MANUAL) {
          return;
        }
        hx = this.getItemView(ie.getProject());
        if (hx == null) {
          return;
        }
        hx.updateItemState(ie, null, false, null);
        if (arrstring == null) return;
      }
      case 24: {
        if (this.getScene().getViewKind() != ViewMode.VIEW3D) {
          return;
        }
        if (this.getScene().getMode() == Mode2.MANUAL) {
          return;
        }
        hx = this.getItemView(ie.getProject());
        if (hx == null) {
          return;
        }
        hx.updateItemState(ie, null, false, null);
        if (arrstring == null) return;
      }
      // SRC_LOCATOR_NAME_MODIFIED and TRANSPARENCY_MODIFIED are the only cases here that pass true
      // as the boolean argument to updateItemState.
      case 4: case 18: {
        if ((hx = this.getItemView(ie.getProject())) == null) {
          return;
        }
        hx.updateItemState(ie, null, true, null);
        if (arrstring == null) return;
      }
      // NAME_MODIFIED and COMMENTS_MODIFIED only refresh the item's label.
      case 9: case 11: {
        if ((hx = this.getItemView(ie.getProject())) == null) {
          return;
        }
        hx.refreshLabel(ie);
        if (arrstring == null) return;
      }
      // SELECTED_VERTEX_INDEX_MODIFIED and APPEARANCE_MODIFIED refresh just this item through a
      // one-element set.
      case 13: case 17: {
        if ((hx = this.getItemView(ie.getProject())) == null) {
          return;
        }
        HashSet<Entity2> hashSet = new HashSet<Entity2>();
        hashSet.add(ie);
        hx.refreshItems(hashSet, true);
        if (arrstring == null) return;
      }
      // STRUCTURE_MODIFIED, RECALCULATE_SHAPE and SPECIFIC_DATA_MODIFIED update the item with
      // CameraMode.NOP.
      case 15: case 30: case 32: {
        if ((hx = itemViews.get(ie.getProject())) == null) {
          return;
        }
        hx.updateItemState(ie, null, false, CameraMode.NOP);
        if (arrstring == null) return;
      }
      // ITEM_DELETED removes the item from its view and repaints when a scene exists.
      case 19: {
        if ((hx = this.getItemView(ie.getProject())) == null) {
          return;
        }
        hx.removeItem(ie, null);
        if (this.getScene() == null) {
          return;
        }
        this.getScene().repaint();
        if (arrstring == null) return;
      }
      // DISPLAY_OVERLAY_NAME_MODIFIED, DISPLAY_OVERLAY_COMMENTS_MODIFIED and
      // RECALCULATE_OVERLAY_SHAPE refresh the overlay. With the guard null the call ends there;
      // otherwise stringTable[7] is logged as an error.
      case 26: case 27: case 31: {
        if ((hx = this.getItemView(ie.getProject())) == null) {
          return;
        }
        hx.refreshOverlay(ie);
        if (arrstring == null) return;
        Log.logger.error(stringTable[7]);
        return;
      }
      // DISPLAY_DISTANCE_THRESHOLD_MODIFIED only logs stringTable[7] as an error.
      case 25: {
        Log.logger.error(stringTable[7]);
        return;
      }
      default:
        return;
    }
  }

  /**
   * Uses the same ArtifactEvent table as onChanged. Item additions and removals (33, 34) are
   * skipped in MANUAL mode, and ITEM_MOVED (35) updates the item. GROUP_ADDED, GROUP_REMOVED,
   * GROUP_DRAWN_MODIFIED and GROUPS_REMOVED (37, 38, 43, 45) refresh the display unless the scene
   * is MANUAL. Any exception is logged with stringTable[25] and not rethrown.
   */
  @Override
  public void onItemEvent(ItemEvent2 on) {
    String[] arrstring = AudioDevice.getNames();
    try {
      if (!this.isActive())
        return;
      if (on == null) {
        return;
      }

      // without the guard value each handled case falls through to the next one
      switch (getMutationOrdinals()[on.getChangeType().ordinal()]) {
        case 33: case 34: {
          Entity2 ie = on.getItem();
          if (ie == null) {
            return;
          }
          if (this.getScene().getMode() == Mode2.MANUAL) {
            return;
          }
          ItemView hx = this.getItemView(ie.getProject());
          if (hx == null) {
            return;
          }
          // ITEM_ADDED updates the item and ITEM_REMOVED removes it; with the guard null only the
          // branch that matches the event runs.
          if (on.getChangeType() == ArtifactEvent.ITEM_ADDED) {
            hx.updateItemState(ie, null, false, null);
            if (arrstring == null) return;
          }
          if (on.getChangeType() != ArtifactEvent.ITEM_REMOVED) return;
          hx.removeItem(ie, null);
          if (arrstring == null) return;
        }
        case 35: {
          Entity2 ie = on.getItem();
          if (ie == null) {
            return;
          }
          ItemView hx = this.getItemView(ie.getProject());
          if (hx == null) {
            return;
          }
          hx.updateItemState(ie, null, false, null);
          if (arrstring == null) return;
        }
        case 37: case 38: case 43: case 45: {
          if (this.getScene().getMode() == Mode2.MANUAL) {
            return;
          }
          this.refreshDisplay(false);
          if (arrstring == null) return;
        }
        // MATRIX_MODIFIED arrives in phases mapped by getPhaseOrdinals. BEGIN (2) starts an update
        // on the view, MIDDLE (3) continues it with this event, END and ABORT (4, 5) end it and
        // refresh the display, and UNKNOWN (1) or an unmapped phase applies it in one step. The
        // view is found through the event's Context, and after the phase work the highlights are
        // reset from the session and the scene repainted.
        case 28: {
          Context item = on.getContext();
          if (item == null) return;
          ItemView view = this.itemViews.get(AppContext4.projectOf(item));
          if (view == null) return;
          switch (getPhaseOrdinals()[on.getPhase().ordinal()]) {
            case 2:
              view.beginUpdate(item.getData());
              if (arrstring == null) break;
            case 3:
              view.continueUpdate(item.getData(), on);
              if (arrstring == null) break;
            case 4: case 5:
              view.endUpdate(item.getData());
              this.refreshDisplay(false);
              if (arrstring == null) break;
            default:
              view.applyUpdate(item.getData());
          }
          this.refreshFromSession();
          if (this.getScene() == null) return;
          this.getScene().repaint();
          if (arrstring == null) return;
        }
        // GROUP_MODIFIED refreshes the display, reapplies the session highlights and repaints, but
        // only for a context whose project has a view.
        case 39: {
          Context item = on.getContext();
          if (item == null) return;
          if (this.itemViews.get(AppContext4.projectOf(item)) == null) return;
          this.refreshDisplay(false);
          this.refreshFromSession();
          if (this.getScene() == null) return;
          this.getScene().repaint();
          if (arrstring == null) return;
        }
        // STRUCTURE_MODIFIED refreshes the display for a context whose project has a view.
        case 15: {
          Context item = on.getContext();
          if (item == null) return;
          if (this.itemViews.get(AppContext4.projectOf(item)) == null) return;
          this.refreshDisplay(false);
          if (arrstring == null) return;
        }
        // GROUP_COLOR_MODIFIED gathers every entity of the listed elements into one set; an empty
        // set ends the call. The set is then handed to a SetSaveTask for the view of a single
        // project.
        case 42: {
          List<?> list = on.getItems();
          if (list == null) return;
          Set<Entity2> finalSet = new HashSet<>();
          Iterator<?> iterator = list.iterator();
          boolean bl = arrstring == null;
          while (true) {
            if (bl && !iterator.hasNext())
              break;
            ((Element2) iterator.next()).forEachEntity(ie1 -> finalSet.add(ie1));
            bl = true;
          }
          if (Checks.isEmpty(finalSet)) {
            return;
          }
          Project project = null;
          for (Entity2 e : finalSet) {
            // With the guard null the loop stops at its second entity, so project is that of the
            // first entity in the set's iteration order.
            if (project != null && arrstring == null) break;
            project = e.getProject();
          }
          ItemView hx = itemViews.get(AppContext4.keyOf((Object) project));
          if (hx == null) return;
          // The whole set, including any entities of other projects, goes to this one view's task.
          new SetSaveTask(this, hx, finalSet).execute();
          if (arrstring == null) return;
          this.refreshDisplay(false);
          return;
        }
        // STRUCTURE_RESET refreshes the display without fitting.
        case 46: {
          this.refreshDisplay(false);
          return;
        }
        default:
          return;
      }
    } catch (Exception e1) {
      Log.logger.error(stringTable[25]);
      Log.logger.error(Log.formatException(e1));
    }
  }

  /**
   * Reloads the view of the given project; inactive contexts, null keys and projects without a
   * view are ignored. Six project events route here: reset, activate, deactivate, rename, delete
   * and move.
   */
  private void applyItemChange(ColorMap rf1) {
    if (!this.isActive())
      return;

    if (rf1 == null) {
      return;
    }
    ItemView hx = this.itemViews.get(rf1);
    if (hx == null) {
      return;
    }
    hx.reload();
  }

  /**
   * The other project lifecycle events have empty handlers.
   */
  @Override
  public void onStart(ProjectEvent j) {
  }

  @Override
  public void onOpen(ProjectEvent j) {
  }

  @Override
  public void onClose(ProjectEvent j) {
  }

  @Override
  public void onSave(ProjectEvent j) {
  }

  @Override
  public void onSelect(ProjectEvent j) {
  }

  @Override
  public void onLoad(ProjectEvent j) {
  }

  @Override
  public void onReset(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onPause(ProjectEvent j) {
  }

  @Override
  public void onResume(ProjectEvent j) {
  }

  @Override
  public void onActivate(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onDeactivate(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onCancel(ProjectEvent j) {
  }

  @Override
  public void onRename(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onDelete(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onMove(ProjectEvent j) {
    this.applyItemChange(AppContext4.projectOf(j.getSource()));
  }

  @Override
  public void onCopy(ProjectEvent j) {
  }

  @Override
  public void onPaste(ProjectEvent j) {
  }

  @Override
  public void onLock(ProjectEvent j) {
  }

  @Override
  public void onUnlock(ProjectEvent j) {
  }

  @Override
  public void onHide(ProjectEvent j) {
  }

  @Override
  public void onFinish(RefreshEvent nd) {
  }

  @Override
  public void onComplete(RefreshEvent nd) {
  }

  @Override
  public void onFailure(ChangeEvent3 ne) {
  }

  /**
   * A progress event flushes the pending queue of that project's view; null events, and projects
   * without a view, are ignored.
   */
  @Override
  public void onUpdate(ProgressEvent nm) {
    if (nm == null) {
      return;
    }
    Project je = nm.getProject();
    ItemView hx = this.getItemView(je);
    if (hx == null) {
      return;
    }
    hx.flushPendingQueue();
  }

  @Override
  public void onStart(RefreshEvent nd) {
  }

  /**
   * Reads the settings attached to the event; without a list under key stringTable[1], nothing
   * happens. When the flag under stringTable[11] is set, a snapshot is scheduled with a redraw
   * first. The list then becomes the scene's vertices and another redraw is requested.
   */
  @Override
  public void onWarning(ChangeEvent3 ne) {
    if (!this.isActive())
      return;

    Settings f1 = ne.getSettings();
    List list = f1 != null ? (List) f1.get(stringTable[1]) : null;
    if (list == null) {
      return;
    }
    f1.getBoolean(stringTable[30], false);
    boolean bl = f1.getBoolean(stringTable[11], false);
    f1.getBoolean(stringTable[0], false);
    if (bl) {
      this.updateSnapshot(true);
    }
    this.getScene().setVertices(list, true);
    this.requestRedraw();
  }

  /**
   * Rebuilds the section cutter when one exists; node groups are not touched here.
   */
  public void refreshNodesAndRebuild() {
    if (this.hasSections()) {
      this.sectionCutter.rebuild();
    }
  }

  /**
   * Works like scheduleSnapshot without the isActive check, and can also request a redraw; MANUAL
   * mode still skips both.
   */
  private void updateSnapshot(boolean bl) {
    if (this.getScene().getMode() == Mode2.MANUAL) {
      return;
    }
    if (this.snapshotScheduler == null) {
      this.snapshotScheduler = new SnapshotScheduler(this.getContext(), this.viewSettings);
    }
    this.snapshotScheduler.schedule();
    if (bl) {
      this.requestRedraw();
    }
  }

  /**
   * Skipped when inactive or in MANUAL mode. SELECTION_CHANGED (1) reapplies session highlights,
   * passes the old and new values to every view's updateSelection, and repaints. HOVER_CHANGED (2)
   * breaks out to the hover code below, and VIEW_CHANGED, UNDEFINED and unmapped types return.
   */
  @Override
  public void onNotification(Notification q) {
    String[] arrstring = AudioDevice.getNames();
    if (!this.isActive()) {
      return;
    }
    if (this.getScene().getMode() == Mode2.MANUAL) {
      return;
    }
    EventType dn2 = q.getType();
    switch (getChangeOrdinals()[dn2.ordinal()]) {
      case 1: {
        this.refreshFromSession();
        boolean bl = arrstring == null;
        Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
        while (true) {
          if (bl && !iterator.hasNext())
            break;
          Map.Entry<ColorMap, ItemView> entry = iterator.next();
          ItemView hx2 = entry.getValue();
          bl = true;
          // With the guard null, map entries that hold no view are skipped.
          if (hx2 == null & arrstring == null) continue;
          hx2.updateSelection(q.getOldValue(), q.getNewValue());
        }
        if (this.getScene() == null) {
          return;
        }
        this.getScene().repaint();
        if (arrstring == null) {
          return;
        }
        break;
      }
      case 2:
        break;
      default:
        return;
    }
    // On the hover path, the added and removed values are each wrapped in a list of zero or one
    // element and passed to every view's updateHover; only an added value, for example, gives
    // lists of size 1 and 0.
    this.refreshFromSession();
    List list = new ArrayList<>();
    if (q.getAdded() != null) {
      list.add(q.getAdded());
    }
    List list2 = new ArrayList<>();
    if (q.getRemoved() != null) {
      list2.add(q.getRemoved());
    }
    boolean bl = arrstring == null;
    Iterator<Map.Entry<ColorMap, ItemView>> iterator = this.itemViews.entrySet().iterator();
    while (true) {
      if (bl && !iterator.hasNext()) return;
      Map.Entry<ColorMap, ItemView> entry = iterator.next();
      ItemView hx = entry.getValue();
      bl = true;
      if (hx == null & arrstring == null) continue;
      hx.updateHover(list, list2);
    }
  }

  /**
   * Makes the holder's group the only child of the annotation group. If it is already a child, an
   * error naming it is logged, but removeAllChildren detaches it before it is added again, so the
   * group ends up attached once.
   */
  public synchronized void setContentGroup(@ShapeMarker GroupHolder holder) {
    BranchGroup b = this.getAnnotationGroup();
    BranchGroup b2 = holder.group;
    if (b.indexOfChild(b2) != -1) {
      Log.logger.error(new StringBuilder(stringTable[24]).append(b2.getName()).toString());
    }
    b.removeAllChildren();
    b.addChild(b2);
  }

  /**
   * Builds the ArtifactEvent lookup once and caches it. Each assignment sits in its own try, so a
   * constant missing at run time (NoSuchFieldError) leaves just its slot at 0, which no switch
   * here has a case for. Mapped numbers without a case, such as 47 for UNDEFINED, also reach
   * default, while ITEM_MOVED maps to 35 and runs the case 35 block of onItemEvent.
   */
  static int[] getMutationOrdinals() {
    int[] arrn = modificationOrdinals;
    if (arrn != null) return arrn;

    arrn = new int[ArtifactEvent.values().length];
    try {
      arrn[ArtifactEvent.APPEARANCE_MODIFIED.ordinal()] = 17;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ATTACHED_FILE_MODIFIED.ordinal()] = 23;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.COMMENTS_MODIFIED.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.CONSTITUANT_MODIFIED.ordinal()] = 14;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.CREATE_MODE_TERMINATED.ordinal()] = 22;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.CREATOR_ID_MODIFIED.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DATE_LAST_MODIFIED.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DISPLAY_DISTANCE_THRESHOLD_MODIFIED.ordinal()] = 25;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DISPLAY_OVERLAY_COMMENTS_MODIFIED.ordinal()] = 27;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DISPLAY_OVERLAY_NAME_MODIFIED.ordinal()] = 26;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DRAWN_ON_3D_MODIFIED.ordinal()] = 24;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DRAWN_ON_POV_MODIFIED.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.DRAWN_ON_TOP_VIEW_MODIFIED.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUPS_REMOVED.ordinal()] = 45;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_ACTIVE_MODIFIED.ordinal()] = 41;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_ADDED.ordinal()] = 37;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_COLOR_MODIFIED.ordinal()] = 42;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_DRAWN_MODIFIED.ordinal()] = 43;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_MODIFIED.ordinal()] = 39;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_MODIFIED_LIGHT.ordinal()] = 44;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_REMOVED.ordinal()] = 38;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.GROUP_SELECTION_MODIFIED.ordinal()] = 40;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.HYPERLINK_MODIFIED.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.IS_PICKING_CONTRIBUTOR_MODIFIED.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_ADDED.ordinal()] = 33;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_DELETED.ordinal()] = 19;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_GROUP_MODIFIED.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_MODIFIED.ordinal()] = 36;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_MOVED.ordinal()] = 35;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.ITEM_REMOVED.ordinal()] = 34;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.MATRIX_MODIFIED.ordinal()] = 28;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.METADATA_SET_MODIFIED.ordinal()] = 29;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.NAME_MODIFIED.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.PICKING_CONTRIBUTOR_MODIFIED.ordinal()] = 16;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.RECALCULATE_OVERLAY_SHAPE.ordinal()] = 31;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.RECALCULATE_SHAPE.ordinal()] = 30;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.SELECTED_VERTEX_INDEX_MODIFIED.ordinal()] = 13;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.SITE_STRUCTURE_NODE_PATH_MODIFIED.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.SPECIFIC_DATA_MODIFIED.ordinal()] = 32;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.SRC_LOCATOR_ACQUISITION_KEY_MODIFIED.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.SRC_LOCATOR_NAME_MODIFIED.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.STRUCTURE_MODIFIED.ordinal()] = 15;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.STRUCTURE_RESET.ordinal()] = 46;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.TRANSPARENCY_MODIFIED.ordinal()] = 18;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.UNDEFINED.ordinal()] = 47;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.VERTEX_INSERTED.ordinal()] = 20;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[ArtifactEvent.VERTEX_REMOVED.ordinal()] = 21;
    } catch (NoSuchFieldError ignored) {
    }
    modificationOrdinals = arrn;
    return arrn;
  }

  /**
   * Same lazy pattern for PhaseKind, read only by the MATRIX_MODIFIED case of onItemEvent; UNKNOWN
   * maps to 1, which that switch handles in its default branch.
   */
  static int[] getPhaseOrdinals() {
    int[] arrn = phaseOrdinals;
    if (arrn != null) return arrn;

    arrn = new int[PhaseKind.values().length];
    try {
      arrn[PhaseKind.ABORT.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[PhaseKind.BEGIN.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[PhaseKind.END.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[PhaseKind.MIDDLE.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[PhaseKind.UNKNOWN.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    phaseOrdinals = arrn;
    return arrn;
  }

  /**
   * Same lazy pattern for EventType, read by onNotification; VIEW_CHANGED (3) and UNDEFINED (4)
   * have no case there and return.
   */
  static int[] getChangeOrdinals() {
    int[] arrn = changeOrdinals;
    if (arrn != null) return arrn;

    arrn = new int[EventType.values().length];
    try {
      arrn[EventType.HOVER_CHANGED.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[EventType.SELECTION_CHANGED.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[EventType.UNDEFINED.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      arrn[EventType.VIEW_CHANGED.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    changeOrdinals = arrn;
    return arrn;
  }

  /**
   * Map.forEach adapter for refreshNodes that leaves the scene's own node alone, matching addNode,
   * which never registers it.
   */
  private void updateOtherNode(AudioDevice na, NodeEntry ha) {
    if (na != this.getScene()) {
      this.updateNodeGroup(na);
    }
  }

  /**
   * Scheduled every 50 ms by enqueueTask. flushPendingQueue catches every Throwable, so a failure
   * cannot cancel this periodic schedule.
   */
  private void flushQueueTick() {
    this.flushPendingQueue();
  }

  static {
    // Fills stringTable from two character blocks, each cut into parts. The first part's length is
    // set here; after each part, the next character holds the length of the following part, and
    // the offset++ at the top of the loop steps past it. Every character of a part is XORed with
    // the block key combined with one of seven masks chosen by index modulo 7, and the result is
    // interned into the next slot.
    String[] strings = new String[38];
    int count = 0;
    String data = "{bv\rN8tlui\tC\n\u007fbw\034_\017N`tq\fzbi\rY\003gmTl\034_\rZbi\rY\003gm'v\001N\022";
    int dataLength = "{bv\rN8tlui\tC\n\u007fbw\034_\017N`tq\fzbi\rY\003gmTl\034_\rZbi\rY\003gm'v\001N\022".length();
    char partLength = '\f';
    int offset = -1;
    int key = 53;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      int length = chars.length;
      int index = 0;
      // each part is decoded in place with the block key and a seven-entry mask
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 66;
            break;
          default:
            mask = 55;
            break;
        }
        // For the first block at index 0, key 53 and mask 60 combine to 53 ^ 60 = 9, the value
        // XORed into that character.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < length);
      strings[count++] = new String(chars).intern();
      // Characters remain, so the one at offset gives the length of the next part.
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      // When the first block is used up, the second is loaded with its own first part length (41)
      // and key (45); lastBlock makes that the final round.
      if (lastBlock) {
        break;
      }
      data = "Rph\034FOt~k=\021F\013:p?z\002M\032j1krPV\007\u007f1{d\036C\002sr?m\021P\033\tBzq\025A\033s~q\016Bzq\025A\033\u007fu?q\021@\nv,Ewt\003\002\frpqz\025\002\006i1qr\004\002\007{\u007f{q\025FOxh?i\030GOirzs\025\002\031sth\016B|x\036GOlxzjPM\t:\004Vmt\024\007Av~\033K\001}\bbq|\000Q\007ue\020B|x\036G9sthO\025D\035\u007fbw)Rph\034FOt~k=\002G\002ugz=\004J\n:vmr\005RO|cppPV\007\u007f1l~\025L\n\005Ypk\025P\004Spy\t\020Ufs\021O\006yEm|\036Q\tucr'Rph\034FOt~k=\023M\002jdkxPV\007\u007f1lh\035QOuw?i\030GOsezp\003\016bzq\025A\033s~qN\030C\037\u007f\007^ix\002N\016c\020^ix\002N\016cEm|\036Q\tucr\nypk\025P<rpox\005Xkx\035Q)Rph\034FOt~k=\023M\002jdkxPV\007\u007f1}r\005L\013i1p{PV\007\u007f1l~\025L\n)EwxPE\035udo=\031QO{}mx\021F\026:xq=\004J\n:pqs\037V\016nxps\003\030O!Rph\034FOt~k=\030C\001~}z=\004J\n:rw|\036E\n:tix\036V\007Rps\004G\001n\f\\z|\003W\035\u007f|zs\004Q\004Cpr\004\024\\z|\003W\035\u007f|zs\004v\035{\u007fl{\037P\002\006pom\025L\013\017\\~o\033G\035Nc~s\003D\000h|\rCpr\004v\035{\u007fl{\037P\002\013Ypk\025POvp}x\034\rVmt\024v\035{\u007fl{\037P\002\007\\~o\033G\035i\013Pqs\037V\016nxps\003\027Doy\021V\006tv?i\030GOsezpPQ\033{ez";
      dataLength = "Rph\034FOt~k=\021F\013:p?z\002M\032j1krPV\007\u007f1{d\036C\002sr?m\021P\033\tBzq\025A\033s~q\016Bzq\025A\033\u007fu?q\021@\nv,Ewt\003\002\frpqz\025\002\006i1qr\004\002\007{\u007f{q\025FOxh?i\030GOirzs\025\002\031sth\016B|x\036GOlxzjPM\t:\004Vmt\024\007Av~\033K\001}\bbq|\000Q\007ue\020B|x\036G9sthO\025D\035\u007fbw)Rph\034FOt~k=\002G\002ugz=\004J\n:vmr\005RO|cppPV\007\u007f1l~\025L\n\005Ypk\025P\004Spy\t\020Ufs\021O\006yEm|\036Q\tucr'Rph\034FOt~k=\023M\002jdkxPV\007\u007f1lh\035QOuw?i\030GOsezp\003\016bzq\025A\033s~qN\030C\037\u007f\007^ix\002N\016c\020^ix\002N\016cEm|\036Q\tucr\nypk\025P<rpox\005Xkx\035Q)Rph\034FOt~k=\023M\002jdkxPV\007\u007f1}r\005L\013i1p{PV\007\u007f1l~\025L\n)EwxPE\035udo=\031QO{}mx\021F\026:xq=\004J\n:pqs\037V\016nxps\003\030O!Rph\034FOt~k=\030C\001~}z=\004J\n:rw|\036E\n:tix\036V\007Rps\004G\001n\f\\z|\003W\035\u007f|zs\004Q\004Cpr\004\024\\z|\003W\035\u007f|zs\004v\035{\u007fl{\037P\002\006pom\025L\013\017\\~o\033G\035Nc~s\003D\000h|\rCpr\004v\035{\u007fl{\037P\002\013Ypk\025POvp}x\034\rVmt\024v\035{\u007fl{\037P\002\007\\~o\033G\035i\013Pqs\037V\016nxps\003\027Doy\021V\006tv?i\030GOsezpPQ\033{ez".length();
      partLength = ')';
      offset = -1;
      key = 45;
      lastBlock = true;
    }

    stringTable = strings;
    maxVertexCount = 100000;
    // New scheduler threads take their name from stringTable[12].
    threadFactory = runnable -> {
      Thread thread = new Thread(runnable);
      thread.setName(SceneView.stringTable[12]);
      return thread;
    };
    // One single-thread scheduler for the whole class, created during class initialization, before
    // any instance schedules work on it.
    scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
    eventMask = Checks.maskOf(new EventType2[]{EventType2.EVT_TYPE_FADED_IN, EventType2.EVT_TYPE_FOV_CHANGE, EventType2.EVT_TYPE_OPEN, EventType2.EVT_TYPE_CLOSE, EventType2.EVT_TYPE_PICK, EventType2.EVT_TYPE_MOUSEPOS_CHANGE, EventType2.EVT_TYPE_FINISHED, EventType2.EVT_TYPE_ORIENT_CHANGE});
  }
}
