package unnamed;

import java.util.AbstractList;
import java.util.stream.Stream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A DOM node list seen as a java.util.List; the no-argument one holds an {@link EmptyNodeList}. */
public class NodeListWrapper extends AbstractList<Node> {
	private final NodeList nodes;

	public NodeListWrapper() {
		this.nodes = new EmptyNodeList(this);
	}

	public NodeListWrapper(NodeList nodes) {
		this.nodes = nodes;
	}

	@Override
	public Node get(int index) {
		if (index < 0 || index >= size())
			throw new IndexOutOfBoundsException(index);
		return nodes.item(index);
	}

	@Override
	public int size() {
		return nodes == null ? 0 : nodes.getLength();
	}

	/** The element nodes of the list. */
	public Stream<Element> elementStream() {
		return stream().filter(n -> n instanceof Element).map(n -> (Element) n);
	}
}
