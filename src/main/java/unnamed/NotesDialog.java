package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class NotesDialog{

    private static final Path NOTES_DIRECTORY;
    private static String currentKey;
    private static final String[] STRINGS;

    static {
        // decodes the string table, chunk by chunk, in two passes with different keys
        final String[] decoded = new String[17];
        int count = 0;
        String packed = "\fN\001\0024R\033.G\005\007gVU8\002\005\000$RK(\002\020\013\"\027]3N\b\f0^U;\002\n\f3RHr\0055A\013\r4\"\bJ\001C)XO9QD\005.[^|A\013\026+S\0332M\020C%R\033:M\021\r#\031\007\030G\007\017.Y^\0078G\007\017.Y^";
        int packedLength = "\fN\001\0024R\033.G\005\007gVU8\002\005\000$RK(\002\020\013\"\027]3N\b\f0^U;\002\n\f3RHr\0055A\013\r4\"\bJ\001C)XO9QD\005.[^|A\013\026+S\0332M\020C%R\033:M\021\r#\031\007\030G\007\017.Y^\0078G\007\017.Y^".length();
        char chunkLength = '\u002b';
        setCurrentKey(null);
        int offset = -1;
        int key = 93;
        boolean lastTable = false;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastTable) {
                break;
            }
            packed = "A>cuG\004j)~d\027\0172x~@%!A\"7~[d&@%rc\024\"!C4\025c>x{]*/\0177xb\024*'[4d0]*h\025a>7~[0-\\qqyX!h[>7c\\+?\005a>cuG\t[4od\033,<B='k>7i[1h]4v|X=hX0yd\0240'\0175rsX-&Jqv~Pd-W8c/\006N2tuD0\006n2tuD0\006k8v|[#\002`\032";
            packedLength = "A>cuG\004j)~d\027\0172x~@%!A\"7~[d&@%rc\024\"!C4\025c>x{]*/\0177xb\024*'[4d0]*h\025a>7~[0-\\qqyX!h[>7c\\+?\005a>cuG\t[4od\033,<B='k>7i[1h]4v|X=hX0yd\0240'\0175rsX-&Jqv~Pd-W8c/\006N2tuD0\006n2tuD0\006k8v|[#\002`\032".length();
            chunkLength = '\u0005';
            offset = -1;
            key = 46;
            lastTable = true;
        }
        STRINGS = decoded;
        NOTES_DIRECTORY = Paths.get(STRINGS[5]);
    }

    public static void show(final Path path, final Defaults defaults) {
        new NotesDialog().showNotes(path, defaults);
        if (FlowGuard.getFlags() != null) {
            setCurrentKey("");
        }
    }

    private void confirmExit(final JDialog dialog) {
        if (JOptionPane.showOptionDialog(dialog, Messages.format(NotesDialog.STRINGS[12], new Object[0]), Messages.format(NotesDialog.STRINGS[6], new Object[0]), 0, 3, null, null, null) == 0) {
            System.exit(-2);
        }
    }

    private void reportDate(final Date object, final Defaults defaults) {
        if (defaults != null) {
            defaults.setDateText(AppContext.dateFormat().format(object));
        }
    }

    public static Path findFile(final Defaults defaults) {
        final String key = getCurrentKey();
        File file;
        if (FeatureFlags.useLocalPath()) {
            file = NotesDialog.NOTES_DIRECTORY.toFile();
        }
        else {
            file = new File(String.valueOf(defaults.getBasePath()) + NotesDialog.NOTES_DIRECTORY.toString());
        }
        Log.LOGGER.info(NotesDialog.STRINGS[8] + file.toString());
        if (file.isDirectory()) {
            final File[] listFiles;
            final int length = (listFiles = file.listFiles()).length;
            int i = 0;
            boolean skipCheck = key != null;
            if (skipCheck) {
                FlowGuard.setFlags(new int[5]);
            }
            while (skipCheck || i < length) {
                skipCheck = false;
                final File file2 = listFiles[i];
                if (defaults != null && file2.getName().contains(Defaults.getFileTag())) {
                    return file2.toPath();
                }
                i++;
            }
        }
        Log.LOGGER.error(String.valueOf(NotesDialog.NOTES_DIRECTORY) + NotesDialog.STRINGS[7]);
        final JDialog dialog = new JOptionPane(Messages.format(NotesDialog.STRINGS[2], new Object[0]), -1, 0, null, new String[] { NotesDialog.STRINGS[16] }, null).createDialog(Messages.format(NotesDialog.STRINGS[10], new Object[0]));
        dialog.setModal(true);
        dialog.setVisible(true);
        dialog.setDefaultCloseOperation(2);
        return null;
    }

    private void showNotes(final Path path, final Defaults defaults) {
        final String key = getCurrentKey();
        if (path == null) {
            Log.LOGGER.error(NotesDialog.STRINGS[9]);
            return;
        }
        final JTextPane component = new JTextPane();
        component.setContentType(NotesDialog.STRINGS[11]);
        component.setFont(new Font(NotesDialog.STRINGS[15], 0, 15));
        component.setEditable(false);
        component.setText(FileText.read(path));
        final JScrollPane component2 = new JScrollPane(component);
        component2.setHorizontalScrollBarPolicy(31);
        component2.setPreferredSize(new Dimension(400, 300));
        final String s = NotesDialog.STRINGS[1];
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        final JButton button = new JButton(Messages.format(NotesDialog.STRINGS[3], new Object[0]));
        button.setIcon(IconLoader.loadIcon(s, NotesDialog.STRINGS[4], 16));
        final JButton button2 = new JButton(Messages.format(NotesDialog.STRINGS[14], new Object[0]));
        button2.setIcon(IconLoader.loadIcon(s, NotesDialog.STRINGS[13], 16));
        final JOptionPane optionPane = new JOptionPane(component2, 3, 2, null, new Object[] { button2, button }, null);
        final JDialog dialog = optionPane.createDialog(null, Messages.format(NotesDialog.STRINGS[0], new Object[0]));
        button.addActionListener(e -> this.confirmExit(dialog));
        button2.addActionListener(e -> {
            final Date date = AppContext.readDate(path);
            if (date != null) {
                this.reportDate(date, defaults);
            }
            atomicBoolean.set(true);
            dialog.setVisible(false);
        });
        dialog.setAutoRequestFocus(false);
        // keep showing the dialog until it was confirmed
        boolean showFirst = key != null;
        while (showFirst || !atomicBoolean.get()) {
            showFirst = false;
            dialog.setVisible(true);
            dialog.toFront();
            dialog.setPreferredSize(new Dimension(400, 400));
        }
    }

    public static void setCurrentKey(final String key) {
        NotesDialog.currentKey = key;
    }

    public static String getCurrentKey() {
        return NotesDialog.currentKey;
    }
}
