package unnamed;

/** One item of a batch, processed by an {@link ItemProcessor}. */
public interface WorkItem {
}
