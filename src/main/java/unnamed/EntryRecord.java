package unnamed;

/** A row of a record list: id, label, the item it belongs to, its category key and its start and end times (ms). */
public class EntryRecord {

    private final int id;
    private final String label;
    private final EventItem owner;
    private final String key;
    private final long startTime;
    private final long endTime;

    public EntryRecord(int id, String label, EventItem owner, String key, long startTime, long endTime) {
        this.id = id;
        this.label = label;
        this.owner = owner;
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() { return id; }

    public String getLabel() { return label; }

    public EventItem getOwner() { return owner; }

    public String getKey() { return key; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

}
