/*
 * Holds the working state of one parse. When built with an owner, a State and a Bundle, the
 * context, active flag, index and source are read from that State. It also keeps a stack of open
 * ParseFrames, the errors collected so far and the current options. A parse counts as complete
 * only when no frame is open and no error has been recorded. reset puts all three back to their
 * starting values.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * ParseContext 类封装解析的状态，包括 AppContext、状态、Bundle 和索引。
 * 提供访问器以获取上下文信息。
 */
class ParseContext {
    public AppContext2 getContext() {
        return this.state.context;
    }

    public boolean isActive() {
        return this.state.active;
    }

    final ColumnTreeModel owner;
    /**
     * Null when built from a File, and then the four getters that read it fail with a
     * NullPointerException.
     */
    private final State state;
    public final Bundle handler;

    public int getIndex() {
        return this.state.index;
    }

    public Source getSource() {
        return this.state.source;
    }

    ParseContext(ColumnTreeModel owner, State state, Bundle handler) {
        this.owner = owner;
        this.state = state;
        this.handler = handler;
    }

    private File file;
    private final Deque<ParseFrame> frames = new ArrayDeque<>();
    private final List<Exception> errors = new ArrayList<>();
    private final ProcessResult defaultOptions = new ProcessResult();
    /**
     * Starts as defaultOptions, and since apply turns down null, this is never null.
     */
    private ProcessResult options = defaultOptions;

    ParseContext(File file) {
        this(null, null, null);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Deque<ParseFrame> getFrames() {
        return frames;
    }

    public void addError(Exception e) {
        errors.add(e);
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public Exception getLastError() {
        // Gives the error added most recently, or null if there is none.
        return errors.isEmpty() ? null : errors.get(errors.size() - 1);
    }

    public ProcessResult getOptions() {
        return options;
    }

    public ProcessResult getDefaultOptions() {
        return defaultOptions;
    }

    /** Makes the given options the current ones; false when there are none. */
    public boolean apply(ProcessResult options) {
        if (options == null) {
            return false;
        }
        this.options = options;
        return true;
    }

    /** Whether blocks are still open, so more tokens must follow. */
    public boolean hasMoreTokens() {
        return !frames.isEmpty();
    }

    /** Whether the parse ended with every block closed and no error. */
    public boolean isComplete() {
        return frames.isEmpty() && errors.isEmpty();
    }

    /**
     * Leaves file, owner, state and handler as they are.
     */
    public void reset() {
        frames.clear();
        errors.clear();
        options = defaultOptions;
    }
}
