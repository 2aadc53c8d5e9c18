/*
 * Iterator over Table values tied to a LayerBase; it yields nothing, since hasNext always returns
 * false and next returns null.
 */
package unnamed;

import java.util.Iterator;

class ItemIterator implements Iterator<Table> {
    final LayerBase owner;

    ItemIterator(LayerBase layerBase) {
        this.owner = layerBase;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Table next() {
        return null;
    }
}
