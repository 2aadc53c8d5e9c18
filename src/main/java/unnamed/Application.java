package unnamed;

/** Entry to the running application's current context (used by the console commands). */
public final class Application {
    private Application() {
    }

    /** The context of the current document window. */
    public static AppContext4 getContext() {
        return AppContext4.getCurrent();
    }
}
