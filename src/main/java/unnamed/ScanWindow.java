package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

public class ScanWindow extends JFrame {
    private static boolean initialized;
    JProgressBar progressBar;
    JLabel statusLabel;
    private JButton actionButton;
    private JToolBar toolBar;
    static final ExecutorService executor;
    private static final String[] texts;

    public ScanWindow() throws HeadlessException {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 1));
        final JToolBar toolBar = new JToolBar(0);
        final JButton button = this.createButton(texts[4], "", event -> this.startWork());
        toolBar.add(button);
        this.actionButton = button;
        this.toolBar = toolBar;
        toolBar.setFloatable(false);
        this.getContentPane().add(texts[6], toolBar);
        this.progressBar = new JProgressBar(0, 1000);
        this.statusLabel = new JLabel(texts[7]);
        this.progressBar.setMinimumSize(new Dimension(400, this.progressBar.getMinimumSize().height));
        this.statusLabel.setMinimumSize(new Dimension(400, this.statusLabel.getMinimumSize().height));
        panel.add(this.statusLabel);
        panel.add(this.progressBar);
        this.getContentPane().add(texts[12], panel);
        this.progressBar.setValue(0);
        this.pack();
    }

    private void startWork() {
        final FolderScanJob folderScanJob = new FolderScanJob(this, this);
        new Thread(folderScanJob).start();
    }

    final void collectFiles(final File file, final ArrayList<ThumbnailTask> list) {
        final String directory = AppState.getDirectory();
        final File[] listFiles = file.listFiles(ItemLoader.fileFilter);
        if (listFiles != null) {
            // without a directory the first entry, when there is one, is taken before any bounds check
            boolean checkBounds = directory != null || listFiles.length == 0;
            for (int i = 0; !checkBounds || i < listFiles.length; i++) {
                checkBounds = true;
                final File file2 = listFiles[i];
                if (file2.isDirectory()) {
                    if (file2.getName().contains(texts[11])) {
                        continue;
                    }
                    this.collectFiles(file2, list);
                    if (directory != null) {
                        continue;
                    }
                }
                list.add(new ThumbnailTask(new PathElement(file2.toPath(), null)));
            }
        }
    }

    final File chooseDirectory() {
        final ExtendedFileChooser fileChooser = new ExtendedFileChooser();
        fileChooser.setDialogTitle(texts[3]);
        fileChooser.setFileSelectionMode(1);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setCurrentDirectory(new File(texts[1]));
        if (fileChooser.showDialog(this, texts[9]) == 0) {
            return fileChooser.getSelectedFile();
        }
        return null;
    }

    private JButton createButton(final String text, final String toolTipText, final ActionListener actionListener) {
        final JButton button = new JButton(text);
        button.setToolTipText(toolTipText);
        button.addActionListener(actionListener);
        return button;
    }

    public static void main(final String[] array) {
        final String directory = AppState.getDirectory();
        Log.init(texts[2]);
        final ScanWindow scanWindow = new ScanWindow();
        scanWindow.setTitle(texts[8]);
        scanWindow.setDefaultCloseOperation(2);
        scanWindow.setSize(new Dimension(400, 300));
        scanWindow.setVisible(true);
        String property = System.getProperty(texts[0]);
        if (property == null) {
            property = "";
        }
        final Path resolve = Paths.get(property).resolve(texts[10]);
        // without a directory the first wait happens before the visibility check
        boolean checkVisible = directory != null;
        while (!checkVisible || scanWindow.isVisible()) {
            checkVisible = true;
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {
                Log.logger.debug(Log.stackTrace(ex));
            }
        }
        if (!resolve.toFile().exists()) {
            return;
        }
        Log.logger.info(texts[13] + resolve + texts[5]);
        Log.flush();
        try {
            Thread.sleep(100L);
        }
        catch (InterruptedException ex2) {
            Log.logger.debug(Log.stackTrace(ex2));
        }
        try {
            Files.deleteIfExists(resolve);
        }
        catch (IOException ex3) {
            Log.logger.debug(Log.stackTrace(ex3));
        }
    }

    static {
        // string table, stored XOR-encoded in length-prefixed chunks
        final String[] decoded = new String[14];
        int count = 0;
        String packed = "\023?s^iR)\024\001H\b\025/wBiZ/\001\027%$yC4S`\007lpC+R%\024lbCgE#\007\"\0135/wBgP/\n(s^\030F sJ3\026/\020)d\f!D/\013lbD\"\0263\005-x\005(#dX/\0054)wH>\0162$cA%X!\017 6_$W.\0045/wB\t\025/wBiZ/\005'\007H8~Y*T3";
        int packedLength = "\023?s^iR)\024\001H\b\025/wBiZ/\001\027%$yC4S`\007lpC+R%\024lbCgE#\007\"\0135/wBgP/\n(s^\030F sJ3\026/\020)d\f!D/\013lbD\"\0263\005-x\005(#dX/\0054)wH>\0162$cA%X!\017 6_$W.\0045/wB\t\025/wBiZ/\005'\007H8~Y*T3".length();
        char chunkLength = '\b';
        int index = -1;
        int key = 37;
        boolean lastPart = false;
        while (true) {
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 19;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            } while (++j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "\u007fs\"\002x\036\txs \023i\005t[6";
            packedLength = "\u007fs\"\002x\036\txs \023i\005t[6".length();
            chunkLength = '\u0006';
            index = -1;
            key = 127;
            lastPart = true;
        }
        texts = decoded;
        ScanWindow.initialized = true;
        executor = Executors.newFixedThreadPool(ScanWindow.initialized ? 1 : Runtime.getRuntime().availableProcessors());
    }
}
