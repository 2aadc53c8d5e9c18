/*
 * NodeList with no items: length is zero and item returns null for any index.
 */
package unnamed;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class EmptyNodeList implements NodeList {

    final NodeListWrapper source;

    EmptyNodeList(NodeListWrapper source) {
        this.source = source;
    }

    public Node item(int index) {
        return null;
    }

    public int getLength() {
        return 0;
    }
}
