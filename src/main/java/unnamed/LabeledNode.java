/*
 * Tree node that also keeps the ImportableSource it belongs to and a fixed display label.
 */
package unnamed;

class LabeledNode extends TreeNode {
    final ImportableSource owner;
    private final String label;
    
    LabeledNode(ImportableSource owner, Object value, boolean expanded, boolean leaf, String label) {
        super(value, expanded, leaf);
        this.owner = owner;
        this.label = label;
    }
    
    @Override
    public String toString() {
        return label;
    }
}
