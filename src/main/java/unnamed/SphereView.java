/*
 * Shows a panoramic element in a Java 3D scene as grids of tiles, one grid per PanoramaHint mode,
 * alongside a large black sphere that is almost fully transparent. renderAsync waits for every
 * mode's layer of the element's render target to load, then builds the tile scene graph and
 * renders. buildScene swaps in a fresh tile branch under root and moves the shared sphere branch
 * beneath it. updateTransform copies the element's rotated matrix and position onto both the tile
 * group and the sphere, then requests the current layer's texture. The items list holds every
 * created tile until clearChildren disposes of them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicLong;

import geometry.Dimension2;
import geometry.Matrix4;
import imaging.ImageSlot;
import imaging.LayerTask;
import imaging.Renderable;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.utils.geometry.Sphere;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Tuple2i;

public class SphereView extends Settings3 implements ImageSlot<Object>
{
  public static final long TIMEOUT_MS = 10L;

  public static boolean ready;
  public static int stateCode;
  private static boolean initialized;
  public static final int MODE_FIRST = 0;
  public static final int MODE_SECOND = 1;
  public static final int MODE_THIRD = 2;
  /**
   * Replaced on every buildScene call; tileGroup stays null until the first build, so
   * updateTransform does nothing before then.
   */
  private BranchGroup tileRoot;
  private boolean dirty;
  private Float minScale;
  private Float tolerance;
  private Float maxDistance;
  private final Tuple2i viewport;
  private boolean busy;

  private TransformGroup tileGroup;
  private BranchGroup sphereRoot;
  private static final String[] STRINGS;

  private static final float DEFAULT_SIZE = 135;

  public static final boolean DEBUG = false;

  private AtomicLong requestCounter = new AtomicLong();
  /**
   * Starts at 500, but the constructor sets it to 135; the sphere size, buildScene's scale and
   * applyRequest all read it.
   */
  private double radius = 500;

  /**
   * Last layer passed to loadTexture, stored before a null is swapped for an empty task, so it can
   * be null.
   */
  private LayerTask pendingTexture;
  private TransformGroup sphereTransform;


  @Override
  protected List<TileItem> getItems()
  {
    return items;
  }

  static
  {
    // decodes the packed string table
    String[] strings = new String[6];
    int count = 0;
    String packed = "E\003)A\037hrsF<\025\007:`~\022/\005\001+j7\0134\005\n\u007fe7\020.@\r";
    int packedLength = "E\003)A\037hrsF<\025\007:`~\022/\005\001+j7\0134\005\n\u007fe7\020.@\r".length();
    // Same length-prefixed layout as SceneConfig's table: each part is XORed with the key and a
    // seven-step mask, then a second block with its own key follows.
    char partLength = '!';
    int position = -1;
    int key = 76;
    boolean lastPart = false;
    while (true)
    {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 11;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 54;
            break;
          case 5:
            mask = 86;
            break;
          default:
            mask = 91;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += partLength) < packedLength)
      {
        partLength = packed.charAt(position);
        continue;
      }
      if (lastPart)
      {
        break;
      }
      // second packed block, decoded with another key
      packed = "|1\035:3LM_y\020{6\005FGy\013y KM.z<\026~ WAF>XauX\bN8\021v A\b\000-\021w J]\\y\003+8\005E[y\b\u007f7\005^A<\0173\035a-\035we^\030Uy\020{6\005FGy\n\u007f+AMZy\f{7BM\\\031z<\026~ WAF>XauX\bN8\021v A\022\b\"Ig m5\035w K\\\b\"HgeMI[y\026ueWMF=\035heQIZ>\035n";
      packedLength = "|1\035:3LM_y\020{6\005FGy\013y KM.z<\026~ WAF>XauX\bN8\021v A\b\000-\021w J]\\y\003+8\005E[y\b\u007f7\005^A<\0173\035a-\035we^\030Uy\020{6\005FGy\n\u007f+AMZy\f{7BM\\\031z<\026~ WAF>XauX\bN8\021v A\022\b\"Ig m5\035w K\\\b\"HgeMI[y\026ueWMF=\035heQIZ>\035n".length();
      partLength = '\u0015';
      position = -1;
      key = 115;
      lastPart = true;
    }
    STRINGS = strings;
    // These flags are written only after the string table is complete.
    initialized = false;
    stateCode = 25;
    ready = true;
  }


  public SphereView(boolean flag, AudioDevice device, Element4 model)
  {
    super(model, device, new SphereOptions(device));

    this.minScale = 0.5F;
    this.tolerance = 0.01F;
    this.maxDistance = 500.0F;

    this.tileGroup = null;

    viewport = new Dimension2();
    this.items = new ArrayList<>();

    // getScene reads the element's render target, so construction throws NullPointerException when
    // there is no element or no render target.
    Objects.requireNonNull(this.getScene(), STRINGS[1]);

    // Sphere setup holds the instance lock, the same lock reset and clearChildren take.
    synchronized (this)
    {
      radius = 135;

      Appearance black = new Appearance();
      // Back faces are culled, lines are solid, 3 wide and antialiased, and transparency 0.999999
      // leaves the black sphere nearly invisible.
      PolygonAttributes polygonAppearance = new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_BACK, 0, false);
      LineAttributes lineAttributes = new LineAttributes(3, LineAttributes.PATTERN_SOLID, true);
      Material m = new Material();
      m.setDiffuseColor(new Color3f(0, 0, 0));

      black.setPolygonAttributes(polygonAppearance);
      black.setLineAttributes(lineAttributes);
      black.setMaterial(m);
      black.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.FASTEST, 0.999999f));

      // Write capability lets updateTransform change the sphere transform while live; ALLOW_DETACH
      // lets buildScene move sphereRoot under each new tile root.
      sphereTransform = new TransformGroup();
      sphereTransform.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      sphereRoot = new BranchGroup();
      sphereRoot.setCapability(BranchGroup.ALLOW_DETACH);
      // With radius 135 the sphere radius is Geom.radiusFactor × 135 + 15, built with 150
      // divisions; a radiusFactor of 1 would give 150.
      sphereTransform.addChild(new Sphere((float) (Geom.radiusFactor * radius) + 15, 150, black));
      sphereRoot.addChild(sphereTransform);
    }

    // A new four-slot Image array goes to QuadTile.setCache only when Image.getFlags() is
    // non-null.
    if (Image.getFlags() != null) QuadTile.setCache(new Image[4]);
  }

  @Override
  public synchronized void reset()
  {
    this.clearChildren();
  }

  public synchronized void clearChildren()
  {
    // A NullPointerException from any step is swallowed and skips the remaining steps without an
    // error reaching the caller.
    try
    {
      // The in-flight task is cancelled before tiles are disposed, and root is detached only if it
      // currently has a parent.
      if (pendingTask != null) pendingTask.cancel(true);
      if (this.root.getParent() != null) detachRoot();

      // Each tile is disposed before the list is emptied; clearing first would lose the
      // references.
      items.forEach(TileItem::dispose);
      items.clear();
    }
    catch (NullPointerException e)
    {
      // ignored
    }
  }

  @Override
  protected CompletableFuture<Boolean> renderAsync(Viewpoint viewpoint, ImageFormat2 format, boolean head, ProgressListener callback, long timeoutPerRenderMs)
  {
    // startTime feeds the elapsed-time log on both the failure and completion paths.
    long startTime = System.currentTimeMillis();
    final Element4 m = this.element;
    final RenderTarget svi = m.getRenderTarget();
    // Without a render target nothing loads: the callback is finished and the future completes
    // with false at once.
    if (svi == null)
    {
      if (callback != null) callback.finish();
      Log.logger.error(Utils.format(STRINGS[3], new Object[]{ m.getName() }));
      return CompletableFuture.completedFuture(false);
    }
    final String label = m.getName();
    // The element is attached to this view before any layer load starts.
    started = true;
    m.attach(this);
    final List<CompletableFuture<?>> done = new ArrayList<>();
    // initial wraps an already-completed false future with the progress callback, so the combined
    // wait includes it alongside the layer loads.
    final CompletableFuture<Boolean> initial = Utils.withProgress(callback, CompletableFuture.completedFuture(false));

    final List<CompletableFuture<?>> taskFutures = new ArrayList<>();
    taskFutures.add(initial);

    for (final PanoramaHint mode : PanoramaHint.values())
    {
      taskFutures.add(svi.getLayer(mode, format).load());
    }

    // prepareAndRender runs only after every load completes normally; if one fails it is skipped
    // and the failure passes to exceptionally.
    done.add(Utils.allOf(taskFutures)
            .thenAccept(v -> prepareAndRender(viewpoint, format, head, callback, m)));

    // Failures are logged and mapped to null so the last stage still runs; the returned Boolean
    // comes from collectItems().isComplete(), not from load success, and timeoutPerRenderMs
    // appears only in log messages.
    return Utils.allOf(done).exceptionally(throwable ->
    {
      Log.logElapsed(Utils.format(STRINGS[2], new Object[]{ label, timeoutPerRenderMs }), startTime);
      Log.logger.error(Utils.format(STRINGS[4], new Object[]{ label, Log.describe(throwable) }));
      return null;
    }).thenApplyAsync(ignored ->
    {
      {
        // The callback is finished on both the success and failure paths.
        if (callback != null) callback.finish();
      }
      boolean previewed = collectItems().isComplete();
      Log.logElapsed(Utils.format(STRINGS[0], new Object[]{ label, timeoutPerRenderMs }), startTime);
      return previewed;
    });
  }

  private void prepareAndRender(Viewpoint viewpoint, ImageFormat2 imageFormat, boolean something, ProgressListener progressCallback, Element4 m)
  {
    // The scene is built first, so the new tiles exist when render runs.
    buildScene(m, imageFormat);
    render(viewpoint, imageFormat, something, progressCallback, m);
  }

  private void buildScene(Element4 element, ImageFormat2 format)
  {
    // With the constructor's radius this is 135 / Geom.scaleDivisor.
    double scale = radius / Geom.scaleDivisor;
    final RenderTarget renderTarget = element.getRenderTarget();
    if (renderTarget == null)
    {
      Log.logger.error(Utils.format(STRINGS[5], new Object[]{ element.getName() }));
      return;
    }
    // The previous tile branch is kept so it is removed only after the new one has been filled and
    // positioned.
    BranchGroup oldTiles = this.tileRoot;

    // A fresh group and branch are made on each call; transform read/write lets updateTransform
    // change the group while live, and ALLOW_DETACH lets the branch come off later.
    tileGroup = new TransformGroup();
    tileRoot = new BranchGroup();
    tileRoot.setCapability(BranchGroup.ALLOW_DETACH);
    tileGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    tileGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    tileGroup.setPickable(true);

    tileRoot.addChild(tileGroup);
    // addTiles adds to this.tileGroup, so tileGroup must be assigned first; updateTransform then
    // positions it and requests the current texture.
    addTiles(format, scale, renderTarget);
    updateTransform();

    this.root.removeChild(oldTiles);

    // A Java 3D node can have only one parent, so the sphere branch is detached from the previous
    // tile root before joining the new one.
    if (tileRoot.indexOfChild(sphereRoot) == -1)
    {
      sphereRoot.detach();
      tileRoot.addChild(sphereRoot);
    }

    // The index check keeps the same branch from being added to root twice.
    if (this.root.indexOfChild(tileRoot) == -1)
    {
      this.root.addChild(tileRoot);
    }
  }

  private void addTiles(ImageFormat2 format, double scale, RenderTarget svi)
  {
    // For each mode a QuadTile of size 135 yields resolution × resolution tiles, walked row by
    // row: with resolution 4, k = 6 gives column z = 2 and row y = 1. Items are only appended
    // here; clearChildren is what empties the list.
    int resolution = svi.getResolution();
    for (PanoramaHint imageMode : PanoramaHint.values())
    {
      final QuadTile newTiles = new QuadTile(svi, imageMode, 135, this, format);
      for (int k = 0; k < resolution * resolution; k++)
      {
        int z = k % resolution;
        int y = k / resolution;
        TileItem item = newTiles.createTile(z, y);
        tileGroup.addChild(item.node);
        items.add(item);
      }
    }
  }

  private static final int GRID_SIZE = 4;

  @Override
  public void updateTransform()
  {
    // Nothing to position until buildScene has created the tile group.
    if (tileGroup == null) return;
    final Matrix4 t = element.getMatrix();
    // The element matrix is rotated by -π/2 and given the element's position as translation; the
    // tiles and the sphere get the same transform, so they stay aligned.
    Environment.rotate(t, -Math.PI / 2.);
    t.setTranslation(new org.jogamp.vecmath.Vector3d(element.getPosition()));
    Transform3D xform = new Transform3D(t);
    tileGroup.setTransform(xform);
    final Transform3D sphereXform = new Transform3D(t);
    if (sphereTransform != null) sphereTransform.setTransform(sphereXform);

    // Every transform update also requests the texture for the current layer of the collected
    // items.
    loadTexture(collectItems().currentLayer());
  }

  public CompletableFuture<Texture> loadTexture(LayerTask tex)
  {
    pendingTexture = tex;
    if (tex == null)
    {
      tex = LayerTask.empty();
    }
    return tex.load();
  }

  @Override
  public void applyState(ProjectionJob job, boolean isPartOfChain)
  {

  }

  @Override
  public boolean applyRequest(Filter2 request, boolean isPartOfChain)
  {
    // The current radius, cast to float, goes to applyRequestAt along with the request.
    return applyRequestAt(request, (float) radius, isPartOfChain);
  }

  @Override
  protected boolean supportsCaching()
  {
    return false;
  }

  @Override
  public boolean isReady(Renderable<? extends Object> otherImage)
  {
    // Ready once the scene root is live or the view reports loaded; otherImage is not consulted.
    if (this.root.isLive()) return true;
    if (this.isLoaded()) return true;
    return false;
  }

  @Override
  public boolean hasPendingWork()
  {
    return false;
  }

  private void onDispose()
  {
    return;
  }

  /**
   * Assigned in the constructor and returned by getItems; holds every tile created by addTiles.
   */
  final List<TileItem> items;

  @Override
  protected final RenderTarget getScene()
  {
    // Null when no element is set, which the constructor's requireNonNull check turns into an
    // error.
    return this.element != null ? this.element.getRenderTarget() : null;
  }
}
