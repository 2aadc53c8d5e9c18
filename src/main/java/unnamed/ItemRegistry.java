package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The registry of the processing plugins: each registered plugin turns an item (a document, an item of it or a
 * model) into processing results. It also knows the attribute keys and properties by name, and the attribute
 * under which the result of each task is shown.
 */
public final class ItemRegistry {

	/** A plugin: hands the results it makes for the item to the consumer. */
	@FunctionalInterface
	public interface Plugin {
		void process(Object item, Consumer<ProcessResult> results);
	}

	private static final ItemRegistry INSTANCE = new ItemRegistry();

	private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
	private final Map<String, AttributeKey> keys = new ConcurrentHashMap<>();
	private final Map<String, Property<?, ?>> properties = new ConcurrentHashMap<>();
	private final Map<TaskType, AttributeKey> resultAttributes = new EnumMap<>(TaskType.class);
	private final List<ProcessStep> appliedSteps = new CopyOnWriteArrayList<>();
	private volatile boolean enabled = true;
	private volatile boolean flag;
	private volatile int verbosity;
	private volatile int debugLevel;
	private volatile Object current;

	private ItemRegistry() {
	}

	public static ItemRegistry getInstance() {
		return INSTANCE;
	}



	/** The number of registered plugins. */
	public int size() {
		return plugins.size();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFlagSet() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getVerbosity() {
		return verbosity;
	}

	public void setVerbosity(int verbosity) {
		this.verbosity = verbosity;
	}

	public int getDebugLevel() {
		return debugLevel;
	}

	public void setDebugLevel(int debugLevel) {
		this.debugLevel = debugLevel;
	}

	/** The item being processed, null between runs. */
	public Object getCurrent() {
		return current;
	}

	/** Runs every plugin on the item; true when any result was made. */
	private synchronized boolean run(Object item, Consumer<ProcessResult> handler) {
		if (!enabled || item == null) {
			return false;
		}
		int[] count = { 0 };
		Consumer<ProcessResult> counting = result -> {
			count[0]++;
			handler.accept(result);
		};
		current = item;
		try {
			for (Plugin plugin : plugins) {
				plugin.process(item, counting);
			}
		} finally {
			current = null;
		}
		return count[0] > 0;
	}

	public boolean process(Consumer<ProcessResult> handler, BaseItem item) {
		return run(item, handler);
	}

	public boolean process(Consumer<ProcessResult> handler, DocumentInfo document) {
		return run(document, handler);
	}

	public boolean collect(Consumer<ProcessResult> handler, Model4 model) {
		return run(model, handler);
	}

	/** Records a processing step that a script applied. */
	public static void apply(ProcessStep step) {
		INSTANCE.appliedSteps.add(step);
	}



	/** The attribute key of the name, or null. */
	public AttributeKey findKey(String name, TreeItem item) {
		return name == null ? null : keys.get(name);
	}


	/** The property of the name, or null. */
	public Property<?, ?> findProperty(String name, Model4 model) {
		return name == null ? null : properties.get(name);
	}


	/** The entry under which the task's result is shown, or null when the task's type has none. */
	public static RegistryEntry lookup(ProcessorTask task, Model4 model) {
		AttributeKey attribute;
		synchronized (INSTANCE) {
			attribute = task == null ? null : INSTANCE.resultAttributes.get(task.getType());
		}
		return attribute == null ? null : new RegistryEntry(attribute);
	}
}
