package unnamed;

import annotations2.Experimental;

import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Transform3;
import geometry.Vector3;

import imaging.ComparisonResult;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import lombok.SneakyThrows;

import org.jogamp.java3d.BranchGroup;

public class ShapeCylinder extends ItemData {

    private static final String[] STRINGS;

    static {
        String[] table = new String[144];
        int count = unpack("Kb\032%\031\003l|\016\bF2\0138\002#\026f\006n{\006,\n\"", '\u0005', 98, table, 0);
        unpack("\000.YsYyK0*C=@l\0076*\r=\013ooGoY}\0161;N=\0043&Gx\0043 Di\004\r.Zx\003c`\027\00396[\0061.StC~\f\023.ExXyK/.NxD\006\021.StC~\0043&Gx\006/*YzBe'\002oTdZd\005'*E=Qd\035&!\027\u007fO-\0027<\027|Nd\030c.Yy\026\u007f\n'&Bn\006  [h[c\b 6[tXi\0161\b 6[tXi\0161\004\r.Zx\b\f)QnSyK\032\005.*C|Z\0054*[qS\004\"7^n\b 6[tXi\0161\022\000.YsYyK$*C=@l\0076*\r=\004\034<Rq\006\017*YzBe\b\031oVe_~K9\006 &E~Zh\006\000*YiS\u007f\005*\"VzS\013ooGoY}\0161;N=\0061.StC~\031\002oGtFhQc.\027uYa\007,8\027~Oa\002-+Ro\0073)XnBh\005\004\023&Gx\b\032oVe_~K:\004. Sx\b\017*YzBeK\025\0043&Gx\b96[tXi\0161\005\017.NxD\r\023.ExXyK1.StC~\0041 _o\0043 Di\006 *YiS\u007f\0061 RuDh\0050'VmS\0050'VmS\005/.NxD\003! O\b\f)QnSyK\033\b 6[tXi\0161\0050'V{B\r\023.ExXyK/*YzBe\004 &E~\013'&DmZl\022\r.Zx\005  [rD\004\027*Oi\003  [\0051 BsR\b\032oVe_~K;\0043 Di\004\023.Cu\013\023.ExXyK\"7^n\004\"7^n\005  [rD\b 6[tXi\0161\0061.StC~\005(=RtE\003 6[\b\000*YiS\u007fK\033\003! O \002oUrN-\f*9Rs\026o\022c&Cn\026l\023*<\027|XiK0&Mx\004\0027^n\b 6[tXi\0161\006\017*YzBe\006  [h[c\f\023.ExXyK  [rD\0070;BxBw\016\0043 Di\f 6[tXi\0161\030^oS\005\000 [rD\0050'V{B\006&7GrDy\b\0006[tXi\0161\0043.Cu\023 6[tXi\0161\033E|X~\033\"=RsB\006  [h[c\b..CxDd\n/\b\004*XpSy\031:\016 6[tXi\0161a[|Th\007\006/*YzBe\b 6[tXi\0161\t 6[tXi\0161\020\b 6[tXi\0161\0061.StC~\0033&[\004..Di\b\032oVe_~K9\r\023.ExXyK *YiS\u007f\004\023&Gx\b\020&SxAl\0220\0060.RhZh\b\000*YiS\u007fK\032\004\"7^n\0063.ExXy\023\002oTdZd\005'=^~WaK0'VmS\b\000*YiS\u007fK\031\b\020!VmEe\0047\0047:Ux\005\017 @xD\b\017*YzBeK\026\0063&[qW\u007f\0043&Gx\006 &E~Zh\0043 Di\0050'V{B\006/*YzBe\006 *YiS\u007f\b\033oVe_~K9\b\031oVe_~K;\0050 [tR\006+.YyZh\0047:Ux\006\021.StC~\0047:Ux\0063&[qW\u007f\0047:Ux\0050'V{B\t\020&Mx\026%\006.f\007,:Cq_c\016\016,=^z_c\n/\037XtXy\030\0051 BsR\005/.NxD\0063 ^sB~\0041:Yy\0043&Gx\b\033oVe_~K:\t!.Dxp\u007f\n.*\006/*YzBe\b\031oVe_~K:", '\u0012', 63, table, count);
        STRINGS = table;
    }

    // Splits a packed string into length-prefixed chunks and decodes each chunk into the table.
    private static int unpack(String packed, char firstLength, int key, String[] table, int count) {
        int length = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            table[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        boolean checkFirst = chars.length > 1;
        while (!checkFirst || index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 34;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 50;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
            checkFirst = true;
        }
        return new String(chars).intern();
    }

    private static String $(int index) {
        return STRINGS[index];
    }

    @Override
    public List<Point33> getOutlinePoints() {
        return outlinePoints;
    }

    @Override
    public List<Point33> getMeshPoints() {
        return meshPoints;
    }

    private List<Point33> outlinePoints = new ArrayList<>();
    private List<Point33> meshPoints = new ArrayList<>();
    public static final int TYPE_CODE = 3504;

    public ShapeCylinder() {
        super();
    }

    public ShapeCylinder(AppContext3 context, Project project) {
        super(context, project);
    }

    @Override
    public void initialize(AppContext3 context, Project project) {
        super.initialize(context, project);
    }

    private static final String NAME_TAG = $(25);
    private Surface arcSurface;
    private double arcLengthA;
    private double arcLengthB;
    private Sides arcSolid = null;
    private String labelCache = null;

    @Override
    public void build(BuildInput input) {
        super.build(input);
        if (settings == null) {
            return;
        }

        this.arcSolid = null;
        double LENGTH_FACTOR = -1 * depth;
        Point32 H = basis.toGlobal(0, 0, LENGTH_FACTOR);
        Point32 Z = basis.toGlobal(0, 0, 0);
        if (getProperty($(49)).equals($(74))) {
            arcSolid = new BoxSides(null, getProject());
            ((BoxSides) arcSolid).setBounds(basis, -1 * width / 2, -1 * height / 2, -1 * depth, width / 2, height / 2, 0);
            boolean[] _body = new boolean[6];
            _body[1] = true;
            _body[2] = true;
            _body[3] = true;
            _body[4] = true;
            ((BoxSides) arcSolid).setFaceFlags(_body);
            arcSolid.setVisible(true);
            outlinePoints = basis.rectanglePoints(0D, 0D, 0D, width, height);
            arcSurface = new TriangleSurface(outlinePoints.get(0), outlinePoints.get(1), outlinePoints.get(2));
        } else {
            arcSolid = new PlanarModel(null, getProject());
            ((PlanarModel) arcSolid).setEnds(H, Z, 0.5D * width);
            boolean[] _body = new boolean[2];
            ((PlanarModel) arcSolid).setCapFlags(_body);
            arcSolid.rebuild();
            arcSolid.setVisible(true);
            outlinePoints = Arrays.asList(MeshBuilder.circle(basis, 0.5D * width, ShapeCylinder.ARC_SEGMENTS));
            arcSurface = new PolySurface(outlinePoints, false);
        }
        if (arcSolid != null) {
            arcSolid.setMaterial($(22), false);
            arcSolid.setColor(Color.YELLOW, false, false);
            arcSolid.setStyleName($(124));
        }
        String labelDefault = (String) settings.getValue($(93));
        if (getLabelText() == null || "".equals(getLabelText())) {
            setLabelText(labelDefault, false);
        }
        labelCache = labelDefault;
    }

    @Override
    public PropertyTable createPropertyTable() {
        final PropertyTable PROPS = new PropertyTable();
        fillProperties(PROPS, -1, getTypeName(),
                basis, width, height,
                frame, getColorMap());
        ItemData PARENT = TextStore.getParent(this);
        Basis PARENT_BASIS = (PARENT != null)
                ? PARENT.getBasis(1)
                : null;
        if (PARENT_BASIS != null && frame != null) {
            // Compute offset in each direction relative to the reference basis.
            Point32 SELF_CENTER = (isSelection()) ? this.frame.getOrigin() : PARENT_BASIS.getOrigin();
            Point32 PARENT_CENTER = (isSelection()) ? PARENT_BASIS.getOrigin() : this.frame.getOrigin();
            Basis REFERENCE_BASIS = (isSelection()) ? this.basis : PARENT.basis;
            final Vector3 VEC = Geom.vectorBetween(SELF_CENTER, PARENT_CENTER);
            Vector3 OFFSET = REFERENCE_BASIS.toLocalVector(VEC.x, VEC.y, VEC.z);
            double offsetX = Math.abs(OFFSET.x);
            double offsetY = Math.abs(OFFSET.y);
            PROPS.put(ParsedName.create($(53), -1, -1, false, false, false, false, false), offsetX);
            PROPS.put(ParsedName.create($(21), -1, -1, false, false, false, false, false), offsetY);
        }
        return PROPS;
    }

    @Override
    public double getMinAxisLength() {
        if (frame == null || basis == null) {
            return 0;
        }

        ItemData PARENT_ITEM = TextStore.getParent(this);
        if (PARENT_ITEM == null) {
            return 0;
        }

        Basis PARENT_BASIS = (PARENT_ITEM != null)
                ? PARENT_ITEM.getBasis(1)
                : null;
        if (PARENT_BASIS == null) {
            return 0;
        }

        Point32 SELF_CENTER = (isSelection()) ? frame.getOrigin() : PARENT_BASIS.getOrigin();
        Point32 PARENT_CENTER = (isSelection()) ? PARENT_BASIS.getOrigin() : frame.getOrigin();
        Basis REFERENCE_BASIS = (isSelection()) ? basis : PARENT_ITEM.basis;
        final Vector3 VEC = Geom.vectorBetween(SELF_CENTER, PARENT_CENTER);
        Vector3 OFFSET = REFERENCE_BASIS.toLocalVector(VEC.x, VEC.y, VEC.z);
        double offsetZ = Math.abs(OFFSET.z);
        double MIN_LENGTH = offsetZ * TextStore.axisLengthFactor;
        MIN_LENGTH = Math.min(MIN_LENGTH, TextStore.maxAxisLength);
        return MIN_LENGTH;

    }

    @Override
    public boolean canSelect(HandleOverlay S, Filter2 displaySettings) {
        if (this.isLocked()) {
            return false;
        } else {
            return true;
        }
    }

    public static final int ARC_SEGMENTS = 32;

    @Override
    public boolean dragHandle(HandleOverlay S,
            Filter2 FILTER, Action2 ACTION, int VIEW_X, int VIEW_Y,
            Point32 clickPtModel,
            boolean debug, Element4 rayPick) {
        boolean resizeSuccess = false;
        final Intersector2 I = new Intersector2(FILTER);
        Basis  basis = (I.isActive())
                                ? I.basisFor(this)
                                : frame;
        ViewBounds hover = new ViewBounds(FILTER,
                new Point2(VIEW_X, VIEW_Y), new Point2(ACTION.startX, ACTION.startY),
                getColorMap());
        Point32 H2d_displayPt = hover.getDisplayPoint();
        Point32 H3d_spaceDragPt = hover.getSpacePoint();
        switch (I.mode) {
            case 2:
                // In this mode only the rectangular kind can be resized.
                if (getProperty($(49)).equals($(74))) {
                    resizeSuccess = resizeRectangular(S, basis,
                            H2d_displayPt,
                            H3d_spaceDragPt,
                            false);
                }
                break;
            default:
                if (getProperty($(49)).equals($(74))) {
                    boolean span = ((S.options != null)
                                             && (S.options.span));
                    resizeSuccess = resizeRectangular(S, basis,
                            H2d_displayPt,
                            H3d_spaceDragPt,
                            span);
                } else {
                    resizeSuccess = resizeCircular(S, basis,
                            H2d_displayPt,
                            H3d_spaceDragPt);
                }
        }
        if (resizeSuccess) {
            markModified();
            fireChanged();
            rebuildGeometry();
        }
        return resizeSuccess;
    }

    @Override
    public EditMode[] getEditModes(Filter2 displayFilter) {
        return Capabilities.STANDARD_MODES;

    }

    private static final float RADIUS_RATIO = 0.15f;

    @Override
    public void rebuildGeometry() {
        super.rebuildGeometry();
        this.frame = null;
        meshPoints = null;
        if (points == null || !this.customized) {
            return;
        }
        final Vector3 CENTROID = Centroid.compute(points);
        Vector3 orientIAxisCache = null;
        Vector3 orientJAxisCache = null;

        // Update arc data
        Point33 arcCenterCache = null;
        if (getProperty($(49)).equals($(74))) {
            if (points.size() != 4) {
                // data constraint
                return;
            }
            this.arcLengthA = Geom.distance(points.get(0), points.get(1));
            this.arcLengthB = Geom.distance(points.get(1), points.get(2));
            arcCenterCache = Geom.midpoint(points.get(0), points.get(2));
            MutableVector3 RED_RIB_DIR = Geom.direction(points.get(0), points.get(1));
            MutableVector3 GREEN_RIB_DIR = Geom.direction(points.get(1), points.get(2));
            orientIAxisCache = Geom.projectOnto(RED_RIB_DIR, CENTROID, false);
            orientIAxisCache.normalize();
            orientJAxisCache = Geom.projectOnto(GREEN_RIB_DIR, CENTROID, false);
            orientJAxisCache.normalize();
        } else {
            if (points.size() <= 2) {
                // data constraint
                return;
            }
            // Circle through the first three points
            arcCenterCache = new Point33(Circles.circumcenter(points.get(0), points.get(1), points.get(2)));
            arcLengthA = 2 * Geom.distance(arcCenterCache, points.get(0));
            arcLengthB = arcLengthA;
            orientIAxisCache = Geom.projectOnto(basis.axisX(), CENTROID, false);
            orientIAxisCache.normalize();
            orientJAxisCache = Geom.projectOnto(basis.axisY(), CENTROID, false);
            orientJAxisCache.normalize();
        }
        frame = new Basis();
        frame.setOrigin(arcCenterCache);
        frame.setAxes(orientIAxisCache, orientJAxisCache, false, false);
        // Apply mesh
        if (getProperty($(49)).equals($(74))) {
            meshPoints = points;
        } else {
            meshPoints = Arrays.asList(MeshBuilder.circle(frame, getLengthU() / 2, ShapeCylinder.ARC_SEGMENTS));
        }
        float tf = (float) Math.max(this.arcLengthA, this.arcLengthB) * RADIUS_RATIO;
        setThickness(tf);

        updateHandles();
    }

    @Override
    public Sides getSolid() {
        return arcSolid;
    }

    @Override
    public void render3D(BranchGroup branchGroup, Filter2 filter, Node3 callBuffers) {
        final int DRAW_MODE = getDrawMode(true);
        final String RENDER_3D = getRenderTag(filter.getViewMode());
        Intersector2 I = new Intersector2(filter);
        boolean RENDER_AS_FRAME = I.isActive();
        if (RENDER_AS_FRAME) {
            renderFrame(
                    branchGroup,
                    getMeshPoints(),
                    getOutlinePoints(),
                    basis,
                    filter,
                    TextStore.showSolids,
                    false,
                    false,
                    true,
                    getLabelStyle(),
                    "",
                    true,
                    isSelected(), isHighlighted(), DRAW_MODE,
                    isFocused(), -1);
            addHandles(branchGroup, filter);
            return;
        }
        final String appearanceNameRaw = (DRAW_MODE == 1) ? $(83) : (DRAW_MODE == 0) ? $(19) : $(89);
        final Color PRIM_COLOR = AppearanceStyles.toColor(Filter2.lookupAppearance(
                ColorRole.UNSELECTED, appearanceNameRaw, null, filter));
        if (TextStore.showSolids && arcSolid != null) {
            org.jogamp.java3d.Node node = arcSolid.createNode(filter, this).node;
            if (node != null) {
                branchGroup.addChild(node);
            }
            String outlineStyle = $(133);
            TemplateLookup.addShell(branchGroup, getOutlinePoints(), PRIM_COLOR,
                    outlineStyle,
                    true,
                    false,
                    0f,
                    false,
                    filter,
                    isSelected(), isHighlighted(),
                    RENDER_3D);
            final double G = 0.3d * Math.min(getSizeX(), this.getSizeY());
            final String C2 = $(24);
            final boolean AXIS_ON = isFocused();
            addAxes(branchGroup, filter, basis, G, 1, C2, AXIS_ON,
                    isSelected(), isHighlighted(), RENDER_3D);
        }
        if (this.customized && getMeshPoints() != null && getMeshPoints().size() >= 3) {
            TemplateLookup.addShell(branchGroup, getMeshPoints(), PRIM_COLOR,
                    appearanceNameRaw,
                    true,
                    false,
                    0f,
                    false,
                    filter,
                    isSelected(), isHighlighted(),
                    RENDER_3D);
        }
        // Finally add resizable handles:
        addHandles(branchGroup, filter);
    }

    @Override
    public void paint2D(Filter2 filter, Graphics2D g2D) {
        int SELECTED_SQUARE_SIZE = 6; // selection square size
        int FIRST_STRIP_SQUARE_SIZE = 12;
        Composite FIRST_STRIP_COMPOSITE = AppearanceStyles.composite20;
        final Color RED = Filter2.colorFor(ColorRole.SELECTED_VERTEX, "", isFocused(), null, filter);
        final List<Point32> INSPECT_POINTS = toDisplayPoints(points);
        if (CollectionUtil.isEmpty(INSPECT_POINTS) || basis == null || getVertexCount() <= 1) {
            paintSelection(filter, g2D);
            return;
        }
        final Intersector2 inspect = new Intersector2(filter);
        if (inspect.isActive() || isSelected()) {
            for (int SPAN_INDEX = 0; SPAN_INDEX < INSPECT_POINTS.size(); SPAN_INDEX++) {
                final int s_side = (SPAN_INDEX != getSelectedIndex())
                                           ? SELECTED_SQUARE_SIZE
                                           : FIRST_STRIP_SQUARE_SIZE;
                final Composite s_composite = (SPAN_INDEX != getSelectedIndex())
                                                      ? AppearanceStyles.composite50
                                                      : FIRST_STRIP_COMPOSITE;
                IconLoader2.drawMarker(INSPECT_POINTS.get(SPAN_INDEX), s_side, filter, g2D, isFocused(),
                        RED,
                        true,
                        true,
                        s_composite,
                        false
                );
            }
        }
        paintSelection(filter, g2D);
    }

    @Override
    public List<String> getNotes() {
        return super.getNotes();
    }

    @Override
    public void readLines(List<String> Q, CoordinateFormat fmt) {
        super.readLines(Q, fmt);
        // Update render caches of new data.
        build(null);
        rebuildGeometry();
        updateCaches();
    }

    @Override
    public int getTypeCode() {
        return TYPE_CODE;
    }

    private static final Map<String, String> ALIAS_MAP_KEEP;
    private static final Map<String, String> ALIAS_MAP_RENAME;

    static {
        ALIAS_MAP_KEEP = new HashMap<>();
        ALIAS_MAP_KEEP.put($(72), $(18));
        ALIAS_MAP_KEEP.put($(10), $(97));
        ALIAS_MAP_KEEP.put($(116), $(6));
        ALIAS_MAP_KEEP.put($(112), $(126));
        ALIAS_MAP_KEEP.put($(61), $(17));
        ALIAS_MAP_KEEP.put($(99), $(115));
        ALIAS_MAP_KEEP.put($(118), $(64));
        ALIAS_MAP_KEEP.put($(85), $(55));
        ALIAS_MAP_KEEP.put($(1), $(62));
        ALIAS_MAP_KEEP.put($(57), $(117));
        ALIAS_MAP_RENAME = new HashMap<>();
        ALIAS_MAP_RENAME.put($(45), $(41));
        ALIAS_MAP_RENAME.put($(42), $(54));
        ALIAS_MAP_RENAME.put($(105), $(90));
        ALIAS_MAP_RENAME.put($(81), $(129));
        ALIAS_MAP_RENAME.put($(36), $(82));
        ALIAS_MAP_RENAME.put($(23), $(131));
        ALIAS_MAP_RENAME.put($(48), $(128));
        ALIAS_MAP_RENAME.put($(71), $(30));
        ALIAS_MAP_RENAME.put($(138), $(135));
        ALIAS_MAP_RENAME.put($(100), $(46));
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        Basis jBasis = (customized)
                               ? frame
                               : basis;
        double centerRayDist = Double.POSITIVE_INFINITY;
        if (getProperty($(50)).equals($(52))) {
            Surface jSurface = (customized && customSurface != null) ? customSurface : arcSurface;
            if (jSurface != null && jSurface.isValid()) {
                centerRayDist = jSurface.measure(x, y, z);
            }
        } else {
            double xj = jBasis.localX(x, y, z);
            double zj = jBasis.localY(x, y, z);
            final double R_OUT = getLengthU() / 2;
            centerRayDist = Math.abs(Circles.signedDistance(xj, zj, 0, 0, R_OUT));
        }

        if (this.arcSolid != null) {
            double backingDist = this.arcSolid.distance(x, y, z);
            if (Math.abs(backingDist) < Math.abs(centerRayDist)) {
                centerRayDist = backingDist;
            }
        }
        return centerRayDist;
    }

    @Override
    public DataFilter3 getBounds() {
        BoundingBox B2 = new BoundingBox();
        if (this.arcSolid != null) {
            B2.include(this.arcSolid.computeBounds());
        }
        if (!CollectionUtil.isEmpty(getMeshPoints())) {
            B2.include(BoundsCalc.fromPoints(getMeshPoints()));
        }
        return DataFilter3.of(B2);
    }

    @Override
    public List<Point32> getSnapPoints(Point32 test) {
        return null;
    }

    @Override
    public String getLabelText() {
        return (CollectionUtil.isEmpty(this.labelCandidates))
                       ? ((labelCache != null)
                                  ? labelCache
                                  : "")
                       : this.labelCandidates.get(0);
    }

    @Override
    public int getTypeRank() {
        int RANK_GENERIC = 1;
        int primaryRank = rankOf(ParsedName.parse($(95)));
        if (primaryRank != RANK_GENERIC) {
            return primaryRank;
        }
        int secondaryRank = rankOf(ParsedName.parse($(14)));
        if (secondaryRank != RANK_GENERIC) {
            return secondaryRank;
        }
        int tertiaryRank = rankOf(ParsedName.parse($(130)));
        if (tertiaryRank != RANK_GENERIC) {
            return tertiaryRank;
        }
        int fourthRank = rankOf(ParsedName.parse($(79)));
        if (fourthRank != RANK_GENERIC) {
            return fourthRank;
        }
        int fifthRank = rankOf(ParsedName.parse($(3)));
        if (fifthRank != RANK_GENERIC) {
            return fifthRank;
        }
        int sixthRank = rankOf(ParsedName.parse($(7)));
        if (sixthRank != RANK_GENERIC) {
            return sixthRank;
        }
        int seventhRank = rankOf(ParsedName.parse($(119)));
        if (seventhRank != RANK_GENERIC) {
            return seventhRank;
        }
        return 1;
    }

    public static final String PRIMARY_KIND = $(74);
    public static final String SECONDARY_KIND = $(87);

    @Override
    public String getSuperName() {
        return super.getSuperName();
    }

    @Override
    @Deprecated
    public String getKindName() {
        String mode = getProperty($(39));
        if (mode != null && $(139).equalsIgnoreCase(mode)) {
            return $(103);
        }
        String kind = getProperty($(49));
        if ($(77).equalsIgnoreCase(kind)) {
            return SECONDARY_KIND;
        }
        if ($(74).equalsIgnoreCase(kind)) {
            return PRIMARY_KIND;
        }
        return getTypeName();
    }

    @Override
    public Date getCreatedDate() {
        return (hasImage() && isSelection())
                       ? new Date()
                       : null;
    }

    @Override
    public Date getModifiedDate() {
        return (hasImage() && !isSelection())
                       ? new Date()
                       : null;
    }

    public boolean isSelection() {
        String n = getSourceName();
        return n.endsWith($(27));
    }

    @Override
    protected ParsedName translateName(ParsedName n) {
        if (n == null) {
            return null;
        }
        final boolean SELECTION = isSelection();
        ParsedName out = null;
        String rename = ALIAS_MAP_RENAME.get(n.key);
        if (rename != null) {
            out = (SELECTION)
                          ? null
                          : new ParsedName(n.text.replace(n.key, rename));
        } else if (ALIAS_MAP_KEEP.containsKey(n.key)) {
            out = (SELECTION)
                          ? n
                          : null;
        } else {
            // Leave field untouched.
            out = n;
        }
        return (out == null)
                       ? null
                       : out;
    }

    @Override
    public String getDisplayName() {
        ItemData PARENT = TextStore.getParent(this);
        String s = this.getPrimaryName();
        String p = (PARENT != null)
                           ? PARENT.getPrimaryName()
                           : null;
        return join(s, p, isSelection(), $(9));
    }

    @Override
    public String getCombinedText() {
        final boolean SELECTION = isSelection();
        ItemData PARENT_ITEM = TextStore.getParent(this);
        String text;
        String parentText;
        if (SELECTION) {
            text = this.getText();
            parentText = (PARENT_ITEM != null)
                                 ? PARENT_ITEM.getText()
                                 : null;
        } else {
            text = (PARENT_ITEM != null)
                           ? PARENT_ITEM.getText()
                           : null;
            parentText = this.getText();
        }
        if (text == null) {
            if (parentText == null) {
                return null;
            }
        }
        if ("".equals(text)) {
            if ("".equals(parentText)) {
                return "";
            }
        }
        String out = "";
        if (!CollectionUtil.isBlank(text)) {
            out = text;
        }
        if (!CollectionUtil.isBlank(parentText)) {
            if (CollectionUtil.isBlank(out)) {
                out = parentText;
            } else {
                out += "\n" + parentText;
            }
        }
        return out;
    }

    @Override
    public String getCombinedDescription() {
        ItemData PARENT_ITEM = TextStore.getParent(this);
        String text = this.getDescriptionText();
        String parentText = (PARENT_ITEM != null)
                                    ? PARENT_ITEM.getDescriptionText()
                                    : null;
        return join(text, parentText, isSelection(), "");
    }

    private static String join(String s, String p, boolean selection, String glyph) {
        String c1;
        String c2;
        if (selection) {
            c1 = s;
            c2 = p;
        } else {
            c1 = p;
            c2 = s;
        }
        if (c1 == null) {
            if (c2 == null) {
                return null;
            }
        }
        if ("".equals(c1)) {
            if ("".equals(c2)) {
                return "";
            }
        }
        if (CollectionUtil.isBlank(c1)) {
            c1 = "";
        }
        if (CollectionUtil.isBlank(c2)) {
            c2 = "";
        }
        final String out = c1 + glyph + c2;
        return out;
    }

    @Override
    @Experimental
    public String getCategory() {
        return $(92);
    }

    @Override
    @Experimental
    public String getHelpText() {
        final String KIND = getKindName();
        if (KIND.equals($(37))) {
            return Messages.get($(35), new Object[0]);
        }
        if (KIND.equals(SECONDARY_KIND)) {
            return Messages.get($(16), new Object[0]);
        }
        if (KIND.equals(PRIMARY_KIND)) {
            return Messages.get($(75), new Object[0]);
        }
        return Messages.get($(109), new Object[0]);
    }

    @Override
    public PropertyTable createExportProperties(String instanceTitle, PropertyTable mdlProps) {
        if (this.basis == null) {
            return null;
        }
        final PropertyTable mdlPropsFull = super.createExportProperties(instanceTitle, mdlProps);
        final ExportSettings mdlPropsSelf = (ExportSettings) mdlPropsFull.getValue($(86));
        mdlPropsSelf.enabled = true;
        Path tmpDirectory = Paths.get(Workspace.getInstance().getTempDirectory(), getId());
        mdlPropsSelf.workDirectory = tmpDirectory;
        mdlPropsSelf.filePrefix = $(96);
        mdlPropsSelf.outputDirectory = tmpDirectory;
        final Basis ROTATE_BASIS = new Basis(basis);
        ROTATE_BASIS.moveOrigin(this.basis.toGlobal(0, 0, -0.5 * depth));
        mdlPropsSelf.setBasis(ROTATE_BASIS);

        mdlPropsSelf.setDisplayBasis(ROTATE_BASIS, getColorMap());
        mdlPropsSelf.setLayers(TextStore.exportLayers);
        mdlPropsSelf.setGroups(TextStore.exportGroups);
        mdlPropsSelf.setParts(TextStore.exportParts);
        mdlPropsSelf.setMeshes(TextStore.exportMeshes);
        mdlPropsSelf.emitEnabled = true;
        mdlPropsSelf.emitLabels = (this.hasLabel()) ? TextStore.exportLabels : false;
        mdlPropsSelf.emitColors = TextStore.exportColors;
        mdlPropsSelf.emitNormals = TextStore.exportNormals;
        mdlPropsSelf.emitTextures = TextStore.exportTextures;
        mdlPropsSelf.normalMode = 2;

        return mdlPropsFull;
    }

    /**
     * Places default control points on the image basis and fits them to the
     * image.
     *
     * @return false if there is no basis or image basis
     */
    @Override
    public boolean autoFit() {
        if (this.basis == null) {
            return false;
        }
        Basis B = getImageBasis();
        if (B == null) {
            return false;
        }
        int POINT3_COUNT = 0;
        if (getProperty($(49)).equals($(74))) {
            points = B.rectanglePoints(0, 0, 0, width, height);
        } else {
            double radius = width * 0.5d;
            points = new ArrayList<>();
            POINT3_COUNT = 3;
            double theta = 0;
            points.add(new Point33(B.toGlobal(radius * Math.cos(theta), radius * Math.sin(theta), 0)));
            theta += 2 * Math.PI / POINT3_COUNT;
            points.add(new Point33(B.toGlobal(radius * Math.cos(theta), radius * Math.sin(theta), 0)));
            theta += 2 * Math.PI / POINT3_COUNT;
            points.add(new Point33(B.toGlobal(radius * Math.cos(theta), radius * Math.sin(theta), 0)));
        }
        customized = true;
        rebuildGeometry();
        alignToImage();
        rebuildGeometry();
        transformCache = defaultTransform;
        customized = true;
        setDirty(true);
        return true;
    }

    /**
     * Updates the control points to match imported image data.
     *
     * @return true if successful
     */
    @Override
    public boolean alignToImage() {
        if (!this.hasImage()) {
            return false;
        }
        if (this.frame == null) {
            return false;
        }
        final Extent extent = this.getExtent();
        if (extent == null) {
            return false;
        }
        Basis local = this.getImageBasis();
        final ComparisonResult result = getComparison(0);
        final BufferedImage I = (result == null) ? null : result.getImage();
        if (I == null) {
            return false;
        }
        final int W = I.getWidth();
        double pPointPerPx = extent.sizeX / W;
        List<Point32> P = null;
        if (getProperty($(49)).equals($(74))) {
            final Point2 SAMPLE_DIM = new Point2(
                    width + 2d * TextStore.sampleMargin,
                    height + 2d * TextStore.sampleMargin);
            P = Sampler.sampleRectangle(
                    I, pPointPerPx, local, TextStore.sampleStep,
                    null, SAMPLE_DIM, null);
        } else {
            double offsetY = 0;
            double offsetX = 0.5 * width + TextStore.sampleMargin;
            P = Sampler.sampleCircle(
                    I, pPointPerPx, local, TextStore.sampleStep,
                    null, offsetX, offsetY);
        }
        if (CollectionUtil.isEmpty(P)) {
            return false;
        }
        final FitResult fit = FitResult.fit(
                P, Settings4.fitMode, true);
        if (fit.error > 0.00001 || fit.origin == null) {
            return false;
        }

        // Move every control point by the fitted transform.
        List<Point33> pts = new ArrayList<>();
        for (Point33 Zo : this.points) {
            Point32 Ok = Geom.transformPoint(fit.rotation, fit.origin, Zo, fit.origin);
            if (Ok == null) {
                return false;
            }
            pts.add(new Point33(Ok));
        }
        this.points = pts;
        rebuildGeometry();

        transformCache = defaultTransform;
        customized = true;
        setDirty(true);
        fireChanged();
        return true;

    }

    @Override
    public int pickHandle(int viewX, int viewY, Filter2 displaySettings, Point32 modelClickPt, double proximity) {
        if (CollectionUtil.isEmpty(points)) {
            return -1;
        }
        List<Point32> list = toDisplayPoints(points);
        return Intersector.intersect(viewX, viewY, list,
                null, displaySettings,
                proximity);
    }

    @Override
    public PropertyTable toProperties() {
        PropertyTable fidelity = super.toProperties();
        final List<Point33> out = new ArrayList<>(points.size());
        for (Point33 p : points) {
            Point33 p_copy = new Point33(p);
            out.add(p_copy);
        }
        fidelity.put($(137), out);
        final BaseFrame baseFrame = getBaseFrame();
        if (baseFrame != null) {
            fidelity.put($(141), indexOf(baseFrame.getName()));
        }
        return fidelity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void applyTransform(DragEvent event, Transform3 transform) {
        if (transform != null && event != null) {
            ArrayList<Point33> original = (ArrayList<Point33>) event.get($(134));
            if (original == null) {
                return;
            }
            int handle = event.getInt($(125), -1);
            Action2 action = event.getAction();
            if (event.getTarget() == null) {
                return;
            }
            if (transformPoints(original, transform, handle, -1, !action.modifierDown, null, points)) {
                fireChanged();
                rebuildGeometry();
                markModified();
            }
        }
    }

    // Transforms all points, or only the given point or edge, into the sink and/or target list.
    private static boolean transformPoints(List<Point33> source, Transform3 transform, int pointIndex,
            int edgeIndex, boolean all, PointSink sink, List<Point33> target) {
        if (sink == null && target == null) {
            return false;
        }
        boolean specific = pointIndex != -1 || edgeIndex != -1;
        List<Integer> indices = new ArrayList<>();
        if (all || !specific) {
            for (int index = 0; index < source.size(); index++) {
                indices.add(index);
            }
        } else if (pointIndex != -1) {
            indices.add(pointIndex);
        } else if (edgeIndex != -1) {
            indices.add(edgeIndex);
            indices.add((edgeIndex + 1) % source.size());
        }
        if (CollectionUtil.isEmpty(indices)) {
            return false;
        }
        for (int index : indices) {
            Point32 moved = Transforms.apply(source.get(index), transform);
            if (sink != null) {
                sink.set(index, moved);
            }
            if (target != null) {
                target.set(index, new Point33(moved));
            }
        }
        return true;
    }

    /**
     *
     * @return True if this object has a basis
     */
    @Override
    public boolean hasTransform() {
        return (this.basis != null);
    }

    @Override
    public Basis getTransformBasis() {
        return this.basis;
    }

    @Override
    @SneakyThrows
    public boolean read(DataInputStream din, final String MODULE_KIND,
            final String MODULE_VERSION) {
        super.read(din, MODULE_KIND, MODULE_VERSION);
        String ver = (MODULE_KIND != null)
                             ? MODULE_KIND
                             : $(69);
        ver = ver.trim().toLowerCase();
        // May require a re-build
        try {
            this.build(null);
            rebuildGeometry();
            updateCaches();
            return true;
        } catch (Exception E) {
            Log.logger.debug(Log.format(E));
            return false;
        }
    }

    @Override
    public Map<AttributeKey, String> getColumnHeaders() {
        final Map<AttributeKey, String> header = super.getColumnHeaders();
        header.put(CylinderProperty.CENTER_X, $(73));
        header.put(CylinderProperty.CENTER_Y, $(106));
        header.put(CylinderProperty.CENTER_Z, $(110));
        header.put(CylinderProperty.LENGTH_U, $(114));
        header.put(CylinderProperty.LENGTH_V, $(40));
        header.put(CylinderProperty.DIR_X_X, $(2));
        header.put(CylinderProperty.DIR_X_Y, $(140));
        header.put(CylinderProperty.DIR_X_Z, $(122));
        header.put(CylinderProperty.DIR_Y_X, $(63));
        header.put(CylinderProperty.DIR_Y_Y, $(38));
        header.put(CylinderProperty.DIR_Y_Z, $(101));
        header.put(CylinderProperty.DIR_Z_X, $(123));
        header.put(CylinderProperty.DIR_Z_Y, $(143));
        header.put(CylinderProperty.DIR_Z_Z, $(29));
        return header;
    }

    @Override
    public Map<AttributeKey, String> getColumnValues() {
        final Map<AttributeKey, String> data = super.getColumnValues();
        final ColorMap colorMap = this.getColorMap();
        Point33 orig = null;
        MutableVector3 axisX = null;
        MutableVector3 axisY = null;
        MutableVector3 axisZ = null;
        MutableVector3 dirXLmd = null;
        MutableVector3 dirYLmd = null;
        MutableVector3 dirZLmd = null;
        final Basis local = getBasis(1);
        if (local != null) {
            orig = colorMap.toDisplay(local.getCenter(), true);
            axisX = local.axisX();
            axisY = local.axisY();
            axisZ = local.axisZ();
            dirXLmd = colorMap.toDisplayVector(axisX, true);
            dirYLmd = colorMap.toDisplayVector(axisY, true);
            dirZLmd = colorMap.toDisplayVector(axisZ, true);
            UnitExporter.put(Anchor.CENTER_X, orig.x, data);
            UnitExporter.put(Anchor.CENTER_Y, orig.y, data);
            UnitExporter.put(Anchor.CENTER_Z, orig.z, data);
            UnitExporter.put(CylinderProperty.LENGTH_U, this.arcLengthA, data);
            UnitExporter.put(CylinderProperty.LENGTH_V, this.arcLengthB, data);
            UnitExporter.put(CylinderProperty.DIR_X_X, dirXLmd.x, data);
            UnitExporter.put(CylinderProperty.DIR_X_Y, dirXLmd.y, data);
            UnitExporter.put(CylinderProperty.DIR_X_Z, dirXLmd.z, data);
            UnitExporter.put(CylinderProperty.DIR_Y_X, dirYLmd.x, data);
            UnitExporter.put(CylinderProperty.DIR_Y_Y, dirYLmd.y, data);
            UnitExporter.put(CylinderProperty.DIR_Y_Z, dirYLmd.z, data);
            UnitExporter.put(CylinderProperty.DIR_Z_X, dirZLmd.x, data);
            UnitExporter.put(CylinderProperty.DIR_Z_Y, dirZLmd.y, data);
            UnitExporter.put(CylinderProperty.DIR_Z_Z, dirZLmd.z, data);
        }
        return data;
    }

    @Override
    public String getOrientationLabel() {
        final String DIRECTION;
        Vector3 localAxis = getAxis();
        if (localAxis == null) {
            DIRECTION = "";
        } else {
            if (localAxis.y > 0.9999) {
                DIRECTION = $(0);
            } else if (localAxis.y < -0.9999) {
                DIRECTION = $(113);
            } else {
                DIRECTION = $(104);
            }
        }
        return DIRECTION;
    }

    @Override
    public Stream<AttributeKey> getAttributeKeys() {
        return Stream.concat(super.getAttributeKeys(),
                Stream.of(CylinderProperty.values()));
    }

    @Override
    public Object getAttribute(AttributeKey property) {
        final CylinderProperty field = property.as(CylinderProperty.class);
        if (field == null) {
            return super.getAttribute(property);
        } else {
            Log.logger.error($(26)
                                       + getClass().getSimpleName()
                                       + $(5)
                                       + property + "");
            return null;
        }
    }

    @Override
    public boolean setAttribute(AttributeKey property, Object v, boolean commit) {
        final CylinderProperty field = property.as(CylinderProperty.class);
        if (field == null) {
            return super.setAttribute(property, v, commit);
        } else {
            Log.logger.error($(4)
                                       + getClass().getSimpleName()
                                       + $(33)
                                       + property + "");
            return false;
        }
    }

    @Override
    public Indicator createIndicator(boolean label, boolean span, double sx, int SPAN_TYPE,
            double scaleFactor, boolean normalized, boolean offsetSpan) {
        final List<Point33> source = (this.getMeshPoints() != null)
                                             ? this.getMeshPoints()
                                             : this.getOutlinePoints();
        final Indicator sStyle = Shapes.outline(source, null);
        return sStyle;
    }

    public Indicator getGrabIndicator() {
        final Basis SPHERE_BASIS = (this.hasImage())
                                           ? getBasis(0)
                                           : this.getDefaultBasis();
        Basis B = SPHERE_BASIS;
        if (getProperty($(49)).equals($(74))) {
            return Shapes.rectangle(B, getLengthU(), getLengthV());
        }
        final double R_OUT = getLengthU() / 2;
        return Shapes.circle(B, R_OUT);
    }

    public Indicator getCompareIndicator() {
        final ItemData SELECTION_REFERENCE = TextStore.getParent(this);
        if (!(SELECTION_REFERENCE instanceof ShapeCylinder)) {
            return null;
        }
        final ShapeCylinder ST = (ShapeCylinder) SELECTION_REFERENCE;

        final Basis SPHERE_BASIS = new Basis(
                (this.frame != null) ? this.frame : this.basis);
        final Basis COMPARE_BASIS = new Basis(
                (ST.frame != null) ? ST.frame : ST.basis);
        COMPARE_BASIS.invert();
        final Indicator dimBase;
        if (getProperty($(49)).equals($(74))) {
            dimBase = Shapes.rectanglePair(
                    SPHERE_BASIS, getLengthU(), getLengthV(),
                    COMPARE_BASIS, ST.getLengthU(), ST.getLengthV(), false);
        } else {
            dimBase = Shapes.circlePair(
                    SPHERE_BASIS, getLengthU() / 2,
                    COMPARE_BASIS, ST.getLengthU() / 2, false);
        }
        return dimBase;
    }

    public double getLengthU() {
        return (customized) ? this.arcLengthA : width;
    }

    public double getLengthV() {
        return (customized) ? this.arcLengthB : height;
    }

    @Override
    public List<Pair<String, String>> getTableRows(String maybeSuperName) {
        final ItemData PARENT = TextStore.getParent(this);
        final String KIND = getKindName();
        List<Pair<String, String>> rowValueProp = new ArrayList<>();
        rowValueProp.add(new Pair<>($(111), getSnapshotText()));
        rowValueProp.add(new Pair<>($(49), getProperty($(49))));
        rowValueProp.add(new Pair<>($(91), getProperty($(91))));
        rowValueProp.add(new Pair<>($(60), getCombinedText()));
        double a = (1000d * depth);
        int w_li = (int) (1000d * width);
        String w_mm = (int) a + "x" +
                w_li;
        rowValueProp.add(new Pair<>($(132), w_mm));
        String PATH = formatProperty($(88));
        if (!customized && maybeSuperName.equals("")
                || PARENT != null && !PARENT.hasImage() && maybeSuperName.equals($(32))) {
            PATH = "";
        }
        rowValueProp.add(new Pair<>($(65), PATH));
        if (maybeSuperName.equals("")) {
            rowValueProp.add(new Pair<>($(20), this.getPrimaryName()));
            rowValueProp.add(new Pair<>($(127), formatProperty($(11))));
            rowValueProp.add(new Pair<>($(28), formatProperty($(15))));
            rowValueProp.add(new Pair<>($(31), formatProperty($(47))));
            rowValueProp.add(new Pair<>($(76), formatProperty($(107))));
            rowValueProp.add(new Pair<>($(84), formatProperty($(68))));
            rowValueProp.add(new Pair<>($(43), formatProperty($(136))));
        } else if (maybeSuperName.equals($(108))) {
            // -- Parent name
            rowValueProp.add(new Pair<>($(8),
                    (PARENT != null)
                    ? PARENT.getPrimaryName()
                    : ""));
            rowValueProp.add(new Pair<>($(44),
                    (PARENT != null)
                    ? PARENT.formatProperty($(70))
                    : ""));
            rowValueProp.add(new Pair<>($(56),
                    (PARENT != null)
                    ? PARENT.formatProperty($(120))
                    : ""));
            rowValueProp.add(new Pair<>($(102),
                    (PARENT != null)
                    ? PARENT.formatProperty($(121))
                    : ""));
            rowValueProp.add(new Pair<>($(66),
                    (PARENT != null)
                    ? PARENT.formatProperty($(67))
                    : ""));
            rowValueProp.add(new Pair<>($(80),
                    (PARENT != null)
                    ? PARENT.formatProperty($(59))
                    : ""));
            rowValueProp.add(new Pair<>($(12),
                    (PARENT != null)
                    ? PARENT.formatProperty($(51))
                    : ""));
        } else if (maybeSuperName.equals($(58))) {
            // displayName
            if (TextStore.isVisible($(98), this)
                    || TextStore.isVisible($(142), this)) {
                rowValueProp.add(new Pair<>($(8), this.getDisplayName()));
                if (TextStore.isVisible($(98), this)) {
                    rowValueProp.add(new Pair<>($(13), formatProperty($(34))));
                }
                if (TextStore.isVisible($(142), this)) {
                    rowValueProp.add(new Pair<>($(78), formatProperty($(94))));
                }
            }
        }
        return rowValueProp;
    }

    /**
     * Checks for intersection with the object.
     *
     * @param pPoint Start of ray
     * @param ray
     * @return Returns the intersection, or null if there is none.
     */
    @Override
    public PickResult pick(Point32 pPoint, Vector3 ray) {
        if (!this.isPickable()) {
            return null;
        }
        PickResult best = null;

        if (arcSolid != null) {
            best = arcSolid.rayIntersect(pPoint, ray);
        }
        return best;
    }


    // ---- the cylinder's own state and the helpers of its drawing, fitting and tables ----

    /** Whether the control points were placed or fitted (not the nominal shape of the settings). */
    protected boolean customized;
    /** The surface through the custom control points; the nominal surface is used while there is none. */
    protected Surface customSurface;
    /** The transform of the item as placed, and the one last applied to it. */
    protected Transform3 defaultTransform = new Transform3();
    protected Transform3 transformCache;
    /** The labels offered for the item, the first one shown. */
    protected List<String> labelCandidates = new ArrayList<>();

    /** The stored text of the named property, null when unset. */
    @Override
    public String getProperty(String key) {
        Object value = super.getProperty(key);
        return value == null ? null : value.toString();
    }

    /** Sets the label shown for the item; {@code notify} tells the item's listeners. */
    public void setLabelText(String text, boolean notify) {
        labelCandidates.clear();
        if (text != null && !text.isEmpty()) {
            labelCandidates.add(text);
        }
        setLabel(text, isLabelVisible(), notify);
    }

    public boolean hasLabel() {
        return !CollectionUtil.isBlank(getLabelText());
    }

    /** Puts the dimensions of a shape of the given size and frames into the table; {@code index} numbers the keys (-1: none). */
    public void fillProperties(PropertyTable table, int index, String type, Basis root, double w, double h, Basis own,
            ColorMap map) {
        Settings dims = new Settings();
        populate(dims, index, type, root, w, h, own, map);
        for (Map.Entry<Object, Object> entry : dims.entrySet()) {
            table.put(entry.getKey(), entry.getValue());
        }
    }

    public void markModified() {
        setModified(true);
        setModifiedDate(new Date());
    }

    public void fireChanged() {
        notifyChanged();
    }

    /** Brings the cached label and bounds up to date with the item's data. */
    public void updateCaches() {
        updateLabels();
        resetBounds();
    }

    /** How the item is drawn: 1 selected, 2 highlighted, 0 otherwise; {@code current} looks at the current selection. */
    public int getDrawMode(boolean current) {
        if (isSelected()) {
            return 1;
        }
        return current && isHighlighted() ? 2 : 0;
    }

    /** The tag the item's shapes are picked by in a view of that mode. */
    public String getRenderTag(ViewMode mode) {
        return mode == null ? "" : mode.name().toLowerCase();
    }

    /** The style name of the item's outlines and labels. */
    public String getLabelStyle() {
        return getTypeName();
    }

    /** Whether the item is the focused one (marked) of its owner. */
    public boolean isFocused() {
        return isMarked();
    }

    /** Whether the item is part of the application's current selection. */
    public boolean isHighlighted() {
        AppContext3 app = AppContext3.getInstance();
        return app != null && isHighlighted(app.getSelection(), false, true);
    }

    public double getSizeX() {
        return getLengthU();
    }

    public double getSizeY() {
        return getLengthV();
    }

    public List<Point32> toDisplayPoints(List<Point33> list) {
        return toPoints(list);
    }

    public int getVertexCount() {
        return getPointCount();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The image of the item's image layer of that index, null if none. */
    public ComparisonResult getComparison(int index) {
        return getPrimaryResult(index);
    }

    /** The frame the item's image is laid in, null when it has no image. */
    public Basis getImageBasis() {
        return hasImage() ? getBasis(0) : null;
    }

    /** The size of the item's image in model units, null when it has no image layer. */
    public Extent getExtent() {
        LayerInfo info = getLayerInfo(0);
        return info == null ? null : new Extent(info.width, info.height);
    }

    /** The item's frame, or a new one at the origin when it is not placed. */
    public Basis getDefaultBasis() {
        return basis != null ? new Basis(basis) : new Basis();
    }

    /** The name of the item's image file, else the item's name; never null. */
    public String getSourceName() {
        ComparisonResult image = getPrimaryResult(0);
        if (image != null && image.getPath() != null) {
            return image.getPath().getFileName().toString();
        }
        return getName() != null ? getName() : "";
    }

    /** The text shown for the item's image snapshot: its source name. */
    public String getSnapshotText() {
        return getSourceName();
    }

    /** The settings key naming the frame of the item's type. */
    private static final String BASE_FRAME_KEY = "baseFrame";

    /** The frame of the item's type named in its settings (placed at the item's frame), or null when they name none. */
    public BaseFrame getBaseFrame() {
        Object frameName = settings != null ? settings.getValue(BASE_FRAME_KEY) : null;
        return frameName == null ? null : new BaseFrame(frameName.toString(), frame != null ? frame : basis);
    }

    /** The rank the item's settings give the named entry; 1 (generic) when they give none. */
    public int rankOf(ParsedName name) {
        if (settings == null || name == null) {
            return 1;
        }
        Object rank = ParsedName.lookupByEntry(settings, name);
        if (rank instanceof Number) {
            return ((Number) rank).intValue();
        }
        try {
            return rank == null ? 1 : Integer.parseInt(rank.toString().trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Draws the item's outline in 2D while it is selected. */
    public void paintSelection(Filter2 view, Graphics2D g) {
        if (!isSelected() || view == null || g == null) {
            return;
        }
        List<Point33> outline = getOutlinePoints();
        if (CollectionUtil.isEmpty(outline)) {
            return;
        }
        java.awt.geom.Path2D.Double path = new java.awt.geom.Path2D.Double();
        for (int i = 0; i < outline.size(); i++) {
            Point2 p = view.toScreen(new Point32(outline.get(i)));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        path.closePath();
        Color old = g.getColor();
        g.setColor(Filter2.colorFor(ColorRole.SELECTED, getLabelStyle(), isFocused(), getColor(), view));
        g.draw(path);
        g.setColor(old);
    }

    /** Adds a marker cross at each control point while the item is selected. */
    public void addHandles(BranchGroup group, Filter2 view) {
        if (!isSelected() || CollectionUtil.isEmpty(points)) {
            return;
        }
        double size = Math.max(radius, 0.25 * markerSize());
        for (Point33 p : points) {
            TemplateLookup.drawLine(group, p.x - size, p.y, p.z, p.x + size, p.y, p.z, getColor(), getLabelStyle(),
                    false, 0f, true, view, true, false, "");
            TemplateLookup.drawLine(group, p.x, p.y - size, p.z, p.x, p.y + size, p.z, getColor(), getLabelStyle(),
                    false, 0f, true, view, true, false, "");
        }
    }

    /** The size of the point markers: the item's thickness, a hundredth of a unit when it has none. */
    private double markerSize() {
        return getThickness() > 0 ? getThickness() : 0.01;
    }

    /**
     * Draws the item as a frame: its outline (with {@code drawOutline}) and its mesh outline, with {@code solid} its
     * body, with {@code markPoints} a cross at each mesh point (the point {@code index} larger; -1 for none), and its
     * axis while it is focused.
     */
    public void renderFrame(BranchGroup group, List<Point33> mesh, List<Point33> outline, Basis frameBasis,
            Filter2 view, boolean solid, boolean markPoints, boolean closedMesh, boolean drawOutline, String style,
            String tag, boolean pickable, boolean selected, boolean hovered, int drawMode, boolean focused,
            int index) {
        Color color = Filter2.colorFor(drawMode == 1 ? ColorRole.SELECTED : drawMode == 2 ? ColorRole.HOVERED
                : ColorRole.UNSELECTED, style, focused, getColor(), view);
        if (solid && arcSolid != null) {
            org.jogamp.java3d.Node node = arcSolid.createNode(view, this).node;
            if (node != null) {
                group.addChild(node);
            }
        }
        if (drawOutline && outline != null) {
            TemplateLookup.addShell(group, outline, color, style, true, pickable, 0f, false, view, selected, hovered, tag);
        }
        if (mesh != null && mesh.size() >= 2) {
            TemplateLookup.addShell(group, mesh, color, style, closedMesh, pickable, 0f, false, view, selected, hovered, tag);
            if (markPoints) {
                double size = markerSize();
                for (int i = 0; i < mesh.size(); i++) {
                    Point33 p = mesh.get(i);
                    double s2 = i == index ? 2 * size : size;
                    TemplateLookup.drawLine(group, p.x - s2, p.y, p.z, p.x + s2, p.y, p.z, color, style, pickable, 0f,
                            true, view, selected, hovered, tag);
                }
            }
        }
        if (frameBasis != null && focused) {
            addAxes(group, view, frameBasis, 0.3 * Math.min(getSizeX(), getSizeY()), 1, style, true, selected, hovered, tag);
        }
    }

    /**
     * Draws the axes of the frame from its origin, {@code length} long: the z axis only for {@code axes} 1, all three
     * for 3; only when {@code shown}.
     */
    public void addAxes(BranchGroup group, Filter2 view, Basis frameBasis, double length, int axes, String style,
            boolean shown, boolean selected, boolean hovered, String tag) {
        if (!shown || frameBasis == null || length <= 0) {
            return;
        }
        Point32 o = frameBasis.getOrigin();
        List<MutableVector3> directions = new ArrayList<>();
        directions.add(frameBasis.axisZ());
        if (axes >= 3) {
            directions.add(frameBasis.axisX());
            directions.add(frameBasis.axisY());
        }
        Color[] colors = { Color.BLUE, Color.RED, Color.GREEN };
        for (int i = 0; i < directions.size(); i++) {
            MutableVector3 d = directions.get(i);
            TemplateLookup.drawLine(group, o.x, o.y, o.z, o.x + length * d.x, o.y + length * d.y, o.z + length * d.z,
                    colors[i], style, false, 0f, true, view, selected, hovered, tag);
        }
    }

    /** Where the line through the two points meets the x-y plane of the frame; null when it runs parallel to it. */
    private static Point32 planeHit(Basis plane, Point32 a, Point32 b) {
        if (plane == null || a == null || b == null) {
            return null;
        }
        double za = plane.localZ(a);
        double zb = plane.localZ(b);
        if (Math.abs(za - zb) < 1e-12) {
            return null;
        }
        double t = za / (za - zb);
        return new Point32(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), a.z + t * (b.z - a.z));
    }

    /**
     * Resizes the rectangle to the point where the pointer ray (through the two points) meets the plane of the frame:
     * about its centre, or with {@code span} from its opposite corner (which stays). True when the size changed.
     */
    private boolean resizeRectangular(HandleOverlay overlay, Basis plane, Point32 rayStart, Point32 rayPoint,
            boolean span) {
        if (isEditLocked()) {
            return false;
        }
        Point32 hit = planeHit(plane, rayStart, rayPoint);
        if (hit == null) {
            return false;
        }
        double u = plane.localX(hit);
        double v = plane.localY(hit);
        double newWidth;
        double newHeight;
        if (span) {
            newWidth = Math.max(Math.abs(u + 0.5 * width), Settings4.MIN_SIZE);
            newHeight = Math.max(Math.abs(v + 0.5 * height), Settings4.MIN_SIZE);
            if (basis != null) {
                basis.moveOrigin(plane.toPoint(0.5 * (u - 0.5 * width), 0.5 * (v - 0.5 * height), 0));
            }
        } else {
            newWidth = Math.max(2 * Math.abs(u), Settings4.MIN_SIZE);
            newHeight = Math.max(2 * Math.abs(v), Settings4.MIN_SIZE);
        }
        boolean changed = Math.abs(newWidth - width) > 1e-9 || Math.abs(newHeight - height) > 1e-9;
        width = newWidth;
        height = newHeight;
        return changed;
    }

    /** Resizes the circle to pass through the point where the pointer ray meets the plane of the frame; true when it changed. */
    private boolean resizeCircular(HandleOverlay overlay, Basis plane, Point32 rayStart, Point32 rayPoint) {
        if (isEditLocked()) {
            return false;
        }
        Point32 hit = planeHit(plane, rayStart, rayPoint);
        if (hit == null) {
            return false;
        }
        double newWidth = Math.max(2 * Math.hypot(plane.localX(hit), plane.localY(hit)), Settings4.MIN_SIZE);
        boolean changed = Math.abs(newWidth - width) > 1e-9;
        width = newWidth;
        return changed;
    }

    /** The position of the name among the names the item is known by; -1 when it is not one of them. */
    public int indexOf(String name) {
        return names.indexOf(name);
    }
}
