/*
 * Projects one or two bases through a Project and caches the resulting points, vectors, frames,
 * cross products and dot products in public fields for callers such as PairMetrics. The
 * constructor fills the primary group first and sets primaryValid, then fills the other group,
 * with the cross and dot values, only when a second basis is given, and finally sets
 * secondaryValid. Readers must check both flags before trusting a group, because the fields of an
 * unfinished group stay null or zero. formatVector builds the text labels from tables unpacked at
 * class load, and it reads a shared static key table.
 */
package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Vector3;
import org.jogamp.vecmath.Tuple3d;

public class PointSample {

    /**
     * The fields from here down to frame describe the primary basis and are set only when
     * primaryValid ends up true.
     */
    public Point32 centerPoint      = null;
    public Vector3 centerVector     = null;
    public Vector3 centerUp         = null;
    public Vector3 frameAxis           = null;
    public Point32 edgePointA       = null; // + axis
    public Point32 edgePointB       = null; // - axis
    public String  centerLabel;
    public String  axisLabel;
    public Basis   frame               = null;
    /**
     * The fields from here down to otherFrame mirror the primary group for the second basis and
     * are set only when secondaryValid ends up true.
     */
    public Point32 otherCenterPoint = null;
    public Vector3 otherCenterVector= null;
    public Vector3 otherCenterUp    = null;
    public Vector3 otherAxis           = null;
    public Point32 otherEdgePointA  = null; // + axis
    public Point32 otherEdgePointB  = null; // - axis
    public String  otherCenterLabel;
    public String  otherAxisLabel;
    public Basis   otherFrame          = null;
    public boolean primaryValid     = false;
    
    /**
     * Cross products of matching position points, center with center and edge with edge, taken
     * between the two bases.
     */
    public Vector3 crossCenter      = null;
    public Vector3 crossEdgeA       = null; // + axis
    public Vector3 crossEdgeB       = null; // - axis
    
    public double dotCrossCenter;
    public double dotCrossUp;
    public double dotCrossAxis;
    public double crossNorm;
    
    public double dotEdgeACenter;
    public double dotEdgeAUp;
    public double edgeAProjection;
    public double dotEdgeAAxis;
    public double dotEdgeBCenter;
    public double dotEdgeBUp;
    public double edgeBProjection;
    public double dotEdgeBAxis;
    
    public boolean secondaryValid = false;

    /**
     * The offset is the full distance between the two edge points of each basis, and each flag
     * stays false if the constructor returns before reaching it.
     */
    public PointSample (Basis paramA, Basis paramB, double offset, Project projection) {
        if (paramA == null) { return; }
        if (projection == null) { return; }
        centerPoint = projection.toPoint (paramA.getOrigin (), true);
        centerVector = projection.toVector (paramA.getAxis (), true);
        centerUp = projection.toVector (paramA.getUp (), true);
        // A fresh Basis is built from the projected origin, axis and up, so frameAxis comes from
        // the projected vectors rather than from paramA.
        frame = new Basis ();
        frame.setOrigin ((Tuple3d) centerPoint);
        frame.setAxes (centerVector, centerUp, false, false);
        frameAxis = frame.getFrameAxis ();
        // The edge points lie half the offset on either side of the center along centerVector; an
        // offset of 4 puts them 2 units forward and 2 units back.
        edgePointA = Geom.offsetPoint (centerPoint, centerVector, 0.5 * offset);
        edgePointB = Geom.offsetPoint (centerPoint, centerVector, -0.5 * offset);
        centerLabel = textTable[17] + formatVector (centerVector, PRECISION);
        axisLabel = textTable[0] + formatVector (frameAxis, PRECISION);
        primaryValid = true;
        // Without a second basis the sample stays primary-only, and secondaryValid remains false.
        if (paramB == null) { return; }
        otherCenterPoint = projection.toPoint (paramB.getOrigin (), true);
        otherCenterVector = projection.toVector (paramB.getAxis (), true);
        otherCenterUp = projection.toVector (paramB.getUp (), true);
        otherFrame = new Basis ();
        otherFrame.setOrigin ((Tuple3d) otherCenterPoint);
        otherFrame.setAxes (otherCenterVector, otherCenterUp, false, false);
        otherAxis = otherFrame.getFrameAxis ();
        otherEdgePointA = Geom.offsetPoint (otherCenterPoint, otherCenterVector, 0.5 * offset);
        otherEdgePointB = Geom.offsetPoint (otherCenterPoint, otherCenterVector, -0.5 * offset);
        // These are cross products of the point positions themselves, so they depend on where the
        // projection puts the origin.
        crossCenter = Geom.cross (centerPoint, otherCenterPoint);
        crossEdgeA = Geom.cross (edgePointA, otherEdgePointA);
        crossEdgeB = Geom.cross (edgePointB, otherEdgePointB);
        dotCrossCenter = Geom.dot (crossCenter, centerVector);
        dotCrossUp = Geom.dot (crossCenter, centerUp);
        dotCrossAxis = Geom.dot (crossCenter, frameAxis);
        dotEdgeACenter = Geom.dot (crossEdgeA, centerVector);
        dotEdgeAUp = Geom.dot (crossEdgeA, centerUp);
        // This is the length of the cross product's part that lies in the plane of centerVector
        // and centerUp; components of 3 and 4 give 5.
        edgeAProjection = Math.sqrt (dotEdgeACenter * dotEdgeACenter + dotEdgeAUp * dotEdgeAUp);
        dotEdgeAAxis = Geom.dot (crossEdgeA, frameAxis);
        dotEdgeBCenter = Geom.dot (crossEdgeB, centerVector);
        dotEdgeBUp = Geom.dot (crossEdgeB, centerUp);
        edgeBProjection = Math.sqrt (dotEdgeBCenter * dotEdgeBCenter + dotEdgeBUp * dotEdgeBUp);
        dotEdgeBAxis = Geom.dot (crossEdgeB, frameAxis);
        // Same in-plane length as the edge projections, but for the cross product of the two
        // centers.
        crossNorm = Math.sqrt (dotCrossCenter * dotCrossCenter + dotCrossUp * dotCrossUp);
        otherCenterLabel = textTable[11] + formatVector (otherCenterVector, PRECISION);
        otherAxisLabel = textTable[8] + formatVector (otherAxis, PRECISION);
        secondaryValid = true;
    }
    
    /**
     * Appended as a digit to each format pattern built in formatVector.
     */
    final private static int PRECISION = 3;
    // Describes a direction by its offset within the azimuth quadrant, followed by its elevation.
    final private static String formatVector (Vector3 paramA, int precision) {
        int[] map;
        Point2 angles;
        double degA;
        double degB;
        double angle;
        String text = "";
        // The key table is read before the null check on the vector, so it affects only which
        // branches end the azimuth part early.
        map = getKeyTable ();
        if (paramA == null) { return null; }
        angles = new Point2 ();
        Environment.toAngles (paramA.x, paramA.y, paramA.z, angles);
        // Equals 180/π, so both angles from Environment.toAngles become degrees.
        double radToDeg = 57.29577951308232;
        degA = radToDeg * angles.x;
        degB = radToDeg * angles.y;
        // A direction at exactly plus or minus 90 degrees of elevation gets an empty label.
        if (degB == 90.0) { return text; }
        if (degB == -90.0) { return text; }
        // The azimuth is split into quadrants of 90 degrees. With the key table null, as
        // makeTextTable leaves it, each branch appends one piece and then leaves the block: an
        // angle of at most 45 within its quadrant is written as measured from the quadrant's
        // start, and a larger one as its distance to 90.
        compass: {
            // An azimuth of exactly 0, 90, 180 or 270 degrees adds nothing to the azimuth part.
            if (degA == 0.0) {
                text += "";
                if (map == null) { break compass; }
            }
            // For 30 degrees the angle is 30, which is at most 45, so 30 is written between table
            // entries 18 and 22; for 60 degrees the value written is 90 − 60 = 30, between entries
            // 9 and 1.
            if (degA < 90.0) {
                angle = degA;
                if (angle <= 45.0) {
                    text += textTable[18];
                    text += String.format (textTable[21] + precision + "", angle);
                    text += textTable[22];
                    if (map == null) { break compass; }
                }
                text += textTable[9];
                text += String.format (textTable[4] + precision + "", 90.0 - angle);
                text += textTable[1];
                if (map == null) { break compass; }
            }
            if (degA == 90.0) {
                text += "";
                if (map == null) { break compass; }
            }
            // An azimuth of 150 degrees gives an angle of 60 within this quadrant, so 90 − 60 = 30
            // is written between entries 13 and 16.
            if (degA < 180.0) {
                angle = degA - 90.0;
                if (angle <= 45.0) {
                    text += textTable[3];
                    text += String.format (textTable[4] + precision + "", angle);
                    text += textTable[15];
                    if (map == null) { break compass; }
                }
                text += textTable[13];
                text += String.format (textTable[4] + precision + "", 90.0 - angle);
                text += textTable[16];
                if (map == null) { break compass; }
            }
            if (degA == 180.0) {
                text += "";
                if (map == null) { break compass; }
            }
            if (degA < 270.0) {
                angle = degA - 180.0;
                if (angle <= 45.0) {
                    text += textTable[14];
                    text += String.format (textTable[4] + precision + "", angle);
                    text += textTable[6];
                    if (map == null) { break compass; }
                }
                text += textTable[23];
                text += String.format (textTable[4] + precision + "", 90.0 - angle);
                text += textTable[7];
                if (map == null) { break compass; }
            }
            if (degA == 270.0) {
                text += "";
                if (map == null) { break compass; }
            }
            // Any azimuth that reaches this point is treated as lying in the last quadrant,
            // measured from 270 degrees.
            angle = degA - 270.0;
            if (angle <= 45.0) {
                text += textTable[10];
                text += String.format (textTable[4] + precision + "", angle);
                text += textTable[2];
                if (map == null) { break compass; }
            }
            text += textTable[5];
            text += String.format (textTable[4] + precision + "", 90.0 - angle);
            text += textTable[20];
        }
        // A level direction ends with the azimuth part only; otherwise the magnitude of the
        // elevation is appended, followed by one of two table entries chosen by its sign.
        if (degB == 0.0) { return text; }
        if (degB > 0.0) {
            text += " ";
            text += String.format (textTable[4] + precision + "", degB);
            text += textTable[12];
            if (map == null) { return text; }
        }
        if (degB < 0.0) {
            text += " ";
            text += String.format (textTable[4] + precision + "", (-degB));
            text += textTable[19];
        }
        return text;
    }

    /**
     * Static state shared by every caller of formatVector; makeTextTable resets it to null during
     * class initialisation.
     */
    public static void setKeyTable (int[] table) { keyTable = table; }
    public static int[] getKeyTable () { return keyTable; }
    private static int[] keyTable = null;

    /**
     * This is declared after keyTable, so keyTable is already null when makeTextTable runs and
     * calls setKeyTable.
     */
    final private static String[] textTable = makeTextTable ();
    // Unpacks the text table: chunks follow each other, each length stored in the char after the previous chunk.
    private static String[] makeTextTable () {
        String[] result = new String[24];
        int count = 0;
        String packed = "UQ\032#u\003\u00a4\t=\003\u00a4\t=\002Q\t\0021\007\002Z\t\003\u00a4\t$\003\u00a4\t \013[]\0335'\006@l@\000p\002Q\t\002C\t\r[]\0335'\006BqG\0075'\006\004\u00a4\t\006 \002G\t\002G\t\003\u00a4\t \003\u00a4\t6\007WL\035$0T\001";
        int packedLength = packed.length ();
        int chunkLength = 5;
        int offset = -1;
        int key = 107;
        boolean lastPart = false;
        setKeyTable (null);
        while (true) {
            // The offset starts at -1 so the first chunk begins at 0; after each chunk, the next
            // char gives the following chunk's length and is skipped on the next pass.
            offset ++;
            String chunk = packed.substring (offset, offset + chunkLength);
            result[count ++] = decodeText (chunk, key);
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt (offset);
                continue;
            }
            if (lastPart) { break; }
            // The second packed string starts again with its own first chunk length and key, and
            // the loop stops once it is consumed.
            packed = "c0\006\u009d0.\006\033q\003\u009d0\035\002\b>\003\u009d0\017\002z0";
            packedLength = packed.length ();
            chunkLength = 2;
            offset = -1;
            key = 82;
            lastPart = true;
        }
        return result;
    }

    /**
     * Same scheme as in PairMetrics but with a different mask cycle of seven values; each char is
     * XORed with the key combined with the mask for its position, and the chunk must not be empty
     * because of the do-while.
     */
    private static String decodeText (String chunk, int key) {
        char[] chars = chunk.toCharArray ();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0: mask = 127; break;
                case 1: mask = 66; break;
                case 2: mask = 24; break;
                case 3: mask = 59; break;
                case 4: mask = 62; break;
                case 5: mask = 77; break;
                default: mask = 74; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index ++;
        } while (index < chars.length);
        return new String (chars).intern ();
    }
}
