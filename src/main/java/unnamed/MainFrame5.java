/*
 * Shows a window where the user picks a source directory and a target file. On Start it walks the
 * source tree, runs a validator on each file found and passes a file-to-boolean map to a writer
 * for the target. Every title, label, theme property, layout constraint and log message comes from
 * the constants array, which the static initializer fills before any other code of the class runs.
 * loadSource and setTarget keep the two text fields and the start button in step, and
 * targetSelected stops a later source choice from replacing a target set on purpose. The long work
 * runs on a separate thread, which returns to the event thread only to re-enable Start and show
 * the result dialog.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MainFrame5 extends JFrame {

    /**
     * Filled once by the static initializer in chunk order; slots past the number of decoded
     * chunks stay null, so every index used below must fall inside that count.
     */
    private final static String[] constants;

    JTextField sourceField;
    JTextField targetField;
    JButton startButton;
    private ExtendedFileChooser sourceChooser;
    private ExtendedFileChooser targetChooser;
    /**
     * Turns true once a target is set with the override flag, from the command line or the target
     * chooser, and nothing sets it back to false; after that, the default targets derived by
     * loadSource are ignored.
     */
    private boolean targetSelected = false;
    /**
     * Set to a two-element array by the static initializer, so it is non-null before main or the
     * constructor run; main replaces it with a four-element array when ObservableBase.getFlags()
     * returns non-null.
     */
    private static int[] token;

    static {
        // Sixty slots, filled in order, one per decoded chunk across both blocks.
        String[] decoded = new String[60];
        int count = 0;
        setToken(new int[2]);

        // two encoded blocks, each a sequence of length-prefixed chunks
        String data = "\004NerYZAW\005\030GNgj\013\003\004\024\007jjBTJ\\\013\u007ftJZHMEl\032pJyaNG\004WNgcHGMKE+eJ]GAGgcO\006bD~hO\023/GDf(AGEP_di\005CHEM%gGFIMEbsF\035eH^foEZQIgdi@rJ@mncG\004\nHxp\b\004MbjN@\b\004\rmEocS\023SVB\u007frN]%wD~tHV\004EEo&_RVCN\u007f&XVP\b\013ycJW]\004_d&XGEV_\030GNgj\013\003\004\025\007jjBTJ\\\013\u007ftJZHMEl\027jD+uDFVGN+`D_@AY+eC\\WAE\024bDgbNA\004MEocS\023FQBgbNA\016wD~tHV\004BDgbNA\036\030gCdiXV\004PCn&X\\QVHn&M\\H@Ny\tMEocS\035GW]\013mEocS\023BMGn<\005gGduN\n\013BebNK\nGX}\nHDlixGVMEl\002KE\f\004Fx&[VV\004MbjN\003GX}\016GNgj\013\002\004\025\007ltDD\\\003KMm\024jD+oEWA\\\013moGV\004GCduN]\bGNgj\013\001\004\024\bGNgj\013\001\004\025\003KMm\025GNgj\013\002\004\026\007jjBTJ\\\013yoL[P\021FJhmLAKQEoVJGPAYe\025wD~tHV\004BDgbNA\004WN\u007f&_\\\004\031gD~jO\023JK_+i[VJ\004_cc\013DMJOdq\002KE\tfYdqXV\n\n\005\bGNgj\013\001\004\026\027gCdiXZJC\013\u007fnN\023MJOn~\013UMHN";
        int dataLength = "\004NerYZAW\005\030GNgj\013\003\004\024\007jjBTJ\\\013\u007ftJZHMEl\032pJyaNG\004WNgcHGMKE+eJ]GAGgcO\006bD~hO\023/GDf(AGEP_di\005CHEM%gGFIMEbsF\035eH^foEZQIgdi@rJ@mncG\004\nHxp\b\004MbjN@\b\004\rmEocS\023SVB\u007frN]%wD~tHV\004EEo&_RVCN\u007f&XVP\b\013ycJW]\004_d&XGEV_\030GNgj\013\003\004\025\007jjBTJ\\\013\u007ftJZHMEl\027jD+uDFVGN+`D_@AY+eC\\WAE\024bDgbNA\004MEocS\023FQBgbNA\016wD~tHV\004BDgbNA\036\030gCdiXV\004PCn&X\\QVHn&M\\H@Ny\tMEocS\035GW]\013mEocS\023BMGn<\005gGduN\n\013BebNK\nGX}\nHDlixGVMEl\002KE\f\004Fx&[VV\004MbjN\003GX}\016GNgj\013\002\004\025\007ltDD\\\003KMm\024jD+oEWA\\\013moGV\004GCduN]\bGNgj\013\001\004\024\bGNgj\013\001\004\025\003KMm\025GNgj\013\002\004\026\007jjBTJ\\\013yoL[P\021FJhmLAKQEoVJGPAYe\025wD~tHV\004BDgbNA\004WN\u007f&_\\\004\031gD~jO\023JK_+i[VJ\004_cc\013DMJOdq\002KE\tfYdqXV\n\n\005\bGNgj\013\001\004\026\027gCdiXZJC\013\u007fnN\023MJOn~\013UMHN"
                .length();
        // Length of the first chunk of the first block; each later chunk length is read from the
        // character just after the previous chunk.
        char chunkLength = '\t';
        // XOR seed for the first block; the second block switches to 118.
        int seed = 10;
        boolean lastBlock = false;
        // Starts at -1 so the increment at the top of the loop lands on 0: the first chunk is
        // substring(0, 9), pos then moves to 9, the character at 9 gives the next length, and the
        // next increment starts that chunk at 10, skipping the length character.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                // The key cycles with period 7 over the position inside the chunk, giving 46, 33,
                // 1, 12, 33, 57, 46, so j = 7 starts again at 46; j restarts at 0 for each chunk.
                switch (j % 7) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 12;
                        break;
                    case 4:
                        key = 33;
                        break;
                    case 5:
                        key = 57;
                        break;
                    default:
                        key = 46;
                        break;
                }
                // Each character is XORed with seed ^ key, so the mask depends only on the block's
                // seed and the character's position in its chunk.
                chars[j] = (char) (chars[j] ^ (seed ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();

            pos += chunkLength;
            // A position still inside the block holds the next chunk's length; reaching the end
            // means the current block is finished.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The flag is set only when the second block starts, so the loop ends after exactly
            // two blocks.
            if (lastBlock) {
                break;
            }
            // continue with the second block
            data = "\033?\030\025$*x99W\0239+= w\021\023;*\022\032\"\036\0263&6?w\003\0222o163\022\002\t\032%\030\r$*vvy\032\0138\002\b4*x+2\033\0374;179W\0316!;=;\033\0373\021;2\031\0162=\01719\023\025 \0331,;\022\rx:\004Z\u007f#1+#\036\0240o\t19\023\037/a;+!\017\0219\023\037/o:->\033\016w&6x\021\003\n,'\f(*7 [\0308;,7:*\002df\03056\024)#64=\000\036\0243 /\0342\024\025%.,18\031\005\013#\026\b#\020/>\031\03688\034=4\030\b6;179\016;2\033\026w~xh{\020\b88 \017\033\004!Z>!<=/W\034>#=+\tx:\004Sw)7*w\020,2\017\016\026!,1\026\033\0236<160\020x:\004Vw994>\023\033#&6?w\0234>\031\017/\034,!;\022)4=74;5\033%\022\0219\023\037/o>1;\022Z$*,x#\030Z\n\003\n,\035% /\005\f*\00279\007\033;\030\t>!?\rx:\004Vw8*1#\036\0240o";
            dataLength = "\033?\030\025$*x99W\0239+= w\021\023;*\022\032\"\036\0263&6?w\003\0222o163\022\002\t\032%\030\r$*vvy\032\0138\002\b4*x+2\033\0374;179W\0316!;=;\033\0373\021;2\031\0162=\01719\023\025 \0331,;\022\rx:\004Z\u007f#1+#\036\0240o\t19\023\037/a;+!\017\0219\023\037/o:->\033\016w&6x\021\003\n,'\f(*7 [\0308;,7:*\002df\03056\024)#64=\000\036\0243 /\0342\024\025%.,18\031\005\013#\026\b#\020/>\031\03688\034=4\030\b6;179\016;2\033\026w~xh{\020\b88 \017\033\004!Z>!<=/W\034>#=+\tx:\004Sw)7*w\020,2\017\016\026!,1\026\033\0236<160\020x:\004Vw994>\023\033#&6?w\0234>\031\017/\034,!;\022)4=74;5\033%\022\0219\023\037/o>1;\022Z$*,x#\030Z\n\003\n,\035% /\005\f*\00279\007\033;\030\t>!?\rx:\004Vw8*1#\036\0240o"
                    .length();
            // The second block starts with a chunk of length 20, and pos goes back to -1 for the
            // same skip-by-increment reason as the first block.
            chunkLength = '\u0014';
            pos = -1;
            seed = 118;
            lastBlock = true;
        }
        constants = decoded;
    }

    /**
     * The first argument is the source and the second the destination; a missing one stays an
     * empty string, which the constructor treats as not given.
     */
    public static void main(String[] args) {
        try {
            String source = "";
            String dest = "";
            if (args.length > 0) {
                source = args[0];
                if (args.length > 1) {
                    dest = args[1];
                }
            }

            // Installed before the frame is built so its components are created under the chosen
            // look and feel.
            setupLookAndFeel();

            MainFrame5 frame = new MainFrame5(source, dest);
            //center the frame
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(constants[31]);
            e.printStackTrace();
        }

        // Runs after the try block, so the token may be replaced even when building the frame
        // failed.
        if (ObservableBase.getFlags() != null) {
            setToken(new int[4]);
        }
    }

    /**
     * Adds a trailing slash so setTarget sees a directory-style path when it derives the default
     * target; a path that does not exist leaves the fields and the start button unchanged.
     */
    private void loadSource(String source) {
        if (!source.endsWith("/")) source = source + "/";

        File dirFile = new File(source);
        if (dirFile.exists()) {
            sourceField.setText(source); //set source field
            Log.logger.info(constants[30] + sourceField.getText());
            // Passes false so a target that was already set with the override flag is kept.
            setTarget(sourceField.getText(), false); //set default target
            startButton.setEnabled(true); //can now start
        }
    }

    /**
     * Without the override, this runs only while no explicit target has been chosen. A target
     * lacking the constants[5] ending gets constants[42] if it ends in a slash, otherwise
     * constants[17].
     */
    private void setTarget(String target, boolean overrideFlag) {
        if (!targetSelected || overrideFlag) {
            if (!target.endsWith(constants[5])) {
                if (target.endsWith("/")) {
                    target = target + constants[42];
                } else {
                    target = target + constants[17];
                }
            }
            targetField.setText(target);
            Log.logger.info(constants[55] + targetField.getText());
            // Works the same as targetSelected |= overrideFlag: an override sets it, and a
            // non-override call leaves it as it was.
            targetSelected = overrideFlag ? overrideFlag : targetSelected;
        }
    }

    /**
     * The theme properties must be set before setLookAndFeel so the look and feel reads them; a
     * failure is logged only at debug level and the window opens with the default look.
     */
    private static void setupLookAndFeel() {
        Properties props = new Properties();
        props.put(constants[18], "");
        props.put(constants[29], constants[27]);
        props.put(constants[48], constants[23]);
        props.put(constants[46], constants[23]);
        props.put(constants[40], constants[19]);
        props.put(constants[54], constants[32]);
        props.put(constants[52], constants[57]);

        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(constants[4]);
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    public MainFrame5(String source, String dest) {
        setTitle(constants[11]);

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        // Fixed starting size; main re-centres the frame after construction.
        setBounds(100, 100, 724, 184);

        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);

        sourceField = new JTextField();
        sourceField.setColumns(10);

        JButton sourceButton = new JButton(constants[33]);

        JLabel sourceLabel = new JLabel(constants[12]);
        JLabel targetLabel = new JLabel(constants[15]);

        targetField = new JTextField();
        targetField.setColumns(10);

        JButton targetButton = new JButton(constants[38]);
        startButton = new JButton(constants[47]);
        // Stays disabled until loadSource finds an existing path or a chooser fills both fields.
        startButton.setEnabled(false);

        JButton closeButton = new JButton(constants[16]);

        sourceChooser = new ExtendedFileChooser();
        sourceChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        sourceChooser.setDialogTitle(constants[13]);

        targetChooser = new ExtendedFileChooser();
        targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        targetChooser.setDialogTitle(constants[36]);
        targetChooser.setFileFilter(new FileNameExtensionFilter(constants[50], constants[21]));
        targetChooser.setSelectedFile(new File(constants[14]));

        // Column and row constraints come from the constants; each add below gives the component's
        // cell constraint.
        contentPane.setLayout(new MigLayout("", constants[56], constants[44]));

        contentPane.add(sourceLabel, constants[1]);
        contentPane.add(targetLabel, constants[9]);
        contentPane.add(sourceField, constants[49]);
        contentPane.add(targetField, constants[22]);
        contentPane.add(sourceButton, constants[25]);
        contentPane.add(targetButton, constants[26]);
        contentPane.add(startButton, constants[28]);
        contentPane.add(closeButton, constants[34]);

        sourceButton.addActionListener(e -> chooseSource());

        targetButton.addActionListener(e -> chooseTarget());

        startButton.addActionListener(
                e -> {
                    Log.logger.info(constants[37]);
                    // Disabled so a second run cannot start while this one is working; it is
                    // re-enabled on the event thread once the work is done.
                    startButton.setEnabled(false);
                    // the walk, validation and write run beside the window; the result shows when they are done
                    new Thread(() -> {
                        // When the source path does not exist, buildIndex is skipped, but the log
                        // line and the dialog still follow.
                        if (new File(sourceField.getText()).exists())
                            buildIndex(new File(sourceField.getText()), new File(targetField.getText()));
                        Log.logger.info(constants[7]);
                        SwingUtilities.invokeLater(() -> {
                            startButton.setEnabled(true);
                            ProgressDialog dialog = new ProgressDialog(new File(targetField.getText()), MainFrame5.this);
                            //center the dialog
                            dialog.setLocationRelativeTo(MainFrame5.this);
                            dialog.setVisible(true);
                        });
                    }).start();
                }
        );

        closeButton.addActionListener(
                e -> {
                    Log.logger.info(constants[58]);
                    setVisible(false);
                    // Exits the whole process with status 2.
                    System.exit(2);
                }
        );

        //if source is specified, set it
        if (!source.equals("")) {
            // Runs before the dest override so that a given destination replaces the default
            // target that loadSource derives.
            loadSource(source);
        }

        //if target is specified, set it
        if (!dest.equals("")) {
            setTarget(dest, true); //override
        }

        // Each drop handler receives this frame so it can act on the fields.
        sourceField.setDropTarget(new SourceDropHandler(this));
        targetField.setDragEnabled(true);
        targetField.setDropTarget(new TargetDropHandler(this));
        targetField.setDragEnabled(true);

        if (getToken() == null) {
            ObservableBase.setFlags(new int[4]);
        }
    }

    /**
     * Runs on the worker thread and touches no Swing component. Three timestamps split the total
     * time into walk, validate and write phases.
     */
    private void buildIndex(File source, File target) {
        Map<File, Boolean> map = new HashMap<>();
        long startTasks = System.currentTimeMillis();

        ArrayList<File> allPdfs = FileWalker.listFilesRecursive(source);
        Log.logger.info(new StringBuilder(constants[3]).append(allPdfs.size()).append(constants[0]).toString());
        long startValidate = System.currentTimeMillis();

        for (File file : allPdfs) {
            FolderValidator validator = new FolderValidator(file);
            // A file maps to true only when every element returned by validate is null; an empty
            // array also gives true, because allMatch on an empty stream is true.
            boolean result = java.util.Arrays.stream(validator.validate()).allMatch(java.util.Objects::isNull);
            // A HashMap keeps no order, so the writer gets the entries in no fixed sequence.
            map.put(file, result);
        }

        long startWrite = System.currentTimeMillis();
        MapWriter writer = new MapWriter(target);
        writer.write(map);

        long end = System.currentTimeMillis();

        // The average is whole milliseconds per file. An empty list or an average that rounds down
        // to 0 gives constants[45] instead, which also avoids dividing by zero: 50 ms over 100
        // files gives 0 and uses constants[45], while 500 ms over 100 files prints 5.
        Log.logger.info(new StringBuilder(constants[43])
                .append(end - startTasks).append(constants[41])
                .append(startValidate - startTasks).append(constants[53])
                .append(startWrite - startValidate).append(constants[59])
                .append(end - startWrite).append(constants[51])
                .append(allPdfs.size()).append(constants[6])
                .append(allPdfs.isEmpty() || (end - startTasks) / allPdfs.size() == 0 ? constants[45] :
                        (end - startTasks) / allPdfs.size())
                .append(constants[20]).toString());
    }

    private void chooseSource() {
        // Modal: this blocks the event thread until the dialog closes, and focus is then handed
        // back to the frame.
        int result = sourceChooser.showOpenDialog(MainFrame5.this);

        MainFrame5.this.requestFocus();

        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (sourceChooser.getSelectedFile() != null) {
                    loadSource(sourceChooser.getSelectedFile().getAbsolutePath());
                    // Enables Start only when both fields hold text.
                    if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
                        startButton.setEnabled(true);
                    }
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                // Cancelling logs an info entry followed by the same error entry that an error
                // result logs.
                Log.logger.info(constants[39]);
                Log.logger.error(constants[10]);
                break;
            case JFileChooser.ERROR_OPTION:
                Log.logger.error(constants[10]);
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as chooseSource, but the chosen path goes to setTarget with the override, so it
     * marks the target as chosen on purpose.
     */
    private void chooseTarget() {
        Log.logger.info(constants[35]);
        int result = targetChooser.showOpenDialog(MainFrame5.this);

        MainFrame5.this.requestFocus();

        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (targetChooser.getSelectedFile() != null) {
                    setTarget(targetChooser.getSelectedFile().getAbsolutePath(), true);
                    if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
                        startButton.setEnabled(true);
                        Log.logger.info(constants[8]);
                    }
                }
                break;
            case JFileChooser.CANCEL_OPTION:
                // Cancelling logs an info entry and then the same error entry that an error result
                // logs.
                Log.logger.info(constants[2]);
                Log.logger.error(constants[24]);
                break;
            case JFileChooser.ERROR_OPTION:
                Log.logger.error(constants[24]);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the shared static array; the constructor reads it through getToken to decide
     * whether to set ObservableBase's flags.
     */
    public static void setToken(int[] token) {
        MainFrame5.token = token;
    }

    public static int[] getToken() {
        return token;
    }
}
