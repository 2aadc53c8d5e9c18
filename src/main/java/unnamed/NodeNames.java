package unnamed;

import org.jogamp.java3d.Node;

/** Names the nodes of the 3D scene (the name shows in the scene graph and in error messages). */
public final class NodeNames {

	private NodeNames() {
	}

	public static void setName(Node node, String name) {
		if (node != null)
			node.setName(name);
	}

}
