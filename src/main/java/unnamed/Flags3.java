package unnamed;

import java.io.InputStreamReader;
import java.util.function.BiConsumer;

/** Base of the archive loaders: reads a document into a tree of groups, reporting to an optional log. */
public abstract class Flags3 {
	/** A progress listener that ignores the progress. */
	public static final BiConsumer<Long, Long> DEFAULT_PROGRESS = (done, total) -> {
	};

	private static volatile ObservableBase[] flags;

	protected final ItemSink log;

	protected Flags3() {
		this(null);
	}

	protected Flags3(ItemSink log) {
		this.log = log;
	}

	public static ObservableBase[] getFlags() {
		return flags;
	}


	public ItemSink getLog() {
		return log;
	}

	public abstract TreeNode2 getGroup();

	public abstract DocumentInfo load(StreamReader reader) throws Exception;

	public abstract void parseReader(InputStreamReader reader) throws Exception;
}
