package unnamed;

/**
 * Root of a document's context tree: the project and repository it belongs to, its document info and its top
 * context. Observers hear each artifact event fired on it. The static page size and scale are the defaults of
 * newly rendered documents.
 */
public class DocumentRoot extends ObservableBase {
    public static float scale = 1.0f;
    public static int width = 800;
    public static int height = 600;

    private final boolean readOnly;
    private final Project project;
    private DocumentRepository repository;
    private DocumentInfo info;
    private Context documents;

    public DocumentRoot(boolean readOnly, Project project) {
        this.readOnly = readOnly;
        this.project = project;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Project getProject() {
        return project;
    }

    public DocumentRepository getRepository() {
        return repository;
    }

    public void setRepository(DocumentRepository repository) {
        this.repository = repository;
    }

    public DocumentInfo getInfo() {
        return info;
    }

    public void setInfo(DocumentInfo info) {
        this.info = info;
    }

    /** The document the root holds, which imports go into. */
    public DocumentInfo getActiveDocument() {
        return info;
    }

    /** A new document under this root's document, on a layer of its own; hidden unless visible. */
    public DocumentInfo create(boolean visible) {
        DocumentInfo child = DocumentInfo.childOf(info);
        child.setRoot(this);
        child.setProject(project);
        child.setLayer(new Layer());
        child.updateFlags(null, null, null, null, !visible, false);
        if (info != null) info.addChild(child);
        return child;
    }

    /** The top context, made on first use. */
    public synchronized Context getDocuments() {
        if (documents == null) documents = new Context(this);
        return documents;
    }

    /** The top context, holding the root's document. */
    public Context build() {
        Context top = getDocuments();
        if (top.getInfo() == null && info != null) {
            top.setInfo(info);
            info.setContext(top);
        }
        return top;
    }

    /** The context whose document info has the given id, searched from the top context down. */
    public Context findContext(long id) {
        return findContext(getDocuments(), id);
    }

    private static Context findContext(Context context, long id) {
        if (context == null) return null;
        if (context.getInfo() != null && context.getInfo().getId() == id) return context;
        for (Context child : context.getChildren()) {
            Context found = findContext(child, id);
            if (found != null) return found;
        }
        return null;
    }

    public void fire(ArtifactEvent event, Object source, boolean deep) {
        fire(event, source, deep, null);
    }

    public void fire(ArtifactEvent event, Object source, boolean deep, Object item) {
        setChanged();
        notifyObservers(new Object[] { event, source, Boolean.valueOf(deep), item });
    }

    @Override
    public Object evaluate(String expression, Object... args) {
        if (expression == null) return null;
        switch (expression) {
            case "project": return project;
            case "info": return info;
            case "label": return getLabel();
            case "description": return getDescription();
            default: return null;
        }
    }

    @Override
    public String getLabel() {
        return info != null ? info.getName() : "";
    }

    @Override
    public String getDescription() {
        return info != null ? info.getComment() : "";
    }
}
