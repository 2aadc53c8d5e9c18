package unnamed;

import java.io.DataInputStream;
import java.util.List;

/** Reads the nodes wrapped by a wrapped node, from their described lines or from a project stream. */
public final class NodeReader {

	private NodeReader() {
	}

	/** The node described by the lines ("name=value" each), read with the format revision given. */
	public static Entity2 parse(List<String> lines, int ticks) {
		Entity2 node = new Entity2();
		node.ticks = ticks;
		node.parseLines(lines, null);
		return node;
	}

	/** The node whose state follows in the stream, or null when it cannot be read. */
	public static Entity2 read(DataInputStream input, int ticks, String path, String version, Project project) {
		Entity2 node = new Entity2(AppContext3.getInstance(), project);
		node.ticks = ticks;
		return node.readState(input, path, version) ? node : null;
	}
}
