package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A node of a transferable tree: it holds one entity and its child nodes; complete once built. */
public class Document3 {
    private EntityTransferable transferable;
    private Document3 parent;
    private final List<Document3> children = new ArrayList<>();
    private boolean complete;

    public EntityTransferable getTransferable() {
        return transferable;
    }

    public void setTransferable(EntityTransferable transferable) {
        this.transferable = transferable;
    }


    public List<Document3> getChildren() {
        return children;
    }

    public void addChild(Document3 child) {
        child.parent = this;
        children.add(child);
    }

    /** The first entity added becomes this node's own; each further one becomes a leaf child. */
    public void add(EntityTransferable entity) {
        if (transferable == null) {
            transferable = entity;
        } else {
            Document3 leaf = new Document3();
            leaf.transferable = entity;
            addChild(leaf);
        }
    }

    public void add(Document3 child) {
        addChild(child);
    }

    public void addEntity(EntityTransferable entity) {
        add(entity);
    }

    public void addDocument(Document3 child) {
        addChild(child);
    }

    /** Reverses the order of the children, all the way down. */
    public void flip() {
        Collections.reverse(children);
        for (Document3 child : children) child.flip();
    }

    /** Marks this tree as built, all the way down. */
    public void finish() {
        complete = true;
        for (Document3 child : children) child.finish();
    }

    public void complete() {
        finish();
    }

}
