package unnamed;

/**
 * A booked time range of a room.
 */
public class Booking {

    private final String name;
    private final String description;
    private final long created;
    private final boolean status;
    private final long startTime;
    private final long endTime;

    public Booking(String name, String description, long created, boolean status, long startTime, long endTime) {
        this.name = name;
        this.description = description;
        this.created = created;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() { return name; }

    public String getDescription() { return description; }


    public boolean getStatus() { return status; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public boolean contains(long time) { return time >= startTime && time <= endTime; }
}
