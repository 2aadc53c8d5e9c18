/*
 * Represents a scene item placed by a Basis frame: rebuild meshes the source basis into basePoints
 * and the current basis into outlinePoints, and keeps sphere handles in step with them. The
 * primary handle is built in initialize at getPosition() and only when a source exists; the
 * secondary handle is created on the first rebuild that has a basis and re-centred on every later
 * one. Those handles drive distanceTo, getBounds, getIntersections and findNearest. Dragging
 * (pick, applyTransform) and snapping move the basis and then call updateHandles and rebuild.
 * Loading (readData, parseProperties) always ends with initialize(null), rebuild and finishLoad,
 * and every user-visible text comes from stringTable, filled once by the static initializer.
 */
package unnamed;

import geometry.Coordinates;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.RgbColor;
import geometry.Vector3;

import annotations2.Localized;
import annotations2.ShapeMarker;

import imaging.Quality;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Node;
import org.jogamp.vecmath.Tuple3d;

/**
 * Both constructors set kind to 1; rebuildFromSource later copies kind into lastKind.
 */
public class CompositeObject extends ItemData {
    /**
     * Returned by typeCode to identify this item type.
     */
    public static final int TYPE_ID = 3503;
    /**
     * Segment count passed with DEFAULT_TOLERANCE to MeshBuilder.buildMesh in rebuild for both
     * point lists.
     */
    public static final int SEGMENT_COUNT = 32;
    /**
     * Used both as the mesh tolerance in rebuild and as the tolerance of each sphere handle.
     */
    public static final double DEFAULT_TOLERANCE = 0.05;
    public static final double MIN_TOLERANCE = 0.03;
    public static final double SNAP_TOLERANCE = 0.08;

    /**
     * Set only in initialize, and only when getSource() is non-null; rebuild never moves it, and
     * clearState leaves it in place.
     */
    private Sphere2 primaryHandle;
    /**
     * Created on the first rebuild that has a basis, then reused and re-centred on the basis point
     * on each later rebuild; clearState sets it to null.
     */
    private Sphere2 secondaryHandle;
    /**
     * Filled once by the static initializer with 58 slots; every lookup below indexes into it.
     */
    private static final String[] stringTable;

    @Override
    public List<Point33> getBasePoints() { return basePoints; }
    @Override
    public List<Point33> getOutlinePoints() { return outlinePoints; }

    public CompositeObject() {
        super();
        this.kind = 1;
    }

    public CompositeObject(AppContext3 app, Project project) {
        super(app, project);
        this.kind = 1;
    }

    @Override
    public int typeCode() { return TYPE_ID; }

    @Override
    public @Localized String getKind() { return stringTable[51]; }

    @Override
    public @Localized String getHelpText() {
        // The help text is formatted with an empty argument array.
        return Messages.format(stringTable[31], new Object[0]);
    }

    @Override
    public String getLabel() { return getBaseLabel(); }

    @Override
    public String getOrientationLabel() {
        // Classifies the axis by its y component alone: above 0.9999 gives one label, below
        // -0.9999 another, and anything between (for example y = 0.5) the third; a null axis
        // yields an empty string.
        Vector3 axis = getAxis();
        if (axis == null) return "";
        if (axis.y > 0.9999) return stringTable[35];
        if (axis.y < -0.9999) return stringTable[36];
        return stringTable[45];
    }

    @Override
    public Settings applyProperties(String label, Settings existing) {
        // Starts from the superclass settings and then overwrites the style stored under slot 34,
        // which must be a TextureSettings or the cast fails.
        Settings settings = super.applyProperties(label, existing);
        TextureSettings style = (TextureSettings) settings.getValue(stringTable[34]);
        style.setFillMode(Tuning.paramBx);
        style.setStrokeMode(Tuning.paramBy);
        style.setDepthMode(Tuning.paramBv);
        style.setBlendMode(Tuning.paramBw);
        // Opacity 0 with fill off and outline on makes the item draw as an outline only.
        style.opacity = 0.0;
        style.drawFill = false;
        style.drawOutline = true;
        style.segments = 3;
        style.quality = Quality.STANDARD;
        // Shadow is enabled only when the label is visible and the tuning flag is also set.
        style.useShadow = isLabelVisible() ? Tuning.paramAV : false;
        style.shadowMode = Tuning.paramAZ;
        style.ao = Tuning.paramA3;
        style.shadowOffset = Tuning.paramA7;
        return settings;
    }

    @Override
    public void initialize(TextStore store) {
        super.initialize(store);
        // If the superclass initialization produced no settings, neither the name nor the handle
        // is set up.
        if (settings == null) return;
        String label = (String) settings.getValue(stringTable[26]);
        // The name is taken from settings only when the current name is null or that reference is
        // the empty literal.
        if (getName() == null || getName() == "") {
            setName(label, false);
        }
        // Items without a source never get a primary handle here.
        if (getSource() == null) return;

        // The setters are called with false and refresh runs once afterwards, so the handle is
        // brought up to date with the final tolerance, centre and 0.5 radius in one step.
        primaryHandle = new Sphere2(null, getProject());
        primaryHandle.setTolerance(DEFAULT_TOLERANCE, false);
        primaryHandle.setCenter(getPosition(), false);
        primaryHandle.setRadius(0.5f, false);
        primaryHandle.refresh();
    }

    @Override
    public Settings createGraphicsGroup() {
        Settings settings = new Settings();
        // Populates fresh settings from the label, source basis, size, current basis and project,
        // using -1 as the index argument.
        populate(settings, -1, getLabel(), sourceBasis, width, height, super.basis, getProject());
        return settings;
    }

    @Override
    public boolean pick(HandleOverlay overlay, Filter2 context, Action2 input,
            int mouseX, int mouseY, Point32 point, boolean first, Element4 result) {
        // Dragging needs a current basis to move, and an overlay with records to hold the
        // reference frame.
        if (super.basis == null) return false;

        Settings records = overlay != null ? overlay.getRecords() : null;
        if (records == null) return false;

        AlignmentHelper helper = new AlignmentHelper(context);
        // The reference frame comes from the alignment node when one exists; otherwise it is
        // cached in the overlay records under slot 23.
        Basis refBasis = helper.hasNode()
                ? helper.getFrame(asDocument())
                : (Basis) records.getValue(stringTable[23]);
        // On the first call with no cached frame, a Basis built from the current basis is stored,
        // so later calls measure against that starting frame rather than the already moved one.
        if (refBasis == null) {
            refBasis = new Basis(super.basis);
            records.putValue(stringTable[23], refBasis);
        }

        // Builds view geometry from the current mouse position and the input position.
        ViewBounds bounds = new ViewBounds(context,
                new Point2(mouseX, mouseY),
                new Point2(input.x, input.y),
                getProject());
        Point32 end = bounds.getEndSpan();
        Point32 origin = bounds.getStartSpan();
        Point32 hit2 = bounds.end;
        // Intersects the reference basis axis with the ray from the start span to bounds.end; no
        // intersection ends the drag with false.
        Point32 endPt = Geom.intersectLine(refBasis.getOrigin(), refBasis.getDirection(), origin, hit2);
        if (endPt == null) return false;

        Vector3 endOffset = bounds.endOffset;
        // A second intersection with the end span and end offset must also exist or the drag is
        // rejected.
        Point32 result2 = Geom.intersectLine(refBasis.getOrigin(), refBasis.getDirection(), end, endOffset);
        if (result2 == null) return false;

        Point32 delta = Geom.subtract(result2, Geom.subtract(result2, endPt));
        // The current basis is moved; the reference frame is not, so repeated calls stay relative
        // to the start.
        super.basis.setPosition((Tuple3d) delta);
        boolean moved = true;

        // Listeners are notified first, then handles and meshes are rebuilt for the new position;
        // a pick that gets this far always reports true.
        if (moved) {
            notifyChanged();
            updateHandles();
            rebuild();
        }
        return moved;
    }

    @Override
    public void rebuild() {
        super.rebuild();
        // Without a source basis neither list is rebuilt and the previous lists stay in place.
        if (sourceBasis == null) return;

        // basePoints is rebuilt even when there is no current basis, so the base mesh can be
        // present while the outline is stale.
        basePoints = Arrays.asList(MeshBuilder.buildMesh(sourceBasis, DEFAULT_TOLERANCE, SEGMENT_COUNT));
        if (super.basis == null) return;

        // The point list holds exactly one entry, the basis point, and the item is marked fitted.
        super.points = new ArrayList();
        super.points.add(super.basis.getPoint());
        super.fitted = true;

        outlinePoints = Arrays.asList(MeshBuilder.buildMesh(super.basis, DEFAULT_TOLERANCE, SEGMENT_COUNT));

        // The secondary handle is created once and then reused, so its identity survives rebuilds.
        if (secondaryHandle == null) {
            secondaryHandle = new Sphere2(null, getProject());
        }
        secondaryHandle.setTolerance(DEFAULT_TOLERANCE, false);
        secondaryHandle.setCenter((Coordinates) super.basis.getPoint(), false);
        secondaryHandle.setRadius(0.5f, false);
        secondaryHandle.refresh();

        // The pick radius is 10% larger than the larger dimension: width 2 and height 3 give 1.1 ×
        // 3 = 3.3.
        radius = 1.1f * (float) Math.max(width, height);
        updateLabels();
    }

    @Override
    public void addToScene(BranchGroup parent, Filter2 context, Node3 viewNode) {
        Color strokeColor = getColor();
        boolean flag = isFlipped();
        int[] keys = PointSample.getKeyTable();
        // The mode chosen here later selects the colour key: 1, 0 or anything else.
        int mode = resolveMode(true);
        updateView(context.getViewState());

        AlignmentHelper helper = new AlignmentHelper(context);
        boolean hasAlignment = helper.hasNode();

        // With an alignment node the outline and base lists are added to the scene; if there is
        // also no key table, only labels are added and the handles are skipped.
        if (hasAlignment) {
            addPointsToScene(parent, outlinePoints, basePoints, null, context,
                    Tuning.paramCg, false, false, true, flag, "", true,
                    getSuffix(), getFormat(), mode, strokeColor, -1);
            if (keys == null) {
                addLabels(parent, context);
                return;
            }
        }

        // Mode 1 uses slot 25, mode 0 slot 16 and every other mode slot 40 as the colour key.
        String colorKey = mode == 1 ? stringTable[25]
                : mode == 0 ? stringTable[16] : stringTable[40];
        RgbColor role = Filter2.findColor(ColorRole.UNSELECTED, colorKey, null, context);
        // Falls back to the item's own colour when no role colour is found.
        Color renderColor = role != null ? AppearanceStyles.findPresetColor(role) : getColor();

        // The primary handle is drawn only when the tuning flag is set; the secondary handle is
        // drawn whenever it exists.
        if (Tuning.paramCg && primaryHandle != null) {
            Node node = primaryHandle.render(context, this).group;
            if (node != null) {
                parent.addChild(node);
            }
        }
        if (secondaryHandle != null) {
            // Colour and radius are reapplied before every render, so the handle follows the
            // current colour role.
            secondaryHandle.setColor(renderColor, false, false);
            secondaryHandle.setRadius(0.5f, false);
            Node node = secondaryHandle.render(context, this).group;
            if (node != null) {
                parent.addChild(node);
            }
        }
        addLabels(parent, context);
    }

    @Override
    public void paintOverlay(Filter2 context, Graphics2D g2d) {
        HandleOverlay overlay = HandleOverlay.getInstance();
        Color highlightColor = Filter2.pickColor(ColorRole.SELECTED_VERTEX, "", getColor(), null, context);
        Color shadowColor = Color.DARK_GRAY;
        Filter2.pickColor(ColorRole.UNSELECTED, "", getColor(), null, context);
        // Defaults are a dark grey base and white text; a visible item switches to the
        // selected-vertex colour and its own colour for the text.
        Color baseColor = shadowColor;
        AlignmentHelper helper = new AlignmentHelper(context);
        boolean visible = isVisibleIn(context.getViewState(), false, true);
        helper.hasNode();
        Color textColor = Color.WHITE;

        if (visible) {
            baseColor = highlightColor;
            textColor = getColor();
        }

        // The label is drawn only when the overlay line is hidden; style index 0 gets size 12 and
        // every other style gets 6.
        if (!overlay.lineVisible) {
            IconLoader2.drawLabel(getDisplayLabel(),
                    getStyleIndex() == 0 ? 12 : 6,
                    context, g2d, textColor, baseColor,
                    true, true, AppearanceStyles.composite20);
        }
        // Labels are painted in every case, after the optional name label.
        paintLabels(context, g2d);
    }

    @Override
    public List<String> getInfoLines() {
        List<String> lines = super.getInfoLines();
        if (super.basis != null) {
            // Appends the basis length to the prefix text from slot 6; items without a basis add
            // no line.
            lines.add(new StringBuilder(stringTable[6])
                    .append(super.basis.getLength()).toString());
        }
        return lines;
    }

    @Override
    public void parseProperties(List<String> properties, CoordinateFormat format) {
        // The key table is read before the superclass parses the same list.
        int[] keys = PointSample.getKeyTable();
        super.parseProperties(properties, format);

        Iterator<String> it = properties.iterator();
        // With a key table present the first entry is read without a hasNext check
        boolean checkNext = keys == null;
        while (!checkNext || it.hasNext()) {
            checkNext = true;
            // Each entry is split on the separator in slot 53; entries that do not split into
            // exactly two parts get an empty value.
            String[] parts = it.next().split(stringTable[53]);
            String key = parts[0];
            String value;
            if (parts.length == 2) {
                value = parts[1];
                if (keys != null) {
                    value = "";
                }
            } else {
                value = "";
            }
            // Matches on hashCode first and confirms with equals, so a different key with the same
            // hash is ignored; only this one key is handled and every other key is skipped.
            switch (key.hashCode()) {
                case 1513131974:
                    if (!key.equals(stringTable[33])) {
                        break;
                    }
                    // The recognised key replaces the basis with a new one named by the trimmed
                    // value.
                    super.basis = new Basis();
                    super.basis.setName(value.trim());
                    break;
                default:
            }
        }

        // Parsing ends the same way as readData: initialize with no store, rebuild, then
        // finishLoad.
        initialize((TextStore) null);
        rebuild();
        finishLoad();
    }

    @Override
    public double distanceTo(double px, double py, double pz) {
        // Starts at positive infinity, so an item with no handles is infinitely far away.
        double best = Double.POSITIVE_INFINITY;
        if (primaryHandle != null) {
            double d1 = primaryHandle.distanceTo(px, py, pz);
            // Compares magnitudes but keeps the sign of the winner: d1 = -0.2 and d2 = 0.5 return
            // -0.2.
            if (Math.abs(d1) < Math.abs(best)) best = d1;
        }
        if (secondaryHandle != null) {
            double d2 = secondaryHandle.distanceTo(px, py, pz);
            if (Math.abs(d2) < Math.abs(best)) best = d2;
        }
        return best;
    }

    @Override
    public DataFilter3 getBounds() {
        // Unions only the bounds that pass DataFilter.isValid; with no handles the filter stays
        // empty.
        DataFilter3 filter = new DataFilter3();
        if (primaryHandle != null) {
            DataFilter b1 = primaryHandle.getBounds();
            if (DataFilter.isValid(b1)) filter.union(b1);
        }
        if (secondaryHandle != null) {
            DataFilter b2 = secondaryHandle.getBounds();
            if (DataFilter.isValid(b2)) filter.union(b2);
        }
        return filter;
    }

    @Override
    public List<Point32> getIntersections(Point32 point) {
        // The secondary handle wins whenever it exists; the result is null only when there are no
        // handles.
        if (secondaryHandle != null) {
            return secondaryHandle.getIntersections(point);
        } else if (primaryHandle != null) {
            return primaryHandle.getIntersections(point);
        }
        return null;
    }

    @Override
    public int getPriority() {
        int result;
        // Seven decorated names are tried in a fixed order and the first index other than 1 is
        // returned; 1 comes back only when every lookup gives 1.
        result = getIndexFor(ParsedName.decorate(stringTable[5]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[32]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[8]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[39]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[22]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[30]));
        if (result != 1) return result;
        result = getIndexFor(ParsedName.decorate(stringTable[42]));
        return result != 1 ? result : 1;
    }

    @Override
    public boolean rebuildFromSource() {
        // With settings the current basis is used, otherwise the stored source basis; neither
        // gives false without changing anything.
        Basis srcBasis = settings != null ? getCurrentBasis() : sourceBasis;
        if (srcBasis == null) return false;

        // The current basis is rebuilt from the chosen one, marked fitted and rebuilt before
        // lastKind is recorded and the item is locked.
        super.basis = new Basis(srcBasis);
        super.fitted = true;
        rebuild();
        lastKind = kind;
        setLocked(true);
        return true;
    }

    @Override
    public int hitTest(int mouseX, int mouseY, Filter2 context, Point32 point, double radius) {
        // Returns 0 when the transformed basis origin is within radius of the mouse and -1
        // otherwise, including when there is no basis or project.
        if (super.basis == null || getProject() == null) return -1;

        Point32 origin = new Point32(super.basis.getOrigin());
        // The origin is transformed by the project before the screen distance test.
        getProject().transform(origin, false);
        double dist = Intersector.intersectDistance(mouseX, mouseY, origin.x, origin.y, origin.z, context, radius);
        return dist != Double.POSITIVE_INFINITY ? 0 : -1;
    }

    @Override
    public Settings copy() {
        Settings copy = super.copy();
        // Stores a Basis built from the current one under slot 23, the same key pick reads as its
        // reference frame.
        copy.putValue(stringTable[23], new Basis(super.basis));
        return copy;
    }

    @Override
    public void applyTransform(DragEvent target, Matrix4 transform) {
        // Nothing happens unless the transform, the target, the current basis and a basis under
        // slot 7 are all present.
        if (transform == null || target == null) return;
        if (super.basis == null) return;

        Basis newBasis = (Basis) target.get(stringTable[7]);
        if (newBasis == null) return;

        // The target is committed first; a null result after commit cancels the move.
        target.commit();
        if (target.getResult() == null) return;

        Point33 origin = newBasis.getPosition();
        // The new origin is the target basis position mapped through the transform.
        origin = CoordinateConverter.transformPoint(origin, transform);
        super.basis.setPosition(origin);
        boolean changed = true;

        if (changed) {
            // Unlike pick, this path rebuilds before notifying listeners.
            updateHandles();
            rebuild();
            notifyChanged();
        }
    }

    @Override
    public boolean hasSource() { return sourceBasis != null; }

    @Override
    public Basis getSourceBasis() { return sourceBasis; }

    @Override
    public void writeData(@ShapeMarker Input input) {
        // Layout after the superclass data is one boolean for basis presence, then the basis
        // descriptor when true; readData reads in the same order.
        super.writeData(input);
        try {
            DataOutputStream out = input.getOutput();
            boolean hasBasis = super.basis != null;
            out.writeBoolean(hasBasis);
            if (hasBasis) {
                Matrix42 data = super.basis.getData();
                Environment.writeDescriptor(data, out);
            }
        } catch (Exception e) {
            Log.logger.error(Log.stackTraceOf(e));
        }
    }

    @Override
    public boolean readData(DataInputStream input, String eqCode, String latCode) {
        // The superclass result is not checked; only an exception from this class's part makes the
        // method return false.
        super.readData(input, eqCode, latCode);
        String code;
        if (eqCode != null) code = eqCode;
        else code = stringTable[29];
        code.trim().toLowerCase();
        try {
            boolean hasBasis = input.readBoolean();
            // When the flag is false the existing basis is kept rather than cleared.
            if (hasBasis) {
                Matrix42 data = Environment.readDescriptor(input, false);
                super.basis = new Basis(data);
            }
            initialize((TextStore) null);
            rebuild();
            finishLoad();
            return true;
        } catch (Exception e) {
            // Read failures are logged at debug level and reported through the false return.
            Log.logger.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    @Override
    public Point33 getCenter() {
        // Null when no basis exists.
        return super.basis == null ? null : super.basis.getPoint();
    }

    @Override
    public Map<AttributeKey, String> getLabelMap() {
        // Adds label texts for the three centre keys and nine direction keys, the same twelve keys
        // getCoordinateMap fills with values.
        Map<AttributeKey, String> map = super.getLabelMap();
        map.put(Anchor.CENTER_X, stringTable[41]);
        map.put(Anchor.CENTER_Y, stringTable[3]);
        map.put(Anchor.CENTER_Z, stringTable[9]);
        map.put(DirectionKey.DIR_X_X, stringTable[20]);
        map.put(DirectionKey.DIR_X_Y, stringTable[37]);
        map.put(DirectionKey.DIR_X_Z, stringTable[21]);
        map.put(DirectionKey.DIR_Y_X, stringTable[46]);
        map.put(DirectionKey.DIR_Y_Y, stringTable[38]);
        map.put(DirectionKey.DIR_Y_Z, stringTable[4]);
        map.put(DirectionKey.DIR_Z_X, stringTable[27]);
        map.put(DirectionKey.DIR_Z_Y, stringTable[10]);
        map.put(DirectionKey.DIR_Z_Z, stringTable[52]);
        return map;
    }

    @Override
    public Map<AttributeKey, String> getCoordinateMap() {
        Map<AttributeKey, String> map = super.getCoordinateMap();
        // Values are added only when a basis exists; the point and the three axes are each passed
        // through the project transform first.
        if (super.basis != null) {
            Point33 pt = super.basis.getPoint();
            Point32 converted = getProject().transformPoint(pt, true);
            MutableVector3 ax = super.basis.getAxisX();
            MutableVector3 ay = super.basis.getAxisY();
            MutableVector3 az = super.basis.getAxisZ();
            Vector3 ax2 = getProject().transformVector(ax, true);
            Vector3 ay2 = getProject().transformVector(ay, true);
            Vector3 az2 = getProject().transformVector(az, true);
            UnitExporter.putEntry(Anchor.CENTER_X, converted.x, map);
            UnitExporter.putEntry(Anchor.CENTER_Y, converted.y, map);
            UnitExporter.putEntry(Anchor.CENTER_Z, converted.z, map);
            UnitExporter.putEntry(DirectionKey.DIR_X_X, ax2.x, map);
            UnitExporter.putEntry(DirectionKey.DIR_X_Y, ax2.y, map);
            UnitExporter.putEntry(DirectionKey.DIR_X_Z, ax2.z, map);
            UnitExporter.putEntry(DirectionKey.DIR_Y_X, ay2.x, map);
            UnitExporter.putEntry(DirectionKey.DIR_Y_Y, ay2.y, map);
            UnitExporter.putEntry(DirectionKey.DIR_Y_Z, ay2.z, map);
            UnitExporter.putEntry(DirectionKey.DIR_Z_X, az2.x, map);
            UnitExporter.putEntry(DirectionKey.DIR_Z_Y, az2.y, map);
            UnitExporter.putEntry(DirectionKey.DIR_Z_Z, az2.z, map);
        }
        return map;
    }

    @Override
    public boolean snapToSurface() {
        // Requires a snappable item with a basis.
        if (!isSnappable()) return false;
        if (super.basis == null) return false;

        boolean changed = false;
        // Probes for a surface near the basis origin using a 0.1 argument and the application
        // precision.
        SurfaceProbe availability = SurfaceProbe.probe(super.basis.getOrigin(),
                getProject(), 0.1,
                AppContext4.getPrecision(), 2, null, false, 0, true, true);

        // A hit counts only when it has a point and lies less than 0.01 away.
        if (availability != null && availability.hitPoint != null && availability.distance < 0.01) {
            // The origin is moved to the hit point, then the basis is offset along its z axis by
            // the projected parameter length.
            super.basis = super.basis.moveOrigin(super.basis.getOrigin(), availability.hitPoint);
            double param = super.basis.projectLength(availability.parameter);
            super.basis.setPosition((Tuple3d) super.basis.offset(0.0, 0.0, param));
            changed = true;
        }

        // Handles and meshes are rebuilt only when the basis moved, and true is returned only
        // then.
        if (!changed) return false;
        updateHandles();
        rebuild();
        return true;
    }

    @Override
    public Stream<AttributeKey> getEntries() {
        // Lists the superclass entries followed by every DirectionKey value.
        return Stream.concat(super.getEntries(), Stream.of(DirectionKey.values()));
    }

    @Override
    public Object getProperty(AttributeKey key) {
        // Keys that are not DirectionKey values go to the superclass.
        DirectionKey dk = key.cast(DirectionKey.class);
        if (dk == null) return super.getProperty(key);

        // Dispatch goes through the ordinal table from getSwitchMap.
        switch (getSwitchMap()[dk.ordinal()]) {
            default:
                Log.logger.error(new StringBuilder(stringTable[13])
                        .append(getClass().getSimpleName())
                        .append(stringTable[19])
                        .append(key)
                        .append("").toString());
                return null;
        }
    }

    @Override
    public boolean setProperty(AttributeKey key, Object value, boolean flag) {
        DirectionKey dk = key.cast(DirectionKey.class);
        // Keys that are not DirectionKey values go to the superclass.
        if (dk == null) return super.setProperty(key, value, flag);

        switch (getSwitchMap()[dk.ordinal()]) {
            default:
                Log.logger.error(new StringBuilder(stringTable[0])
                        .append(getClass().getSimpleName())
                        .append(stringTable[24])
                        .append(key)
                        .append("").toString());
                return false;
        }
    }

    @Override
    public List<Pair<String, String>> getDetailPairs(String eqCode) {
        List<Pair<String, String>> result = new ArrayList();
        int[] keys = PointSample.getKeyTable();
        // The first pair is the label name, followed by two looked-up texts, width, height and
        // seven formatted properties.
        result.add(new Pair(stringTable[44], getLabelName()));
        List<String> keyList = new ArrayList();
        keyList.add(stringTable[54]);
        keyList.add(stringTable[57]);

        Iterator<String> it = keyList.iterator();
        // With a key table present the first entry is read without a hasNext check
        boolean checkNext = keys == null;
        // Same iteration pattern as parseProperties; a missing text is shown as an empty string.
        while (!checkNext || it.hasNext()) {
            checkNext = true;
            String key = (String) it.next();
            String value = lookupText(key);
            result.add(new Pair(key, value != null ? value : ""));
        }

        result.add(new Pair(stringTable[12], getWidthText()));
        result.add(new Pair(stringTable[17], getHeightText()));
        result.add(new Pair(stringTable[55], formatProperty(stringTable[47])));
        result.add(new Pair(stringTable[49], formatProperty(stringTable[2])));
        result.add(new Pair(stringTable[18], formatProperty(stringTable[28])));
        result.add(new Pair(stringTable[11], formatProperty(stringTable[50])));
        result.add(new Pair(stringTable[56], formatProperty(stringTable[43])));
        result.add(new Pair(stringTable[14], formatProperty(stringTable[15])));
        result.add(new Pair(stringTable[48], formatProperty(stringTable[1])));
        return result;
    }

    @Override
    public ES findNearest(Point32 origin, Vector3 direction) {
        // Returns null without testing anything when intersection is disabled.
        if (!canIntersect()) return null;

        ES bestHit = null;

        if (primaryHandle != null) {
            ES hit = primaryHandle.intersect(origin, direction);
            if (hit != null) {
                // Keeps the hit closest to the ray origin; on an exact tie the primary handle's
                // hit stays, because the comparison is strict.
                if (bestHit == null || Geom.distance(origin, hit.getPosition())
                        < Geom.distance(origin, bestHit.getPosition())) {
                    bestHit = hit;
                }
            }
        }

        if (secondaryHandle != null) {
            ES hit = secondaryHandle.intersect(origin, direction);
            if (hit != null) {
                if (bestHit == null || Geom.distance(origin, hit.getPosition())
                        < Geom.distance(origin, bestHit.getPosition())) {
                    bestHit = hit;
                }
            }
        }
        return bestHit;
    }

    @Override
    public void clearState(boolean flag) {
        // The secondary handle, outline list and basis are cleared before the superclass; the
        // primary handle and basePoints are kept, and the next rebuild with a basis recreates the
        // secondary handle.
        secondaryHandle = null;
        outlinePoints = null;
        super.basis = null;
        super.clearState(flag);
    }

    // ========== Private fields ==========
    private List<Point33> outlinePoints = new ArrayList<>();
    /**
     * Starts as an empty mutable list; rebuild replaces it with a fixed-size list.
     */
    private List<Point33> basePoints = new ArrayList<>();
    /**
     * Cache for getSwitchMap; volatile so a finished table is seen by other threads.
     */
    private static volatile int[] switchMap;

    /**
     * Builds the table mapping each DirectionKey ordinal to a case number from 1 to 9 on first
     * use. Two threads may both build it, but both produce the same contents, so either result is
     * fine. A constant missing at run time raises NoSuchFieldError, which leaves its entry at 0.
     */
    static int[] getSwitchMap() {
        int[] cached = switchMap;
        if (cached != null) return cached;
        int[] map = new int[DirectionKey.values().length];
        try { map[DirectionKey.DIR_X_X.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_X_Y.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_X_Z.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Y_X.ordinal()] = 4; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Y_Y.ordinal()] = 5; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Y_Z.ordinal()] = 6; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Z_X.ordinal()] = 7; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Z_Y.ordinal()] = 8; } catch (NoSuchFieldError e) {}
        try { map[DirectionKey.DIR_Z_Z.ordinal()] = 9; } catch (NoSuchFieldError e) {}
        switchMap = map;
        return map;
    }

    // Decodes the string table from two length-prefixed blobs, each with its own XOR key
    static {
        // Each output string is one chunk. The first chunk's length is preset; after each chunk,
        // the next character of the blob gives the next chunk's length.
        String[] result = new String[58];
        int outIdx = 0;
        String blob = "\006q$\031D7i6{l\b>~8\035X:d?\005?~5\035X\b\020z\"\fO!%\n\b\n?-\000C %\t\t0p!\bE l'z\016\021~?\021Ysi6q+\fBi%\b=z;:K l ";
        int blobLength = "\006q$\031D7i6{l\b>~8\035X:d?\005?~5\035X\b\020z\"\fO!%\n\b\n?-\000C %\t\t0p!\bE l'z\016\021~?\021Ysi6q+\fBi%\b=z;:K l ".length();
        int chunkLength = 10;
        int key = 85;
        boolean lastBlob = false;
        // pos starts at -1 so the increment at the top of the loop makes the first chunk begin at
        // index 0, and later increments step over each length character.
        int pos = -1;

        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int charIdx = 0;
            do {
                int mask;
                // Each character is XORed with the blob key combined with one of seven masks,
                // chosen by the character's index within the chunk modulo 7.
                switch (charIdx % 7) {
                    case 0: mask = 6; break;
                    case 1: mask = 74; break;
                    case 2: mask = 25; break;
                    case 3: mask = 45; break;
                    case 4: mask = 127; break;
                    case 5: mask = 6; break;
                    default: mask = 80; break;
                }
                chars[charIdx] = (char) (chars[charIdx] ^ (key ^ mask));
                charIdx++;
            } while (charIdx < chars.length);
            // Decoded strings are interned, so equal strings share one instance.
            result[outIdx++] = new String(chars).intern();

            pos += chunkLength;
            // More data in the current blob means the character at pos sets the next chunk length.
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The second blob is the last; reaching its end stops the loop.
            if (lastBlob) break;
            blob = "U\037[b=L\025E\036\be\017Wy:TP|\b|JXu6UP\u007f\005i\035Wh-\005q\003]y7\fe\013Wc0RPT\017Xi\u007f\006u\036Xy*U\006U\036Xy*U\007I\037Ma6H\025\006n\017Pj7R\007e\030\\l+C\024\n\006\032Kb/C\002R\023\031\b~JXu6UP~\b~JXu6UP|\006I\bSh<R\016T\017_h-C\036E\017{l,O\003\n\006\032Kb/C\002R\023\031\tU\017Uh<R\031I\004\005J\013[h3\b|JXu6UP~\007E\030\\l+C\024\002C\004\004O\036\\`<gJZb2V\037U\003Mh\u007fI\022L\017Zy\u007fA\002I\037I~\u007fU\025P\017Kl3\006\003N\013Ih,\006\004N\013M-2I\006CJMb8C\004N\017K#\bG\031Jh2D\034_\016D\013Jd,yFe/\016I\036\0361\005U\036@a:\002s\032\004b\005Nc\b~JXu6UP\u007f\b\u007fJXu6UP\u007f\004V\013Ky\006N\003]i:H\be\017Wy:TP~\007C\006\\`:H\004\bK\005]d9O\025B\004r\023Ih\006r\003Uy:B\b\u007fJXu6UP~\013B\017Jn-O\000R\003Vc\bk\013Mh-O\021J\005j\013@h-\005I\035Wh-\020e\005T}0U\031R\017\031b=L\025E\036\b|JXu6UP|\001\033\004H\013Th\013b\017Jn-O\000R\003Vc\bk\005]d9O\025B\007E\005T`:H\004";
            blobLength = "U\037[b=L\025E\036\be\017Wy:TP|\b|JXu6UP\u007f\005i\035Wh-\005q\003]y7\fe\013Wc0RPT\017Xi\u007f\006u\036Xy*U\006U\036Xy*U\007I\037Ma6H\025\006n\017Pj7R\007e\030\\l+C\024\n\006\032Kb/C\002R\023\031\b~JXu6UP~\b~JXu6UP|\006I\bSh<R\016T\017_h-C\036E\017{l,O\003\n\006\032Kb/C\002R\023\031\tU\017Uh<R\031I\004\005J\013[h3\b|JXu6UP~\007E\030\\l+C\024\002C\004\004O\036\\`<gJZb2V\037U\003Mh\u007fI\022L\017Zy\u007fA\002I\037I~\u007fU\025P\017Kl3\006\003N\013Ih,\006\004N\013M-2I\006CJMb8C\004N\017K#\bG\031Jh2D\034_\016D\013Jd,yFe/\016I\036\0361\005U\036@a:\002s\032\004b\005Nc\b~JXu6UP\u007f\b\u007fJXu6UP\u007f\004V\013Ky\006N\003]i:H\be\017Wy:TP~\007C\006\\`:H\004\bK\005]d9O\025B\004r\023Ih\006r\003Uy:B\b\u007fJXu6UP~\013B\017Jn-O\000R\003Vc\bk\013Mh-O\021J\005j\013@h-\005I\035Wh-\020e\005T}0U\031R\017\031b=L\025E\036\b|JXu6UP|\001\033\004H\013Th\013b\017Jn-O\000R\003Vc\bk\005]d9O\025B\007E\005T`:H\004".length();
            // The second blob restarts with its own first chunk length, key and position.
            chunkLength = 9;
            pos = -1;
            key = 32;
            lastBlob = true;
        }

        // Published only after both blobs are decoded.
        stringTable = result;
    }
}
