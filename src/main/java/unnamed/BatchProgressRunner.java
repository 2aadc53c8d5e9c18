/*
 * Runs every work item through the processor on a fixed-size thread pool, then polls the resulting
 * futures from the calling thread every half second until all have finished. On each poll it
 * updates the shared status label and progress bar on ControlPanel. A failing item goes to the
 * panel's error handler and still counts as finished, so one failure does not stop the batch. The
 * status text comes from a two-entry message table that the static initializer builds.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runs an {@link ItemProcessor} over a list of items on a fixed thread pool
 * and reports the progress on the {@link ControlPanel}.
 */
class BatchProgressRunner implements Runnable {
    final ControlPanel window;
    private final int threadCount;
    private final ItemProcessor processor;
    /**
     * Raw list: run casts its stream to WorkItem, so every entry must be a WorkItem.
     */
    private final List items;

    /**
     * @param window The parent window
     * @param N   The number of {@link Thread}s
     * @param p  The {@link ItemProcessor} that processes items
     * @param items The items to process
     */
    BatchProgressRunner(ControlPanel window, int N,
                        ItemProcessor p, List items) {
        this.window = window;
        threadCount = N;
        processor = p;
        this.items = items;
    }

    public void run() {
        ControlPanel.progressBar.setValue(5);
        ExecutorService threads = Executors.newFixedThreadPool(threadCount);
        // exceptionally gives a future that completes normally with handleError's result, so a
        // failed item is removed by isDone like a successful one.
        List<Future<Void>> futures =
                ((Stream<WorkItem>) items.stream())
                        .<Future<Void>>map((cb) ->
                             CompletableFuture.runAsync(() -> processor
                                     .accept(cb), threads).exceptionally((e) ->
                                       ControlPanel.handleError(window, e)))
                        .collect(Collectors.toList());

        ControlPanel.statusLabel.setText(strings[0] + items.size() + "");
        // With an empty list total is 0, so the percentage becomes NaN, the bar is set to 0, and
        // the loop exits after one pass because futures is already empty.
        int total = items.size(), in;

        do {
            // Dropping finished futures leaves only running ones, so total minus the remaining
            // size is the completed count.
            futures.removeIf(Future::isDone);
            in = total - futures.size();

            // The first 10% is reserved, and completion fills the other 90%: with 30 of 120 done,
            // 0.9 * 0.25 + 0.1 = 0.325, and the bar is set to 325.
            final float percentage = 0.9F * in / total + 0.1F;
            ControlPanel.statusLabel.setText(String.format(strings[1], in, total));
            ControlPanel.progressBar.setValue((int) (1000 * percentage));
            ControlPanel.progressBar.repaint();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.logger.debug(Log.stackTraceOf(e));
                Thread.currentThread().interrupt();
                return;
            }

        } while (!futures.isEmpty());

    }

    /**
     * Entry 0 prefixes the item count and entry 1 is a format taking completed and total counts.
     */
    private static final String[] strings;

    // Decodes the message table from a length-prefixed blob
    static {
        String[] decoded = new String[2];
        int count = 0;
        String blob = "{u4s'OrGc<w \033dV;q\027th?w'\007dV!tzt\000g\022$5>=\033d_r";
        int blobLength = blob.length();
        int chunkLength = 17;
        // Starts at -1 because the loop pre-increments, which also steps past each length
        // character before the next chunk.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 120; break;
                    case 1: mask = 75; break;
                    case 2: mask = 27; break;
                    case 3: mask = 84; break;
                    case 4: mask = 30; break;
                    case 5: mask = 37; break;
                    default: mask = 75; break;
                }
                // Each character is XORed with 74 XOR a mask that cycles through seven values by
                // position within the chunk.
                chars[j] = (char) (chars[j] ^ (74 ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blobLength) {
                break;
            }
            // The character just after a chunk gives the next chunk's length; the array holds two
            // entries, so the blob must contain exactly two chunks.
            chunkLength = blob.charAt(pos);
        }
        strings = decoded;
    }
}
