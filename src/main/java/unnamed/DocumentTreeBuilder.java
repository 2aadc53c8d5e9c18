package unnamed;

import java.awt.Color;

/** Builds the document tree (documents and their contexts) of a layer tree. */
public final class DocumentTreeBuilder {
    private DocumentTreeBuilder() {
    }

    /**
     * Builds one document and context per node of the tree under the parent context, noting each node's document
     * (value) and context (extra) in the settings; the top document goes under base when one is given.
     * Returns the top document, or null for no tree.
     */
    public static DocumentInfo buildTree(DocumentInfo base, TreeNode2 root, AppContext3 layout, Context parent, Color color,
            boolean keepDocuments, boolean createdFirst, ItemSink monitor, Settings settings) {
        DocumentRoot documentRoot = new DocumentRoot(false, null);
        Context top = ProgressReporter.buildNode(root, documentRoot, parent, color, new TextStore(), settings, new int[1], 0);
        if (top == null) return null;
        DocumentInfo info = top.getInfo();
        info.setRoot(documentRoot);
        if (documentRoot.getInfo() == null) documentRoot.setInfo(info);
        if (base != null) base.addChild(info);
        return info;
    }
}
