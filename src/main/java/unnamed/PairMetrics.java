/*
 * Builds a Settings record of comparison values between two pairs of bases, seen through a
 * Project. computePairMetrics turns each pair into a PointSample, returns null at the first
 * missing input or incomplete sample, and otherwise stores one angle, one segment length, three
 * distance differences and one twist value, each keyed by an entry of the labels table. The labels
 * come from packed strings unpacked by makeLabels and decodeLabel when the class loads. The method
 * a simply forwards to computePairMetrics.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;

public class PairMetrics {
    /**
     * Returns null rather than throwing when any basis or the projection is null, or when either
     * sample could not be fully built; offset and offsetB are accepted but not read here.
     */
    public static Settings computePairMetrics (Basis paramA, Basis paramB, Basis paramC, Basis paramD, double axisLength, double offset, double offsetA, double offsetB, Project projection) {
        PointSample sampleA;
        PointSample sampleB;
        Settings info;
        if (paramA == null) { return null; }
        if (paramB == null) { return null; }
        if (paramC == null) { return null; }
        if (paramD == null) { return null; }
        if (projection == null) { return null; }
        // The first sample pairs paramA with paramC and uses axisLength for its edge spacing,
        // while the second pairs paramB with paramD and uses offsetA, so the two samples may have
        // different edge spacings.
        sampleA = new PointSample (paramA, paramC, axisLength, projection);
        if (!sampleA.primaryValid) { return null; }
        if (!sampleA.secondaryValid) { return null; }
        sampleB = new PointSample (paramB, paramD, offsetA, projection);
        if (!sampleB.primaryValid) { return null; }
        if (!sampleB.secondaryValid) { return null; }
        info = new Settings ();
        Vector3 sourceVector = sampleA.centerUp;
        Vector3 baseVectorA = sampleA.otherCenterVector;
        Vector3 baseVectorB = sampleB.otherCenterVector;
        Point32 baseCenterB = sampleB.otherCenterPoint;
        double angle;
        // A negative dot means the two vectors point into opposite half-spaces, so a negated copy
        // is used instead; copying leaves sampleB's own vector untouched.
        if (Geom.dot (baseVectorB, baseVectorA) < 0.0) {
            baseVectorB = new Vector3 (baseVectorB);
            baseVectorB.negate ();
        }
        // After the flip the dot is never negative, so for unit vectors the angle lies between 0
        // and π/2; a dot of 0.5, for example, gives about 1.047 radians.
        angle = Math.acos (Geom.dot (baseVectorA, baseVectorB));
        info.putValue (SettingKey.create (labels[4], -1, -1, false, false, false, false, false), angle);
        // Each edge point of the second sample is placed along the first sample's other frame and
        // shifted by half of axisLength, and the larger of the two absolute results is stored.
        double segmentA = Math.abs (sampleA.otherFrame.offsetOf (sampleB.edgePointB) + 0.5 * axisLength) ;
        double segmentB = Math.abs (sampleA.otherFrame.offsetOf (sampleB.edgePointA) + 0.5 * axisLength) ;
        info.putValue (SettingKey.create (labels[2], -1, -1, false, false, false, false, false), Math.max (segmentA, segmentB));
        
        Point32 pointA = sampleA.centerPoint;
        Point32 pointB = sampleA.edgePointA;
        Point32 pointC = sampleA.edgePointB;
        Point32 pointD = sampleB.centerPoint;
        Point32 pointE = sampleB.edgePointA;
        Point32 pointF = sampleB.edgePointB;
        Point32 pointG = sampleA.otherCenterPoint;
        Point32 pointH = sampleA.otherEdgePointA;
        Point32 pointI = sampleA.otherEdgePointB;
        Point32 pointJ = sampleB.otherCenterPoint;
        Point32 pointK = sampleB.otherEdgePointA;
        Point32 pointL = sampleB.otherEdgePointB;

        Vector3 ax = sampleA.otherAxis;
        Vector3 axa = sampleB.otherAxis;
        // The two other axes are averaged by adding and normalizing, giving the direction onto
        // which the twist cross products are projected below.
        Vector3 sum = new Vector3 (ax.x + axa.x, ax.y + axa.y, ax.z + axa.z);
        sum.normalize ();
        
        // Each stored difference compares a distance between the other points with the matching
        // distance between the primary points, all read along sampleA.frame; coordinates 2 and 5
        // give a source of 3, and a target of 4 then stores 1.
        double pearSource = Math.abs (sampleA.frame.coordinateOf (pointA) - sampleA.frame.coordinateOf (pointD));
        double pearTarget = Math.abs (sampleA.frame.coordinateOf (pointG) - sampleA.frame.coordinateOf (pointJ));
        info.putValue (SettingKey.create (labels[1], -1, -1, false, false, false, false, false), pearTarget - pearSource);
        double sourceB = Math.abs (sampleA.frame.coordinateOf (pointB) - sampleA.frame.coordinateOf (pointE));
        double targetB = Math.abs (sampleA.frame.coordinateOf (pointH) - sampleA.frame.coordinateOf (pointK));
        info.putValue (SettingKey.create (labels[3], -1, -1, false, false, false, false, false), targetB - sourceB);
        double sourceC = Math.abs (sampleA.frame.coordinateOf (pointC) - sampleA.frame.coordinateOf (pointF));
        double targetC = Math.abs (sampleA.frame.coordinateOf (pointI) - sampleA.frame.coordinateOf (pointL));
        info.putValue (SettingKey.create (labels[5], -1, -1, false, false, false, false, false), targetC - sourceC);
        // cross products of the edge points, projected on the mean axis
        double u1 = Geom.dot (Geom.cross (sampleA.otherEdgePointB, sampleB.otherEdgePointB), sum);
        double u2 = Geom.dot (Geom.cross (sampleA.otherEdgePointA, sampleB.otherEdgePointA), sum);
        // Only the larger magnitude of the two edge projections is kept, so the sign of either
        // twist is lost.
        double twistDistance = Math.max (Math.abs (u1), Math.abs (u2));
        info.putValue (SettingKey.create (labels[0], -1, -1, false, false, false, false, false), twistDistance);
        return info;
    }

    /**
     * Filled once at class load, so every call to computePairMetrics reads the same interned label
     * strings.
     */
    final private static String[] labels = makeLabels ();
    // Unpacks the label table: chunks follow each other, each length stored in the char after the previous chunk.
    private static String[] makeLabels () {
        String[] result = new String[6];
        int count = 0;
        String packed = "s`!\021m&lBa!\003mogI\017hq.\021|r(f7+\nxhoB\020tr/\017|h|\007x>\007kniIp\017hq.\021|r(e7+\nxhoB";
        int packedLength = packed.length ();
        // The first chunk has this fixed length; every later chunk length is read from the single
        // char that follows the previous chunk.
        int chunkLength = 15;
        int offset = -1;
        int key = 125;
        boolean lastPart = false;
        while (true) {
            // The offset starts at -1, so this step lands on 0 for the first chunk and later skips
            // the length char; with a first chunk of 15 chars, the length is read at 15 and the
            // next chunk starts at 16.
            offset ++;
            String chunk = packed.substring (offset, offset + chunkLength);
            result[count ++] = decodeLabel (chunk, key);
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt (offset);
                continue;
            }
            // When the first string runs out, the loop restarts on a second packed string with its
            // own first length and key, and it stops once that string is consumed too.
            if (lastPart) { break; }
            packed = "YF\0201C\031X~\b\0035C\031V`M\004\017WN\021.CM\027[\b\0245GWP}";
            packedLength = packed.length ();
            chunkLength = 17;
            offset = -1;
            key = 66;
            lastPart = true;
        }
        return result;
    }

    /**
     * Each char is XORed with the key combined with a mask that repeats every seven positions; the
     * do-while touches index 0 before testing, so the chunk must not be empty.
     */
    private static String decodeLabel (String chunk, int key) {
        char[] chars = chunk.toCharArray ();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0: mask = 90; break;
                case 1: mask = 106; break;
                case 2: mask = 53; break;
                case 3: mask = 31; break;
                case 4: mask = 100; break;
                case 5: mask = 123; break;
                default: mask = 117; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index ++;
        } while (index < chars.length);
        return new String (chars).intern ();
    }

    /**
     * Pure delegation with identical arguments and result.
     */
    public static Settings a(Basis paramA, Basis paramB, Basis paramC, Basis paramD, double axisLength, double offset, double offsetA, double offsetB, Project projection) {
        return computePairMetrics(paramA, paramB, paramC, paramD, axisLength, offset, offsetA, offsetB, projection);
    }
}
