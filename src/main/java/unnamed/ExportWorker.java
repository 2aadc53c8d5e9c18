/*
 * Runs a page export on a background progress worker. The constructor stores the settings, page,
 * target folder, name and overwrite flag, and styles the panel's bar. It also registers a callback
 * that sets the page to status 1 and prints a prefixed summary to standard error. doInBackground
 * resolves the output path and passes everything, with the worker itself, to the page's export.
 */
package unnamed;

import java.awt.Color;
import java.nio.file.Path;

public class ExportWorker extends ProgressWorker {
    private ImageSettings session = null;
    private Page entry;
    private Path outputPath = null;
    private String outputName = "";
    private boolean overwrite = false;
	private boolean ready = false;
	private static final int LOG_WIDTH = 36;
	private final static String logPrefix = decode("0,\037Ci;\0206i", 108);
	
	public boolean isReady() {
		return ready;
	}

    public ExportWorker(ImageSettings session, Page range, ProgressPanel progressPanel, boolean overwrite, Path outputPath, String lastExportFilename) {
        super(progressPanel);
		this.ready = true;
        this.session = session;
        entry = range;
        this.progressPanel = progressPanel;
        this.progressPanel.getProgressBar().setForeground(Color.ORANGE);
        this.progressPanel.getProgressBar().setStringPainted(true);
        this.overwrite = overwrite;
        this.outputPath = outputPath;
        this.outputName = lastExportFilename;

        Settings callbackInfo = new Settings();
        // Whenever this callback fires, the page gets status 1 and one summary line.
        addCallback(() -> {
            logProgress(callbackInfo);
        });
    }
    
    @Override
    public Integer doInBackground() {
		try {
			Path output;
			// With no explicit output path, the page's own file path is used as the export target.
			if (outputPath == null) {
				output = entry.getFile().toPath();
			} else {
				output = outputPath;
			}
			entry.export(output, outputName, session, overwrite, this);
		} catch (Exception ex) {
			Log.stackTrace(ex);
		}
        return null;
    }
    
    private void logProgress(Settings i) {
        entry.setStatus(1);
        System.err.println(new StringBuilder(logPrefix).append(entry.getSummary()).toString());
    }
    
    /**
     * Flips each char with key XOR a mask that cycles every 7 positions, so the same call undoes
     * its own output. The text must have at least one char because the loop body runs before the
     * length test.
     */
    private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 37;
				break;
			case 2:
				mask = 11;
				break;
			case 3:
				mask = 95;
				break;
			case 4:
				mask = 106;
				break;
			case 5:
				mask = 37;
				break;
			default:
				mask = 8;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
