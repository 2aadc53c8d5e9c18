package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Background task for smoothing components.
 */
class SmoothingTask extends ProgressWorker {

    /**
     * The items to smooth.
     */
    private final List items;

    /**
     * Decoded message strings.
     */
    private static final String[] messages;

    static {
        final String[] decoded = new String[4];
        int count = 0;
        final String[] blobs = {"\023S\\z\013=S[q--\\#Y_l", "\036KGj&;f#A\bq:6/$RMh!\f>CD`1'E\"OF`6"};
        final int[] firstLengths = {'\u0004', '\u0013'};
        final int[] keys = {19, 9};
        final int[] mask = {68, 47, 33, 12, 91, 90, 6};

        // each blob holds masked chunks, each after the first led by its length
        for (int b = 0; b < blobs.length; b++) {
            final String blob = blobs[b];
            int length = firstLengths[b];
            int pos = 0;

            while (true) {
                final char[] chars = blob.substring(pos, pos + length).toCharArray();
                int k = 0;

                do {
                    chars[k] = (char) (chars[k] ^ (keys[b] ^ mask[k % 7]));
                    k++;
                } while (k < chars.length);

                decoded[count++] = new String(chars).intern();
                pos += length;

                if (pos >= blob.length()) {
                    break;
                }

                length = blob.charAt(pos);
                pos++;
            }
        }

        messages = decoded;
    }

    /**
     * Constructs a new {@code SmoothingTask} instance.
     *
     * @param parent the parent panel, may be {@code null}
     * @param items  the items to smooth
     */
    SmoothingTask(final ProgressPanel parent, final List items) {
        super(parent);

        this.items = items;
    }

    /**
     * Executes the joining process in a background thread.
     *
     * @return the {@code null} result
     */
    @Override
    public Integer doInBackground() {
        final String[] flags = RuntimeFlags.current();

        super.doInBackground();

        final ProgressPanel parent = this.getPanel();

        ProgressPanel.startTask(parent, Messages.format(messages[2], new Object[0]));

        if (parent != null) {
            parent.setIndeterminate(false);
        }

        this.reportProgress(0);

        final double strength = 0.8d;
        final double deformity = 5d;
        final double smoothing = 0.2d;
        final boolean interactive = true;
        final boolean[] ignored = new boolean[this.items.size()];

        for (int i = 0; i < this.items.size(); i++) {

            // update the component shape
            final Component2 item = (Component2) this.items.get(i);
            item.update(smoothing, interactive);

            // skip the last component
            if (i >= this.items.size() - 1) {
                continue;
            }

            // for each later component
            for (int j = i + 1; j < this.items.size(); j++) {
                if (ignored[j] && flags == null) {
                    continue;
                }

                final Component2 next = (Component2) this.items.get(j);

                // join the two components
                final List points = Joiner.join(item, next, strength, deformity);

                if (points == null) {
                    continue;
                }

                // mark the joined component
                ignored[j] = true;

                // adjust the size and shape of the component
                item.setPoints(points);
                item.setSize(0.5d * (item.getExtent(false)
                        + next.getExtent(false)));
                item.refresh();
                item.finishShape();
                item.fire(ArtifactEvent.RECALCULATE_SHAPE, false);
            }
        }

        final List result = new ArrayList<>();

        for (int i = 0; i < this.items.size(); i++) {
            final Component2 item = (Component2) this.items.get(i);

            if (!ignored[i]) {
                item.update(smoothing, interactive);
                continue;
            }

            result.add(item);

            if (flags != null) {
                item.update(smoothing, interactive);
            }
        }

        if (!Checks.isEmpty((Collection) result)) {

            // post the joined components
            final Settings settings = new Settings();
            settings.putValue(messages[1], result);
            settings.putValue(messages[3], true);
            AppContext.getInstance().post(settings);
        }

        Log.logger.debug(messages[0]);
        this.reportProgress(Math.min(100, 100));

        ProgressPanel.hideProgress(parent);

        return null;
    }
}
