package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MinuteSpinnerModelTest {

    @Test
    void secondsWrapAroundAtBothEnds() {
        // One step up from 59 gives 0, and one step down from 0 gives 59.
        assertEquals(0, new MinuteSpinnerModel(null, 59).getNextValue());
        assertEquals(59, new MinuteSpinnerModel(null, 0).getPreviousValue());
    }
}
