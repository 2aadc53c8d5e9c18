/*
 * Reads one file in 1024-character chunks on a background thread only to report progress as the
 * share of the file consumed, then returns the same File. The ReadProgressListener added in the
 * constructor observes those progress changes, and the caller must call execute, as
 * DirectoryScanTask does.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.SwingWorker;

public class FileReadTask extends SwingWorker<File, File> {
	
	public FileReadTask(AppInfo appInfo, FileHandler handler, File f) {
		owner = appInfo;
		this.file = f;
		this.listener = handler;
		this.addPropertyChangeListener(new ReadProgressListener(this));
	}

	
	
	@Override
	protected File doInBackground() throws Exception {
		String flag = AppInfo.getFlag();
		{
			if (this.file.isFile()) {
				setProgress(0);
				int progress = 0;
				int n = -1;
				long length = this.file.length();
				final char[] BUFFER = new char[1024];
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new FileReader(file));
					// A null flag runs one step before the first read
					if (flag == null || (n = reader.read(BUFFER)) != -1) {
						do {
							progress += n;
							// Progress is the characters read so far divided by the length in
							// bytes, times 100 and rounded; 512 of 2048 gives 25, and each step
							// then sleeps 25 ms.
							setProgress((int) Math.round((double) progress / length * 100.0));
							Thread.sleep(25);
						} while ((n = reader.read(BUFFER)) != -1);
					}
					setProgress(100);
				} catch (Exception e) {
					Log.logger.debug(Log.format(e));
					setProgress(100);
				} finally {
					try {
						reader.close();
					} catch (Exception e) {
						Log.logger.debug(Log.format(e));
					}
				}
			} else {
				// Directories and missing paths skip reading but still report 100, so listeners
				// see the task complete.
				setProgress(100);
			}
			// Push file to caller
		}
		return this.file;
	}
	
	File file = null;
	
	final AppInfo owner;
	
	FileHandler listener = null;
	
}
