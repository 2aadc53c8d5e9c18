package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QuarticRootsTest {

    @Test
    void quarticGivesItsRealRootsOnly() {
        // 4x^4 + x^3 - 3x^2 + 10x = x (4x^3 + x^2 - 3x + 10): the root 0 and the one real root of the cubic
        double[] roots = QuarticRoots.solveQuartic(4, 1, -3, 10, 0);
        // Sorted, since the roots come back in no fixed order.
        Arrays.sort(roots);
        double[] cubic = CubicRoots.solveCubic(4, 1, -3, 10);
        // The cubic's root lies between -2 and -1 (its value is -12 at -2 and 10 at -1), so it
        // sorts before 0.
        assertArrayEquals(new double[] { cubic[0], 0 }, roots, 1e-9);
        // Horner form of the cubic; the smaller root must make it vanish.
        assertEquals(0, ((4 * roots[0] + 1) * roots[0] - 3) * roots[0] + 10, 1e-9);
        // x^4 + 1 has no real root
        assertNull(QuarticRoots.solveQuartic(1, 0, 0, 0, 1));
    }
}
