package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The clock of the timeline: run at a fixed rate, it moves the current time on (or back) by the chosen amount of
 * the chosen unit while running, between the start and the end, and repaints the views (components) that follow it.
 */
public class TimeListener implements Runnable {
	private final long delay;
	private final List<Object> listeners = new ArrayList<>();
	private final List<Date> entries = new ArrayList<>();
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private final Calendar current = Calendar.getInstance();
	private Date label;
	private int amount = 1;
	private DurationUnit unit = DurationUnit.SECONDS;
	private Direction direction = Direction.FORWARD;
	private volatile boolean running;
	private volatile boolean stopped;

	public TimeListener(long delay) {
		this.delay = delay;
		end.setTimeInMillis(start.getTimeInMillis());
		current.setTimeInMillis(start.getTimeInMillis());
		label = current.getTime();
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		synchronized (this) {
			long step = amount * unit.getMillis();
			long next = current.getTimeInMillis() + (direction == Direction.BACKWARD ? -step : step);
			if (next >= end.getTimeInMillis()) {
				next = end.getTimeInMillis();
				running = false;
			} else if (next <= start.getTimeInMillis()) {
				next = start.getTimeInMillis();
				running = false;
			}
			current.setTimeInMillis(next);
			label = current.getTime();
		}
		for (Object listener : new ArrayList<>(listeners)) {
			if (listener instanceof Component c) {
				c.repaint();
			}
		}
	}

	public void addListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}



	public Calendar getStart() {
		return start;
	}

	public synchronized void setStart(Calendar time) {
		start.setTimeInMillis(time.getTimeInMillis());
		if (current.before(start)) {
			current.setTimeInMillis(start.getTimeInMillis());
		}
	}


	public synchronized void setEnd(Calendar time) {
		end.setTimeInMillis(time.getTimeInMillis());
		if (current.after(end)) {
			current.setTimeInMillis(end.getTimeInMillis());
		}
	}

	/** The current time of the clock (the clock's own calendar: setting it moves the clock). */
	public Calendar getCurrent() {
		return current;
	}

	public Calendar getCurrentTime() {
		return current;
	}

	public Calendar getSelectedTime() {
		return current;
	}

	/** Moves the current time to the given time. */
	public synchronized void setSelectedTime(Date time) {
		current.setTime(time);
		label = time;
	}

	public Calendar getStartTime() {
		return start;
	}

	/** Starts the clock's range at the given time. */
	public synchronized void setStartTime(Date time) {
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		setStart(c);
	}


	public void setLabel(Date label) {
		this.label = label;
	}

	public void addEntry(Date time) {
		entries.add(time);
	}



	public void setAmount(int amount) {
		this.amount = amount;
	}


	public void setUnit(DurationUnit unit) {
		this.unit = unit;
	}


	public void setDirection(Direction direction) {
		this.direction = direction;
	}


	public void setRunning(boolean running) {
		this.running = running;
	}


	/** Stopping the clock also takes the current time back to the start. */
	public synchronized void setStopped(boolean stopped) {
		this.stopped = stopped;
		if (stopped) {
			running = false;
			current.setTimeInMillis(start.getTimeInMillis());
			label = current.getTime();
		}
	}
}
