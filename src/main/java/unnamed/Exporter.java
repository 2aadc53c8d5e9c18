package unnamed;

import geometry.Coordinates;
import geometry.Point33;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Locale;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Writes and reads the points of exported objects: as text "x y z" and as three floats in a stream. */
public class Exporter {

    private static int[] flags;

    public static void setFlags(int[] newFlags) {
        flags = newFlags;
    }


    /**
     * Reads a dictionary entry of an archive: the number of values, then for each its key (UTF) and its type (0 text,
     * 1 int, 2 long, 3 double, 4 boolean, 5 a nested entry) before the value; null (noted in the log, when given) when
     * the stream ends early or holds an unknown type.
     */
    public static Settings readConfigEntry(StreamReader r, ItemSink log) {
        try {
            int count = r.readInt();
            Settings entry = new Settings();
            for (int i = 0; i < count; i++) {
                String key = r.readUTF();
                // readByte is signed, so a type byte above 127 reads as negative and falls through
                // to the unknown-type branch.
                int type = r.readByte();
                switch (type) {
                    case 0: entry.putValue(key, r.readUTF()); break;
                    case 1: entry.putValue(key, r.readInt()); break;
                    case 2: entry.putValue(key, r.readLong()); break;
                    case 3: entry.putValue(key, r.readDouble()); break;
                    case 4: entry.putValue(key, r.readBoolean()); break;
                    case 5:
                        // Nested entries recurse with the same stream and log, so nesting depth
                        // follows the data.
                        Settings nested = readConfigEntry(r, log);
                        // A failed nested entry fails the whole entry; a partly read entry is
                        // never returned.
                        if (nested == null) return null;
                        entry.putValue(key, nested);
                        break;
                    default:
                        // Logs the key together with the unknown type code, then stops reading.
                        if (log != null) log.error(key + ": " + type);
                        return null;
                }
            }
            return entry;
        } catch (IOException e) {
            // A stream that ends early lands here, and null is returned as for an unknown type.
            if (log != null) log.error(e);
            return null;
        }
    }

    /** The point as text, three decimals per axis. */
    /**
     * Writes the document tree to the file as XML: a "document" element per document, its stored values as
     * attributes, the documents below it as child elements.
     */
    public static void write(DocumentInfo root, java.io.File file) throws IOException {
        write(root, file, null);
    }

    /** As {@link #write(DocumentInfo, java.io.File)}, within an "export" element that holds the export's values, when given. */
    private static void write(DocumentInfo root, java.io.File file, java.util.Map<String, Object> export) throws IOException {
        try {
            org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // Without export values, the document element becomes the XML root; with them, it is
            // wrapped in an "export" element.
            org.w3c.dom.Node top = export == null ? xml : xml.appendChild(xml.createElement("export"));
            // The export values are appended before the document, so they come first inside
            // "export".
            if (export != null) export.forEach((name, value) -> append((org.w3c.dom.Element) top, name, value));
            top.appendChild(toElement(xml, root));
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            t.transform(new javax.xml.transform.dom.DOMSource(xml), new javax.xml.transform.stream.StreamResult(file));
        } catch (javax.xml.parsers.ParserConfigurationException | javax.xml.transform.TransformerException e) {
            // Parser and transformer failures are rewrapped, so callers only handle IOException.
            throw new IOException("cannot write " + file, e);
        }
    }

    private static org.w3c.dom.Element toElement(org.w3c.dom.Document xml, DocumentInfo document) {
        org.w3c.dom.Element element = xml.createElement("document");
        // Every stored value becomes an attribute through String.valueOf, so a null value is
        // written as "null".
        for (java.util.Map.Entry<Object, Object> entry : document.toSettings().entrySet()) {
            element.setAttribute(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        // Child documents recurse, so the element nesting mirrors the document tree one to one.
        for (DocumentInfo child : document.getContent()) {
            element.appendChild(toElement(xml, child));
        }
        return element;
    }

    /** The value as an element of the parent: the entries of settings or a map as "entry" elements, else its text. */
    private static void append(org.w3c.dom.Element parent, String name, Object value) {
        org.w3c.dom.Element element = (org.w3c.dom.Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
        // Settings is tested before Map; any other value, null included, is written as plain text.
        Iterable<? extends java.util.Map.Entry<?, ?>> entries = value instanceof Settings settings ? settings.entrySet()
                : value instanceof java.util.Map<?, ?> map ? map.entrySet() : null;
        if (entries == null) {
            element.setTextContent(value == null ? "" : String.valueOf(value));
            return;
        }
        for (java.util.Map.Entry<?, ?> entry : entries) {
            org.w3c.dom.Element child = (org.w3c.dom.Element) element.appendChild(parent.getOwnerDocument().createElement("entry"));
            child.setAttribute("key", String.valueOf(entry.getKey()));
            // Entry values are written as text only, so a nested map shows its toString rather
            // than child elements.
            child.setTextContent(String.valueOf(entry.getValue()));
        }
    }

    public static String format(Point33 p) {
        // Locale.ROOT keeps "." as the decimal mark, so parse can read the text back. For example,
        // (1, 2.5, -3) gives "1.000 2.500 -3.000".
        return String.format(Locale.ROOT, "%.3f %.3f %.3f", p.x, p.y, p.z);
    }

    public static String formatPoint(Point33 p) {
        return format(p);
    }

    /**
     * Parses "x y z" (separated by blanks, commas or semicolons); relative to the origin when one is given (a point
     * of floats or doubles, or coordinates).
     */
    public static Point33 parsePoint(String text, Object origin) {
        // Throws NumberFormatException when the text holds fewer than three numbers.
        Point33 p = parse(text);
        if (origin instanceof Tuple3f) {
            p.add((Tuple3f) origin);
        } else if (origin instanceof Tuple3d) {
            Tuple3d o = (Tuple3d) origin;
            // Double origins are narrowed to float before adding, so large coordinates lose
            // precision.
            p.x += (float) o.x;
            p.y += (float) o.y;
            p.z += (float) o.z;
        } else if (origin instanceof Coordinates) {
            Coordinates o = (Coordinates) origin;
            p.x += o.getX();
            p.y += o.getY();
            p.z += o.getZ();
        }
        return p;
    }

    public static Point33 parseCoordinates(String text, Object origin) {
        return parsePoint(text, origin);
    }

    private static Point33 parse(String text) {
        // Trimming first stops leading or trailing blanks from making empty parts. For example, "
        // 1, 2;3 " gives 1, 2 and 3.
        String[] parts = text.trim().split("[\\s,;]+");
        // Parts beyond the third are accepted and ignored.
        if (parts.length < 3) {
            throw new NumberFormatException(text);
        }
        return new Point33(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
    }

    /** Reads a point (three floats) of the named object into the target; shifted by the offset when one is given. */
    public static Point33 read(DataInputStream in, String name, Tuple3f offset, Point33 target) throws IOException {
        // The target is filled and returned when given, so a caller can reuse one point.
        Point33 p = target != null ? target : new Point33();
        // Java evaluates arguments left to right, so x, y and z are read in stream order.
        p.set(in.readFloat(), in.readFloat(), in.readFloat());
        // The offset is added after reading, the reverse of write, which subtracts it.
        if (offset != null) p.add(offset);
        return p;
    }

    /**
     * Exports the root's document to the file in the background: written as XML (see {@link #write(DocumentInfo,
     * java.io.File)}) to the temporary folder, within an "export" element holding the request id, the recipient code,
     * the flags, the source document, the export settings and the export profile, then moved in place; the listener
     * hears the progress (percent) and the document's name. The result is FILEOK with the file once written, ERROR
     * (with the message) when writing fails. Throws when the root has no document.
     */
    public static java.util.concurrent.CompletableFuture<DialogResult> export(java.io.File file, String documentName, java.io.File tempDir,
            DocumentRoot root, String sourceDocument, long originalLastModified, AppContext context, Object exportSettings,
            Object exportProfile, String requestId, String recipientCode, java.util.function.BiConsumer<Float, String> listener,
            String flags) throws IOException {
        // The document is checked on the caller's thread, so a missing one throws here instead of
        // giving an ERROR result.
        DocumentInfo document = root.getInfo();
        if (document == null) {
            throw new java.io.FileNotFoundException(documentName);
        }
        // Insertion order is kept, so the export values appear in the file in this order.
        java.util.Map<String, Object> export = new java.util.LinkedHashMap<>();
        export.put("request", requestId);
        export.put("recipient", recipientCode);
        export.put("flags", flags);
        export.put("source", sourceDocument);
        export.put("settings", exportSettings);
        export.put("profile", exportProfile);
        // Without an executor, supplyAsync runs on the common pool, so the listener is called on a
        // pool thread.
        return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
            try {
                listener.accept(0f, documentName);
                // The file is first written under the same name in tempDir. The target is touched
                // only by the move, so a failed write leaves it as it was.
                java.io.File staged = new java.io.File(tempDir, file.getName());
                write(document, staged, export);
                listener.accept(50f, documentName);
                // REPLACE_EXISTING overwrites the target. Without ATOMIC_MOVE, a move across file
                // systems may copy then delete.
                java.nio.file.Files.move(staged.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                listener.accept(100f, documentName);
                return new DialogResult(ExportStatus.FILEOK, file, 1, 1, 0);
            } catch (IOException e) {
                DialogResult result = new DialogResult(ExportStatus.ERROR, file, 1, 0, 1);
                result.getPanel().setMessage(e.toString());
                return result;
            }
        });
    }

    /** Writes the point (three floats), less the offset when one is given: what {@link #read} reads back. */
    public static void write(Point33 p, Tuple3f offset, java.io.DataOutputStream out) throws IOException {
        // Works on a copy, so subtracting the offset leaves the caller's point unchanged.
        Point33 q = new Point33(p);
        if (offset != null) q.sub(offset);
        out.writeFloat(q.x);
        out.writeFloat(q.y);
        out.writeFloat(q.z);
    }
}
