/*
 * Loads a file into a document on a background progress worker. It captures the clock state, shows
 * a cancellable panel and checks that the document source can import. It then imports one entry
 * for the document root and stores the loaded count on the document. Last, it reports result
 * messages to the sink, finishes progress at 100 and stops the panel. Its text comes from a static
 * table decoded once at class load.
 */
package unnamed;

import imaging.PointQuality;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class FileLoadWorker extends ProgressWorker {
    private final ColorMap source;
    private final Path file;
    final DocumentSaver document;
    private final ExportOptions options;
    /**
     * Six decoded texts filled by the static block and read by index in doInBackground.
     */
    private static final String[] strings;
    private final ItemSink handler;

    static {
        String[] decoded = new String[6];
        // The second call starts at the count the first returns, so both packed strings fill the
        // array in order without overlap.
        int count = unpack("\017\002}[\036ewc\031tZW{\u007f*\003hLWdvc\031tZWmy/\b \r\002<[\026\u007fqc\016sJ\033o0!\b<S\030jt&\t<Y\005d}c\026,B\005 \002iQ\003\004'\fh^\n8]a\037\033dq'\bx", '\u001e', 124, decoded, 0);
        unpack("\t\0068R\036\u007f{5\035yY\037j44\006mI\020j4.\0328P\035`c)", '\u001d', 120, decoded, count);
        strings = decoded;
    }

    FileLoadWorker(DocumentSaver document, ProgressPanel progressPanel, ColorMap source, Path path, ExportOptions options,
            ItemSink handler) {
        super(progressPanel);
        this.document = document;
        this.source = source;
        this.file = path;
        this.options = options;
        this.handler = handler;
    }

    @Override
    public Integer doInBackground() {
        // Read before any work so the zero-result message choice below uses the state from when
        // the worker started.
        int state = Clock.getState();
        super.doInBackground();

        publish(0);

        if (progressPanel != null) {
            progressPanel.configure(true, true, true, Messages.get(strings[0], new Object[0]), 0);
            progressPanel.setCancelAction(new CancelAction(this, ""));
        }

        // Find the import source of the document
        Flags2 flags = null;
        ModelDocument fileGUI = source.getDocument();
        if (fileGUI != null) {
            flags = fileGUI.getSource();
        }

        // Only an ImportableSource can load entries. Otherwise the error is logged and the worker
        // returns null before any progress finish or panel stop.
        if (flags == null || !(flags instanceof ImportableSource)) {
            Log.logger.error(strings[5]);
            return null;
        }

        // Start file loading
        List<ImportEntry> nodeList = new ArrayList<ImportEntry>();
        // A single entry on the document root, in ISOLATE mode, is the whole import request.
        ImportEntry importEntry = new ImportEntry(document.rootNode, SelectionMode.ISOLATE);
        nodeList.add(importEntry);
        AppContext3 context = document.getContext();
        Settings result = ((ImportableSource) flags).importEntries(nodeList, false, 0, file, this, source,
                context != null ? context.getPointQuality() : PointQuality.pickableFilterPointQuality, options);
        // Reset first so a null result leaves zero loaded and no load data rather than values from
        // an earlier run.
        document.loadData = null;
        document.loadedCount = 0;
        if (result != null) {
            // The result must hold an Integer under this key; a missing value fails on the
            // unboxing call.
            document.loadedCount = ((Integer) result.get(strings[2])).intValue();
            document.loadData = (LoadData) result.get(strings[3]);
        }

        // Zero loaded adds the strings[1] message, plus strings[4] when the start state was
        // nonzero. Any other count adds only strings[4]. Paths are shortened to 40 for display.
        if (document.loadedCount == 0) {
            handler.addMessage(Messages.get(strings[1], Lookup.shorten(file, 40)));
            if (state != 0)
                handler.addMessage(Messages.get(strings[4], Lookup.shorten(file, 40)));
        } else {
            handler.addMessage(Messages.get(strings[4], Lookup.shorten(file, 40)));
        }

        // Only loadedCount stays on the document; the load data is dropped once the messages are
        // added.
        document.loadData = null;

        // Finish progress animation
        int progress = 100;
        // The cap at 100 leaves the fixed value unchanged, so both the bar and the published chunk
        // report 100.
        updateProgress(Math.min(progress, 100));
        publish(Math.min(progress, 100));

        // Notify listeners about change
        handler.progressChanged(Float.valueOf(progress));

        if (progressPanel != null) {
            progressPanel.setRunning(false);
        }

        return null;
    }

    // Splits a packed string into length-prefixed parts and decodes each
    private static int unpack(String packed, int firstLength, int key, String[] target, int count) {
        int pos = 0;
        int length = firstLength;
        while (true) {
            target[count++] = decode(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Same XOR scheme as the other workers but with its own 7-step mask cycle; it needs non-empty
     * text since the body runs before the length check.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 63;
            break;
            case 1:
                mask = 17;
            break;
            case 2:
                mask = 96;
            break;
            case 3:
                mask = 67;
            break;
            case 4:
                mask = 11;
            break;
            case 5:
                mask = 119;
            break;
            default:
                mask = 108;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);

        return new String(chars).intern();
    }
}
