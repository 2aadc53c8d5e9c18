/*
 * Abstract progress counter that keeps a position against a total supplied by subclasses. It
 * reports each accepted move to an optional listener as a percentage together with a Messages
 * value. reset, advance, post and complete all go through moveTo.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.util.function.BiConsumer;

public abstract class ProgressTracker
{
	protected int position;

	@MarkerTag
	protected BiConsumer<Float, Messages> listener = null;

	public void reset() {
		this.moveTo(0, Bound.DEFAULT);
	}

	public boolean advance(@MarkerTag final Messages task) {
		final int position = this.getPosition();
		return this.moveTo(position + 1, task);
	}

	/** Counts one more step done and reports it with the message. */
	public boolean post(final Messages task) {
		return this.advance(task);
	}

	public int getPosition() {
		return this.position;
	}

	/**
	 * Uses float division, so position 3 of total 12 gives 25.0. A total of 0 at position 0 gives
	 * NaN rather than an exception.
	 */
	public float getPercent() {
		return this.getPosition() * 100.0f / this.getTotal();
	}

	public abstract int getTotal();

	public abstract void setTotal(int total);

	/** The level of the progress this tracker reports into. */
	public abstract ILevel getLevel();

	@Override
	public String toString() {
		return String.format(formatString, this.getPosition(), this.getTotal(), this.getPercent());
	}

	public void setListener(@MarkerTag final BiConsumer<Float, Messages> listener) {
		this.listener = listener;
	}

	@MarkerTag
	public BiConsumer<Float, Messages> getListener() {
		return this.listener;
	}

	public ProgressTracker() {
		this.position = 0;
	}

	/**
	 * Sends the message with a null percentage, unlike moveTo. Returns false when no listener is
	 * set.
	 */
	public boolean fireListener(@MarkerTag final Messages task) {
		if (this.getListener() == null) {
			return false;
		}
		this.getListener().accept(null, task);
		return true;
	}

	/**
	 * Only positions above getTotal() are refused; they return false and leave the position and
	 * listener untouched. Otherwise the position is stored first, so the listener sees the new
	 * percentage. With a total of 5, advance from 5 asks for 6 and fails.
	 */
	public boolean moveTo(final int position, @MarkerTag final Messages task) {
		if (position > this.getTotal()) {
			return false;
		}
		this.position = position;
		if (this.getListener() != null) {
			this.getListener().accept(this.getPercent(), task);
		}
		return true;
	}

	public abstract boolean isValidPosition(final int p0);

	public boolean isComplete() {
		return this.getPosition() >= this.getTotal();
	}

	@MarkerTag
	public abstract Level3 getParentNode();

	@MarkerTag
	public ProgressTracker getParentTracker() {
		final Level3 parentNode = this.getParentNode();
		// Null when there is no parent node.
		return (parentNode != null) ? parentNode.getTracker() : null;
	}

	public void complete(@MarkerTag final Messages task) {
		this.moveTo(this.getTotal(), task);
	}

	@ShapeMarker
	public ProgressTracker self() {
		return this;
	}

	private static final String formatString;

	// Decodes the format string
	static {
		// Each char is XORed with 34 ^ mask, with the mask picked by index modulo 7. This rebuilds
		// the format that toString fills with position, total and percent.
		final char[] chars = "B\f\016\032az\035BF\020Y \u007f\034".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 74;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 23;
					break;
			}
			chars[index] = (char) (chars[index] ^ (34 ^ mask));
			index++;
		} while (index < chars.length);
		formatString = new String(chars).intern();
	}
}
