package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the header of an octree: its bounds, node capacity and layout, the settings of the run and its metadata (JSON). */
public final class OctreeHeaderWriter {

	private OctreeHeaderWriter() {
	}

	/** Writes the header to the stream and closes it. */
	public static void write(DataFilter bounds, OutputStream out, int capacity, NodeLayout layout, Config config,
			Attributes2 metadata) throws IOException {
		try (Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
			geometry.Point32 min = bounds.getMin(), max = bounds.getMax();
			w.write("{\n");
			w.write("  \"bounds\": {\"min\": [" + min.x + ", " + min.y + ", " + min.z + "], \"max\": [" + max.x + ", "
					+ max.y + ", " + max.z + "]},\n");
			w.write("  \"capacity\": " + capacity + ",\n");
			w.write("  \"layout\": \"" + layout.name() + "\",\n");
			w.write("  \"spacing\": " + config.spacing + ",\n");
			w.write("  \"leafThreshold\": " + config.leafThreshold + ",\n");
			w.write("  \"compressed\": " + config.compressed + ",\n");
			w.write("  \"metadata\": {");
			String sep = "";
			if (metadata != null) {
				for (Map.Entry<String, Object> e : metadata.entrySet()) {
					w.write(sep + "\"" + escape(e.getKey()) + "\": \"" + escape(String.valueOf(e.getValue())) + "\"");
					sep = ", ";
				}
			}
			w.write("}\n}\n");
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
