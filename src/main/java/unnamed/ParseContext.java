package unnamed;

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
}
