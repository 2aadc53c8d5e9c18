package unnamed;

import java.util.Map;

/** Opens documents of a project's document tree and copies data between them. */
public class DocumentRepository {
    private final Project project;
    private final DocumentInfo top;

    public DocumentRepository(Project project, DocumentInfo top) {
        this.project = project;
        this.top = top;
    }



    /** Opens a new document of the given kind under the document with the given id, with the settings as variables. */
    public DocumentRoot open(String name, int kind, long parentId, Settings settings) {
        DocumentInfo info = top.getViews().open(name, kind, parentId, settings);
        info.setName(name, false);
        info.setProject(project);
        DocumentRoot root = new DocumentRoot(false, project);
        root.setRepository(this);
        root.setInfo(info);
        info.setRoot(root);
        return root;
    }

    /** Copies the variables and the dated properties of one document to another; overwrite replaces those it has. */
    public void copy(DocumentRoot from, DocumentRoot to, boolean overwrite) {
        if (from == null || to == null || from.getInfo() == null || to.getInfo() == null) return;
        DocumentInfo source = from.getInfo();
        DocumentInfo target = to.getInfo();
        for (Map.Entry<String, Object> e : source.getVariables().entrySet()) {
            if (overwrite) target.getVariables().put(e.getKey(), e.getValue());
            else target.getVariables().putIfAbsent(e.getKey(), e.getValue());
        }
        for (DateKey key : DateKey.values()) {
            Object value = source.get(key);
            if (value != null && (overwrite || target.get(key) == null)) target.setField(key, value, false);
        }
    }
}
