package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the project model's item tree: one item (none for the root) and its child nodes. */
public class ItemTreeNode implements Buildable {
    private final ProjectModel2 owner;
    private Item5 item;
    private ItemTreeNode parent;
    private final List<ItemTreeNode> children = new ArrayList<>();

    public ItemTreeNode(ProjectModel2 owner) {
        this.owner = owner;
    }



    public void setItem(Item5 item) {
        this.item = item;
    }



    public void addChild(ItemTreeNode child) {
        child.parent = this;
        children.add(child);
    }

    /** The node of the item in this subtree, or null. */
    public ItemTreeNode findNode(Item5 item) {
        for (ItemTreeNode child : children) {
            if (child.item == item) {
                return child;
            }
            ItemTreeNode found = child.findNode(item);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void removeItem(Item5 item) {
        ItemTreeNode node = findNode(item);
        if (node != null) {
            node.parent.children.remove(node);
            node.parent = null;
        }
    }

    /** The item moved: its node goes to the end of this node's children (a new node if it had none). */
    public void moveItem(Item5 item) {
        ItemTreeNode node = findNode(item);
        if (node != null) {
            node.parent.children.remove(node);
        } else {
            node = new ItemTreeNode(owner);
            node.setItem(item);
        }
        addChild(node);
    }

    /** The document of this subtree: this node and the documents of its children, finished when asked. */
    public Document3 buildDocument(boolean finish) {
        Document3 document = new Document3();
        document.add(new EntityTransferable(this));
        for (ItemTreeNode child : children) {
            document.add(child.buildDocument(false));
        }
        if (finish) {
            document.finish();
        }
        return document;
    }

    @Override
    public Document3 build(boolean topLevel) {
        return buildDocument(topLevel);
    }
}
