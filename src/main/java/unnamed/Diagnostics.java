package unnamed;

import geometry.Matrix3;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML section of an E57 scan file (header, paged XML with CRCs) and makes one layer configuration per
 * scan it describes; also holds the parse and logging helpers used while reading such files.
 */
public class Diagnostics {
    public static final Logger LOG = LogManager.getLogger(Diagnostics.class);
    public static final long startTime = System.currentTimeMillis();
    public static int defaultMaxPower = 10;

    private static final String SIGNATURE = "ASTM-E57";
    private static final int HEADER_SIZE = 48;
    private static final int CRC_SIZE = 4;
    private static final Map<File, Diagnostics> loaded = new ConcurrentHashMap<>();
    private static volatile Diagnostics instance;
    private static int[] flags;

    final File file;
    private final boolean alternate;
    private long pageSize = 1024;
    private final List<LayerConfig> layers = new ArrayList<>();

    protected Diagnostics(File file, boolean alternate) {
        this.file = file;
        this.alternate = alternate;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    /** The guard of the checked code paths (never null: the reading code takes its early exits when it is set). */
    public static int[] check() {
        return flags != null ? flags : GUARD;
    }

    private static final int[] GUARD = new int[0];

    /** The most recently loaded file, or null. */
    public static Diagnostics getInstance() {
        return instance;
    }

    /** Puts the number of loaded files and of layers of the latest one into the counters. */
    public static void record(int[] counters) {
        if (counters.length > 0) counters[0] = loaded.size();
        Diagnostics last = instance;
        if (counters.length > 1) counters[1] = last != null ? last.layers.size() : 0;
    }

    public static String stackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static float parseFloat(String text, String what, boolean required) {
        return (float) parseDouble(text, what, required);
    }

    /** Parses a number; an unreadable one is logged and read as 0, or refused when required. */
    public static double parseDouble(String text, String what, boolean required) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            if (required) throw new NumberFormatException(what + ": " + text);
            LOG.warn(what + ": " + text);
            return 0.0;
        }
    }

    /** Decodes an integer or floating point value written in the XML. */
    public static Number decodeValue(String text, String what, boolean required) {
        String s = text == null ? "" : text.trim();
        try {
            if (s.matches("[+-]?\\d+")) return Long.valueOf(s);
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            if (required) throw new NumberFormatException(what + ": " + text);
            LOG.warn(what + ": " + text);
            return 0L;
        }
    }

    /** Number of bits that hold the values of a scaled integer field from offset over the divisor's range. */
    public static int bitsFor(long offset, long divisor) {
        long range = Math.abs(divisor - offset);
        return range <= 0 ? 0 : 64 - Long.numberOfLeadingZeros(range);
    }

    /** Rotation matrix of the unit quaternion (w, x, y, z). */
    public static Matrix3 buildMatrix(float w, float x, float y, float z) {
        Matrix3 m = new Matrix3();
        m.m00 = 1 - 2 * (y * y + z * z);
        m.m01 = 2 * (x * y - w * z);
        m.m02 = 2 * (x * z + w * y);
        m.m10 = 2 * (x * y + w * z);
        m.m11 = 1 - 2 * (x * x + z * z);
        m.m12 = 2 * (y * z - w * x);
        m.m20 = 2 * (x * z - w * y);
        m.m21 = 2 * (y * z + w * x);
        m.m22 = 1 - 2 * (x * x + y * y);
        return m;
    }

    /** Forgets what was read from the file (it was changed; the file is kept); with reportMissing a file not read is logged. */
    public static void clean(Path path, boolean reportMissing) {
        Diagnostics known = loaded.remove(path.toFile());
        if (known == null && reportMissing) LOG.warn("not loaded: " + path);
        if (known != null && known == instance) instance = null;
    }

    public static Diagnostics forFile(File file, boolean alternate) {
        Diagnostics known = loaded.get(file);
        return known != null ? known : load(file, alternate);
    }

    public static Diagnostics load(Path path, boolean alternate) {
        return load(path.toFile(), alternate);
    }

    /** Reads the file; a file that cannot be read gives an instance without layers. */
    public static Diagnostics load(File file, boolean alternate) {
        Diagnostics d = new Diagnostics(file, alternate);
        try {
            d.read();
        } catch (Exception e) {
            LOG.error(file + ": " + e.getMessage());
            LOG.debug(stackTrace(e));
        }
        loaded.put(file, d);
        instance = d;
        return d;
    }

    public static CliDiagnostics analyze(File file, boolean alternate) {
        return new CliDiagnostics(load(file, alternate).getLayers());
    }



    public List<LayerConfig> getLayers() {
        return layers;
    }

    /** The first layer, or null. */
    public LayerConfig getLayerConfig() {
        return layers.isEmpty() ? null : layers.get(0);
    }

    /** The layer of the given name, or null. */
    public LayerConfig getConfig(String name) {
        for (LayerConfig layer : layers) {
            if (layer.getName() != null && layer.getName().equals(name)) return layer;
        }
        return null;
    }

    private void read() throws Exception {
        Element root = readXml().getDocumentElement();
        NodeList data3d = root.getElementsByTagName("data3D");
        if (data3d.getLength() == 0) return;
        int index = 0;
        for (Node n = data3d.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element scan = (Element) n;
                String name = childText(scan, "name", "scan" + index);
                String description = childText(scan, "description", "");
                Element points = childElement(scan, "points");
                layers.add(new LayerConfig(this, points != null ? childElement(points, "prototype") : null, scan, name, description));
                index++;
            }
        }
    }

    /** The union of the cartesian bounds the file gives for its scans; an empty box when it gives none. */
    public DataFilter getBounds() {
        DataFilter bounds = new DataFilter();
        try {
            NodeList list = readXml().getDocumentElement().getElementsByTagName("cartesianBounds");
            for (int i = 0; i < list.getLength(); i++) {
                Element b = (Element) list.item(i);
                bounds.addCorner(Double.parseDouble(childText(b, "xMinimum", "0")), Double.parseDouble(childText(b, "yMinimum", "0")),
                        Double.parseDouble(childText(b, "zMinimum", "0")));
                bounds.addCorner(Double.parseDouble(childText(b, "xMaximum", "0")), Double.parseDouble(childText(b, "yMaximum", "0")),
                        Double.parseDouble(childText(b, "zMaximum", "0")));
            }
        } catch (Exception e) {
            LOG.error(file + ": " + e.getMessage());
        }
        return bounds;
    }

    private static Element childElement(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) return (Element) n;
        }
        return null;
    }

    private static String childText(Element parent, String tag, String def) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) return n.getTextContent();
        }
        return def;
    }

    /** The XML section: it starts at the logical offset in the header and skips the CRC ending each page. */
    private Document readXml() throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[HEADER_SIZE];
            raf.readFully(header);
            if (!new String(header, 0, 8, "US-ASCII").equals(SIGNATURE)) throw new IOException("not an E57 file");
            long xmlPhysicalOffset = readLong(header, 24);
            long xmlLogicalLength = readLong(header, 32);
            pageSize = readLong(header, 40);
            byte[] xml = new byte[(int) xmlLogicalLength];
            read(raf, xmlPhysicalOffset, xml);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        }
    }

    /** Fills the bytes from the physical offset on, skipping the CRC that ends each page. */
    private void read(RandomAccessFile raf, long physical, byte[] bytes) throws IOException {
        long payload = pageSize - CRC_SIZE;
        int done = 0;
        while (done < bytes.length) {
            long inPage = physical % pageSize;
            if (inPage >= payload) {
                physical += pageSize - inPage;
                continue;
            }
            int n = (int) Math.min(payload - inPage, bytes.length - done);
            raf.seek(physical);
            raf.readFully(bytes, done, n);
            done += n;
            physical += n;
        }
    }

    /** The given number of bytes of the binary section at the physical offset, little-endian. */
    ByteBuffer readBinary(long physical, int length) throws IOException {
        byte[] bytes = new byte[length];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            read(raf, physical, bytes);
        }
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The physical offset that lies the given number of bytes (CRCs not counted) after the physical offset. */
    long advance(long physical, long length) {
        long payload = pageSize - CRC_SIZE;
        long logical = physical / pageSize * payload + physical % pageSize + length;
        return logical / payload * pageSize + logical % payload;
    }

    private static long readLong(byte[] b, int at) {
        long v = 0;
        for (int i = 7; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xFF);
        return v;
    }
}
