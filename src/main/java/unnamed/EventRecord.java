package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An event of a group, with the items it applies to. */
public class EventRecord extends EventItem {

	private EventGroup owner;
	private String text;
	private boolean enabled = true;
	private final List<Object> targets = new ArrayList<>();

	public EventRecord(EventGroup owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public EventGroup getOwner() {
		return owner;
	}

	public String getText() {
		return text != null ? text : name;
	}


	public boolean isEnabled() {
		return enabled;
	}


	/** The items this event applies to. */
	public List<Object> getTargets() {
		return targets;
	}

	/**
	 * Draws the record's marker at its start, {@code unit.x} pixels a millisecond from {@code cal}, when it starts
	 * between {@code spanStart} and {@code spanEnd}; the label too unless {@code preview}.
	 */
	public boolean draw(boolean preview, geometry.Vec2 unit, Graphics2D g, TimeSpan span, EventHolder holder, Calendar cal,
			DateRange range, int y, Calendar spanStart, Calendar spanEnd) {
		long t = start.getTimeInMillis();
		if (spanStart != null && t < spanStart.getTimeInMillis() || spanEnd != null && t > spanEnd.getTimeInMillis()) {
			return false;
		}
		int x = (int) ((t - cal.getTimeInMillis()) * unit.x);
		int h = (int) Math.max(1, unit.y);
		g.drawLine(x, y, x, y + h);
		if (!preview) {
			g.drawString(getText(), x + 2, y + h);
		}
		top = y;
		return true;
	}
}
