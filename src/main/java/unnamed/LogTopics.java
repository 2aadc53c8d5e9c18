package unnamed;

/** Topic of a line of an archive loader's log: a, the counts of what was read. */
public enum LogTopics {
    a
}
