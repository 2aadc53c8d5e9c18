package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A document node of a project: a page, scan or image with its content file (base dir + relative path), its display
 * settings, background and elements, its child documents and the observers of its properties.
 */
public class DocumentModel implements Buildable {
    private static final Map<Project, List<DocumentModel>> byProject = new HashMap<>();

    private final Project project;
    private String name = "";
    private String title = "";
    private DocumentModel parent;
    private final List<DocumentModel> children = new ArrayList<>();
    private final List<Element4> elements = new ArrayList<>();
    private final Settings settings = new Settings();
    private Path baseDir;
    private String relativePath = "";
    private String content;
    private DisplaySettings displaySettings;
    private Template background;
    private Workspace workspace;
    private DocumentModel touchVariant;
    private Runnable command;
    private final Map<ObservedProperty, List<Observer>> observers = new HashMap<>();

    public DocumentModel(Project project, String name) {
        this.project = project;
        this.name = name;
        this.workspace = Workspace.getInstance();
        if (project != null) {
            synchronized (byProject) {
                byProject.computeIfAbsent(project, p -> new CopyOnWriteArrayList<>()).add(this);
            }
        }
    }

    private static List<DocumentModel> modelsOf(Project project) {
        synchronized (byProject) {
            List<DocumentModel> models = byProject.get(project);
            return models != null ? new ArrayList<>(models) : new ArrayList<>();
        }
    }

    /** The model of the given name in the project, or null. */
    public static DocumentModel find(Project project, String name) {
        for (DocumentModel model : modelsOf(project)) {
            if (model.getName().equals(name)) return model;
        }
        return null;
    }

    /** Adds one node per top document of the project, without their children. */
    public static void appendTo(Document3 document, Project project) {
        for (DocumentModel model : modelsOf(project)) {
            if (model.parent == null) {
                Document3 node = new Document3();
                node.add(new EntityTransferable(model));
                document.add(node);
            }
        }
    }

    /** Adds the whole tree of each top document of the project. */
    public static void appendDetailsTo(Document3 document, Project project) {
        for (DocumentModel model : modelsOf(project)) {
            if (model.parent == null) document.add(model.build(false));
        }
    }

    public Document3 build(boolean finish) {
        Document3 node = new Document3();
        node.add(new EntityTransferable(this));
        for (DocumentModel child : children) node.add(child.build(false));
        if (finish) node.finish();
        return node;
    }

    public Project getProject() {
        return project;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title to show: the title when set, else the name. */
    public String getTitleText() {
        return title != null && !title.isEmpty() ? title : name;
    }

    /** The top document (model) this document belongs to. */
    public DocumentModel getModel() {
        DocumentModel top = this;
        while (top.parent != null) top = top.parent;
        return top;
    }

    /** Whether the element is one of this document's elements. */
    public boolean matches(Element4 element) {
        return element != null && (elements.contains(element) || element.getDocument() == this);
    }


    public List<DocumentModel> getChildren() {
        return children;
    }

    /** Visits this model and then its children, depth first, while the visitor returns true; false when it stopped. */
    public boolean visit(java.util.function.Predicate<DocumentModel> visitor) {
        if (!visitor.test(this)) {
            return false;
        }
        for (DocumentModel child : children) {
            if (!child.visit(visitor)) {
                return false;
            }
        }
        return true;
    }

    public void addChild(DocumentModel child) {
        child.parent = this;
        children.add(child);
    }

    public List<Element4> getElements() {
        return elements;
    }

    public Settings getSettings() {
        return settings;
    }

    public Path getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(Path baseDir) {
        this.baseDir = baseDir;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
        fire(ObservedProperty.IMAGE_PATH);
    }

    /** The content file: relative to the base dir, or resolved against it. */
    public Path toPath(boolean relative) {
        if (relativePath == null || relativePath.isEmpty()) return null;
        Path path = Path.of(relativePath);
        return relative || baseDir == null ? path : baseDir.resolve(path);
    }

    public Path getDirectory() {
        return baseDir;
    }

    /** A template's file: a published one relative to the top document's directory, a raw one to this one's. */
    public Path resolve(Path file, TemplateState state) {
        Path base = state == TemplateState.PUBLISHED ? getRootDirectory() : baseDir;
        return file == null || base == null || file.isAbsolute() ? file : base.resolve(file);
    }

    /** The directory of the top document, against which relative files resolve. */
    public Path getRootDirectory() {
        DocumentModel root = this;
        while (root.parent != null) root = root.parent;
        return root.baseDir;
    }

    public boolean hasContent() {
        return content != null && !content.isEmpty();
    }


    public void setContent(String content) {
        this.content = content;
    }

    public DisplaySettings getDisplaySettings() {
        return displaySettings;
    }


    public boolean hasBackground() {
        return background != null;
    }

    public Template getBackground() {
        return background;
    }


    public Workspace getWorkspace() {
        return workspace != null ? workspace : parent != null ? parent.getWorkspace() : null;
    }


    /** The variant of this document for touch screens: the one set, else this. */
    public DocumentModel touchVariant() {
        return touchVariant != null ? touchVariant : this;
    }



    /** Runs the command bound to this document, if any. */
    public void execute() {
        if (command != null) command.run();
    }

    public synchronized void addObserver(ObservedProperty property, Observer observer) {
        observers.computeIfAbsent(property, p -> new CopyOnWriteArrayList<>()).add(observer);
    }

    public synchronized void removeObserver(ObservedProperty property, Observer observer) {
        List<Observer> list = observers.get(property);
        if (list != null) list.remove(observer);
    }

    private void fire(ObservedProperty property) {
        List<Observer> list;
        synchronized (this) {
            list = observers.get(property);
        }
        if (list != null) {
            for (Observer observer : list) observer.update(null, property);
        }
    }

    /** Writes this document in the given format to {@code target}: its content file when it has one, else its content. */
    public boolean export(ExportFormat format, Path target, ExportResult entry) {
        try {
            Path source = toPath(false);
            if (source != null && java.nio.file.Files.isRegularFile(source)) {
                java.nio.file.Files.copy(source, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } else {
                java.nio.file.Files.writeString(target, content != null ? content : "");
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return getTitleText();
    }
}
