package unnamed;

/** Tells the remote state of a request, and checks that a shape matches measured edges. */
public interface Validator {

    UpdateState getRemoteState(Request request);

    /**
     * Whether a width x height rectangle matches the two measured edge lengths (in either order) within the tolerance.
     * The reference, when given, is a tolerance source overriding the given tolerance if it is a Number.
     */
    static boolean matchesEdges(double width, double height, double edge1, double edge2, double tolerance, Object reference) {
        // A Number reference always wins: a reference of 0.5 replaces a tolerance of 0.01.
        double tol = reference instanceof Number ? ((Number) reference).doubleValue() : tolerance;
        // Both pairs are sorted by size so orientation doesn't matter: a 3 x 2 rectangle matches
        // edges 2.0 and 3.0.
        double big = Math.max(width, height), small = Math.min(width, height);
        double e1 = Math.max(edge1, edge2), e2 = Math.min(edge1, edge2);
        // Inclusive: a difference exactly equal to tol still matches.
        return Math.abs(big - e1) <= tol && Math.abs(small - e2) <= tol;
    }
}
