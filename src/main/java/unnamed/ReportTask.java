/*
 * Runnable that finishes a long operation on the owner window. It hides the progress dialog and
 * posts a message to the project's message center. It then records the time elapsed since the
 * owner's start time in both the window log and the application logger, and shows the full log
 * text in a dialog. The messages table is filled once when the class loads, and run reads it only
 * by index.
 */
package unnamed;

class ReportTask implements Runnable
{
    /**
     * Eight entries built from two packed parts; run reads indices 0 to 7.
     */
    private static final String[] messages;
    final MainWindow3 owner;
    
    static {
        final String[] decoded = new String[8];
        int count = 0;
        String packed = "\017-*\bbL?61\"KaV\"6,-\016c\037-9+ \031'\023\0363)KtK)/,e\nuZl;0+\016)\007\f\n\b&Fm\025\021\017-*\bbL?61\"KuZ<0-1\006-:5\004uK";
        int packedLength = packed.length();
        // The first part's first segment is 26 characters long, and the character after each
        // segment gives the next length.
        int segmentLength = 26;
        int position = -1;
        int key = 16;
        boolean lastPart = false;
        // Each part is a run of length-prefixed segments, every character masked with the part's key.
        while (true) {
            ++position;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 79;
                        break;
                    }
                    case 1: {
                        mask = 79;
                        break;
                    }
                    case 2: {
                        mask = 85;
                        break;
                    }
                    case 3: {
                        mask = 123;
                        break;
                    }
                    case 4: {
                        mask = 23;
                        break;
                    }
                    case 5: {
                        mask = 47;
                        break;
                    }
                    default: {
                        mask = 92;
                        break;
                    }
                }
                // Key 16 with mask 79 gives 16 ^ 79 = 95 at index 0.
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "\r/(\n`N=43 Ij[n)5\"IuO!78$\035%Y!38\020\r/(\n`N=43 IqR!6}\007\016\b\n$Do\027";
            packedLength = packed.length();
            // The second part starts with a 30-character segment and uses key 18.
            segmentLength = 30;
            position = -1;
            key = 18;
        }
        messages = decoded;
    }
    
    ReportTask(final MainWindow3 owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.progressDialog.setVisible(false);
        final String[] messages = ReportTask.messages;
        // The same Messages object is posted with the argument 3 and later supplies the dialog's
        // text.
        final Messages messages2 = new Messages(messages[5]);
        this.owner.project2.getMessageCenter().post(messages2, 3, null);
        // Elapsed time is formatted once and used for both the window log and the logger line, so
        // the two match.
        final String elapsed = DateFormatter.format(DateFormatter.elapsed(this.owner.startTime));
        this.owner.log.append(messages[2], new StringBuilder(messages[0]).append(elapsed).toString());
        Log.logger.info(new StringBuilder(messages[6]).append(elapsed).toString());
        this.owner.log.append(messages[7], messages[1]);
        // The log is read after both appends, so the dialog includes the two new entries.
        final String report = this.owner.log.getText();
        final TextDialog dialog = new TextDialog(Messages.format(messages[3], new Object[0]), messages2.toString(), report, this.owner);
        dialog.saveToFile(messages[4]);
        dialog.setVisible(true);
        // sceneView may be null; changes are applied only when it exists, after the dialog has
        // been made visible.
        if (this.owner.sceneView != null) {
            this.owner.sceneView.applyChanges();
        }
    }
}
