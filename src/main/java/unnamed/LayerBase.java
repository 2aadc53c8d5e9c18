package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The points of a scan: the fields of the prototype of its compressed vector, in order, and the tables of their values
 * read from the file's data packets.
 */
public class LayerBase implements Iterable<Table> {

    final String name;
    final List<String> fieldNames = new ArrayList<>();
    protected final List<String> columns = fieldNames;
    private final List<BufferField> fields = new ArrayList<>();
    private final Diagnostics diagnostics;
    private final Element points;

    /** Reads the fields from the prototype's child elements (none when the scan has no points). */
    protected LayerBase(Diagnostics diagnostics, Element prototype) {
        this.diagnostics = diagnostics;
        this.name = prototype != null ? prototype.getTagName() : "";
        this.points = prototype != null && prototype.getParentNode() instanceof Element ? (Element) prototype.getParentNode() : null;
        for (Node child = prototype != null ? prototype.getFirstChild() : null; child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                fields.add(new BufferField((Element) child));
                fieldNames.add(child.getNodeName());
            }
        }
    }

    /** The tables of the points, one a data packet; nothing when the points cannot be read. */
    @Override
    public java.util.Iterator<Table> iterator() {
        if (points == null || fields.isEmpty()) {
            return new ItemIterator(this);
        }
        try {
            return readTables().iterator();
        } catch (IOException | RuntimeException e) {
            Diagnostics.LOG.error(diagnostics.file + ": " + e);
            return new ItemIterator(this);
        }
    }

    /** Reads the data packets of the compressed vector: each field's bytestream by its BufferField's reader. */
    private List<Table> readTables() throws IOException {
        List<Table> tables = new ArrayList<>();
        long remaining = Long.parseLong(points.getAttribute("recordCount"));
        long sectionAt = Long.parseLong(points.getAttribute("fileOffset"));
        ByteBuffer section = diagnostics.readBinary(sectionAt, 32);
        long sectionEnd = diagnostics.advance(sectionAt, section.getLong(8));
        long packetAt = section.getLong(16);
        ValueBuffer[] previous = new ValueBuffer[fields.size()];
        while (remaining > 0 && packetAt < sectionEnd) {
            ByteBuffer head = diagnostics.readBinary(packetAt, 4);
            int length = Short.toUnsignedInt(head.getShort(2)) + 1;
            ByteBuffer packet = diagnostics.readBinary(packetAt, length);
            packetAt = diagnostics.advance(packetAt, length);
            // index packets (0) and empty packets (2) hold no points
            if (head.get(0) != 1) continue;
            int streams = Math.min(Short.toUnsignedInt(packet.getShort(4)), fields.size());
            ValueBuffer[] readers = new ValueBuffer[fields.size()];
            int rows = (int) Math.min(remaining, Integer.MAX_VALUE);
            int at = 6 + 2 * Short.toUnsignedInt(packet.getShort(4));
            for (int i = 0; i < streams; i++) {
                int size = Short.toUnsignedInt(packet.getShort(6 + 2 * i));
                ByteBuffer buffer = packet.slice(at, size).order(ByteOrder.LITTLE_ENDIAN);
                at += size;
                // a field of one value only (its limits equal) takes no bits
                if (size > 0) {
                    readers[i] = fields.get(i).createReader(buffer, previous[i]);
                    rows = Math.min(rows, readers[i].getCount());
                }
            }
            Table table = new Table(this, rows);
            for (int row = 0; row < rows; row++) {
                for (int i = 0; i < fields.size(); i++) {
                    table.values[i][row] = readers[i] != null ? readers[i].next().doubleValue() : fields.get(i).applyScale(0).doubleValue();
                }
            }
            table.cursor = rows;
            remaining -= rows;
            previous = readers;
            tables.add(table);
        }
        return tables;
    }

    public int fieldCount() {
        return fieldNames.size();
    }

}
