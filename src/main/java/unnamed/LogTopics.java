package unnamed;

/** The topic of a line of a job's log; its name is the key of the log's section for that topic. */
public enum LogTopics {
    a;
}
