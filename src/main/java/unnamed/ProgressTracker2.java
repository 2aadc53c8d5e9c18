/*
 * Console-backed progress tracker: messages go to Log.logger, while progress percentages and the
 * optional summary are printed to System.out. Recording is chosen once in the constructor. When it
 * is on, recordEvent buffers lines in a TextStore that printSummary prints and flush clears.
 * complete(true) sets progress to 100 before printing the summary. start, called by the
 * constructor, fixes the time that getElapsed measures from. Most view and list methods of the
 * interfaces are no-ops or return null, 0 or an empty label.
 */
package unnamed;

import annotations2.MarkerTag;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

public class ProgressTracker2 implements ItemSink, ExportResult {
	/**
	 * Non-null only when recording was enabled at construction. recordEvent, flush and
	 * printSummary check hasRecorder before using it, but getRecorder may return null.
	 */
	protected @MarkerTag final TextStore recorder;
	/**
	 * Wall-clock milliseconds taken when start last ran.
	 */
	protected long startTime;
	/**
	 * Last accepted percentage, kept between 0 and 100 by setProgress.
	 */
	float progress;
	/**
	 * Table built by the static block below. Index 0 is the event separator, 1 the task-name
	 * prefix, 2 the progress format and 3 the summary prefix.
	 */
	private static final String[] strings;

	static {
		// Fills a four-entry table at class load. Each chunk of the current block is XORed char by
		// char with mask ^ key, where the key cycles through seven values by position mod 7, and
		// the result is interned. The char just past a chunk gives the next chunk's length. When
		// the first block runs out, the loop restarts on the second block with its own mask and
		// first length, and it stops after that block. For the two-char first block with length 2,
		// one chunk spans it whole and index lands on 2, ending the block.
		String[] decoded = new String[4];
		int count = 0;
		String data = "qP";
		int dataLength = "qP".length();
		int chunkLength = 2;
		int index = -1;
		int mask = 86;
		boolean secondPart = false;
		while (true) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0:
					key = 29;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 81;
					break;
				case 4:
					key = 98;
					break;
				case 5:
					key = 98;
					break;
				default:
					key = 79;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (mask ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// continue with the second encoded block
			data = "EY](\035\f 6]N5\016\033!e^\034<\006\033~6\023\033}N5\016\033!e^\006zL\\j'K\034\u007fL\n\034~I7\004\b6o\0276";
			dataLength = "EY](\035\f 6]N5\016\033!e^\034<\006\033~6\023\033}N5\016\033!e^\006zL\\j'K\034\u007fL\n\034~I7\004\b6o\0276".length();
			chunkLength = 22;
			index = -1;
			mask = 11;
			secondPart = true;
		}
		strings = decoded;
	}

	public ProgressTracker2() {
		this(false);
	}

	public ProgressTracker2(boolean isRecordEnabled) {
		this(isRecordEnabled, null);
	}

	public ProgressTracker2(boolean isRecordEnabled, @MarkerTag String taskName) {
		this(isRecordEnabled, taskName, null);
	}

	public ProgressTracker2(boolean isRecordEnabled, @MarkerTag String taskName, @MarkerTag String msg) {
		String[] flag = WidgetFactory.getCachedNames();
		// The choice is made here once because recorder is final.
		recorder = isRecordEnabled ? new TextStore() : null;

		if (taskName != null) {
			Log.logger.info(strings[1] + taskName);
		}

		if (msg != null) {
			Log.logger.info(msg);
		}
		// start is final, so this call from the constructor cannot run a subclass override.
		start();
		// When ObservableBase flags are set, WidgetFactory's shared cached names are replaced with
		// a fresh three-slot array.
		if (ObservableBase.getFlags() != null) {
			WidgetFactory.setCachedNames(new String[3]);
		}
	}

	@Override
	public void logMessage(@MarkerTag String text) {
		Log.logger.info(text);
	}

	@Override
	public void recordEvent(String text, String msg) {
		String[] food = WidgetFactory.getCachedNames();
		// With a recorder the event is always buffered, and it is also logged only when
		// WidgetFactory's cached names are non-null. Without a recorder it is always logged,
		// joined by the table's separator.
		if (hasRecorder()) {
			recorder.addLine(text, msg);
			if (food == null) {
				return;
			}
		}
		Log.logger.info(text + strings[0] + msg);
	}

	/**
	 * No-op, since the tracker keeps no level.
	 */
	@Override
	public void setLevel(int c) {

	}

	@Override
	public int getCount() {

		return 0;
	}

	@Override
	public Job getSubtask() {

		return null;
	}

	@Override
	public String getLabel() {

		return "";
	}

	@Override
	public void logLine(String message) {
		// Forwards straight to Log.logger.info, just like logMessage.
		Log.logger.info(message);
	}

	@Override
	public List<String> getNames() {
		return null;
	}

	@Override
	public void setTitle(String dlg) {

	}

	@Override
	public void setTags(String[] choices) {

	}

	@Override
	public void setName(String groupName) {

	}

	@Override
	public void setOptions(String[] values) {

	}

	@Override
	public Component createView(DisplayMode eventSource) {
		return null;
	}

	@Override
	public void reset() {

	}

	@Override
	public AbstractButton getButton() {
		return null;
	}

	@Override
	public void printSummary() {
		if (isVerbose()) {
			// Nothing is printed unless recording is on.
			System.out.print(strings[3] + getRecorder().toText());
		}
	}

	@Override
	public void flush() {
		if (hasRecorder()) {
			// Drops the buffered lines but keeps the recorder, so recording goes on.
			recorder.clear();
		}
	}

	/** Whether the tracker records its events, and so prints them in its summary. */
	public boolean isVerbose() {
		return hasRecorder();
	}

	private boolean hasRecorder() {
		return recorder != null;
	}

	@Override
	public boolean setProgress(Float newProgress) {
		// A null argument throws NullPointerException on unboxing. Negative values are rejected
		// with false and leave progress unchanged.
		if (newProgress >= 0) {
			// Values above 100 are capped: 150 becomes 100, while 42.5 stays 42.5.
			this.progress = Math.min(100, newProgress);
			System.out.print(String.format(strings[2], this.progress));
			return true;
		}
		return false;
	}

	@Override
	public float getProgress() {
		return progress;
	}

	/** Ends the tracked job: a success fills the progress; the summary is printed either way. */
	@Override
	public void complete(boolean success) {
		// complete(false) leaves progress where it was.
		if (success) setProgress(100f);
		printSummary();
	}

	public @MarkerTag TextStore getRecorder() {
		return recorder;
	}

	@Override
	public final void start() {
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getElapsed() {
		// Milliseconds since start; calling start again resets the base.
		return System.currentTimeMillis() - startTime;
	}

	@Override
	public ProgressPanel getState() {
		return null;
	}

}
