/*
 * Builds a thumbnail for one Element4 from the depth data in its image pipeline. It preloads that
 * data, scales the image with ImageScaler and writes the result as a PNG to the path the pipeline
 * resolves for normal rendering of the original key. Each stage is timed with System.nanoTime, and
 * the elapsed time is logged through formatElapsed. The loaded data is closed in a finally block
 * on every path inside the try. The dirty flag starts true and markDirty sets it, but
 * generateThumbnail neither reads nor clears it.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

import imaging.ComparisonResult;
import imaging.Grid;
import imaging.LoadMode;
import imaging.SamplingMode;

/**
 * Renders a thumbnail for an {@link Element4} from its source image.
 */
class ThumbnailTask {

    /**
     * The #Element4 for which we're generating a thumbnail
     */
    Element4 document;

    /**
     * @param document The #Element4 for which we're generating a thumbnail
     */
    public ThumbnailTask(Element4 document) {
        this.document = document;
    }

    /** Sets the dirty flag */
    public void markDirty() {
        dirty = true;
    }

    boolean dirty = true;

    /** Generates a thumbnail */
    public void generateThumbnail() {
        String directory = AppState.getDirectory();
        final ImagePipeline pip = document.getPipeline();

        // Without a pipeline it logs the document path and returns before anything is loaded.
        if (pip == null) {
            Log.logger.error(strings[3] + document.getPath());
            return;
        }

        // Load and resolve run outside the try, so exceptions from either reach the caller, and
        // the catch and close below are skipped.
        ComparisonResult data = pip.load(ImageFormat2.DEPTH_Z, LoadMode.PRELOAD);
        File proxyPath = pip.resolve(null, RenderMode.NORMAL, KeyType.ORIG).toFile();

        try {
            // The same start variable is reset before each timed stage.
            var s = System.nanoTime();
            BufferedImage img = data.getImage();
            Log.logger.info(strings[2] + formatElapsed(s, System.nanoTime()));

            s = System.nanoTime();
            if (img != null) {
                Grid grid = Grid.of(img, SamplingMode.DEFAULT);
                BufferedImage an = ImageScaler.scale(grid, 1024, 0.001, 0.15,
                        3, false, ScaleMode.FULL);
                // A null result from the scaler skips the write and its timing log without
                // reporting an error.
                if (an != null) {
                    Log.logger.info(strings[6] + formatElapsed(s, System.nanoTime()));
                    s = System.nanoTime();
                    ImageUtil.write(an, proxyPath, ImageFormat.PNG);
                    Log.logger.info(strings[4] + formatElapsed(s, System.nanoTime()));
                }
                System.nanoTime();
                // When a directory is set, a decoded image returns here, and only the finally
                // block runs. Otherwise the image-info message below is logged, including when the
                // image is null.
                if (directory != null)
                    return;
            }
            Log.logger.info(strings[0] + data + strings[1]);
        } catch (final Throwable e) {
            Log.logger.error(strings[7] + proxyPath + strings[5]);
            Log.logger.error(e.getStackTrace());
        } finally {
            data.close(null);
        }
    }

    /**
     * Formats a timestamp delta
     *
     * @param s the start time
     * @param e The end time
     * @return the delta as a formatted {@link java.lang.String}
     */
    public String formatElapsed(long s, long e) {
        // The whole milliseconds are truncated from the nanosecond delta, and the remainder is
        // kept as nanoseconds.
        long delta = e - s;
        int ms = (int) (1.0E-6 * delta);
        double ns = delta - (1.0E6 * ms);
        // The parts are joined with no separator: a delta of 2,345,678 ns gives ms 2 and ns
        // 345678.0, so the result is "2345678.0".
        return ms + "" + ns;
    }

    /**
     * Holds eight decoded log messages.
     */
    private static final String[] strings;

    // Decodes the message table from two length-prefixed blobs, each with its own key
    static {
        String[] decoded = new String[8];
        int count = 0;
        String blob = "2r\007\f\033\000\024\017vR\016\037N\nF}\027\017\034\034\024\022\u007f\026\020/w\023\006\034N\031\t{\026\004\035N\034\b:";
        int blobLength = blob.length();
        int chunkLength = 13;
        int pos = -1;
        // The first blob is decoded with key 27 and a first chunk length of 13.
        int key = 27;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: mask = 125; break;
                    case 1: mask = 1; break;
                    case 2: mask = 105; break;
                    case 3: mask = 122; break;
                    case 4: mask = 98; break;
                    case 5: mask = 117; break;
                    default: mask = 110; break;
                }
                // Each character is XORed with the key XOR a mask that cycles through seven values
                // by position.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // The character after each chunk gives the next chunk's length.
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // The second blob switches to key 84 and a first chunk length of 25. Decoding stops
            // once this blob is exhausted, and the two blobs together must yield exactly eight
            // entries.
            blob = "g:\035^_Q_E<SK\026GU[uYAUTWL;I\016\025}=HCTO[@9\035YDHN]0S\016_O\032\007\t3\\GZD^\020`8\\IS\001IJ4QKR\001SGu\033j4S@YU\032^'TZS\001NA0\035Z^TWK;\\GZ\001";
            blobLength = blob.length();
            chunkLength = 25;
            pos = -1;
            key = 84;
            lastBlob = true;
        }
        strings = decoded;
    }

}
