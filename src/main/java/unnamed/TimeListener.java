package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The clock of the timeline: run at a fixed rate, it moves the current time on by the chosen amount of the chosen
 * unit while playing, between the start and the end, and repaints the components that follow it.
 */
public class TimeListener implements Runnable {
	private final long delay;
	private final List<Component> listeners = new ArrayList<>();
	private final List<Long> entries = new ArrayList<>();
	private long start;
	private long end;
	private long current;
	private long label;
	private int amount = 1;
	private DurationUnit unit = DurationUnit.SECONDS;
	private volatile boolean playing;
	private volatile boolean stopped;
	private Direction direction = Direction.FORWARD;

	public TimeListener(long delay) {
		this.delay = delay;
		this.start = System.currentTimeMillis();
		this.end = start;
		this.current = start;
	}

	@Override
	public void run() {
		if (!playing) {
			return;
		}
		long step = amount * unit.getMillis();
		long next = direction == Direction.BACKWARD ? current - step : current + step;
		if (next >= end) {
			next = end;
			playing = false;
		} else if (next <= start) {
			next = start;
			playing = false;
		}
		current = next;
		label = current;
		for (Component c : new ArrayList<>(listeners)) {
			c.repaint();
		}
	}

	public void addListener(Component listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Component listener) {
		listeners.remove(listener);
	}

	public long getDelay() {
		return delay;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
		if (current < start) {
			current = start;
		}
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
		if (current > end) {
			current = end;
		}
	}

	public Date getCurrent() {
		return new Date(current);
	}

	public void setCurrent(long time) {
		this.current = Math.max(start, Math.min(end, time));
	}

	public long getLabel() {
		return label;
	}

	public void setLabel(long label) {
		this.label = label;
	}

	public void addEntry(long time) {
		entries.add(time);
	}

	public List<Long> getEntries() {
		return entries;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public DurationUnit getUnit() {
		return unit;
	}

	public void setUnit(DurationUnit unit) {
		this.unit = unit;
	}

	public boolean isRunning() {
		return playing;
	}

	public void setRunning(boolean running) {
		this.playing = running;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Stopping the clock also takes the current time back to the start. */
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
		if (stopped) {
			playing = false;
			current = start;
			label = start;
		}
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/** Starts the clock's range at the given time. */
	public void setStartTime(Date time) {
		setStart(time.getTime());
	}

	/** Moves the current time to the given time. */
	public void setSelectedTime(Date time) {
		setCurrent(time.getTime());
		label = current;
	}
}
