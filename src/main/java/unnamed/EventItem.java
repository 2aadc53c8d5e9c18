package unnamed;

import java.util.Calendar;

/** An item of the event calendar: its start and end, the bounds it may be moved within and its place on screen. */
public class EventItem {

	private static boolean primary;
	private static boolean secondary;

	protected String name;
	protected Calendar start = Calendar.getInstance();
	protected Calendar end = Calendar.getInstance();
	protected Calendar originalStart;
	protected Calendar originalEnd;
	protected Calendar earliestStart;
	protected Calendar latestStart;
	protected Calendar latestEnd;
	protected boolean modified;
	protected int top;

	public static boolean primaryFlag() {
		return primary;
	}

	public static boolean secondaryFlag() {
		return secondary;
	}

	public String getName() {
		return name;
	}


	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}

	public Calendar getOriginalStart() {
		return originalStart != null ? originalStart : start;
	}

	public Calendar getOriginalEnd() {
		return originalEnd != null ? originalEnd : end;
	}

	public Calendar getEarliestStart() {
		return earliestStart;
	}

	public Calendar getLatestStart() {
		return latestStart;
	}

	public Calendar getLatestEnd() {
		return latestEnd;
	}

	/** Sets the bounds that are not set: no earliest start, and no latest start or end. */
	public void updateBounds() {
		if (earliestStart == null) {
			earliestStart = Calendar.getInstance();
			earliestStart.setTimeInMillis(0L);
		}
		if (latestStart == null) {
			latestStart = Calendar.getInstance();
			latestStart.setTimeInMillis(Long.MAX_VALUE / 2);
		}
		if (latestEnd == null) {
			latestEnd = Calendar.getInstance();
			latestEnd.setTimeInMillis(Long.MAX_VALUE / 2);
		}
	}

	/** Duration in milliseconds. */
	public long getDuration() {
		return end.getTimeInMillis() - start.getTimeInMillis();
	}

	public double getLength() {
		return getDuration();
	}


	public void setModified(boolean modified) {
		if (modified && !this.modified) {
			originalStart = (Calendar) start.clone();
			originalEnd = (Calendar) end.clone();
		}
		this.modified = modified;
	}

	public int getTop() {
		return top;
	}


	@Override
	public String toString() {
		return name != null ? name : "";
	}
}
