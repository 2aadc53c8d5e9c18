package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

public class PickerWindow extends JFrame {
    JProgressBar progressBar;
    JLabel statusLabel;
    private JButton actionButton;
    private JToolBar toolBar;
    static final ExecutorService executor;
    private static final FileFilter fileFilter;
    private static final String[] texts;

    public PickerWindow() throws HeadlessException {
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, 1));
        final JToolBar toolBar = new JToolBar(0);
        final JButton button = this.createButton(PickerWindow.texts[1], "", event -> this.startWork());
        toolBar.add(button);
        this.actionButton = button;
        this.toolBar = toolBar;
        toolBar.setFloatable(false);
        this.getContentPane().add(PickerWindow.texts[7], toolBar);
        this.progressBar = new JProgressBar(0, 1000);
        this.statusLabel = new JLabel(PickerWindow.texts[9]);
        this.progressBar.setMinimumSize(new Dimension(400, this.progressBar.getMinimumSize().height));
        this.statusLabel.setMinimumSize(new Dimension(400, this.statusLabel.getMinimumSize().height));
        panel.add(this.statusLabel);
        panel.add(this.progressBar);
        this.getContentPane().add(PickerWindow.texts[6], panel);
        this.progressBar.setValue(0);
        this.pack();
    }

    private void startWork() {
        final PickerJob pickerJob = new PickerJob(this, this);
        new Thread(pickerJob).start();
    }

    final File chooseDirectory() {
        final ExtendedFileChooser fileChooser = new ExtendedFileChooser();
        fileChooser.setDialogTitle(PickerWindow.texts[8]);
        fileChooser.setFileSelectionMode(1);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setCurrentDirectory(new File(System.getProperty(PickerWindow.texts[11])));
        if (fileChooser.showDialog(this, PickerWindow.texts[5]) == 0) {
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
        Log.init(PickerWindow.texts[0]);
        final PickerWindow pickerWindow = new PickerWindow();
        pickerWindow.setTitle(PickerWindow.texts[3]);
        pickerWindow.setDefaultCloseOperation(2);
        pickerWindow.setSize(new Dimension(400, 300));
        pickerWindow.setVisible(true);
        String property = System.getProperty(PickerWindow.texts[2]);
        if (property == null) {
            property = "";
        }
        final Path resolve = Paths.get(property).resolve(PickerWindow.texts[12]);
        // without a directory the first wait happens before the visibility check
        boolean checkVisible = directory != null;
        while (!checkVisible || pickerWindow.isVisible()) {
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
        Log.logger.info(PickerWindow.texts[4] + resolve + PickerWindow.texts[10]);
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
        final String[] decoded = new String[13];
        int count = 0;
        String packed = "\030\n\003P6R\005;\027\001I'\016\002\002\026Z}I?F\027\rK7I\"\013.\n\f^sp9\013\b\005I\034,\006\f^'I>\017C\024S6\000$\r\016\020T!A\"\021C\006R?Ep\0048\n\003P\005;\f\025O;\005&\f\022O;\017;\006\f^0Tp\tC\006T?D5\032\005:\006\001_*\016H\002\006O6Rp\030\n\003P:N7";
        int packedLength = "\030\n\003P6R\005;\027\001I'\016\002\002\026Z}I?F\027\rK7I\"\013.\n\f^sp9\013\b\005I\034,\006\f^'I>\017C\024S6\000$\r\016\020T!A\"\021C\006R?Ep\0048\n\003P\005;\f\025O;\005&\f\022O;\017;\006\f^0Tp\tC\006T?D5\032\005:\006\001_*\016H\002\006O6Rp\030\n\003P:N7".length();
        char chunkLength = '\u0006';
        int index = -1;
        int key = 7;
        boolean lastPart = false;
        while (true) {
            index++;
            final char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 87;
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
            packed = "ALY\025!\030eF\013DV_\fj\016\"XP_\f";
            packedLength = "ALY\025!\030eF\013DV_\fj\016\"XP_\f".length();
            chunkLength = '\b';
            index = -1;
            key = 91;
            lastPart = true;
        }
        texts = decoded;
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        fileFilter = new PickerFileFilter();
    }
}
