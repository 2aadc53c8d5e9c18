/*
 * Simulates work by raising a progress value in random steps until it reaches 100, then beeps and
 * logs on the event thread. doInBackground sleeps up to a second per step and reports through the
 * SwingWorker progress property. done runs after it finishes. The two log messages are unpacked
 * from one string when the class loads.
 */
package unnamed;

import java.awt.Toolkit;
import java.util.Random;

import javax.swing.SwingWorker;

public class RandomProgressTask extends SwingWorker<Void, Void> {

	private String title = null;
	private Object source = null;

	public RandomProgressTask(String title, Object source) {
		this.title = title;
		this.source = source;
	}

	@Override
	public Void doInBackground() {
		int progress = 0;
		// Random object here.
		Random random = new Random();
		ProgressWorker.getFlag();
		// Initialize progress property.
		setProgress(0);
		do {
			// Sleep for up to one second.
			try {
				Thread.sleep(random.nextInt(1000));
			} catch (InterruptedException e) {
				// An interrupted sleep is only logged, and the loop goes on.
				Log.logger.debug(Log.format(e));
			}
			Log.logger.debug(RandomProgressTask.messages[0]);
			// Make random progress.
			progress += random.nextInt(10);
			// nextInt(10) adds 0 to 9 per step, so the sum can pass 100 (97 + 8 = 105); min caps
			// the value because setProgress rejects values above 100.
			setProgress(Math.min(progress, 100));
		} while (progress < 100);
		return null;
	}

	
	/*
	 * Executed in event dispatching thread
	 */
	@Override
	public void done() 
	{
		Toolkit.getDefaultToolkit().beep();
		Log.logger.debug(RandomProgressTask.messages[1]);
	}
	
	
	
	/*
	 * Members
	 */

	
	private static final String[] messages;

	// Length-prefixed encoded texts, XOR-decoded at class load
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "I=\tJ#\017hk.\bI>\007;hr\020I=\tJ#\017ho=\024El\006'u9";
		int packedLength = packed.length();
		// The first part has a fixed length of 16. After each part, the next character of the
		// packed string gives the length of the following part, and the increment at the top of
		// the loop steps past that character.
		int partLength = 16;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 111;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 107;
					break;
				}
				// Each part uses the same cyclic XOR, keyed by 35 ^ mask; at index 0 that is 35 ^
				// 56 = 27.
				chars[index] = (char) (chars[index] ^ (35 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		messages = decoded;
	}
	
}
