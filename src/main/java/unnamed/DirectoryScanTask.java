/*
 * Lists a directory's entries on a background thread, hands each entry to a FileHandler as it is
 * published, and starts one FileReadTask per entry once the listing is done. doInBackground
 * publishes the entries and returns the full list. SwingWorker sends the published entries in
 * batches to process on the event thread. done, also on the event thread, reads the returned list
 * through get. The directory path is a static string built when the class loads, and the AppInfo
 * and FileHandler from the constructor are passed on to each FileReadTask.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

public class DirectoryScanTask extends SwingWorker<List<File>, File> {
	
	public DirectoryScanTask(AppInfo appInfo, FileHandler handler) {
		owner = appInfo;
		this.listener = handler;
	}

	
	
	/*
	 * Executed in event dispatching thread
	 */
	@Override
	protected void process(List<File> chunks) {
		String flag = AppInfo.getFlag();
		Iterator<File> iterator = chunks.iterator();
		// A null flag takes the first element before checking for one
		if (flag == null || iterator.hasNext()) {
			do {
				this.listener.handleFile(iterator.next());
			} while (iterator.hasNext());
		}
	}

	@Override
	protected List<File> doInBackground() throws Exception {
		String flag = AppInfo.getFlag();
		List<File> accumulator = null;
		File[] directoryListing = new File(directoryPath).listFiles();
		// The array from listFiles is copied into an ArrayList, and that list is what done later
		// reads back through get.
		accumulator = new ArrayList<File>(Arrays.asList(directoryListing));
		Iterator<File> iterator = accumulator.iterator();
		if (flag == null || iterator.hasNext()) {
			do {
				publish(iterator.next());
			} while (iterator.hasNext());
		}
		return accumulator;
	}

	@Override
	protected void done() {
		String flag = AppInfo.getFlag();
		try {
			Iterator<File> iterator = get().iterator();
			if (flag == null || iterator.hasNext()) {
				do {
					new FileReadTask(owner, this.listener, iterator.next()).execute();
				} while (iterator.hasNext());
			}
		} catch (Exception e) {
			// If get fails, including an exception from doInBackground wrapped in an
			// ExecutionException, the failure is only logged and no read tasks start.
			Log.logger.debug(Log.format(e));
		}
	}

	/*
	 * Members
	 */

	private FileHandler listener = null;

	final AppInfo owner;

	
	private static final String directoryPath;

	// Encoded text, XOR-decoded at class load
	static {
		char[] chars = "`".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 86;
				break;
			case 2:
				mask = 121;
				break;
			case 3:
				mask = 54;
				break;
			case 4:
				mask = 109;
				break;
			case 5:
				mask = 7;
				break;
			default:
				mask = 34;
				break;
			}
			// Each character is XORed with 7 ^ mask, where mask cycles with index % 7; at index 0
			// the key is 7 ^ 73 = 78.
			chars[index] = (char) (chars[index] ^ (7 ^ mask));
			index++;
		} while (index < chars.length);
		directoryPath = new String(chars).intern();
	}

}
