package unnamed;

/** The steps a level of progress is split into; post starts the next step and getLevel gives the running one. */
public class LevelSet {

    private final ILevel parent;
    private final ILevel[] levels;
    private int index = -1;
    private Bound step;

    public LevelSet(ILevel parent, ILevel[] levels) {
        this.parent = parent;
        this.levels = levels == null ? new ILevel[0] : levels;
    }

    /** Starts the next step, named by the given text; the last step stays running. */
    public void post(Bound step) {
        if (index < levels.length - 1) {
            index++;
        }
        this.step = step;
    }

    /** The running step; the whole level before the first step starts. */
    public ILevel getLevel() {
        return index < 0 ? parent : levels[index];
    }

}
