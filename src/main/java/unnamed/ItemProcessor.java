package unnamed;

import java.util.function.Consumer;

/** Processes one work item of a batch. */
@FunctionalInterface
public interface ItemProcessor extends Consumer<WorkItem> {
}
