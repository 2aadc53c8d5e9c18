package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of the task tree: holds the geometries of a task, the object it observes and the task it stands for. */
public class TaskNode implements Buildable {
    private final List<Graph> children = new ArrayList<>();
    private Object observable;
    private Object task;

    public TaskNode() {
    }


    public void add(Graph child) {
        if (child != null && !children.contains(child)) children.add(child);
    }


    public Object getObservable() {
        return observable;
    }


    /** The task the node stands for (a {@link TaskRef} for a task of a document), or null. */
    public Object getTaskRef() {
        return task;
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
