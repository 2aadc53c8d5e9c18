/*
 * Builds a coordinate Basis for a document from a named render mode, for the ModelViewPanel that a
 * Filter2 views. The constructor copies render style, selection mode and view mode from the panel
 * when there is one. getFrame reads the panel's mode name and wireframe flag and passes them to
 * the static computeFrameFor. That method matches the name against the keys table. Two names take
 * a basis stored on the document and reorient it, and two build one from the document's axes
 * through buildFrameSafe (wireframe only) or buildFrame. The static block fills keys once, at
 * class load.
 */
package unnamed;

import geometry.Camera;
import geometry.MutableVector3;
import geometry.Point32;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class AlignmentHelper
{
    /**
     * Null when the filter's view is not a ModelViewPanel; hasNode and getFrame test it.
     */
    public ModelViewPanel panel;
    public Filter2 filter;
    /**
     * renderStyle, selectionMode and viewMode start at 1, 2 and -1 and keep those values unless
     * the constructor finds a panel.
     */
    public int renderStyle;
    public int selectionMode;
    public int viewMode;
    /**
     * mode, index and sign are set once in the constructor, as copies of renderStyle,
     * selectionMode and viewMode.
     */
    public int mode;
    public int index;
    public int sign;
    /**
     * The static block sets this to a fresh three-element array. computeFrameFor only tests it
     * against null, and a null value sends it down its alternate reorientation branches.
     */
    private static String[] decodedStrings;
    /**
     * Six entries filled by the static block; computeFrameFor compares render mode names against
     * indices 0 to 5.
     */
    private static final String[] keys;

    static {
        final String[] decoded = new String[6];
        int count = 0;
        setDecodedStrings(new String[3]);
        String packed = "\030y(\035?\017\rb#\0264~\023\035iR`R\016}o\017\rb#\0264~\023\035iR`R\016}l\017\rb#\0264~\023\035iR`R\016}o";
        int packedLength = packed.length();
        // The first segment's length is given here, and later lengths are read from the character
        // after each segment. position starts at -1 so that the first increment lands on index 0.
        int segmentLength = 5;
        int position = -1;
        int key = 15;
        boolean lastPart = false;
        // Each part is a run of length-prefixed segments, every character masked with the part's key.
        while (true) {
            ++position;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 81;
                        break;
                    }
                    case 1: {
                        mask = 36;
                        break;
                    }
                    case 2: {
                        mask = 104;
                        break;
                    }
                    case 3: {
                        mask = 92;
                        break;
                    }
                    case 4: {
                        mask = 100;
                        break;
                    }
                    case 5: {
                        mask = 69;
                        break;
                    }
                    default: {
                        mask = 45;
                        break;
                    }
                }
                // Each character is XORed with key ^ mask, so index 0 of the first part uses 15 ^
                // 81 = 94; the mask cycles every seven characters.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            // count grows by one per segment, and both parts together must fit the six slots of
            // decoded.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            // While characters remain, the one at position is the next segment's length, and
            // decoding resumes at the character after it.
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // Finishing the second part ends the loop; finishing the first switches to the second
            // string with its own first length and key.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "O.\u007fJh\004K=sO";
            packedLength = packed.length();
            segmentLength = 5;
            position = -1;
            key = 88;
        }
        keys = decoded;
    }

    public AlignmentHelper(final Filter2 type) {
        super();
        this.renderStyle = 1;
        this.selectionMode = 2;
        this.viewMode = -1;
        this.filter = type;
        // Without a ModelViewPanel view, the defaults stay and panel stays null, so getFrame
        // returns null.
        if (this.filter.getView() instanceof ModelViewPanel) {
            this.panel = (ModelViewPanel)this.filter.getView();
            this.renderStyle = this.panel.getRenderStyle();
            this.selectionMode = this.panel.getSelectionMode();
            this.viewMode = this.panel.getViewMode();
        }
        this.mode = this.renderStyle;
        this.index = this.selectionMode;
        this.sign = this.viewMode;
    }

    /**
     * Same result as hasNode.
     */
    public boolean a() { return hasNode(); }

    /**
     * Same result as getFrame.
     */
    public Basis a(final Document2 document) { return getFrame(document); }

    /**
     * Returns the decodedStrings array, the same one that getDecodedStrings returns.
     */
    public static String[] getState() { return decodedStrings; }

    public boolean hasNode() {
        return this.panel != null;
    }

    public Basis getFrame(final Document2 document) {
        // A null panel or a null mode name yields no frame; the wireframe flag is false when there
        // is no panel.
        final String modeName = (this.panel != null) ? this.panel.getRenderModeName() : null;
        if (modeName == null) {
            return null;
        }
        final boolean wireframe = (this.panel != null) ? this.panel.isWireframe() : false;
        if (this.panel != null) {
            return computeFrameFor(document, modeName, wireframe);
        }
        return computeFrameFor(document, modeName, wireframe);
    }

    /**
     * Builds a basis at the document's origin from its axes, using exact comparisons. When z is
     * vertical (|z.y| exactly 1), the first axis is y (default branch) or x (variant 1), and the
     * default axis is second. Otherwise z is first, and y or -x is second. A first axis whose x is
     * exactly 1 is negated, and in the non-vertical case the second axis flips with it. For
     * example, z = (1,0,0) in the default branch gives (-1,0,0) and -y.
     */
    private static Basis buildFrame(final Document2 document, final int variant) {
        if (document == null) {
            return null;
        }
        final MutableVector3 defaultAxis = Geom.defaultAxis();
        final Point32 origin = document.getOrigin();
        final Camera xAxis = document.getXAxis();
        final Camera yAxis = document.getYAxis();
        final Camera zAxis = document.getZAxis();
        final boolean vertical = Math.abs(zAxis.y) == 1.0;
        final Basis basis = new Basis();
        basis.setOrigin((Tuple3d)origin);
        MutableVector3 vector3 = null;
        MutableVector3 vector4 = null;
        switch (variant) {
            default: {
                if (vertical) {
                    vector3 = new MutableVector3(yAxis);
                    if (Math.abs(vector3.x) == 1.0f && vector3.x == 1.0f) {
                        vector3.set(-vector3.x, -vector3.y, -vector3.z);
                    }
                    vector4 = defaultAxis;
                    break;
                }
                vector3 = new MutableVector3(zAxis);
                int n2 = 1;
                if (Math.abs(vector3.x) == 1.0f && vector3.x == 1.0f) {
                    vector3.set(-vector3.x, -vector3.y, -vector3.z);
                    n2 = -1;
                }
                vector4 = new MutableVector3((float)(n2 * yAxis.x), (float)(n2 * yAxis.y), (float)(n2 * yAxis.z));
                break;
            }
            case 1: {
                if (vertical) {
                    vector3 = new MutableVector3(xAxis);
                    if (Math.abs(vector3.x) == 1.0f && vector3.x == 1.0f) {
                        vector3.set(-vector3.x, -vector3.y, -vector3.z);
                    }
                    vector4 = defaultAxis;
                    break;
                }
                vector3 = new MutableVector3(zAxis);
                int n3 = 1;
                if (Math.abs(vector3.x) == 1.0f && vector3.x == 1.0f) {
                    vector3.set(-vector3.x, -vector3.y, -vector3.z);
                    n3 = -1;
                }
                vector4 = new MutableVector3((float)(-n3 * xAxis.x), (float)(-n3 * xAxis.y), (float)(-n3 * xAxis.z));
                break;
            }
        }
        basis.setAxes(vector3, vector4, false, false);
        return basis;
    }

    /**
     * Chooses axes as buildFrame does, but reads them from the document's current basis and
     * returns null when there is none. It also uses tolerances: z counts as vertical when |z.y| >
     * 0.999, and a first axis is negated when its x exceeds 0.999, so (0.9995, 0.03, 0) is
     * flipped. setAxes receives true, true here instead of false, false.
     */
    private static Basis buildFrameSafe(final Document2 document, final int variant) {
        if (document == null) {
            return null;
        }
        final MutableVector3 defaultAxis = Geom.defaultAxis();
        final Basis current = document.getCurrentBasis();
        if (current == null) {
            return null;
        }
        final Point32 origin = current.getOrigin();
        final Camera xAxis = current.getXAxis();
        final Camera yAxis = current.getYAxis();
        final Camera zAxis = current.getZAxis();
        final boolean vertical = Math.abs(zAxis.y) > 0.999;
        final Basis basis = new Basis();
        basis.setOrigin((Tuple3d)origin);
        MutableVector3 mutableVector3 = null;
        MutableVector3 mutableVector4 = null;
        switch (variant) {
            default: {
                if (vertical) {
                    mutableVector3 = new MutableVector3(yAxis);
                    if (Math.abs(mutableVector3.x) > 0.999 && mutableVector3.x > 0.999) {
                        mutableVector3.negate();
                    }
                    mutableVector4 = defaultAxis;
                    break;
                }
                mutableVector3 = new MutableVector3(zAxis);
                int n2 = 1;
                if (Math.abs(mutableVector3.x) > 0.999 && mutableVector3.x > 0.999) {
                    mutableVector3.negate();
                    n2 = -1;
                }
                mutableVector4 = new MutableVector3((float)(n2 * yAxis.x), (float)(n2 * yAxis.y), (float)(n2 * yAxis.z));
                break;
            }
            case 1: {
                if (vertical) {
                    mutableVector3 = new MutableVector3(xAxis);
                    if (Math.abs(mutableVector3.x) > 0.999 && mutableVector3.x > 0.999) {
                        mutableVector3.negate();
                    }
                    mutableVector4 = defaultAxis;
                    break;
                }
                mutableVector3 = new MutableVector3(zAxis);
                int n3 = 1;
                if (Math.abs(mutableVector3.x) > 0.999 && mutableVector3.x > 0.999) {
                    mutableVector3.negate();
                    n3 = -1;
                }
                mutableVector4 = new MutableVector3((float)(-n3 * xAxis.x), (float)(-n3 * xAxis.y), (float)(-n3 * xAxis.z));
                break;
            }
        }
        basis.setAxes(mutableVector3, mutableVector4, true, true);
        return basis;
    }

    /** The frame of the item's document frame; see {@link #computeFrameFor(Document2, String, boolean)}. */
    public static Basis computeFrameFor(final ItemData item, final String s, final boolean wireframe) {
        return computeFrameFor(item == null ? null : item.asDocument(), s, wireframe);
    }

    public static Basis computeFrameFor(final Document2 document, final String s, final boolean wireframe) {
        final String[] decoded = getDecodedStrings();
        if (document == null) {
            return null;
        }
        Basis basis = null;
        final boolean useStoredBasis;
        // The hash picks a candidate and equals confirms it. A name that shares a hash but differs
        // returns null, as does any name not listed.
        switch (s.hashCode()) {
            case 2030823: {
                if (!s.equals(AlignmentHelper.keys[5])) {
                    return basis;
                }
                useStoredBasis = true;
                break;
            }
            case 67167753: {
                if (!s.equals(AlignmentHelper.keys[0])) {
                    return basis;
                }
                useStoredBasis = true;
                break;
            }
            case 1771589183: {
                if (!s.equals(AlignmentHelper.keys[1])) {
                    return basis;
                }
                useStoredBasis = false;
                break;
            }
            case 1771589184: {
                if (!s.equals(AlignmentHelper.keys[2])) {
                    return basis;
                }
                useStoredBasis = false;
                break;
            }
            default: {
                return basis;
            }
        }
        if (!useStoredBasis) {
            // keys[3] selects variant 1 for the axis builders. Every other accepted name gives
            // variant 2, which the builders handle in their default branch.
            final int variant = s.equals(AlignmentHelper.keys[3]) ? 1 : 2;
            basis = null;
            // Only wireframe mode tries the current basis. When that returns null, or outside
            // wireframe mode, the document's own axes are used.
            if (wireframe) {
                basis = buildFrameSafe(document, variant);
            }
            if (basis == null) {
                basis = buildFrame(document, variant);
            }
            return basis;
        }
        // For the stored-basis names, keys[4] picks variant 1 and the other name gives 2. The
        // document supplies the basis for that variant, and a missing one returns null.
        final int variant = s.equals(AlignmentHelper.keys[4]) ? 1 : 2;
        final Basis source = document.getBasisFor(variant);
        if (source == null) {
            return null;
        }
        basis = new Basis();
        // Variant 1 copies the stored basis. Variant 2, or variant 1 when decodedStrings is null,
        // sets the position and passes the negated stored x-axis as the first axis and the stored
        // y-axis as the second.
        if (variant == 1) {
            basis.copyFrom(source);
        }
        if (variant != 1 || decoded == null) {
            basis.setPosition((Tuple3f)source.getPosition());
            final MutableVector3 xAxis = source.getXAxisF();
            final MutableVector3 mutableVector3 = new MutableVector3(xAxis);
            mutableVector3.negate();
            basis.setAxes(mutableVector3, document.getBasisFor(variant).getYAxisF(), false, false);
        }
        // Runs only when the z-axis is not near vertical. An x-axis near vertical selects case 1,
        // with sign taken from x.y. A y-axis pointing nearly straight down selects case 2, and
        // while decodedStrings is non-null it does so only when case 1 was not chosen.
        if (Math.abs(basis.getZAxisF().y) < 0.99) {
            final Camera camera = new Camera(basis.getXAxisF());
            final Camera camera2 = new Camera(basis.getYAxisF());
            int alignment = 0;
            int sign = 0;
            if (Math.abs(camera.y) > 0.99) {
                alignment = 1;
                sign = (camera.y > 0.0) ? 1 : -1;
            }
            if ((alignment == 0 || decoded == null) && Math.abs(camera2.y) > 0.99 && camera2.y < 0.0) {
                alignment = 2;
            }
            switch (alignment) {
                case 1: {
                    final Camera camera3;
                    final Camera camera4;
                    // Example: x = (0,1,0) and y = (0,0,1) give case 1 with sign 1, so the axes
                    // passed are -y = (0,0,-1) and x = (0,1,0). With sign -1 they are y and -x.
                    if (sign == 1 && decoded != null) {
                        camera3 = new Camera(-camera2.x, -camera2.y, -camera2.z);
                        camera4 = new Camera(camera);
                    }
                    else {
                        camera3 = new Camera(camera2);
                        camera4 = new Camera(-camera.x, -camera.y, -camera.z);
                    }
                    basis.alignAxes(camera3, camera4, false, false);
                    // With decodedStrings null, case 1 also passes the negated copies of the
                    // earlier axes and goes on to the final check; otherwise the result returns
                    // here.
                    if (decoded == null) {
                        camera.negate();
                        camera2.negate();
                        basis.alignAxes(camera, camera2, false, false);
                        break;
                    }
                    return basis;
                }
                case 2: {
                    camera.negate();
                    camera2.negate();
                    basis.alignAxes(camera, camera2, false, false);
                    break;
                }
                default: {
                    break;
                }
            }
            // With decodedStrings set, a non-vertical z returns here. The final check below
            // therefore runs only for a near-vertical z or a null decodedStrings.
            if (decoded != null) {
                return basis;
            }
        }
        final Camera camera5 = new Camera(basis.getXAxisF());
        final Camera camera6 = new Camera(basis.getYAxisF());
        // A y-axis with negative z flips both x and y; for example, y = (0,0.5,-0.8) becomes
        // (0,-0.5,0.8).
        if (camera6.z < 0.0) {
            camera5.negate();
            camera6.negate();
            basis.alignAxes(camera5, camera6, false, false);
        }
        return basis;
    }
    
    /**
     * Replaces the shared array that computeFrameFor tests; passing null sends it down its
     * alternate branches.
     */
    public static void setDecodedStrings(final String[] decodedStrings) {
        AlignmentHelper.decodedStrings = decodedStrings;
    }
    
    public static String[] getDecodedStrings() {
        return AlignmentHelper.decodedStrings;
    }
}
