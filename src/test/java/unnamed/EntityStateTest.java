package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class EntityStateTest {

    @Test
    void nameIdFlagsAndColourSurviveWriteAndRead() {
        Entity2 saved = new Entity2();
        saved.setName("Pillar 7", false);
        saved.setId("e-42");
        saved.setLocked(true);
        // Alpha is 40, and Color equality compares all four channels, so a round trip that dropped
        // alpha fails below.
        saved.setColor(new Color(10, 20, 30, 40));
        saved.setProperty("kind", "column", false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.write(new Input(bytes, 0, 3));

        Entity2 read = new Entity2();
        // The record is read from exactly the bytes written, with nothing before or after it.
        assertTrue(read.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
        assertEquals("Pillar 7", read.getName());
        assertEquals("e-42", read.getId());
        assertTrue(read.isLocked());
        assertEquals(new Color(10, 20, 30, 40), read.getColor());
        assertEquals("column", read.getProperty("kind"));
    }
}
