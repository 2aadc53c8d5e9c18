/*
 * Lets the user pick several files in a chooser limited to the main frame's image filter, then
 * opens each one and passes a stream reader over it to the model's load, keeping the returned
 * entry on the frame. The dialog texts, the log prefix and the notification text come from a
 * four-entry string table decoded once, when the class loads. The owner frame is made visible
 * after the last file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

class LoadFromFileAction extends AbstractAction {
    /**
     * Receives the loaded data and is shown once all files are processed, while parent only
     * anchors the chooser dialog.
     */
    final MainFrame7 owner;
    private final MainFrame7 parent;
    /**
     * Filled once by the static initializer, and actionPerformed reads indices 0 to 3.
     */
    private static final String[] strings;

    LoadFromFileAction(MainFrame7 mainFrame7, String name, MainFrame7 parent) {
        super(name);
        this.owner = mainFrame7;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        ExtendedFileChooser extendedFileChooser = new ExtendedFileChooser();
        extendedFileChooser.setDialogTitle(Messages.format(strings[2], new Object[0]));
        extendedFileChooser.setFileSelectionMode(0);
        extendedFileChooser.setAcceptAllFileFilterUsed(false);
        extendedFileChooser.setMultiSelectionEnabled(true);
        String[] flags = Workspace.getFlags();
        extendedFileChooser.addChoosableFileFilter(MainFrame7.imageFilter);
        extendedFileChooser.setFileFilter(MainFrame7.imageFilter);
        // Only a result of 0 goes on to read files; any other result returns without touching the
        // model or showing the frame.
        if (extendedFileChooser.showDialog(this.parent, Messages.format(strings[1], new Object[0])) == 0) {
            File[] selectedFiles = extendedFileChooser.getSelectedFiles();
            int count = selectedFiles.length;
            int index = 0;
            // with no flags the first file is taken before the bounds check
            boolean checkBounds = flags != null;
            // The flag alternates so that each pass loads one file and then checks the index
            // against count; the loop ends only through the return.
            while (true) {
                if (checkBounds) {
                    if (index >= count) {
                        this.owner.setVisible(true);
                        return;
                    }
                    checkBounds = false;
                    continue;
                }
                String path = selectedFiles[index].getAbsolutePath();
                // The try-with-resources block closes the stream whether the load succeeds or
                // throws.
                try (FileInputStream fileInputStream = new FileInputStream(path)) {
                    StreamReader streamReader = new StreamReader(fileInputStream);
                    // Without a timeline the file is opened and closed but never read.
                    if (this.owner.timeline != null) {
                        // Each successful load overwrites loadedEntry, so after two files only the
                        // second file's entry remains.
                        this.owner.loadedEntry = this.owner.model.load(streamReader, null);
                        NotificationTray notificationTray = NotificationTray.getInstance();
                        // The notification is added and then removed at once, using its returned
                        // handle.
                        notificationTray.remove(notificationTray.addFromArgs(strings[3]));
                    }
                } catch (Exception exception) {
                    // A failing file is logged with the decoded prefix, and the loop goes on to
                    // the next file.
                    Log.logger.error(new StringBuilder(strings[0]).append(Log.describe(exception)).toString());
                }
                ++index;
                checkBounds = true;
            }
        }
    }

    // decodes the string table, which is stored in two parts
    static {
        // Sized to hold every chunk of both parts, since one more chunk would overflow it.
        String[] decoded = new String[4];
        int count = 0;
        String data = "ok\002M:\036gCpWM1_m\fp\037D~Ml@a\024U;Z)Jm\033Dd\036\004`k\026E\025`k\026E~WdMc\022R~X{CiWG7Rl";
        int dataLength = "ok\002M:\036gCpWM1_m\fp\037D~Ml@a\024U;Z)Jm\033Dd\036\004`k\026E\025`k\026E~WdMc\022R~X{CiWG7Rl".length();
        int chunkLength = '"';
        // Starting at -1 makes the first increment land on 0, and each later increment steps over
        // the length character after a chunk.
        int offset = -1;
        int keyBase = 61;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 28;
                        break;
                    case 4:
                        key = 99;
                        break;
                    case 5:
                        key = 3;
                        break;
                    default:
                        key = 52;
                        break;
                }
                // The key for each character is keyBase XOR one of seven values picked by position
                // mod 7, so position 7 reuses the value for position 0.
                chars[index] = (char) (chars[index] ^ (keyBase ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character right after a chunk holds the next chunk's length; once the end is
            // passed, the second part is loaded with its own first length and base.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "\035\021n>Cf\035;\035k<Bf\027&\023byR.\024t\037g6U#\037t\032f5Ch";
            dataLength = "\035\021n>Cf\035;\035k<Bf\027&\023byR.\024t\037g6U#\037t\032f5Ch".length();
            chunkLength = '"';
            offset = -1;
            keyBase = 69;
            secondPart = true;
        }
        strings = decoded;
    }
}
