package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileExportTask extends ProgressWorker {

    private final String tag = strings[8];
    private Page source;
    private Path target = null;

	public FileExportTask(Page source, ProgressPanel panel, Path target) {
        super(panel);

        this.source = source;
        this.panel = panel;
        this.panel.getProgressBar().setForeground(Color.ORANGE);
        this.panel.getProgressBar().setStringPainted(true);
        this.target = target;
        Settings settings = new Settings();

        setErrorHandler(() -> reportError(settings));
    }
    
    public void setOnFinished(Runnable onFinished) {
        setOnDone(onFinished);
    }

    public void reportError(Settings settings) {
        System.err.println(strings[2] + source.getName());
    }

    @Override
    public Integer doInBackground() {

        Path target = (this.target == null 
                ? this.source.getFile().toPath().toAbsolutePath().getParent() : this.target);

        try {
            int progress = 0;
            setProgress(progress);
            this.source.setStatus(1);

            if (source.getFormat().toString().startsWith(FileState.E57.toString())) {
                if (source instanceof FilePage) {

                    FilePage f = ((FilePage) source);

                    String fileName = f.getBaseName() + strings[11];
                    Path target2 = target.resolve(fileName);

                    boolean wasRenamed = f.getFile().renameTo(target2.toFile());

                    if (wasRenamed) {
                        appendLine(f.getName() + strings[1] + fileName, target);
                    } else {
                        appendLine(strings[0] + f.getFile().getAbsolutePath() 
                                + strings[5] + f.getBaseName(), target);
                    }
                } else {
                    appendLine(strings[3] + source.getName(), target);
                }
            } else {
                appendLine(strings[7] + source.getName(), target);
            }
            setProgress(100);
        } catch (Exception error) {
            appendLine(strings[6] + source.getName(), target);
        }
        return null;
    }

    /**
     * @param msg Line to append
     * @param target Directory holding the file the line is appended to
     */
    public void appendLine(String msg, Path target) {

        Path out = target.resolve(strings[4]);

        try (FileWriter fw = new FileWriter(out.toFile(), true)) {
            PrintWriter pw = new PrintWriter(fw);
            pw.println(msg);
            pw.flush();
        } catch (IOException e) {
        	Log.LOGGER.error(strings[12] + Log.describe(e));
        }
    }

    private void logEntry(Page page, String message, long offset, PrintWriter out) {
        Calendar logCal = Calendar.getInstance();
        long logTime = logCal.getTimeInMillis();
        long genTime = logTime - offset - (60 * 60 * 1000);
        Date date = new Date(genTime);
        String time = DateFormat.getTimeInstance().format(date);
        Log.LOGGER.info(strings[9] + time + strings[10] + message);
        if (out != null) {
            out.println(time + "\t" + "");
            out.close();
        }
    }

    private static final String[] strings;
    
    // decodes the packed string table
    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "6\nmb'cE\035\001#b\nX\bv4/h\023\f\n9\022=\035i-8x\023\036\004p./h\023\036\nkb\0216\nmb+,U\021\t|b:mT\035_9\n\035\035i-8x\035\024\n~\004X\004jb\026=\027k-8,D\020\fu'jiK\b\nk6#bTX\0216\nmb+b\023=P.b:mT\035_9\006\035\035i-8x\n=\035i-8x\023\031\0219\002BE";
        int packedLength = packed.length();
        char partLength = '\u000b';
        int pos = -1;
        int key = 123;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 98;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 119;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "\003Uy  n_9{{y\bBDl`m0\022H\0208\u007fzy\003U@#eky\nBWv7";
            packedLength = packed.length();
            partLength = '\u0004';
            pos = -1;
            key = 46;
            lastPart = true;
        }
        strings = decoded;
    }
}
