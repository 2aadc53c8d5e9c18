package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FlagSetTest {

    /**
     * Each constant's bit follows its ordinal: FIRST 1, SECOND 2, THIRD 4.
     */
    enum Mode implements FlagSet { FIRST, SECOND, THIRD }

    @Test
    void flagsCombineIntoOneBitFieldAndComeOutAgain() {
        int bits = Mode.FIRST.combine(Mode.THIRD);
        assertEquals(0b101, bits);
        assertEquals(bits, FlagSet.bitsOf(Mode.FIRST, Mode.THIRD));
        assertTrue(Mode.THIRD.hasFlag(bits));
        assertFalse(Mode.SECOND.hasFlag(bits));
        // Adding SECOND to 0b101 gives 0b111; removing FIRST leaves 0b100.
        assertEquals(0b111, Mode.SECOND.addTo(bits));
        assertEquals(0b100, Mode.FIRST.removeFrom(bits));
    }
}
