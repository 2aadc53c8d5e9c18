package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangeFilterTest {

    @Test
    void enabledFilterRejectsValuesOutsideItsBounds() {
        RangeFilter filter = new RangeFilter(true, 1.0, 5.0);
        // Bounds 1 to 5; the end values themselves are not tested.
        assertTrue(filter.isInRange(3.0));
        assertFalse(filter.isInRange(0.5));
        assertFalse(filter.isInRange(5.5));
        // NaN lies in no range, since every comparison with it is false.
        assertFalse(filter.isInRange(Double.NaN));
    }

    @Test
    void disabledFilterAcceptsAllButNaN() {
        RangeFilter filter = new RangeFilter(false, 1.0, 5.0);
        assertTrue(filter.isInRange(100.0));
        // Even a disabled filter still rejects NaN.
        assertFalse(filter.isInRange(Double.NaN));
    }
}
