/*
 * Holds the editing state of a handle overlay and draws guide lines for it into a Java 3D group.
 * The static accessors share one lazily created instance. That instance keeps hover, press and
 * drag flags, transform-mode flags and a records map that reset clears. A static sharedRecords map
 * links computation to drawing: computeCorners and computeEndpoints store snapped points or point
 * pairs under string keys, and drawAllHandles later reads six of those keys to draw axis lines and
 * double arcs. The point-and-direction helpers all end in drawLineSegment, and every string
 * constant comes from a table built once in the static initializer.
 */
package unnamed;

import geometry.MutableVector3;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations2.ShapeMarker;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

/**
 * The constructor is public, but getInstance, p and getMode all go through the single static
 * instance field.
 */
public class HandleOverlay {

    /**
     * The three transform flags change only through their setters, are cleared by reset, and are
     * read by isBusy and the toString helper.
     */
    private boolean translating = false;
    private boolean rotating = false;
    private boolean scaling = false;

    /** A scene element if drawing is associated with an element. */
    private Entity2 owner = null;

    /** General placeholder for user data while editing overlay items. */
    private Object userData = null;

    /**
     * When true, computeEndpoints ignores the hover, press and drag flags and reflects about no
     * axis.
     */
    private boolean active = false;

    /** Records kept by this instance; cleared on reset. */
    private Settings records = new Settings();

    /**
     * Besides their own meaning, hovered, pressed and dragging act as X, Y and Z axis selectors in
     * computeEndpoints and computeCornersFor, in that order of priority.
     */
    private boolean hovered = false;
    
    private boolean pressed = false;

    private boolean dragging = false;

    /**
     * Printed by toString, with a fallback table string when null.
     */
    public Action2 hoverTarget = null;

    /** Shared-record key for a single point paired with the basis pair of arrows. */
    public static final String keyArrowD;
    /** Shared-record key for a single point paired with the basis pair of arrows. */
    public static final String keyArrowE;
    /** Shared-record key for a single point paired with the basis pair of arrows. */
    public static final String keyArrowF;

    /** Shared-record key for a single point on a basis axis. */
    public static final String keyAxisA;
    /** Shared-record key for a single point on a basis axis. */
    public static final String keyAxisB;
    /** Shared-record key for a single point on a basis axis. */
    public static final String keyAxisC;

    /** An optional, persistent point for edit operations. */
    private Point32 anchorPoint = null;

    /**
     * The anchor point is not touched by reset, so it outlives a reset until set again.
     */
    public Point32 getAnchorPoint() { return anchorPoint; }
    public void setAnchorPoint(Point32 m) { anchorPoint =m; }

    /**
     * These counters and the snapped flag are read here only when toString formats them.
     */
    public int rowCount = 0;
    public int columnCount = 0;
    public boolean snapped = false;

    /**
     * In this class the visibility flags are read only by the toString helper.
     */
    public boolean lineVisible = false;
    public boolean boundsVisible = false;
    public boolean labelVisible = false;
    public boolean gridVisible = false;
    
    private boolean locked = false;

    /**
     * The label currently pushed onto the application's overlay stack, if any; highlightShown
     * records whether it should be visible.
     */
    private boolean highlightShown = false;
    private Highlight highlight = null;

    /** How a drag resizes the item: with {@code span}, from one side (the opposite side stays). */
    public static class ResizeOptions {
        /**
         * False means the default behaviour described on the class; the field is read by code
         * outside this class.
         */
        public boolean span;
    }

    /** The resize options of the current drag; null for the defaults. */
    public ResizeOptions options = null;

    public boolean isHighlightShown() { return highlightShown; }

    /**
     * Shows or hides a red label naming the column and row maps. When m is false the maps are
     * never touched, so callers such as reset may pass null for both.
     */
    public void updateHighlight(boolean m, ColorMap rowMap, ColorMap colMap) {

        // Any change of state removes the current label first, so switching off hides it, and
        // switching on starts from a clean stack entry.
        if (highlightShown != m) {
            App.getOverlays().removeOverlay(highlight);
        }
        highlightShown = m;
        if (highlightShown) {
            // A new label is built only when none exists or another overlay has been pushed above
            // it, so repeated calls while it stays on top do not stack copies.
            if ((highlight == null)
                    || (App.getOverlays().getTopOverlay() != highlight)) {
                // Both maps must be non-null on this path; the column label is passed before the
                // row label.
                String txt = Messages.format(lookup[35], colMap.getLabel(), rowMap.getLabel());
                TextLabel label = new TextLabel(txt, 100, 15);
                label.setColor(Color.red.darker());
                highlight = label;
                App.getOverlays().addOverlay(highlight);
            }
        }
    }

    /**
     * Whether an interactive edit mode (translate or rotate) is active.
     */
    public boolean isInteractive() {
        boolean rv = false;
        // A null mode and every mode other than TRANSLATE and ROTATE give false.
        if (mode != null) {
            switch (mode) {
                case TRANSLATE:
                case ROTATE:
                    rv = true;
            }
        }
        return rv;
    }

    public boolean isActive() { return active; }
    public void setActive(boolean v) { active = v; }
    
    public boolean isLocked() { return locked; };
    public void setLocked(boolean v) { locked = v; };
    
    public boolean isTranslating() { return translating; }
    public boolean isRotating() { return rotating; }
    public boolean isScaling() { return scaling; }

    public boolean isHovered() { return hovered; }
    public boolean isPressed() { return pressed; }
    public boolean isDragging() { return dragging; }

    public void setTranslating(boolean translating) { this.translating= translating; }
    public void setRotating(boolean rotating) { this.rotating= rotating; }
    public void setScaling(boolean scaling) { this.scaling= scaling; }

    public void setHovered(boolean hovered) { this.hovered= hovered; }
    public void setPressed(boolean pressed) { this.pressed= pressed; }
    public void setDragging(boolean dragging) { this.dragging= dragging; }

    public Entity2 getOwner() { return owner; }
    public void setOwner(Entity2 owner) { this.owner= owner; }

    public Object getUserData() { return userData; }
    public void setUserData(Object userData) { this.userData= userData; }

    /**
     * Returns the same Settings object that reset clears, so entries a caller holds on to vanish
     * after a reset.
     */
    public Settings getRecords() { return records; }
    public Element2 getScene() { return Workspace.getElement(); }
    
    /**
     * The first call creates the instance, and each later call returns that same object.
     */
    @ShapeMarker
    public static HandleOverlay getInstance() {
        if (HandleOverlay.instance == null) {
            HandleOverlay.instance = new HandleOverlay();
        }
        return HandleOverlay.instance;
    }

    /** Records shared by the static handle computations and drawing. */
    public static final Settings sharedRecords;

    /** The current edit mode. */
    public EditMode mode = EditMode.DEFAULT;

    /**
     * Returns the edit mode of the shared instance.
     */
    public static EditMode getMode() { return HandleOverlay.getInstance().mode; }

    /**
     * Only logs a debug message; all fields keep their declared initial values.
     */
    public HandleOverlay() { Log.logger.debug(lookup[33]); }

    /**
     * Leaves hovered, pressed, dragging, active, locked, mode and anchorPoint as they were; only
     * the transform flags, owner, user data, records and the highlight are reset.
     */
    public void reset() {
        this.translating = false;
        this.rotating = false;
        this.scaling = false;
        this.owner = null;
        this.userData = null;
        this.records.clear();
        // Passing null maps is valid because the hide path never reads them.
        updateHighlight(false, null, null);
    }

    /**
     * Draws a guide line only for a non-hover request on the first or last row of the table. The
     * point comes from one column, and the direction comes from a cell of another column at a
     * neighbouring index.
     */
    public void highlightRow(Table t, int rowIndex, boolean isHover, Group dataParent,
            Color col, Filter2 filter) {

        // The local list shadows the records field; a null matrix is passed to the column lookup.
        List<Point33> records = t.getColumn(lookup[40], (Matrix42)null);
        // With an empty column, size - 1 is -1, so row 0 still counts as a terminus here, and the
        // bounds check on the next line rejects it.
        boolean isTerminus = (!isHover) && ((rowIndex == 0) || (rowIndex == (records.size() - 1)));
        
        // The bounds check keeps get() from failing on an empty column or an out-of-range index.
        if ((rowIndex >= 0) && (rowIndex < records.size()) && isTerminus) {

            Point33 pt = records.get(rowIndex);

            // For 5 rows: row 0 uses direction cell 0, and row 4 uses cell 3. A single-row table
            // uses cell 0 through Math.max.
            int closestIndex = rowIndex;
            if (rowIndex == 0) {
                closestIndex = 0;
            } else {
                closestIndex = Math.max(0, records.size() - 2);
            }

            Color vecColor = AppearanceStyles.baseLineAttributes2;

            // The line is always drawn as locked-persistent and hover, with an empty sid; a null
            // direction cell makes drawPointToVector return without drawing.
            drawPointToVector(dataParent, pt, t.getCell(lookup[10],closestIndex,null), vecColor, lookup[13],
                    filter, true, true, "");
        }
    }

    /**
     * Draws all handles stored in the shared records along the axes of the basis for the given
     * color map.
     */
    public static void drawAllHandles(Group dataParent, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid, Color c, Matrix42 transform,  ColorMap basisInfo) {
        // An empty map draws nothing, so call this after computeCorners or computeEndpoints has
        // filled the records for the current frame.
        if (sharedRecords == null || sharedRecords.size() == 0) { return; }

        String log = lookup[19];
        // When a transform is given, it is applied to new vectors built from the basis axes, so
        // transform never receives the basis's own axis objects.
        Basis b = Workspace.getBasis(basisInfo);
        MutableVector3 a1 = b.getAxisX();
        MutableVector3 a2 = b.getAxisY();
        MutableVector3 a3 = b.getAxisZ();
        if (transform != null) {
            a1 = new MutableVector3(a1);
            transform.transform(a1);
            a2 = new MutableVector3(a2);
            transform.transform(a2);
            a3 = new MutableVector3(a3);
            transform.transform(a3);
        }

        // Keys are read by index and cast to String; entries under any key other than the six
        // handled below are skipped.
        for (int i = 0; i < sharedRecords.size(); i++) {
            String ari = (String) sharedRecords.keyAt(i);
            log += (ari + lookup[9]);

            // An axis key holds a single point: A is drawn along the X axis, B along Y and C along
            // Z, each with its own label.
            if (ari.equals(keyAxisA) || ari.equals(keyAxisB) || ari.equals(keyAxisC)) {

                Point33 pt = (Point33) sharedRecords.getValue(ari);
                // A key present with a null value is skipped rather than drawn.
                if (pt == null) continue;

                String estr = keyAxisA.equals(ari) ? lookup[0]
                        : (keyAxisB.equals(ari) ? lookup[2] : lookup[42]);

                MutableVector3 aa = keyAxisA.equals(ari) ? a1
                        : (keyAxisB.equals(ari) ? a2 : a3);

                // The stored record is left in untransformed coordinates; only a new copy is
                // transformed.
                if (transform != null) {
                    pt = new Point33(pt);
                    transform.transform(pt);
                }

                drawPointToVector(dataParent, pt, aa, c, estr, filter, isLockedPersistent,
                        isHover, sid);

            } else if (ari.equals(keyArrowD) || ari.equals(keyArrowE)
                    || ari.equals(keyArrowF)) {

                // The value must be an array of at least two points, or the element reads below
                // fail.
                Point33[] ptPair = (Point33[]) sharedRecords.getValue(ari);
                if (ptPair == null) continue;

                String ua = lookup[keyArrowE.equals(ari) ? 34
                        : (keyArrowD.equals(ari) ? 34 : 2)];
                String ub = lookup[keyArrowE.equals(ari) ? 1
                        : (keyArrowD.equals(ari) ? 2 : 1)];

                MutableVector3 aa = keyArrowE.equals(ari) ? a1
                        : (keyArrowD.equals(ari) ? a1 : a2);

                MutableVector3 ab = keyArrowE.equals(ari) ? a3
                        : (keyArrowD.equals(ari) ? a2 : a3);

                Point33 pt1 = ptPair[0];
                Point33 pt2 = ptPair[1];
                if (transform != null) {
                    pt1 = new Point33(ptPair[0]);
                    transform.transform(pt1);
                    pt2 = new Point33(ptPair[1]);
                    transform.transform(pt2);
                }

                drawDoubleArc(dataParent, pt1.x, pt1.y, pt1.z, pt2.x, pt2.y, pt2.z, aa.x, aa.y, aa.z, ab.x, ab.y, ab.z,
                        c, ua, ub, filter, isLockedPersistent, isHover, sid);
            }
        }
    }

    /**
     * The second argument is treated as a direction, not an end point, because drawLineSegment
     * extends the line from pt1 along it; viewMode is not passed on.
     */
    public static void drawSegment(Group dataParent, Point32 pt1, Vector3 pt2, Color c, String lbl,
            ViewMode viewMode, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid) {
        if ((pt1 == null) || (pt2 == null)) { return; }

        drawLineSegment(dataParent, pt1.x, pt1.y, pt1.z, pt2.x, pt2.y, pt2.z, c, lbl, filter,
                isLockedPersistent, isHover, sid);
    }

    /**
     * Like the other helpers, a null point or offset draws nothing, and the offset serves as the
     * line's direction.
     */
    public static void drawPointToOffset(Group dataParent, Point33 pt1, Vector3 offset, Color c, String lbl,
            Filter2 filter, boolean isLockedPersistent, boolean isHover, String sid) {

        if ((pt1 == null) || (offset == null)) { return; }

        drawLineSegment(dataParent, pt1.x, pt1.y, pt1.z, offset.x, offset.y, offset.z, c, lbl, filter,
                isLockedPersistent, isHover, sid);
    }

    /**
     * Same as drawPointToOffset, with the direction given as a mutable vector.
     */
    public static void drawPointToVector(Group dataParent, Point33 pt1, MutableVector3 vec,
            Color c, String lbl, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid) {

        if ((pt1 == null) || (vec == null)) { return; }

        drawLineSegment(dataParent, pt1.x, pt1.y, pt1.z, vec.x, vec.y, vec.z, c, lbl, filter,
                isLockedPersistent, isHover, sid);
    }

    /**
     * Same as drawPointToVector, but takes the point as a Point32.
     */
    public static void drawPointToDirection(Group dataParent, Point32 pt1, MutableVector3 vec,
            Color c, String lbl, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid) {

        if ((pt1 == null) || (vec == null)) { return; }

        drawLineSegment(dataParent, pt1.x, pt1.y, pt1.z, vec.x, vec.y, vec.z, c, lbl, filter,
                isLockedPersistent, isHover, sid);
    }

    /**
     * Draws a line through the point (x1, y1, z1) along the direction (x2, y2, z2), extended
     * 1000 times the direction to each side.
     */
    public static void drawLineSegment(Group dataParent, double x1, double y1, double z1, double x2,
            double y2, double z2, Color c, String lbl, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid) {

        // Example: point (1,2,3) with direction (0,0,1) gives a line from (1,2,-997) to
        // (1,2,1003). The line's length scales with the direction's length, and a zero direction
        // collapses it to the point.
        double scale = 1e3;

        double xn = x1 - scale * x2;
        double yn = y1 - scale * y2;
        double zn = z1 - scale * z2;

        double xp = x1 + scale * x2;
        double yp = y1 + scale * y2;
        double zp = z1 + scale * z2;
        TemplateLookup.drawLine(dataParent, xn, yn, zn, xp, yp, zp, c, lbl, false, 0, true, filter,
                isLockedPersistent, isHover, sid);
    }

    /**
     * Draws an angle at the given point along the two vectors: both axis lines, the projections of
     * the second point onto them, and the closing polyline.
     */
    public static void drawAngleArc(Group dataParent, Point33 pt1, Point33 pt2,
            MutableVector3 a1, MutableVector3 a2, Color c, String lbl1, String lbl2,
            Filter2 filter, boolean isLockedPersistent, boolean isHover, String sid) {

        // Any null argument draws nothing at all, including the axis lines.
        if ((pt1 == null) || (pt2 == null)
                || (a1 == null) || (a2 == null)) {
            return;
        }
        
        drawPointToVector(dataParent, pt1, a1, c, lbl1, filter, isLockedPersistent, isHover,
                sid);
        drawPointToVector(dataParent, pt1, a2, c, lbl2, filter, isLockedPersistent, isHover,
                sid);

        // The axes are not normalized here. The feet l1 and l2 are perpendicular projections only
        // when a1 and a2 have unit length.
        MutableVector3 axis = new MutableVector3(pt2.x - pt1.x, pt2.y - pt1.y, pt2.z - pt1.z);
        // Example: pt1 at the origin, pt2 = (2,3,0), a1 = (1,0,0) and a2 = (0,1,0) give sa1 = 2
        // and sa2 = 3, so l1 = (2,0,0) and l2 = (0,3,0).
        float sa1 = Geom.dot(axis,a1);
        float sa2 = Geom.dot(axis,a2);

        Point33 l1 = new Point33(
                pt1.x + sa1 * a1.x, pt1.y + sa1 * a1.y, pt1.z + sa1 * a1.z
        );
        Point33 l2 = new Point33(
                pt1.x + sa2 * a2.x, pt1.y + sa2 * a2.y, pt1.z + sa2 * a2.z
        );

        // These two lines drop from pt2 to its feet on each axis.
        TemplateLookup.drawLine(dataParent, pt2.x, pt2.y, pt2.z, l1.x, l1.y, l1.z, c,
                lookup[16], false, 0, true, filter, isLockedPersistent, isHover, sid);
        TemplateLookup.drawLine(dataParent, pt2.x, pt2.y, pt2.z, l2.x, l2.y, l2.z, c,
                lookup[15], false, 0, true, filter, isLockedPersistent, isHover, sid);

        // The order pt1, l1, pt2, l2 traces the parallelogram spanned by the two projections; pt1
        // is added as a new Point33.
        List<Point33> pts = new ArrayList<>();
        pts.add(new Point33(pt1));
        pts.add(l1);
        pts.add(pt2);
        pts.add(l2);
        TemplateLookup.drawPolyline(dataParent, pts, c, lookup[26], false,
                true, filter, isLockedPersistent, isHover, sid);
    }

    /**
     * Draws both axis lines through (x1, y1, z1), the projections of (x2, y2, z2) onto the
     * normalized axes, and the closing polyline.
     */
    public static void drawDoubleArc(Group dataParent, double x1, double y1, double z1, double x2,
            double y2, double z2, double ax, double ay, double az, double bx, double by, double bz,
            Color c, String lbl1, String lbl2, Filter2 filter, boolean isLockedPersistent,
            boolean isHover, String sid) {

        drawLineSegment(dataParent, x1, y1, z1, ax, ay, az, c, lbl1, filter, isLockedPersistent,
                isHover, sid);
        drawLineSegment(dataParent, x1, y1, z1, bx, by, bz, c, lbl2, filter, isLockedPersistent,
                isHover, sid);

        // The lengths normalize the axes, so the feet below are true projections even for scaled
        // axes. A zero-length axis divides by zero and yields NaN components.
        double la1 = Math.sqrt(ax * ax + ay * ay + az * az);
        double lb1 = Math.sqrt(bx * bx + by * by + bz * bz);

        double ma1 = ax / la1;
        double mb1 = ay / la1;
        double mc1 = az / la1;

        double ma2 = bx / lb1;
        double mb2 = by / lb1;
        double mc2 = bz / lb1;

        // Signed distances of the second point from the first along each unit axis. Example: first
        // point at the origin, second at (2,3,0) and a = (2,0,0) give unit (1,0,0), sa1 = 2 and
        // foot (2,0,0).
        double sa1 = Geom.dotComponents(x2 - x1, y2 - y1, z2 - z1, ma1, mb1, mc1);
        double sa2 = Geom.dotComponents(x2 - x1, y2 - y1, z2 - z1, ma2, mb2, mc2);

        double xa1 = x1 + sa1 * ma1;
        double ya1 = y1 + sa1 * mb1;
        double za1 = z1 + sa1 * mc1;

        double xa2 = x1 + sa2 * ma2;
        double ya2 = y1 + sa2 * mb2;
        double za2 = z1 + sa2 * mc2;

        TemplateLookup.drawLine(dataParent, x2, y2, z2, xa1, ya1, za1, c, lookup[15],
                false, 0, true, filter, isLockedPersistent, isHover, sid);
        TemplateLookup.drawLine(dataParent, x2, y2, z2, xa2, ya2, za2, c, lookup[15],
                false, 0, true, filter, isLockedPersistent, isHover, sid);

        // Coordinates are narrowed to float because Point33 takes floats.
        List<Point33> pts = new ArrayList<>();
        pts.add(new Point33((float) x1, (float) y1, (float) z1));
        pts.add(new Point33((float) xa1, (float) ya1, (float) za1));
        pts.add(new Point33((float) x2, (float) y2, (float) z2));
        pts.add(new Point33((float) xa2, (float) ya2, (float) za2));
        TemplateLookup.drawPolyline(dataParent, pts, c, lookup[38], false,
                true, filter, isLockedPersistent, isHover, sid);

    }

    /**
     * Computes the two handle endpoints for the segment from start to end, returned as
     * { concrete, abstract }. When a source endpoint is given and no drag is active, the abstract
     * endpoint is reflected about the first basis axis matched by the hover, press or drag flags.
     */
    public Point32[] computeEndpoints(Point33 start, Point33 end, Point32 sourceEndpoint, Vector3 sourceLine,
            Point32 targetEndpoint, ColorMap basisInfo) {

        // start and end must be non-null, and cursorVec keeps its length for the final offset.
        Vector3 cursorVec = new Vector3(end.x - start.x, end.y - start.y,
                end.z - start.z);
        Vector3 cursorVecN = new Vector3(cursorVec);
        // A zero-length cursor falls back to the unit X direction, so the intersection calls
        // always get a usable direction.
        if (cursorVec.lengthSquared() != 0) {
            cursorVecN.normalize();
        } else {

          cursorVecN = new Vector3(1,0,0);  
        }
        
        Basis bi = Workspace.getBasis(basisInfo);
        MutableVector3 axisX = bi.getAxisX();
        MutableVector3 axisY = bi.getAxisY();
        MutableVector3 axisZ = bi.getAxisZ();

        Point32 specificAnchorAbstract, specificAnchorConcrete;

        if (sourceEndpoint != null) {
            specificAnchorAbstract = Geom.intersect(sourceEndpoint, start, cursorVecN, false);

            Point33 specificAnchorEdit = start;

            // Reflection is attempted only when Geom.intersection finds a result for start and the
            // intersected anchor.
            if (Geom.intersection(specificAnchorEdit, specificAnchorAbstract) != null) {

                // Hovered selects X, pressed selects Y and dragging selects Z, with the first true
                // flag winning. The chosen axis key in sharedRecords gets a copy of start, and
                // earlier entries are not cleared here.
                boolean active = isActive();
                boolean isMatchingAxisX = active ? false : isHovered();
                boolean isMatchingAxisY = active ? false : isPressed();
                boolean isMatchingAxisZ = active ? false : isDragging();

                if (isMatchingAxisX) {
                    specificAnchorAbstract = Geom.reflectAnchor(specificAnchorAbstract, axisX,
                            specificAnchorEdit, axisX);
                    sharedRecords.putValue(keyAxisA, new Point33(specificAnchorEdit));
                } else if (isMatchingAxisY) {
                    specificAnchorAbstract = Geom.reflectAnchor(specificAnchorAbstract, axisY,
                            specificAnchorEdit, axisY);
                    sharedRecords.putValue(keyAxisB, new Point33(specificAnchorEdit));
                } else if (isMatchingAxisZ) {
                    specificAnchorAbstract = Geom.reflectAnchor(specificAnchorAbstract, axisZ,
                            specificAnchorEdit, axisZ);
                    sharedRecords.putValue(keyAxisC, new Point33(specificAnchorEdit));
                }
            }

            // The concrete endpoint is the abstract one shifted by the full, unnormalized
            // start-to-end vector.
            specificAnchorConcrete = new Point32(specificAnchorAbstract.x + cursorVec.x,
                    specificAnchorAbstract.y + cursorVec.y, specificAnchorAbstract.z + cursorVec.z);

        } else {

            // Without a source endpoint, the concrete point comes from a ray cast from end along
            // the unit cursor direction, and the abstract point is derived from it through
            // Geom.offset with factor -1.
            specificAnchorConcrete = Geom.intersectRay(end, cursorVecN, targetEndpoint, sourceLine);
            specificAnchorAbstract = Geom.offset(specificAnchorConcrete, cursorVec, -1);
        }

        return new Point32[] { specificAnchorConcrete, specificAnchorAbstract };
    }

    @Deprecated
    public Point32 computeCornersFor(Point33 start, Point33 end, ColorMap basisInfo) {
        Basis b = Workspace.getBasis(basisInfo);
        // Forwards the instance flags, with isActive() serving as ignoreDuringDrag, so an active
        // overlay never snaps.
        return computeCorners(start, end, b, isHovered(), isPressed(), isDragging(), isActive());
    }

    /**
     * Returns the start point snapped to the basis axes selected by the given flags, recording
     * the snapped geometry in the shared records. With two flags set, snaps to whichever of the two
     * axes lies within the angle threshold, otherwise projects along the remaining axis. Nothing is
     * snapped while ignoreDuringDrag is set.
     */
    public static Point32 computeCorners(Point33 start, Point33 end, Basis b,
            boolean isMatchingAxisX, boolean isMatchingAxisY, boolean isMatchingAxisZ,
            boolean ignoreDuringDrag) {

        // If no branch below snaps, the returned point equals start.
        Point33 start1= start;
        // With a null basis the axes come from Geom instead.
        MutableVector3 vecX = b != null? b.getAxisX() : Geom.axisX();
        MutableVector3 vecY = b != null? b.getAxisY() : Geom.axisY();
        MutableVector3 vecZ = b != null? b.getAxisZ() : Geom.axisZ();

        Vector3 start2end = Geom.direction(end.x, end.y, end.z, start.x, start.y, start.z);
        // The map is cleared on every call, even when nothing snaps, so after this it holds only
        // this call's result. Entries written earlier by computeEndpoints are lost as well.
        sharedRecords.clear();
        if (start2end != null) {

            boolean enableX = false;
            boolean enableY = false;
            boolean enableZ = false;
            // While ignoreDuringDrag is set, all selectors stay off and start is returned
            // unchanged.
            if (ignoreDuringDrag) {
                enableX = false;
                enableY = false;
                enableZ = false;
            } else {
                enableX = isMatchingAxisX;
                enableY = isMatchingAxisY;
                enableZ = isMatchingAxisZ;
            }

            // The pair checks run in the order XY, XZ, YZ, and each one clears all three flags.
            // With all three flags set, only angledXY fires; with X and Z set, angledXZ fires.
            boolean angledXY = false;
            if (enableX && enableY) {
                angledXY = true;
                enableX = enableY = false;
                enableZ = false;
            }
            boolean angledXZ = false;
            if (enableX && enableZ) {
                angledXZ = true;
                enableX = enableZ = false;
                enableY = false;
            }
            boolean angledYZ = false;
            if (enableY && enableZ) {
                angledYZ = true;
                enableY = enableZ = false;
                enableX = false;
            }

            // An axis counts as aligned when the Geom.angle result for it is below this value.
            double thresh = 0.1;

            // All three angles are computed up front, even though only the paired branches read
            // them.
            double a1 = Geom.angle(start.x, start.y, start.z, end.x, end.y, end.z, vecX.x, vecX.y,
                    vecX.z);
            double a2 = Geom.angle(start.x, start.y, start.z, end.x, end.y, end.z, vecY.x, vecY.y,
                    vecY.z);
            double a3 = Geom.angle(start.x, start.y, start.z, end.x, end.y, end.z, vecZ.x, vecZ.y,
                    vecZ.z);

            // Exactly one selector leads to a direct reflection about that axis, stored under a
            // table key of its own.
            if (enableX) {

                start1 = Geom.reflect(start, vecX, end, vecX);
                sharedRecords.putValue(lookup[29], end);

            } else if (enableY) {

                start1 = Geom.reflect(start, vecY, end, vecY);
                sharedRecords.putValue(lookup[18], end);

            } else if (enableZ) {

                start1 = Geom.reflect(start, vecZ, end, vecZ);
                sharedRecords.putValue(lookup[28], end);

            } else if (angledXY) {

                // Y is tested before X. For example, a2 = 0.05 snaps to Y, while a1 = 0.05 with a2
                // = 0.5 snaps to X. With both at 0.1 or more, start is projected along Z, and the
                // pair {end, snapped start} is stored.
                if (a2 < thresh) {
                    start1 = Geom.reflect(start, vecY, end, vecY);
                    sharedRecords.putValue(keyAxisB, end);
                } else if (a1 < thresh) {
                    start1 = Geom.reflect(start, vecX, end, vecX);
                    sharedRecords.putValue(keyAxisA, end);
                } else {
                    start1 = Geom.project(start, end, vecZ, false);
                    sharedRecords.putValue(lookup[31], new Point33[] { end, new Point33(start1) });
                }

            } else if (angledXZ) {

                // X is tested before Z, and the fallback projects along Y.
                if (a1 < thresh) {
                    start1 = Geom.reflect(start, vecX, end, vecX);
                    sharedRecords.putValue(keyAxisA, end);
                } else if (a3 < thresh) {
                    start1 = Geom.reflect(start, vecZ, end, vecZ);
                    sharedRecords.putValue(keyAxisC, end);
                } else {
                    start1 = Geom.project(start, end, vecY, false);
                    sharedRecords.putValue(lookup[3], new Point33[] { end, new Point33(start1) });
                }

            } else if (angledYZ) {

                // Y is tested before Z, and the fallback projects along X.
                if (a2 < thresh) {
                    start1 = Geom.reflect(start, vecY, end, vecY);
                    sharedRecords.putValue(keyAxisB, end);
                } else if (a3 < thresh) {
                    start1 = Geom.reflect(start, vecZ, end, vecZ);
                    sharedRecords.putValue(keyAxisC, end);
                } else {
                    start1 = Geom.project(start, end, vecX, false);
                    sharedRecords.putValue(lookup[5], new Point33[] { end, new Point33(start1) });
                }

            }
        }

        return new Point32(start1);
    }

    @Override
    public String toString() {
        // Lists declared fields by reflection; only names that fieldValueOf recognises produce a
        // line, so the result is empty or begins with a newline.
        StringBuilder rv = new StringBuilder();
        Field[] fields = HandleOverlay.class.getDeclaredFields();
        for (Field f : fields) {

            String txt = fieldValueOf(f.getName());
            if (txt != null) {
                rv.append("\n");
                rv.append(f.getName());
                rv.append(lookup[32]);
                rv.append(txt);
            }
        }
        return rv.toString();
    }

    /**
     * Compares a field name against table strings. A null or unmatched name returns null, and
     * toString then omits the field. A null owner or hoverTarget prints a fixed table string
     * instead.
     */
    private String fieldValueOf(String fname) {
        if (fname != null) {
            String f = fname;
            if (f.equals(lookup[21])) {
                return Boolean.toString(rotating);
            }
            if (f.equals(lookup[37])) {
                return Boolean.toString(snapped);
            }
            if (f.equals(lookup[39])) {
                return Boolean.toString(scaling);
            }
            if (f.equals(lookup[36])) {
                return Integer.toString(rowCount);
            }
            if (f.equals(lookup[25])) {
                return Integer.toString(columnCount);
            }
            if (f.equals(lookup[27])) {
                return Boolean.toString(boundsVisible);
            }
            if (f.equals(lookup[4])) {
                return Boolean.toString(gridVisible);
            }
            if (f.equals(lookup[12])) {
                return Boolean.toString(lineVisible);
            }
            if (f.equals(lookup[6])) {
                return hoverTarget != null ? hoverTarget.toString() : lookup[41];
            }
            if (f.equals(lookup[7])) {
                return Boolean.toString(labelVisible);
            }
            if (f.equals(lookup[20])) {
                return owner != null ? owner.toString() : lookup[14];
            }
            if (f.equals(lookup[24])) {
                return Boolean.toString(translating);
            }
        }
        return null;
    }

    private static HandleOverlay instance = null;

    private static final String[] lookup;

    // Decodes the string table: each chunk's length follows the chunk, and every char is xored
    // with the blob key and a rotating mask.
    static {
        // The table holds 43 entries, matching indices 0 to 42 used above.
        String[] array1 = new String[43];
        int i = 0;
        String blob = "1z[/3\0053z[/3\0050z[/3\007\b(M)6FY\013\016(V\"\027wp\0008S#\007\b(M)6GY\013\0015I#3Jb\033=Z2\f\005;]#-Hj\0323]*$\005\b\"V5\031\002Ez\t\r3M#\"jj\0064\007\b(M)6FZ\013\0053Q#\027wp\0008S#\t\r3M#\"jj\0064\004\007/S*\n\031(P,$}w\0005Q\n\031(P,$}w\0005Q\005\b\"V5\033\005\b\"V5\030\t!;Q\"-{pSz\005\006-Q#3\b\0335K'5wm\016\007\b(M)6FY\007\b(M)6GY\013\035(^(2rb\0353Q!\013\n5S3,p@\006/Q2\007\006/K*(pf\r\0135J(%mU\000)V$-{\005\b\"V5\033\005\b\"V5\031\005\b\"V5\030\007\b(M)6FZ\003Ig\037\026!;Q\"-{#\006,Z4-\u007fzI9M# jf\r\0051z[/3\023*5S3,p#\022jBjall\036zDw<\b\0335H\005.km\035\007\0324^61{g\007\006/K*(pf\007\0329^*(pd\b\0315L/5wl\007";
        int blobLength = "1z[/3\0053z[/3\0050z[/3\007\b(M)6FY\013\016(V\"\027wp\0008S#\007\b(M)6GY\013\0015I#3Jb\033=Z2\f\005;]#-Hj\0323]*$\005\b\"V5\031\002Ez\t\r3M#\"jj\0064\007\b(M)6FZ\013\0053Q#\027wp\0008S#\t\r3M#\"jj\0064\004\007/S*\n\031(P,$}w\0005Q\n\031(P,$}w\0005Q\005\b\"V5\033\005\b\"V5\030\t!;Q\"-{pSz\005\006-Q#3\b\0335K'5wm\016\007\b(M)6FY\007\b(M)6GY\013\035(^(2rb\0353Q!\013\n5S3,p@\006/Q2\007\006/K*(pf\r\0135J(%mU\000)V$-{\005\b\"V5\033\005\b\"V5\031\005\b\"V5\030\007\b(M)6FZ\003Ig\037\026!;Q\"-{#\006,Z4-\u007fzI9M# jf\r\0051z[/3\023*5S3,p#\022jBjall\036zDw<\b\0335H\005.km\035\007\0324^61{g\007\006/K*(pf\007\0329^*(pd\b\0315L/5wl\007".length();
        // The first chunk starts at position 0 with a fixed length; every later length is read
        // from the blob itself.
        char chunkLength = (char) 5;
        int pos = -1;
        // Each blob has its own key, which is combined with the position mask for every char.
        int key = 41;
        boolean lastBlob = false;
        while (true) {
            pos++;
            // pos starts at -1, so the increment puts the first chunk at 0. After a chunk, the
            // increment skips the char that held the next length.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int n = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk and restarts
                // at 0 for each chunk.
                switch (n % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 55;
                        break;
                    default:
                        mask = 42;
                        break;
                }
                // XOR with key ^ mask restores each char; the strings are interned, so equal
                // entries share one instance.
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            array1[i++] = new String(chars).intern();
            // While blob chars remain, the char at pos gives the next chunk's length, and the loop
            // continues.
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // After the first blob is used up, the loop switches once to the second blob with a
            // new key and a starting length of 4; lastBlob stops it after that blob.
            if (lastBlob) {
                break;
            }
            blob = "Me\031`\005y0\021ey";
            blobLength = "Me\031`\005y0\021ey".length();
            chunkLength = (char) 4;
            pos = -1;
            key = 99;
            lastBlob = true;
        }
        // The record keys are taken from fixed table indices, and sharedRecords is created last,
        // after the table exists.
        lookup = array1;
        String[] lookupTable = lookup;
        keyArrowE = lookupTable[22];
        keyArrowD = lookupTable[11];
        keyAxisA = lookupTable[8];
        keyArrowF = lookupTable[23];
        keyAxisB = lookupTable[30];
        keyAxisC = lookupTable[17];
        sharedRecords = new Settings();
    }

    /** Whether only the bounds of the edited shapes are drawn, without their corner handles. */
    public boolean showBoundsOnly;

    /** The values kept while a handle is dragged (its start point, the size it started from). */
    public Settings getValues() { return getRecords(); }

    /** Whether a handle is being worked: pressed, dragged, or moving, turning or scaling the shape. */
    public boolean isBusy() { return pressed || dragging || translating || rotating || scaling; }

    /**
     * A short alias that returns the same shared instance as getInstance.
     */
    public static HandleOverlay p() { return getInstance(); }

    /** Whether the handles of the edited shapes are left undrawn. */
    public boolean visibleFlag;
}
