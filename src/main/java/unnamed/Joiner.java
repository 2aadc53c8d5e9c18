package unnamed;

import geometry.Point33;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Joins two point chains whose ends lie close together into one chain. */
public final class Joiner {

    private Joiner() {
    }

    /**
     * The chain of a followed by the chain of b, each turned so that the closest ends meet, or null when the gap
     * between those ends is wider than deformity times the larger extent (across the track) of the two.
     * The two meeting points are drawn toward their middle by strength (0 keeps them, 1 merges them).
     */
    public static List<Point33> join(Component2 a, Component2 b, double strength, double deformity) {
        List<Point33> pa = new ArrayList<>(a.getPoints());
        List<Point33> pb = new ArrayList<>(b.getPoints());
        if (pa.isEmpty() || pb.isEmpty()) return null;
        double best = Double.MAX_VALUE;
        boolean reverseA = false, reverseB = false;
        for (int i = 0; i < 4; i++) {
            Point33 endA = (i & 1) == 0 ? pa.get(pa.size() - 1) : pa.get(0);
            Point33 startB = (i & 2) == 0 ? pb.get(0) : pb.get(pb.size() - 1);
            double gap = endA.distance(startB);
            if (gap < best) {
                best = gap;
                reverseA = (i & 1) != 0;
                reverseB = (i & 2) != 0;
            }
        }
        double limit = deformity * Math.max(a.getExtent(false), b.getExtent(false));
        if (best > limit) return null;
        if (reverseA) Collections.reverse(pa);
        if (reverseB) Collections.reverse(pb);
        Point33 endA = new Point33(pa.get(pa.size() - 1));
        Point33 startB = new Point33(pb.get(0));
        Point33 middle = new Point33();
        middle.interpolate(endA, startB, 0.5f);
        endA.interpolate(middle, (float) strength);
        startB.interpolate(middle, (float) strength);
        pa.set(pa.size() - 1, endA);
        pb.set(0, startB);
        List<Point33> result = new ArrayList<>(pa);
        if (endA.distance(startB) == 0) pb.remove(0);
        result.addAll(pb);
        return result;
    }
}
