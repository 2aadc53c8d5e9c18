package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The documents registered as nodes of the application (each once). */
public final class NodeRegistry {

	private static final NodeRegistry INSTANCE = new NodeRegistry();

	private final List<DocumentInfo> nodes = new CopyOnWriteArrayList<>();

	private NodeRegistry() {
	}

	public static NodeRegistry getInstance() {
		return INSTANCE;
	}

	public void register(DocumentInfo node) {
		if (node != null && !nodes.contains(node))
			nodes.add(node);
	}


}
