/*
 * Shows a small Swing window with a toolbar button, a status label and a progress bar, or, in
 * non-GUI mode, loads a given list straight away. loadFiles takes the list, or asks for a
 * directory and scans it into a new list, then hands the list to a LoadWorker. The worker runs on
 * its own thread when a window exists and on the caller's thread otherwise. Status, progress and
 * messages go to the window when the frame was built, or to the log when it is null. main opens
 * the window, waits until it closes, then deletes a file if one is present.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class LoadWindow {

	JProgressBar progressBar;
	private JLabel statusLabel;
	private JButton actionButton;

	/**
	 * Static, so all instances share one pool sized to the processor count the runtime reports.
	 */
	static final ExecutorService workerPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	/**
	 * Stays null when no GUI is built; setStatus, setProgress and showMessage test it to choose
	 * between the log and the widgets.
	 */
	JFrame frame;

	boolean quiet;

	private static final String[] strings;

	// decodes the string table
	static {
		// Holds exactly 18 entries; count indexes it and must not exceed that.
		String[] decoded = new String[18];
		int count = 0;
		String data = "D2\020!>\rwq8\020 8\013\tb$\0316s\0218z2\027Y8\\\"2\0253r%\\3<\nwd2\020!>\r2sy\004[8\035 \005Y8\01605\b{8\035 s\0258p\023E2\021++\0209pw\020+>\022wq>\020!}\03679\0233}\r?v#\\05\034w`>\022 2\016w~$\\'1\026$r3+^9\b!/\013\"g#\031 }\0332q8\016!}\0132z8\n-3\036wc?\031d1\0264|w\032-1\034m7\006T2\02208\013";
		int dataLength = data.length();
		int chunkLength = 13;
		int pos = -1;
		int seed = 58;
		boolean secondBlock = false;
		while (true) {
			pos++;
			// pos starts at -1 and is incremented first, so the first chunk starts at 0; later
			// increments step over the length character that follows each chunk.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				// The key cycles through seven values by position within the chunk; each character
				// is XORed with seed ^ key.
				switch (index % 7) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 126;
					break;
				case 4:
					key = 103;
					break;
				case 5:
					key = 67;
					break;
				default:
					key = 109;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// For example, the first chunk covers characters 0 to 12, pos becomes 13, and the
			// character there gives the next chunk length, which starts at 14.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The second block is processed once, then the loop ends.
			if (secondBlock) {
				break;
			}
			data = "V1\000)'\003*o+\021(u\0067v3\021l<\0253zeT\bj,\021>{\0256m\005M:\025(,\006L:\030)6\005\ts0\025({\0350|4\t?zT :\020;z;\nS0\025(u\002<~1\007\031L:\030)6\005\u007fk7\021l3\0363{:\006l!\036\u007fl<\025\"";
			dataLength = data.length();
			chunkLength = 24;
			pos = -1;
			seed = 50;
			secondBlock = true;
		}
		strings = decoded;
	}

	/**
	 * With useGui the window is only built and nothing loads yet; otherwise frame stays null, so
	 * loading runs synchronously inside the constructor.
	 */
	public LoadWindow(boolean useGui, List<Element4> list, boolean quiet) throws HeadlessException {
		this.quiet = quiet;
		if (useGui) {
			buildUi();
		} else {
			loadFiles(list);
		}
	}

	private void buildUi() {
		frame = new JFrame();
		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.Y_AXIS));
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);

		LoadAction action = new LoadAction(this);
		String[] strings = LoadWindow.strings;
		actionButton = ButtonFactory.createButton(new Messages(strings[3]), Messages.DEFAULT, action);

		toolbar.add(actionButton);
		toolbar.setFloatable(false);

		// Toolbar placement comes from a table string passed as the content pane's layout
		// constraint.
		frame.getContentPane().add(strings[4], toolbar);

		progressBar = new JProgressBar(0, 1000);

		statusLabel = new JLabel(strings[12]);

		progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));

		// This replaces the 1000 maximum, so setProgress values are read against a range of 0 to
		// 100.
		progressBar.setMaximum(100);

		statusLabel.setMinimumSize(new Dimension(400, statusLabel.getMinimumSize().height));
		imagePanel.add(statusLabel);
		imagePanel.add(progressBar);

		frame.getContentPane().add(strings[9], imagePanel);
		
		progressBar.setValue(0);
		
		frame.pack();
		frame.setTitle(strings[16]);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Runs after pack, so the fixed 400x300 size replaces the packed size.
		frame.setSize(new Dimension(400, 300));
		frame.setVisible(true);
	}

	public static void main(String[] args) throws IOException {

		Log.init(strings[5]);

		LoadWindow loadWindow = new LoadWindow(
				true, // useGui
				null,//scanlist
				false);// quiet

		String property = System.getProperty(strings[11]);
		if (property == null) {
			// An empty path makes the lock file resolve against the working directory.
			property = "";
		}
		Path lockFile = Paths.get(property).resolve(strings[14]);

		// wait until the window has been closed
		while ((loadWindow.frame != null) && loadWindow.frame.isVisible()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				Log.logger.error(strings[10] + ex.getMessage() + "\n" + ex.getStackTrace());
				Thread.currentThread().interrupt();
			}
		}

		// Without the lock file there is nothing to remove, so the method returns.
		if (!lockFile.toFile().exists()) {
			return;
		}
		Log.logger.info(strings[6] + lockFile + strings[7]);
		Log.flush();
		// A short pause after flushing the log, before deletion.
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			Log.logger.error(strings[8] + ex.getMessage() + "\n" + ex.getStackTrace());
			Thread.currentThread().interrupt();
		}

		try {
			// A failed deletion is ignored and main still returns normally.
			Files.deleteIfExists(lockFile);
		} catch (final IOException e1) {
		}
	}

	/**
	 * Loads the given list, or scans a folder selected with a file chooser when no list is given
	 */
	void loadFiles(List<Element4> scanlist) {

		setProgress(0);

		// A null list means the user picks a folder to scan.
		if (scanlist == null) {
			setStatus(strings[17]);

			File rootFolder = chooseDirectory();
			scanlist = new ArrayList<>();
			MediaUtils.scanFolder(rootFolder, scanlist);

			// With no directory chosen, or one that is not a directory, a message is shown and no
			// worker starts.
			if ((rootFolder == null) || !rootFolder.isDirectory()) {
				showMessage(strings[2]);
				return;
			}
		}

		LoadWorker worker = new LoadWorker(this,
				scanlist
		);

		// With a window, the worker runs on its own thread so the Swing event thread stays free;
		// otherwise run() executes it on the caller's thread.
		if (frame != null) {
			new Thread(worker).start();
		} else {
			new Thread(worker).run();// force Sync
		}
	}

	private void showMessage(String msg) {
		if (frame == null) {
			Log.logger.info(msg);
		} else {
			JOptionPane.showMessageDialog(frame, msg);
		}
	}

	final void setStatus(String msg) {
		if (frame == null) {
			Log.logger.info(msg);
		} else {
			statusLabel.setText(msg);
		}
	}

	void setProgress(int i) {
		if (frame == null) {
			Log.logger.info(i + strings[15]);
		} else {
			progressBar.setValue(i);
		}
	}

	private File chooseDirectory() {

		// Only directories can be picked, with no accept-all filter, starting in the directory
		// named by a system property.
		YSuffixedDirectoryChooser fc = new YSuffixedDirectoryChooser();
		String[] strings2 = strings;
		fc.setDialogTitle(strings2[0]);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCurrentDirectory(new File(System.getProperty(strings2[1])));

		int returnVal = fc.showDialog(frame, strings2[13]);
		// Cancel or closing the dialog yields null, which loadFiles reports as no directory.
		if (returnVal == JFileChooser.APPROVE_OPTION)
			return fc.getSelectedFile();
		else
			return null;
	}

}
