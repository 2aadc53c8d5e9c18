package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CubicRootsTest {

    @Test
    void cubicWithKnownRootsGivesThemBack() {
        // 2 (x - 1)(x - 2)(x + 3) = 2x^3 - 14x + 12: three real roots
        double[] roots = CubicRoots.solveCubic(2, 0, -14, 12);
        Arrays.sort(roots);
        assertArrayEquals(new double[] { -3, 1, 2 }, roots, 1e-9);
        // (x - 2)(x^2 + 1) = x^3 - 2x^2 + x - 2: one real root
        assertArrayEquals(new double[] { 2 }, CubicRoots.solveCubic(1, -2, 1, -2), 1e-9);
        // (x - 3)^2 (x - 2) = x^3 - 8x^2 + 21x - 18: a double root, where rounding puts the angle's cosine just past -1
        roots = CubicRoots.solveCubic(1, -8, 21, -18);
        Arrays.sort(roots);
        assertArrayEquals(new double[] { 2, 3, 3 }, roots, 1e-6);
    }
}
