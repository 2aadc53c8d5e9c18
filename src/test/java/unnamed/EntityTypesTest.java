package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The item types the start registers: an archive's entity of each type code is read back as its class. */
class EntityTypesTest {

    /**
     * One archive record built by hand: type code, a long, an id, the name, a property count with
     * its key and value, then the item's own data.
     */
    private static byte[] record(int typeCode, ItemData item) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(typeCode);
        out.writeLong(7L);
        out.writeUTF("id-" + typeCode);
        out.writeUTF(item.getName());
        out.writeInt(1);
        out.writeUTF("surveyor");
        out.writeUTF("Ann");
        item.writeData(new Input(out, 0, 0));
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    void eachRegisteredTypeIsReadAsItsClassAndAnUnknownCodeAsAPlainEntity(@TempDir Path dir) throws Exception {
        // Set up before any record is read or item built.
        AppContext3.initialize();
        Project project = new Project("North site", dir, true);
        ItemData[] items = { new Panel(AppContext3.getInstance(), project), new CompositeObject(AppContext3.getInstance(), project),
                new ShapeCylinder(AppContext3.getInstance(), project) };
        // ShapeCylinder names its code TYPE_CODE, the other two TYPE_ID.
        int[] codes = { Panel.TYPE_ID, CompositeObject.TYPE_ID, ShapeCylinder.TYPE_CODE };
        for (int i = 0; i < items.length; i++) {
            items[i].setName("Item " + i, false);
            Entity2 read = EntityReader.read(new StreamReader(new ByteArrayInputStream(record(codes[i], items[i]))), project,
                    "site.arc", null, null);
            assertSame(items[i].getClass(), read.getClass());
            assertEquals(items[i].getName(), read.getName());
            assertEquals("Ann", read.getProperty("surveyor"));
            // The code read is kept on the entity, not only used to pick its class.
            assertEquals(codes[i], read.getTypeCode());
        }
        // 9999 is not one of the codes above, so the reader falls back to a plain Entity2 instead
        // of failing.
        Entity2 unknown = EntityReader.read(new StreamReader(new ByteArrayInputStream(record(9999, items[0]))), project,
                "site.arc", null, null);
        assertSame(Entity2.class, unknown.getClass());
    }
}
