package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A layer of the document tree: the container that a document info's entities are drawn on, with the layers of its
 * sub-containers below it. Showing or hiding a layer shows or hides its document and all documents below.
 */
public class Layer {

    private DocumentInfo info;
    private Layer parent;
    private final List<Layer> children = new ArrayList<>();

    public Layer() {
    }

    public Layer(DocumentInfo info) {
        this.info = info;
    }

    public DocumentInfo getInfo() {
        return info;
    }

    public DocumentInfo getDocument() {
        return info;
    }


    public Layer getParent() {
        return parent;
    }


    public void addChild(Layer child) {
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = this;
        children.add(child);
    }

    /** The first sub-layer whose document has the given name and that the filter accepts (null: any); null if none. */
    public Layer findChild(String name, Predicate<Layer> filter) {
        for (Layer child : children) {
            DocumentInfo childInfo = child.info;
            String childName = childInfo == null ? null : childInfo.getName();
            if ((name == null ? childName == null : name.equals(childName)) && (filter == null || filter.test(child))) {
                return child;
            }
        }
        return null;
    }

    /** Runs the action on the entities of this layer's document, then on those of the layers below. */
    public void forEachEntity(Consumer<Entity2> action) {
        if (info != null) {
            info.forEachEntity(action);
        }
        for (Layer child : new ArrayList<>(children)) {
            child.forEachEntity(action);
        }
    }

    /** The root that the events of this layer's document are fired on; null while the layer has no document. */
    public DocumentRoot getEvents() {
        return info == null ? null : info.getEvents();
    }

    /** The items of this layer's document. */
    public Items getItems() {
        return new Items();
    }

    /** Adds items to the document of a layer. */
    public class Items {
        /**
         * Adds the item to the target layer's document (this layer's when null) at the index (negative: at the end);
         * with notify, the layer's listeners are told. The options and the origin (the item it was made from, if any)
         * are as the caller passed them.
         */
        public boolean add(Entity2 item, Layer target, Options2 options, boolean notify, int index, Entity2 origin) {
            Layer layer = target != null ? target : Layer.this;
            DocumentInfo doc = layer.getInfo();
            if (doc == null || item == null) {
                return false;
            }
            doc.addEntity(item, index);
            if (notify && layer.getEvents() != null) {
                layer.getEvents().fire(ArtifactEvent.ITEM_ADDED, layer, false, item);
            }
            return true;
        }
    }


    public void show() {
        setHidden(false);
    }

    public void hide() {
        setHidden(true);
    }

    private void setHidden(boolean hidden) {
        if (info != null) {
            info.updateFlags(null, null, null, null, hidden, true);
        }
        for (Layer child : children) {
            child.setHidden(hidden);
        }
    }
}
