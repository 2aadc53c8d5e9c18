package unnamed;

/** Start of the program: builds the context for the arguments, runs the program in it and ends with its exit code. */
public abstract class LauncherBase {

    protected abstract AppContext3 createContext(String[] args);

    protected abstract ExitCode execute(AppContext3 context, String[] args);

    protected abstract void exitWith(ExitCode result);

    public static void launch(LauncherBase launcher, String[] args) {
        AppContext3 context = launcher.createContext(args);
        ExitCode result = launcher.execute(context, args);
        launcher.exitWith(result);
    }
}
