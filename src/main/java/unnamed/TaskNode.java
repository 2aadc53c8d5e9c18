package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the task tree: holds the geometries of a task, the object it observes and the task it stands for. */
public class TaskNode implements Buildable {
    private final List<Graph> children = new ArrayList<>();
    private Object observable;
    private TaskRef taskRef;

    public TaskNode() {
    }

    public TaskNode(Object observable, TaskRef taskRef) {
        this.observable = observable;
        this.taskRef = taskRef;
    }

    public void add(Graph child) {
        if (child != null && !children.contains(child)) children.add(child);
    }

    public List<Graph> getChildren() {
        return children;
    }

    public Object getObservable() {
        return observable;
    }

    public void setObservable(Object observable) {
        this.observable = observable;
    }

    public TaskRef getTaskRef() {
        return taskRef;
    }

    public void setTaskRef(TaskRef taskRef) {
        this.taskRef = taskRef;
    }

    @Override
    public Document3 build(boolean topLevel) {
        Document3 document = new Document3();
        document.add(new EntityTransferable(this));
        for (Graph child : children) {
            if (child instanceof Buildable b) document.add(b.build(false));
        }
        if (topLevel) document.finish();
        return document;
    }
}
