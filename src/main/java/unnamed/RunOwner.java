package unnamed;

/** Owner of run actions: runs the file task of a document node. */
public class RunOwner {

    /** Runs the file task of the node in the application's main context. */
    public static DialogResult run(DocumentInfo node) {
        return FileTaskRunner.execute(null, node, AppContext.getInstance(), AppContext3.getRegistry());
    }
}
