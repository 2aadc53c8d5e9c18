package unnamed;

/** Opens, on the event dispatch thread, the frame of the class whose main made the task: the vector frame, or an entry editor on a new node. */
final class AppStarter implements Runnable {
    private final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();

    @Override
    public void run() {
        try {
            if (caller == EntryEditor.class) {
                Workspace workspace = new Workspace(null);
                new EntryEditor(workspace, new Child(workspace));
                return;
            }
            VectorFrame frame = new VectorFrame();
            frame.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
