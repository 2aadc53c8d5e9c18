package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A node of the tree of processing steps collected while a script is parsed. */
public class ProcessResult {
	private ProcessResult parent;
	private final List<ProcessResult> children = new ArrayList<>();

	/** The conditions combined into this node's selection, in the order they were added. */
	private final List<Clause> clauses = new ArrayList<>();

	public void addClause(Clause clause) {
		clauses.add(clause);
	}


	public ProcessResult getParent() {
		return parent;
	}

	public void addChild(ProcessResult child) {
		if (child == null || child == this) {
			return;
		}
		child.parent = this;
		children.add(child);
	}

	/**
	 * Hands each node below this one (depth first) that the filter accepts, all when it is null, to the consumer.
	 * @return whether any node was handed over
	 */
	public boolean visit(Consumer<ProcessResult> consumer, Predicate<ProcessResult> filter) {
		boolean visited = false;
		for (ProcessResult child : new ArrayList<>(children)) {
			if (filter == null || filter.test(child)) {
				consumer.accept(child);
				visited = true;
			}
			visited |= child.visit(consumer, filter);
		}
		return visited;
	}
}
