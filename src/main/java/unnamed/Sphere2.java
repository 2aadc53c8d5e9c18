package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.MutableVector3;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3f;

/**
 * Sphere2 represents a spherical shape defined by its center and radius. It is placed
 * interactively by positioning its center first and then setting its radius. When its shape
 * mode is the shell mode, a shell mesh is built from the sphere.
 */
public class Sphere2 extends Intersection {
    private static final int DEFAULT_SEGMENTS = 2;

    @Deprecated
    public static final String labelHeader;
    @Deprecated
    public static final String labelRadius;
    @Deprecated
    public static final String labelArea;
    @Deprecated
    public static final String labelVolume;
    @Deprecated
    public static final String labelCenter;
    private static final String valueNone;
    /** shape mode for which a shell mesh is built */
    private static final String valueMesh;

    @Deprecated
    public static final String labelRoot;
    /** The shapeMode denotes the articulated shell state */
    private String shapeMode;
    /** interactive input stage 0=position center 1=set radius */
    private int stage = 0;

    /** The stable type identifier for this entity type */
    public static final int TYPE_ID = 3408;

    private static final String[] strings;

    static {
        // the string table is stored XOR-encrypted in two blocks of length-prefixed segments
        String[] decoded = new String[54];
        int count = 0;
        String encoded = "\037Rn/\001mwV\034\0352\023mwX\036R$\032dwY\000\\+\0362\002R\u00c1\006l\002U#\tm\r{\027N%\ta'K\033R(A(\005L\032X*\027\006\\\027S2\036z\rP\000T!\022f6S\"R/\025|\006l\002U#\tm\fs\035^'\027(1M\023P#A\f\037Ry/\032e2K\027O|[\b^\020N)\027}#Z\037\005RS)[i4\\\027N5[z\"S\027\035 \024zw^\006I4\022j\"K\027\035\006M\023Y/\016{\007l\002U#\tmw\006m\023Y/\016{\020}\007T*\037($W\027Q*[e2L\032\030\005R^'\025f8KRO#\032lw^\006I4\022j\"K\027\035\006|\027S2\036z\rx\036R$\032dwY\000\\+\0362\nL\032X*\027G Q\027O\002\023R\bO\035N/\017a8Q\027j\034U'\025l;Z\026\035'\017|%V\020H2\036(>QR";
        int encodedLength = encoded.length();
        char segmentLength = '\u001b';
        int position = -1;
        int keyBase = 1;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 71;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (keyBase ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "\r]\t|t4n\013Z\023\004\017J\023s\nB\0172zB<\u007f\021\025@\004\017J\023s\0071_\b~T0y\nB\0172zB<\u007f\021\025@\005\021G\005wJ\0331A\001kV0nB[\b~\006&z\nJ\022~\006%e\021F\024rI;\005O\002M6\013\n\r]\t|t4n\013Z\023\0211_\b~T0*\025F\024s\006&b\007C\f\004#]\005z\004\017@\004~\006\020N\004rS&\0064@\fnK0\005\021G\005wJ\b!J\016oC'0B\t\006F\001vC!o\020\017\004\f@\016~\b0N\004rS&0B\007!J\016oC'*\r\r]\t|O;k\016\u007f\017rH!\0277A\bzH1f\007K@zR!x\013M\025oCuc\f\017\027X\017\003zH;e\026\017\023~Ruk\026[\022rD ~\007\017\002\017\u009d\002\017\u009d\001_\nB\017#~H!o\020\025@\0061_\b~T0\nB\017#~H!o\020\025@\fB\017$rG8o\026J\022!\006";
            encodedLength = encoded.length();
            segmentLength = '\n';
            position = -1;
            keyBase = 92;
            secondBlock = true;
        }
        strings = decoded;
        valueNone = strings[41];
        valueMesh = strings[26];
        labelRoot = strings[27];
        labelHeader = strings[7];
        labelVolume = strings[37];
        labelRadius = strings[14];
        labelArea = strings[34];
        labelCenter = strings[17];
    }

    /**
     * Constructor
     */
    public Sphere2() {
    }

    /**
     * Constructor
     *
     * @param model
     * @param project
     */
    public Sphere2(AppContext3 model, Project project) {
        super(model, project);
    }

    /**
     *
     * @return int represents a unique classtype identifier
     */
    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     *
     * @return boolean true
     */
    @Override
    public boolean hasSurface() {
        return true;
    }

    /**
     *
     * @return boolean false
     */
    @Override
    public boolean isFlat() {
        return false;
    }

    /**
     * Indicates if this sphere carries a volume, i.e. has a non-zero radius set
     *
     * @return boolean
     */
    @Override
    public boolean hasVolume() {
        return radiusSet && radius != 0.;
    }

    /**
     * Updates cached bounds
     */
    @Override
    public void rebuild() {
        setTransform(getTransform());
        boundsLocal = new DataFilter();
        boundsWorld = new DataFilter();

        if (radius == 0.) {
            radius = (float) Settings4.defaultRadius;
        }
        sizeHint = 1.1F * getUnitScale()* radius;
        if (!this.hasVolume()) {
            return;
        }
        boundsLocal.expand(-radius, -radius, -radius);
        boundsLocal.expand(radius, radius, radius);

        Point33 center = getCenter();
        double cx = center.x;
        double cy = center.y;
        double cz = center.z;
        float r = getRadius(false);

        boundsWorld.expand(cx - r, cy - r, cz - r);
        boundsWorld.expand(cx + r, cy + r, cz + r);
        if (boundsWorld.isDegenerate()) {
            sizeHint = 1.1F * getUnitScale() * (float)Math.min(boundsLocal.getSizeX(),
                            Math.max(boundsLocal.getSizeY(), boundsLocal.getSizeZ()));
        }

        updateBounds();
    }


    /**
     * Sets item properties using given item template
     *
     * @param templateName the name of requested template
     * @return a boolean - true for a successfull operation
     */
    @Override
    @Deprecated
    public boolean loadProperties(String templateName) {
        if ((templateName == null) || "".equals(templateName)) {
            return true;
        }
        boolean ok = true;
        Settings template = TemplateLookup.find(templateName);
        if (template != null) {
            for (Map.Entry<String, String> entry : (java.util.Set<Map.Entry<String, String>>) (java.util.Set<?>) template.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String property = key.toLowerCase();
                if (property.equals(strings[21])) {
                    String[] chunks = value.split(" ");
                    float x = Float.parseFloat(chunks[0].trim());
                    float y = Float.parseFloat(chunks[2].trim());
                    float z = Float.parseFloat(chunks[1].trim());
                    setPositionCoordinates(-x, y, z);
                } else if (property.equals(strings[36])) {
                    float r = Float.parseFloat(value);
                    radius = r;
                } else if (property.equals(strings[35])) {
                    shapeMode = value;
                } else {
                    ok = false;
                }
            }
            markDirty();
            rebuild();
        }
        return ok;
    }

    /**
     * The describe method returns a list of captions, describing item geometry
     *
     * @return a List
     */
    @Override
    public List<String> describe() {
        List<String> result = new ArrayList<>();
        result.add(strings[2]);
        result.add(strings[42] + getRadius(false));
        Point33 center = getCenter();
        if (center == null) {
            center = new Point33();
        }
        result.add(strings[39] + Exporter.formatPoint(center));
        return result;
    }

    /**
     * Turns an attached shell mesh into a separate item
     */
    @Override
    public void commitShape() {
        super.commitShape();
        Object mesh = getProperty(strings[29]);
        if (mesh instanceof Mesh) {
            Mesh shell = (Mesh) getProperty(strings[38]);
            removeProperty(strings[19], false);
            removeProperty(strings[38], false);

            shell.setDate(new Date());
            shell.setName(shell.getName(), false);
            shell.setLabel(strings[38], false);

            AppContext3 app = getApp();
            if (app != null) {
                shell.setOwner(app.getUser());
            }
            shell.setColor(getLineWidth(), false);
            if ((getProject() != null) && (getContainer() != null)) {
                shell.setStyle(getContainer().getStyle(true), null, getLabelKey(), getLabelScale(), getLabelFlags(), false);
            }
            shell.setDescription(getDescription());
            shell.setVisible(isVisible(), false);
            if (getParent() != null) {
                shell.setParent(getParent(), true, false);
            }
            DocumentInfo document = getDocument();
            if (document == null) {
                document = getContainer().getDocument();
            }
            shell.initialize();
            shell.markDirty();

            document.getDocument().getEvents().fire(ArtifactEvent.ITEM_ADDED, document.getDocument(), false, shell);
            App.current().register(shell);

            if (app != null) {
                app.dispatch(ActionType.CREATE_ITEM, shell);
            }
            if (app != null) {
                app.select(this);
            }
        }
    }

    /**
     * Returns false while the sphere is shown as a shell mesh
     *
     * @return boolean flag
     */
    @Override
    public boolean canSplit() {
        return !Sphere2.valueMesh.equals(shapeMode) || !(hasVolume());
    }

    /**
     * verify if sphere has zero radius
     *
     * @param overlay a HandleOverlay object
     * @param camera
     * @return a boolean
     */
    @Override
    public boolean isEmpty(HandleOverlay overlay, Filter2 camera) {
        return !hasVolume();
    }

    /**
     * Picking event handler
     *
     * @param id
     * @param overlay a HandleOverlay object
     * @param camera
     * @param adapter
     * @param kind
     * @param index
     * @param p a Point32
     * @param touch true for touch value events
     * @param runner a RunContext object
     * @return a boolean
     */
    @Override
    public boolean pickAt(String id, HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind,
                          int index, Point32 p, boolean touch, Element4 runner) {
        boolean changed = false;

        switch (pickState) {

        case 2:
            changed = true;

            if (strings[24].equals(shapeMode) && hasVolume()) {
                buildShellMesh();
            }

        default:
            break;
        }
        return changed;
    }

    /**
     * Interactive placement of sphere, mouse down event
     *
     * @param overlay a HandleOverlay object
     * @param camera
     * @param adapter
     * @param kind
     * @param index
     * @param p
     * @param touch
     * @param k a RunContext object
     * @return
     */
    @Override
    public boolean placeOn(HandleOverlay overlay, Filter2 camera, Action2 adapter, int kind, int index,
                           Point32 p, boolean touch, Element4 k) {
        boolean changed = true;
        Vector3 dir = camera.toVector(adapter.startX, adapter.startY, (ColorMap) null);
        camera.toVector(kind, index, (ColorMap) null);

        placeAt(overlay, camera, p, dir, k, false);
        rebuild();
        return changed;
    }

    /**
     * Applies the handle placement for the last completed stage.
     *
     * @param overlay a HandleOverlay object
     * @param camera
     * @param adapter
     * @param kind
     * @param index
     * @param p a Point32
     * @param touch true for touch value events
     * @param runner a RunContext
     * @return a boolean
     */
    @Override
    public boolean resizeByHandle(HandleOverlay overlay, Filter2 camera, Action2 adapter,
                                  int kind, int index, Point32 p, boolean touch, Element4 runner) {
        placeAtHandle(overlay, camera, p, getStage() - 1, runner, false);
        rebuild();
        return true;
    }


    /**
     * Drags the selected handle: the center handle moves the sphere, a corner handle
     * resizes it.
     *
     * @param win a HandleOverlay
     * @param camera a Filter2
     * @param adapter
     * @param kind int element id of mouse event source element
     * @param index int sub-element id of mouse event source ellement
     * @param pointer a Point32 -world coordinates at the mouse position
     * @param touch a boolean - true for validating current entry
     * @param b a RunContext
     */
    @Override
    public boolean pickHandle(HandleOverlay win, Filter2 camera, Action2 adapter,
                              int kind, int index, Point32 pointer, boolean touch, Element4 b) {
        if (getHandleIndex() == -1) {
            return false;
        }
        if (getHandleIndex() == 1) {
            return false;
        }
        if ((getHandleIndex() == 0) && (pointer != null)) {
            Point32 ptx = ColorMap.snap(pointer, getProject());
            setPosition(ptx);
            rebuild();
            return true;
        }

        return resizeFromCorner(win, camera, adapter, kind, index,  getHandleIndex() >= 2 ? getHandleIndex() - 2 : 0);
    }

    private void buildShellMesh() {
        // shell thickness
        double shellThickness = 0.05;
        Graph graph = getProject().getGraph();
        if ((((graph != null) ? graph.getRoot() : null) == null) || !hasVolume()) {
            return;
        }
        Preferences2 prefs = App.current().getPreferences();
        Mesh shell = DocumentSaver.fromShape(shellThickness, this, new Point32(getCenter()), prefs);
        if ((shell == null) || !(shell.hasVolume())) {
            return;
        }
        Basis basis = shell.getBasis();
        Mesh shellItem = null;
        double w = shell.getWidth(false);
        double h = shell.getHeight(false);
        double d = shell.getDepth(false);
        double x0, y0, z0, x1, y1, z1;
        x0 = -w / 2.;
        y0 = -h / 2.;
        z0 = -d / 2.;
        x1 = w / 2.;
        y1 = h / 2.;
        z1 = d / 2.;
        Basis basis2 = new Basis();
        basis2.setOrigin(basis.getOrigin());
        MutableVector3 xax = basis.getXAxisF();
        MutableVector3 yax = basis.getYAxisF();
        yax.negate();
        basis2.setAxes(xax, yax, false, false);
        if (getProperty(strings[38]) instanceof Mesh) {
            shellItem = (Mesh) getProperty(strings[38]);
        } else {
            shellItem = Mesh.create(basis2, getProject(), w, h, d, "", getLineWidth(), false, false,
                            getLabelKey(), getLabelScale(), getLabelFlags());
            shellItem.initialize();
            setProperty(strings[38], shellItem, false);
        }
        shellItem.setBounds(basis2, x0, y0, z0, x1, y1, z1);
        shellItem.rebuild();
        shellItem.markDirty();
    }

    /**
     * Applys extracted formatting.
     *
     * @param source
     * @param format the Format record
     */
    @Override
    public void applyFormat(Object source, Format format) {
    }

    /**
     * Returns a picking point for this item
     *
     * @param index int identifier of handle being selected
     * @param worldCoord if true, return position in world coordinate system otherwise in local
     *            coordinate space of item
     * @return Point33
     */
    @Override
    public Point33 getPointAt(int index, boolean worldCoord) {
        if (!this.hasVolume()) {
            return null;
        }
        if (index == 0) {// center
            return worldCoord ? new Point33() : (Point33) getCenter();
        }
        if (index == 1) {
            return null;
        } else {
            return getHandlePosition(index - 2, worldCoord);
        }
    }

    /**
     * Returns a corner point of the bounding box. Corners 0..3 lie on the z0 face, corners
     * 4..7 on the z1 face.
     *
     * @param index int corner index. valid range is 0...7
     * @param worldCoord if true the local transform is not applied
     * @return Point33 coordinates
     */
    private Point33 getHandlePosition(int index, boolean worldCoord) {
        Matrix42 localTransform = getLocalTransform();
        float r = this.radius;
        Point33 pt = new Point33();
        if (index == 0) {
            pt.set(-r, -r, -r);
        }
        if (index == 1) {
            pt.set(r, -r, -r);
        }
        if (index == 2) {
            pt.set(r, r, -r);
        }
        if (index == 3) {
            pt.set(-r, r, -r);
        }
        if (index == 4) {
            pt.set(-r, -r, r);
        }
        if (index == 5) {
            pt.set(r, -r, r);
        }
        if (index == 6) {
            pt.set(r, r, r);
        }
        if (index == 7) {
            pt.set(-r, r, r);
        }
        if (!worldCoord && (localTransform != null)) {
            localTransform.transform(pt);
        }
        return pt;
    }

    /**
     * Returns a list with points on bounding box for picking
     *
     * @param z int : 0 for z0, any other value for z1
     * @return a List of Point33
     */
    private List<Point33> getCornerPoints(int z, boolean worldCoord) {
        Matrix42 localTransform = getLocalTransform();
        float r = this.radius;
        float zDir = (z == 0) ? -1 : 1;
        Point33 pt = new Point33();
        List<Point33> result = new ArrayList<>();

        pt = new Point33(-r, -r, zDir * r);
        if (!worldCoord && (localTransform != null)) {
            localTransform.transform(pt);
        }
        result.add(pt);

        pt = new Point33(r, -r, zDir * r);
        if (!worldCoord && (localTransform != null)) {
            localTransform.transform(pt);
        }
        result.add(pt);

        pt = new Point33(r, r, zDir * r);
        if (!worldCoord && (localTransform != null)) {
            localTransform.transform(pt);
        }
        result.add(pt);

        pt = new Point33(-r, r, zDir * r);
        if (!worldCoord && (localTransform != null)) {
            localTransform.transform(pt);
        }
        result.add(pt);
        return result;
    }

    /**
     * Returns the radius as the item scale
     *
     * @return float a scale value
     */
    @Override
    public float getScale() {
        return getRadius(true);
    }

    /**
     * Returns menu items of this item. When non-null, a context sensitive menu will be
     * displayed, using the list elements as labels of menu items.
     *
     * @return List containing menu labels
     */
    @Override
    public Object getMenuItems() {
        List<String> list = new ArrayList<>();
        if (!Sphere2.valueMesh.equals(shapeMode) || !(getProperty(strings[38]) instanceof Mesh)) {
            list = Shapes.concat(list, Shapes.listOf(strings[15]));
        }
        return list;
    }

    @Override
    public BranchGroup buildSceneGraph(Filter2 camera) {
        if ((camera == null) || !(getProperty(strings[38]) instanceof Mesh)) {
            return null;
        }
        // bake mesh matrix into group
        Mesh shell = (Mesh) getProperty(strings[38]);
        Matrix42 mm = shell.getWorldTransform();
        Matrix42 tm = Environment.copyOf(getWorldTransform());
        tm = Environment.multiplyAll(new Matrix42[] { tm, mm });

        BranchGroup bg = new BranchGroup();
        TransformGroup tg = SceneBuilder.createSceneGroup(tm, false);

        tg.setUserData(this);
        bg.addChild(tg);

        Object geom = shell.getGeometry();
        if (geom != null) {
            Shape3D intr3d = new Shape3D();
            Shapes.attachGeometry(intr3d, geom);
            intr3d.setCapability(13);
            intr3d.setCapability(15);
            intr3d.setUserData(this);
            intr3d.setPickable(isPickable());

            boolean fo = isFilled();
            boolean fn = isOutlined();
            intr3d.setAppearance(Filter2.getStyledAppearance(getMaterialKey(), fo, fn,
                            getLineWidth(), getLabelText(camera != null ? camera.getZoom() : null), null,
                            getLabelColor(), camera, true));
            tg.addChild(intr3d);
        }
        return bg;
    }

    /**
     * Draws the handles associated with this item
     *
     * @param camera a Filter2
     * @param graphics an AWT Graphics2D object
     */
    @Override
    public void paintHandles(Filter2 camera, Graphics2D graphics) {
        App app = App.current();
        boolean selected = isSelected(camera.getZoom(), false, true);
        Color selFill = Filter2.resolveColor(ColorRole.SELECTED_VERTEX, "", getLabelColor(), null,
                        camera);
        Color selColor = Color.DARK_GRAY;
        Color unselColor = Filter2.resolveColor(ColorRole.UNSELECTED, "", getLabelColor(), null,
                        camera);
        HandleOverlay n = HandleOverlay.getInstance();
        Settings u = null;

        Project t = getProject();
        if (isInteractive() && hasVolume() &&
                        !Sphere2.valueMesh.equals(shapeMode)) {
            Color col = selColor;
            Color col2 = Color.WHITE;
            if (selected) {
                col2 = getLabelColor();
                col = selFill;
            }

            // Draw corner handles
            if (!n.showBoundsOnly) {
                int indexm;
                for (int layer = 0; layer < 2; layer++) {
                    indexm = 4 * layer;
                    for (int j = 0; j < 4; j++) {
                        Point32 pg = ColorMap.project(getHandlePosition(indexm + j, false), t);
                        if ((indexm + j + 2) != getHandleIndex()) {
                            HandleRenderer.drawHandle(pg, 6, camera, graphics, col2, col, true, true,
                                            AppearanceStyles.MARKER);
                        } else {

                            // Handle currently selected
                            HandleRenderer.drawHandle(pg, 12, camera, graphics, col2, col, true, true,
                                            AppearanceStyles.FRAME);
                        }
                    }
                }
            }

            // Draw Move handle
            Point32 ps = ColorMap.project(getCenter(), t);
            HandleRenderer.drawHandle(ps, 3, camera, graphics, selColor, unselColor, true, true,
                            AppearanceStyles.MARKER);
            if (getHandleIndex() > 1) { // adjusting diameter
                int i = 3;
                int dimension = 0;
                String dims = HandleRenderer.getAnchorText(ps, u, app.getPreferences());
                dims = strings[43] + dims + strings[20] + strings[40]
                                + Checks.format((double) (2 * getRadius(false)), i, dimension);
                HandleRenderer.drawLabel(ps, dims, true, true, null, null, 0, 0, 5, null, camera, graphics, true);
            }
        }

        // paint diagnostics
        if (Entity2.debugDraw) {
            drawDebug(camera, graphics);
        }
        paintBase(camera, graphics);
    }

    /**
     * Applys extracted properties.
     *
     * @param props a List of stringified props
     * @param format the Format record
     */
    @Override
    public void applyProperties(List<String> props, Format format) {
        setTransform(Environment.identity());
        boolean absolute = false;
        for (String line : props) {
            String[] chunks = line.split(strings[49]);
            String prop = chunks[0];
            String value = "";
            if (chunks.length == 2) {
                value = chunks[1];
            }
            if (prop.equals(strings[12])) {
                float r = Float.parseFloat(value.trim());
                radius = r;
            } else if (prop.equals(strings[5])) {
                setPosition(Exporter.parsePoint(value, absolute ? null : format.getOrigin(anchor)));
            } else if (prop.equals(strings[10])) {
                absolute = "".equals(value.trim());
            }
        }
        rebuild();
        setVisible(true);
    }

    /**
     * Returns a human-readable type specification, subject to mesh property
     *
     * @return a String
     */
    @Override
    public String describeType() {
        return (getProperty(strings[4]) != null) ? strings[33] : strings[51];
    }

    /**
     * Returns a human-readable info string
     *
     * @param cfg
     * @param prefix string to indicate unit scale:, e.g. [uu] indicates numeric values represent
     *            length units
     * @param label alternative name to be used instead of entity's
     * @return a String
     */
    @Override
    public List<String> getInfoLines(Matrix4 cfg, String prefix, String label) {
        List<String> lines = new ArrayList<>();

        String dUU = UnitExporter.formatLength(2 * getRadius(false), cfg);
        String radUU = UnitExporter.formatLength(getRadius(false), cfg);
        label = "" + Checks.nonNull(!Checks.isEmpty(getLabel()) ? getLabel()
                        : (Checks.isEmpty(label) ? "" : label));
        lines.add(strings[13] + prefix + " " + label);
        if (!Checks.isEmpty(getDescription())) {
            lines.add(strings[3] + UnitExporter.formatText(getDescription()));
        }
        lines.add(strings[8]);
        lines.add(strings[52] + (getAttributeValueText(getCenter(), cfg, null)));
        lines.add(strings[53] + dUU);
        lines.add(strings[25] + radUU);

        lines.add(strings[18]);
        lines.add(strings[50] + (getAttributeValueText(getCenter(), cfg, null)));
        lines.add(strings[0]);
        lines.add(strings[9] + dUU);
        lines.add(strings[28] + radUU);
        lines.add(strings[31]);
        return lines;
    }

    /**
     * @return the number of handles
     */
    @Override
    public int getHandleCount() {
        return 9;
    }

    /**
     * Finds the corner handle at the given viewport position
     *
     * @param x integer viewport coordinates
     * @param y integer viewport coordinates
     * @param camera a Filter2
     * @param camDir a Point32 in world coordinates
     * @param camDist camera distance expressed in the scene Z unit
     * @return one of the handles index, or -1
     */
    @Override
    public int findHandle(int x, int y, Filter2 camera, Point32 camDir, double camDist) {
        if (!this.hasVolume()) {
            return -1;
        }
        ColorMap t = getProject();
        Matrix4 matrix = null;
        if (t != null) {
            matrix = t.hasMatrix() ? t.getMatrix(false) : null;
        }

        int handle = HandlePicker.pick(x, y, getCornerPoints(0, false), matrix, camera, camDist);
        if (handle != -1) {
            return 2 + handle;
        }

        handle = HandlePicker.pick(x, y, getCornerPoints(1, false), matrix, camera, camDist);
        if (handle != -1) {
            return 2 + handle + 4;
        }

        return -1;
    }

    /**
     * Creates a mesh indicator scaled to this sphere
     *
     * @return an Indicator
     */
    @Override
    public Indicator createMesh() {
        Matrix42 transform = getTransform();
        float radius = getScale();
        Matrix42 m0 = new Matrix42(transform);
        Matrix42 m1 = Environment.identityMatrix();
        m1.m00 *= radius;
        m1.m11 *= radius;
        m1.m22 *= radius;
        m0.mul(m1);

        Indicator mesh = MeshFactory.create(3);
        mesh.setMatrix(new Matrix4(m0));
        return mesh;
    }

    /**
     * Returns the same mesh as {@link #createMesh()}; the parameters are not used.
     *
     * @return an Indicator
     */
    @Override
    public Indicator buildMesh(boolean matrix, boolean triangleMesh, double lines, int lineWidth,
                               double minFeatureSize, boolean distance, boolean fill) {
        return createMesh();
    }

    /**
     * Determines Item types that can be scaled by direct interaction
     *
     * @return boolean flag
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    /**
     * Determines Item types that can be moved around by direct interaction
     *
     * @return boolean flag
     */
    @Override
    public boolean isTransformable() {
        return true;
    }

    /**
     * Returns true if this item can be duplicated
     *
     * @return true
     */
    @Override
    public boolean isCopyable() {
        return true;
    }

    /**
     * Creates the shape representing the intersection between this sphere's surface and the
     * collider objects.
     *
     * @param colliders
     * @param active additional items for the intersection
     * @param visualize
     * @param typeId
     * @param ids
     * @param requestedTypeId item type requested for result
     * @return the intersection shape
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    public IntersectionShape createIntersectionShape(List<Collider> colliders, List<AbstractTool> active,
                    boolean visualize, int typeId, Map<ItemKey, ItemKey> ids, int requestedTypeId) {
        Map<ItemKey, ItemKey> hints = ids;
        Sphere2 sphere0 = new Sphere2(null, getProject());
        Point33 center = getCenter();
        double r = getRadius(false);
        double r0 = r + Settings4.offsetMargin;
        sphere0.setCenter(center);
        sphere0.setRadius(r0, false);
        sphere0.initialize();
        List importList = new ArrayList<>();
        importList.add(new ImportEntry(sphere0));

        List doFirst = new ArrayList<>();
        if (active != null) {
            doFirst.addAll(active);
        }

        // create interior offset sphere
        Sphere2 sphere = new Sphere2(null, getProject());
        double innerRadius = Math.max(Settings4.defaultRadius, r - Settings4.offsetMargin);
        sphere.setCenter(center);
        sphere.setRadius(innerRadius, false);
        sphere.initialize();
        doFirst.add(new ImportEntry(sphere, SelectionMode.EXCLUDE));

        double[] bounds = Intersector.bounds(center.x, center.y, center.z, r);
        IntersectionShape isp = new Intersector();
        isp.setBounds(bounds);
        isp.build(colliders, importList, doFirst, visualize, typeId, getProject(), hints, requestedTypeId);
        return isp;
    }

    /**
     * Returns a copy of this sphere whose radius is grown by the given offset
     *
     * @param offset
     * @return an Entity2 object
     */
    public Entity2 createShellAt(double offset) {

        // Convert to world units
        double unitOffset = offset * getUnitScale();

        Sphere2 sphere = new Sphere2(null, getProject());
        sphere.setSize(radius + unitOffset, true);
        sphere.setTransform(getLocalTransform());
        sphere.initialize();
        return sphere;
    }

    /**
     * Boolean predicate for Sphere2 curved item.
     *
     * @return false
     */
    @Override
    public boolean isPlanar() {
        return false;
    }

    /**
     *
     * @return a Map of supported attributes and their name labels
     */
    @Override
    public Map<AttributeKey, String> getUnitNames() {
        Map<AttributeKey, String> unames = super.getUnitNames();
        unames.put(SphereAttribute.AREA, Messages.get(strings[48], new Object[0]));
        unames.put(ShapeAttribute.AREA, Messages.get(strings[47], new Object[0]));
        unames.put(ShapeAttribute.VOLUME, Messages.get(strings[1], new Object[0]));
        return unames;
    }

    @Override
    public Stream<AttributeKey> listAttributes() {
        return Stream.concat(super.listAttributes(), Stream.of(ShapeAttribute.values()));
    }

    @Override
    public Map<AttributeKey, String> getHiddenAttributes() {
        Map<AttributeKey, String> hidden = super.getHiddenAttributes();
        hideAttributes(hidden, new AttributeKey[] { SphereAttribute.AREA, ShapeAttribute.VOLUME });
        hideAttribute(ShapeAttribute.VOLUME, hidden);
        return hidden;
    }

    /**
     * Determines access mode for an attribute of this entity type.
     *
     * @param att an Option (AttributeKey)
     * @param target a target ("") for default
     * @return Availability enum value
     */
    @Override
    public Availability getAccessMode(AttributeKey att, Object target) {
        ShapeAttribute shapeAtt = att.getAttribute(ShapeAttribute.class);
        if (shapeAtt == null) {
            return super.getAccessMode(att, target);
        }
        Availability mode = isReadOnly() ? Availability.READ_ONLY : Availability.ENABLED;
        switch (shapeAtt) {
        case AREA:
            return Availability.READ_ONLY;
        case VOLUME:
            return mode;
        default:
            Log.LOGGER.error(strings[22] + getClass().getSimpleName() + strings[11] + att);
            return Availability.READ_ONLY;
        }
    }

    /**
     * Gets value of some shape attribute
     *
     * @param att the attribute
     * @return a Measurement
     */
    @Override
    public Object getAttributeValue(AttributeKey att) {
        ShapeAttribute shapeAtt = att.getAttribute(ShapeAttribute.class);
        if (shapeAtt == null) {
            return super.getAttributeValue(att);
        }
        boolean unscale = false;
        switch (shapeAtt) {
        case AREA:
            return new Measurement(AreaUnit.PIVOT, getArea(unscale));
        case VOLUME:
            return new Measurement(VolumeUnit.PIVOT, getNormalizedVolume(unscale));
        default:
            Log.LOGGER.error(strings[45] + getClass().getSimpleName() + strings[16] + att);
            return null;
        }
    }

    /**
     * Sets value of some attribute
     *
     * @param att the attribute identifier
     * @param value a Measurement object
     * @param recordEdit when true the edit is logged
     * @return a boolean
     */
    @Override
    public boolean setAttributeValue(AttributeKey att, Object value, boolean recordEdit) {
        ShapeAttribute shapeAtt = att.getAttribute(ShapeAttribute.class);
        if (shapeAtt == null) {
            return super.setAttributeValue(att, value, recordEdit);
        }
        Object prior = getAttributeValue(att);
        switch (shapeAtt) {
        case VOLUME:
            if (value instanceof Measurement) {
                Measurement d = (Measurement) value;
                if (d.isKind(LengthUnit.VOLUME)) {
                    double vv = d.valueIn(VolumeUnit.METRE3).doubleValue();
                    // 4.18879... is 4/3 * PI
                    double r = Math.pow(vv / 4.1887902047863905, 0.3333333333333333);
                    setRadius(r, recordEdit);
                    applyState(att, prior, true, recordEdit, recordEdit);
                    return true;
                }
            }
            break;
        case AREA:
            break;
        default:
            Log.LOGGER.error(strings[45] + getClass().getSimpleName() + strings[46] + att);
            break;
        }
        return false;
    }

    /**
     * Sets radius value
     *
     * @param unscaled a double value
     * @param useScale when true, converts to units
     */
    @Override
    public void setRadius(double unscaled, boolean useScale) {
        if (unscaled < 0) {
            unscaled = -unscaled;
        }
        if (unscaled < Settings4.defaultRadius/ 2) {
            unscaled = Settings4.defaultRadius / 2;
        }
        Measurement areaFlat = new Measurement(AreaUnit.METRE2, getArea(false));
        Measurement volumeFlat = new Measurement(VolumeUnit.METRE3, getNormalizedVolume(false));
        super.setRadius(unscaled, useScale);
        setAttribute(ShapeAttribute.AREA, areaFlat);
        setAttribute(ShapeAttribute.VOLUME, volumeFlat);
    }

    /**
     * Returns surfeca area for this shape
     *
     * @param normalized boolean = when true, return value normalized to unit cube
     * @return a double value
     */
    public double getArea(boolean normalized) {
        if (!hasVolume()) {
            return 0;
        }
        double a = getSurfaceArea();
        if (normalized) {
            a /= getUnitScale() * getUnitScale();
        }
        return a;
    }

    /**
     * Returns surface area (in project units)
     *
     * @return a double value
     */
    public double getSurfaceArea() {
        if (!hasVolume()) {
            return -1;
        }
        double r = getRadius(false);
        return 4 * Math.PI * r * r;
    }

    /**
     * Returns item volume normalized to unit cube
     *
     * @param normalized not used; the value is always normalized
     * @return a double value
     */
    public double getNormalizedVolume(boolean normalized) {
        if (!hasVolume()) {
            return 0;
        }
        double vv = getVolume();
        vv /= (getUnitScale() * getUnitScale() * getUnitScale());
        return vv;
    }

    /**
     * Returns item volume in virtual units
     *
     * @return a double value, negative for invalid volume
     */
    @Override
    public double getVolume() {
        if (!hasVolume()) {
            return -1;
        }
        double r = getRadius(false);
        return 4 * Math.PI * r * r * r / 3;
    }

    /**
     * Moves the item to the given destination
     *
     * @param destination
     * @return a boolean - true for valid move request
     */
    public boolean moveTo(Point32 destination) {
        if (destination == null) {
            return false;
        }
        Point33 currentLocation = getCenter();
        setPosition(destination);
        setAnchor(Anchor.CENTER, currentLocation);
        return true;
    }

    /**
     * Interactive placement of the sphere: the first call positions the center, the second
     * sets the radius from the mouse position.
     *
     * @param overlay a HandleOverlay object
     * @param position a Point32
     * @param e a Vector3 - event vector
     * @param k a RunContext
     * @param touch a boolean - true for validating current entry
     */
    @Override
    public void placeAt(HandleOverlay overlay, Filter2 camera, Point32 position,
                        Vector3 e, Element4 k, boolean touch) {
        Point32 snapped = ColorMap.snap(position, getProject());
        Log.LOGGER.debug(strings[30]);
        switch (stage) {

        case 0: // position center
            moveTo(snapped);
            stage++;
            break;

        case 1: // set radius from current mouse position
            Point2 pt = camera.toScreen(position);
            moveByScreenPoint(camera, (int) pt.x, (int) pt.y);
            stage++;
            markDirty();
            break;

        default:
            break;
        }
    }

    /**
     * Repeats a completed placement stage: index 0 repositions the center, index 1 sets the
     * radius from the mouse position.
     *
     * @param overlay a HandleOverlay object
     * @param camera a Filter2
     * @param pointer a Point32
     * @param index an int stage index
     * @param runner a RunContext
     * @param touch a boolean - true for validating current entry
     */
    @Override
    public void placeAtHandle(HandleOverlay overlay, Filter2 camera,
                              Point32 pointer, int index, Element4 runner, boolean touch) {
        if ((index == -1) || (index >= getStage())) {
            return;
        }
        Point32 snapped = ColorMap.snap(pointer, getProject());
        boolean changed = false;
        if (index == 0) {
            // circle position
            moveTo(snapped);
            changed = true;
        } else if (index == 1) {
            // set to current mouse position
            Point2 pt = camera.toScreen(pointer);
            moveByScreenPoint(camera, (int) pt.x, (int) pt.y);
            changed = true;
        }
        if (changed) {
            markDirty();
            if (Sphere2.valueMesh.equals(shapeMode) && hasVolume()) {
                buildShellMesh();
            }
        }
    }

    /**
     * Scales the radius while a corner handle is dragged
     *
     * @param win a HandleOverlay
     * @param camera a Filter2
     * @param adapter
     * @param kind int element id of mouse event source element
     * @param index int sub-element id of mouse event source ellement
     * @param cornerIndex a selected corner 0..7
     * @return a boolean
     */
    private boolean resizeFromCorner(HandleOverlay win, Filter2 camera, Action2 adapter, int kind, int index,
                                     int cornerIndex) {

        // get parameters from HandleOverlay
        Settings u = (win != null) ? win.getValues() : null;
        if (u == null) {
            return false;
        }
        Project t = getProject();
        Point32 point = (Point32) u.getValue(strings[44]);
        float originalRadius = u.getFloat(strings[23], 0f);

        if (point == null) {
            point = new Point32(getHandlePosition(cornerIndex, false));
            u.putValue(strings[6], point);
            originalRadius = getRadius(true);
            u.putValue(strings[32], Float.valueOf(originalRadius));
        }

        double t0 = TemplateLookup.resize(adapter.startX, adapter.startY, kind, index, camera, point,
                        new Point32(getCenter()), t);

        // scale radius
        boolean changed = t0 > 0.;
        if (changed) {
            setRadius(t0 * originalRadius, false);
            applyState(SphereAttribute.RADIUS, Float.valueOf(originalRadius), true, false, false);
        }

        return changed;
    }

    /**
     * Sets the radius from the distance between the center and the point hit by the ray
     * through the given screen position.
     *
     * @param camera a Filter2
     * @param d int x coordinate
     * @param e int y coordinate
     * @return a boolean
     */
    private boolean moveByScreenPoint(Filter2 camera, int d, int e) {

        // point on screen
        Project t = getProject();
        Point32 point = new Point32();
        Point32 normal = new Point32();
        Vector3 dir = new Vector3();
        Vector3 dir2 = new Vector3();
        camera.toViewport(t).project(d, e, 0, 0, t, point, normal, dir, dir2);

        // ray through screen pt
        Vector3 rayDirection = new Vector3();
        Vector3 rayOrigin = new Vector3();
        camera.toRay(rayDirection, new Point32(), rayOrigin, t);

        Point32 center = new Point32(getCenter());
        Point32 hitPoint = Geom.intersectLine(center, rayDirection, point, dir);

        boolean changed = hitPoint != null;
        if (changed) {
            double value = getRadius(true);
            setRadius(Geom.distance(center, hitPoint), false);
            applyState(SphereAttribute.RADIUS, Double.valueOf(value), true, false, false);
        }

        return changed;
    }

    /**
     * Hit testing for a point expressed in world coordinates
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param z the Z coordinate
     * @return boolean
     */
    @Override
    public boolean containsPoint(double x, double y, double z) {
        if (!this.hasVolume()) {
            return false;
        }
        Point33 wp = getCenter();
        double t = Geom.distanceSquared(x, y, z, wp.x, wp.y, wp.z);
        double r = getRadius(false);
        if (t <= r * r) {
            return true;
        }
        return false;
    }

    /**
     * Returns closest distance to a point expressed in world coordinates
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param z the Z coordinate
     * @return a double value
     */
    @Override
    public double distanceTo(double x, double y, double z) {
        if (!this.hasVolume()) {
            return Double.MAX_VALUE;
        }
        Matrix42 inverse = getInverseTransform();

        double tx = Environment.transformX(x, y, z, 1.0, (Matrix4f) inverse);
        double ty = Environment.transformY(x, y, z, 1.0, inverse);
        double tz = Environment.transformZ(x, y, z, 1.0, inverse);

        double r = Geom.pointDistance(tx, ty, tz, 0., 0., 0.);
        return getUnitScale() * (r - radius);
    }

    /**
     * Intersects interface with ray expressed in world coordinates, returns surface data
     *
     * @param ray a Point32
     * @param direction a Vector3
     * @return an ES, or null if missing
     */
    @Override
    public ES intersect(Point32 ray, Vector3 direction) {
        if (!this.hasVolume()) {
            return null;
        }
        ES rs = Intersector.intersect(Geom.subtract(ray, new Point32(getCenter())), direction, getBoundaryRadius(), getRadius(false));
        if (rs == null) {
            return null;
        }
        int color = (getLabelColor() != null) ? getLabelColor().getRGB() : 0;
        rs.setColor(color);
        rs.setPosition(Geom.pointAlong(ray, direction, rs.getEntry()));
        return rs;
    }

    /**
     * Performs intersection against a region
     *
     * @param hb a DataFilter
     * @return a boolean (true when overlap detected)
     */
    @Override
    public boolean intersects(DataFilter hb) {
        if (!this.hasVolume()) {
            return false;
        }
        Point33 center = getCenter();
        return Intersector.intersects(hb, center.getX(), center.getY(), center.getZ(), getRadius(false));
    }

    /**
     * Returns the current interactive input stage
     *
     * @return an int
     */
    @Override
    public int getStage() {
        return stage;
    }

}
