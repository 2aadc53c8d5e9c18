package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class QuarticRootsTest {

    @Test
    void quarticGivesItsRealRootsOnly() {
        // 4x^4 + x^3 - 3x^2 + 10x = x (4x^3 + x^2 - 3x + 10): the root 0 and the one real root of the cubic
        double[] roots = QuarticRoots.solveQuartic(4, 1, -3, 10, 0);
        Arrays.sort(roots);
        double[] cubic = CubicRoots.solveCubic(4, 1, -3, 10);
        assertArrayEquals(new double[] { cubic[0], 0 }, roots, 1e-9);
        assertEquals(0, ((4 * roots[0] + 1) * roots[0] - 3) * roots[0] + 10, 1e-9);
        // x^4 + 5x^3 - 5x^2 - 5x + 6: two real roots, which the solver gives with a rounding residue in their imaginary parts
        double[] rounded = QuarticRoots.solveQuartic(1, 5, -5, -5, 6);
        assertNotNull(rounded);
        assertEquals(2, rounded.length);
        for (double x : rounded) assertEquals(0, (((x + 5) * x - 5) * x - 5) * x + 6, 1e-9);
        // x^4 + 1 has no real root
        assertNull(QuarticRoots.solveQuartic(1, 0, 0, 0, 1));
    }
}
