/*
 * Lets the user pick several files in a chooser limited to the main frame's image filter, and adds
 * each chosen file's absolute path to the main frame's model, posting a short notification for
 * each file. The dialog texts and the notification text come from a three-entry table that is
 * decoded once, when the class loads. After every file has been added the owner frame is made
 * visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class ImportFilesAction extends AbstractAction {
    /**
     * Receives the added files and is shown at the end, while parent only anchors the chooser
     * dialog.
     */
    final MainFrame7 owner;
    private final MainFrame7 parent;
    private static final String[] strings;

    ImportFilesAction(MainFrame7 mainFrame7, String name, MainFrame7 parent) {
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
        String[] flags = Workspace.getFlags();
        extendedFileChooser.setMultiSelectionEnabled(true);
        extendedFileChooser.addChoosableFileFilter(MainFrame7.imageFilter);
        extendedFileChooser.setFileFilter(MainFrame7.imageFilter);
        // Only a result of 0 goes on to add files; any other result returns without changing the
        // model.
        if (extendedFileChooser.showDialog(this.parent, Messages.format(strings[1], new Object[0])) == 0) {
            File[] selectedFiles = extendedFileChooser.getSelectedFiles();
            int count = selectedFiles.length;
            int index = 0;
            // with no flags the first file is taken before the bounds check
            boolean checkBounds = flags != null;
            // The flag alternates so that each pass adds one file and then checks the index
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
                File file = selectedFiles[index];
                // No exception is caught here, so a throwing add stops the remaining files and
                // skips making the owner visible.
                this.owner.model.addFile(file.getAbsolutePath());
                NotificationTray notificationTray = NotificationTray.getInstance();
                // The notification is added and then removed at once, using its returned handle.
                notificationTray.remove(notificationTray.addFromArgs(strings[0]));
                ++index;
                checkBounds = true;
            }
        }
    }

    // decodes the string table
    static {
        // Sized for the three chunks this single part holds.
        String[] decoded = new String[3];
        int count = 0;
        String data = "G\f}E+GNj\005yFn\023@.\025tGn\013F}\025\003O\005x\017O\005x\002'\nNi\004<D'\013J}";
        int dataLength = "G\f}E+GNj\005yFn\023@.\025tGn\013F}\025\003O\005x\017O\005x\002'\nNi\004<D'\013J}".length();
        int chunkLength = '\u0017';
        // Starting at -1 makes the first increment land on 0, and each later increment steps over
        // the length character after a chunk.
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 21;
                        break;
                    case 4:
                        key = 121;
                        break;
                    case 5:
                        key = 80;
                        break;
                    default:
                        key = 24;
                        break;
                }
                // The key for each character is 55 XOR one of seven values picked by position mod
                // 7.
                chars[index] = (char) (chars[index] ^ (55 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Past the end of the data decoding stops; otherwise the character after the chunk
            // gives the next chunk's length.
            if ((offset += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        strings = decoded;
    }
}
