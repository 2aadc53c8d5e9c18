/*
 * Cuts a source image into a grid of square JPEG tiles, writes a scaled preview, and records the
 * layout either in a project's image source or through TileWriter. renderPage drives the run: it
 * reads the image (in two halves when it is very wide), resizes it to a 2:1 grid that tileSize
 * divides, writes each tile through saveTile, then the preview, then the metadata. Progress goes
 * to a ProgressWorker through reportProgress, and stage markers go to a LevelSet built from
 * buildLevels. The static overlap, border, tile sizes and quietMode are shared by every instance,
 * and quietMode changes how progress and the tile loop behave.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import geometry.Bounds;
import geometry.Camera;
import geometry.Dimensions;

import imaging.ImageOrientation;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

public class ImageTiler {
    /**
     * Margin in pixels taken around each tile; it is set to 0 in the static initializer, so
     * saveTile's margin branches and the edge strips only apply if it is changed.
     */
    private static int overlap;

    private static int border;

    /**
     * Tile edge before margins; renderPage uses maxSize - 2 * overlap as the tile size, which is
     * 1024 with the defaults.
     */
    private static int maxSize;

    /**
     * Preview width per tile column; renderPage starts the preview width at baseSize * tileCount.
     */
    private static int baseSize;

    /**
     * Static flag shared by all instances; when set, reportProgress doubles fromBase deltas and
     * the tile loop writes one tile before testing its bound.
     */
    private static boolean quietMode;

    /**
     * Text table built once in the static initializer and read by fixed index for log, status and
     * naming text.
     */
    private static final String[] strings;

    // decodes the string table
    static {
        // Fifty slots; the highest index read anywhere in the class is 49.
        String[] decoded = new String[50];
        int count = 0;
        String blob = "\fcg\rl!{(1cLh:p9xg\033\022\013cc\033q&rock\013p<5'pn\n\022\035tc\bq&rock\013p<5'pn\n\021\034rc\000q&roej\t8!x.vg\023\037cg\034y:|!v\"\030p-5*ue\tk\022\nue\t8;a=xr\0378+z?xg\b\017\002to\003j15=tn\ty;p+\031\fpl\002w<5=tc\b8<}*1k\001y/po~dL\n\006|c\013}hg*pf\022\005~k\002q&roej\t8 t#gg\037\007\034rc\000q&r\004;cw\t\005\nue\tk#\035tq\005b!{(1v\004}h|\"pe\t8<zoej\t8<|#t\"\037q2p\005;xn\t|\r\007pn\032};5%~k\002},\005;xn\tk\021\037cg\032q-bofp\005l<p!+\"\005;xn\t|\b\020ap\tn!p8\r\033xn\t8mqo~dL=,\005=xe\004l\036\002to\003j15=tn\ty;p+1`\t~'g*1q\017y$|!v\005=xe\004l\021\013cc\033q&ro}g\nlh}.}d'\fpl\002w<5=tc\b8<}*1p\005\u007f aoyc\000~hz)1v\004}h|\"pe\t\b\020ap\tn!p8\005;xn\t|\n\037cm\013j-f<+\"\017\033xn\005v/5)xl\005k p+\r\030ck\030q&roek\000}h\023\034rc\000q&roej\t88g*gk\to\027\037cg\032q-boxo\r\u007f-58ck\030l-{u1\030\fpl\002w<5=tc\b8<}*1q\005b-5 w\"\f\006|c\013}hg*pfV8\005;xn\tG\005\034tv\031h\004\013~l\t\026\035tc\bq&roej\t8!x.vgLk!o*\004#td\030\037\033ygLh:z%ta\0308 t<1l\0038!x.vgLk'`=rg\r\006|c\013}hg*bk\026},";
        int blobLength = "\fcg\rl!{(1cLh:p9xg\033\022\013cc\033q&rock\013p<5'pn\n\022\035tc\bq&rock\013p<5'pn\n\021\034rc\000q&roej\t8!x.vg\023\037cg\034y:|!v\"\030p-5*ue\tk\022\nue\t8;a=xr\0378+z?xg\b\017\002to\003j15=tn\ty;p+\031\fpl\002w<5=tc\b8<}*1k\001y/po~dL\n\006|c\013}hg*pf\022\005~k\002q&roej\t8 t#gg\037\007\034rc\000q&r\004;cw\t\005\nue\tk#\035tq\005b!{(1v\004}h|\"pe\t8<zoej\t8<|#t\"\037q2p\005;xn\t|\r\007pn\032};5%~k\002},\005;xn\tk\021\037cg\032q-bofp\005l<p!+\"\005;xn\t|\b\020ap\tn!p8\r\033xn\t8mqo~dL=,\005=xe\004l\036\002to\003j15=tn\ty;p+1`\t~'g*1q\017y$|!v\005=xe\004l\021\013cc\033q&ro}g\nlh}.}d'\fpl\002w<5=tc\b8<}*1p\005\u007f aoyc\000~hz)1v\004}h|\"pe\t\b\020ap\tn!p8\005;xn\t|\n\037cm\013j-f<+\"\017\033xn\005v/5)xl\005k p+\r\030ck\030q&roek\000}h\023\034rc\000q&roej\t88g*gk\to\027\037cg\032q-boxo\r\u007f-58ck\030l-{u1\030\fpl\002w<5=tc\b8<}*1q\005b-5 w\"\f\006|c\013}hg*pfV8\005;xn\tG\005\034tv\031h\004\013~l\t\026\035tc\bq&roej\t8!x.vgLk!o*\004#td\030\037\033ygLh:z%ta\0308 t<1l\0038!x.vgLk'`=rg\r\006|c\013}hg*bk\026},".length();
        // Length of the first chunk; each later chunk's length is the character stored just before
        // it in the literal.
        int chunkLength = '\u0012';
        // Starts at -1 because the loop increments before each substring, so the first chunk
        // begins at index 0.
        int position = -1;
        // Sets the shared quiet flag to false before any instance exists.
        setQuietMode(false);
        int key = 119;
        boolean secondBlob = false;
        while (true) {
            position++;
            // After a chunk of length L at offset p, position becomes p + L, the length character
            // is read there, and the next pass increments to p + L + 1.
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's index within the chunk,
                // and each character is XORed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 63;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Entries are interned and stored in decoding order, so an index into strings depends
            // on the chunk order across both literals.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Only two literals are processed: when the second one runs out the loop ends,
            // otherwise the state is reset for the second literal with its own first length and
            // key.
            if (secondBlob) {
                break;
            }
            blob = "F/8S*})4&<Q73&u&?\032W+7Y,gn~%0Ycg&qj1V/e+gj6Qc\024F/*^9z sj-_&3>f//^&d\004x/?C\021C80C*})4>1Rcg'x/*\005@#5R0\032W8<V7z sj-_&3>f//^&dn}'8P&&W+7Y,gnf/8Scg&qj5R%gn|+5Qc|(4>1Rcz#u-<";
            blobLength = "F/8S*})4&<Q73&u&?\032W+7Y,gn~%0Ycg&qj1V/e+gj6Qc\024F/*^9z sj-_&3>f//^&d\004x/?C\021C80C*})4>1Rcg'x/*\005@#5R0\032W8<V7z sj-_&3>f//^&dn}'8P&&W+7Y,gnf/8Scg&qj5R%gn|+5Qc|(4>1Rcz#u-<".length();
            chunkLength = '\u0011';
            position = -1;
            key = 44;
            secondBlob = true;
        }
        strings = decoded;
        overlap = 0;
        border = 0;
        maxSize = 1024;
        baseSize = 128;
    }

    /**
     * When true, renderPage writes an extra preview of resolution by resolution / 2 pixels next to
     * the tiles.
     */
    public boolean saveTiles = false;

    public int resolution = 4096;

    /**
     * Overwritten in every constructor; the protected constructor uses a different table entry
     * from the others.
     */
    private String nameSuffix = strings[26];

    /**
     * Counter advanced only by incrementProgress.
     */
    private int progress = 0;

    /**
     * Lower bound for the preview width in renderPage; the Scene2 constructor lowers it to 4096.
     */
    public int minWidth = 5000;
    private Dimensions origin = new Dimensions(0.0d, 0.0d, 0.0d);
    /**
     * Baseline progress that fromBase calls to reportProgress add to; readRegion and the tile loop
     * reset it to the worker's current value.
     */
    float progressPercent;
    private String prefix;
    private double gamma = -1.25d;

    /**
     * Stays -1 until renderPage computes the number of tile columns.
     */
    public int tileCount = -1;

    public Dimensions getOrigin() {
        return this.origin;
    }

    public void setOrigin(Dimensions dimensions) {
        this.origin = dimensions;
    }

    private double getGamma() {
        return this.gamma;
    }

    @ShapeMarker
    private File sourceFile;

    /**
     * Output directory rootDir/name, created by renderPage before tiles are written.
     */
    public Path resolveOutput() {
        return this.rootDir.resolve(getName());
    }

    /**
     * Nested directory named by Scene2.NAMING from the name; renderPage builds its own tile
     * directory from the string table instead of calling this.
     */
    public Path resolveTileDir() {
        return resolveOutput().resolve(Scene2.NAMING.fileName(getName(), true));
    }

    @ShapeMarker
    private Path rootDir;

    /**
     * Passed to TileWriter as the first argument when metadata is written without a project.
     */
    private int pageIndex;

    @ShapeMarker
    private String name;

    /**
     * When present, mirrors every progress update and status from reportProgress; the saveTiles
     * preview takes its file extension from this page's format.
     */
    @MarkerTag
    private Page pageSource;

    /**
     * Receives user-facing info and error messages; defaults to ConsoleLogSink.INSTANCE in every
     * constructor.
     */
    @ShapeMarker
    private ItemSink reporter;
    /**
     * When non-null, renderPage requires its image source and stores the tile layout there; when
     * null, the layout is written through TileWriter.
     */
    Scene2 project;
    public FileState state;

    /**
     * File name of sourceFile without its extension; sourceFile must be set.
     */
    public String getBaseName() {
        return FilenameUtils.getBaseName(this.sourceFile.getName());
    }

    public String getName() {
        return this.name;
    }

    @MarkerTag
    protected Dimension readDimension() {
        // renderPage treats a null result as an unreadable source and stops.
        return ImageUtil.readSize(this.sourceFile);
    }

    /**
     * Without a worker nothing is reported; with fromBase the target is base + delta (base + 2 *
     * delta in quiet mode), otherwise the worker's current value + delta.
     */
    final void reportProgress(ProgressWorker progressWorker, boolean fromBase, float base, float delta, String status) {
        boolean quiet = isQuietMode();
        if (progressWorker == null) {
            return;
        }
        int current = progressWorker.getProgress();
        float target = (float) current;
        if (fromBase) {
            target = base + delta;
            if (quiet) {
                target += delta;
            }
        } else {
            target += delta;
        }
        // Only a change in the integer part is pushed; at 40 with delta 0.5 the target 40.5
        // truncates to 40 and nothing is sent, while delta -1 gives 39, which is how renderPage
        // signals a failed read.
        if (current != ((int) target)) {
            int updated = (int) target;
            progressWorker.setPercent(updated);
            if (this.pageSource != null) {
                this.pageSource.setProgress(updated);
                if (status != null) {
                    this.pageSource.setStatus(status);
                }
            }
        }
    }

    /**
     * Reads image index 0 from sourceFile, the whole image when rectangle is null or only that
     * region otherwise, and returns null on any failure.
     */
    public BufferedImage readRegion(ProgressWorker progressWorker, float share, Rectangle rectangle, boolean trackProgress) {
        BufferedImage bufferedImage = null;
        int startProgress = progressWorker != null ? progressWorker.getProgress() : 0;
        // Records the worker's progress before the read as the baseline in progressPercent.
        this.progressPercent = (float) startProgress;
        try (FileInputStream fileInputStream = new FileInputStream(this.sourceFile)) {
            // Takes the first ImageIO reader for the lowercased file extension; if none is
            // registered, next() throws and the outer catch returns null.
            ImageReader imageReader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(this.sourceFile.toString()).toLowerCase()).next();
            imageReader.setInput(ImageIO.createImageInputStream(fileInputStream), false);
            imageReader.addIIOReadProgressListener(new ReadProgressListener(this, share, progressWorker, trackProgress, imageReader));
            if (rectangle == null) {
                bufferedImage = imageReader.read(0);
            } else {
                ImageReadParam readParam = imageReader.getDefaultReadParam();
                readParam.setSourceRegion(rectangle);
                // A failed region read is only logged at debug level and leaves the result null,
                // so callers must check it.
                try {
                    bufferedImage = imageReader.read(0, readParam);
                } catch (Exception e) {
                    Log.logger.debug(Log.describe(e));
                }
            }
            // Listeners are removed and the input stream closed before dispose, so the reader
            // keeps no link to this tiler or the file.
            imageReader.removeAllIIOReadProgressListeners();
            if (imageReader.getInput() != null) {
                if (imageReader.getInput() instanceof ImageInputStream) {
                    ((ImageInputStream) imageReader.getInput()).close();
                }
            }
            imageReader.dispose();
            return bufferedImage;
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /**
     * Seven consecutive ranges from 0 to 100 used as the child stages of the LevelSet in
     * renderPage; the 30 to 70 range gets an extra argument of 50.
     */
    public static ILevel[] buildLevels() {
        return new ILevel[]{new ILevel(0.0f, 1.0f), new ILevel(1.0f, 14.0f), new ILevel(14.0f, 20.0f), new ILevel(20.0f, 30.0f), new ILevel(30.0f, 70.0f, 50), new ILevel(70.0f, 85.0f), new ILevel(85.0f, 100.0f)};
    }

    public boolean renderPage(@ShapeMarker ProgressWorker progressWorker) {
        // Stage markers are posted under the parent of the worker's current level, or under the
        // current level itself when it has no parent.
        LevelSet workerLevels = progressWorker.getLevels();
        boolean quiet = isQuietMode();
        LevelSet levels = null;
        if (workerLevels != null) {
            ILevel current = workerLevels.getLevel();
            if (current != null) {
                ILevel parent = current.getTracker().getLevel();
                if (parent == null) {
                    parent = current;
                }
                levels = new LevelSet(parent, buildLevels());
            }
        }
        // Each share is a fraction of the progress left when rendering starts; from 0 that is 1
        // for setup, 5 after scaling and 10 after edge preparation, with 0.69 spread over the
        // tiles.
        float setupShare = 0.01f;
        float readShare = 0.14f;
        float scaleShare = 0.05f;
        float edgeShare = 0.1f;
        float tileShare = 0.69f;
        int progress = 0;
        if (progressWorker != null) {
            progress = progressWorker.getProgress();
        }
        float startProgress = (float) progress;
        float remaining = 100.0f - progress;
        reportProgress(progressWorker, false, 0.0f, remaining * setupShare, strings[38]);
        if (levels != null) {
            levels.post(new Bound(strings[36]));
        }
        Dimension size = readDimension();
        ImageSource imageSource = null;
        // With a project, a missing image source stops the run before the file size is checked;
        // the size is stored even if it is null.
        if (this.project != null) {
            imageSource = this.project.getImageSource();
            if (imageSource == null) {
                this.reporter.error(strings[40]);
                return false;
            }
            imageSource.setSize(size);
        }
        if (size == null) {
            String message = new StringBuilder(strings[33]).append(this.sourceFile).toString();
            this.reporter.error(message);
            reportProgress(progressWorker, false, 0.0f, -1.0f, message);
            return false;
        }
        BufferedImage image;
        // Images at least wideLimit pixels wide (35000 by default) are read as two half-width
        // regions and recombined.
        if (size.width >= this.wideLimit) {
            image = readHalves(progressWorker, readShare, size, null);
        } else {
            image = readPage(progressWorker, readShare, null);
        }
        if (image == null) {
            return false;
        }
        if (levels != null) {
            levels.post(new Bound(strings[8]));
        }
        // Tiles and the preview go into a subdirectory of rootDir/name; both directories are
        // created first.
        Path outputDir = resolveOutput();
        PathUtil.createDirectories(outputDir);
        Path tileDir = outputDir.resolve(strings[16]);
        PathUtil.createDirectories(tileDir);
        int width = size.width;
        int height = size.height;
        Dimension scaledSize = new Dimension(size);
        if (this.saveTiles) {
            Path previewPath = tileDir.resolve(this.name);
            Log.logger.debug(strings[44]);
            BufferedImage preview = ImageUtil.resize(image, this.resolution, this.resolution / 2);
            Log.logger.debug(strings[0]);
            boolean written = ImageUtil.write(preview, new StringBuilder(previewPath.toString()).append(this.nameSuffix).append(this.pageSource.getFormat().getExtension()).toString(), ImageFormat.JPG);
            Log.logger.debug(new StringBuilder(strings[17]).append(written).toString());
        }
        reportProgress(progressWorker, false, 0.0f, remaining * scaleShare, strings[3]);
        if (levels != null) {
            levels.post(new Bound(strings[10]));
        }
        // With the defaults a 8000 x 4000 source gives tileSize 1024, rows 4000 / 1024 = 3,
        // tileCount 6 columns, and a 6144 x 3072 target.
        int tileSize = maxSize - (2 * overlap);
        int rows = height / tileSize;
        this.tileCount = rows * 2;
        int targetWidth = tileSize * this.tileCount;
        int targetHeight = targetWidth / 2;
        // Only the width is compared, so a source already tileSize * tileCount wide keeps its own
        // height even when that is not half the width.
        if (targetWidth != width) {
            this.reporter.info(strings[13]);
            BufferedImage resized = ImageUtil.resize(image, targetWidth, targetHeight);
            Log.logger.debug(strings[41]);
            image = resized;
            Durations.mark(true);
            // After the reference to the unscaled image is replaced, a garbage collection is
            // requested.
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.logger.debug(strings[22]);
            Durations.mark(true);
            width = targetWidth;
            height = targetHeight;
            scaledSize.setSize(width, height);
        }
        reportProgress(progressWorker, false, 0.0f, remaining * edgeShare, strings[4]);
        if (levels != null) {
            levels.post(new Bound(strings[12]));
        }
        // Edge strips overlap pixels wide are cut from the left and right of the image and copied,
        // so saveTile can fill the side margins of tiles at the two ends of a row; with overlap 0
        // they are null.
        if (this.blend) {
            BufferedImage leftStrip = overlap != 0 ? ImageUtil.crop(image, 0, 0, overlap, height) : null;
            BufferedImage rightStrip = overlap != 0 ? ImageUtil.crop(image, width - 1 - overlap, 0, overlap, height) : null;
            BufferedImage leftEdge = leftStrip != null ? ImageUtil.copyOf(leftStrip) : null;
            BufferedImage rightEdge = rightStrip != null ? ImageUtil.copyOf(rightStrip) : null;
            Log.logger.debug(strings[5]);
            int current = 0;
            if (progressWorker != null) {
                current = progressWorker.getProgress();
            }
            this.progressPercent = (float) current;
            remaining = 100 - current;
            // One tile per grid cell, so 6 columns by 3 rows gives 18 tiles with indexes 0 to 17.
            int tileTotal = this.tileCount * rows;
            ProgressTracker tracker = null;
            if (levels != null) {
                ILevel level = levels.getLevel();
                tracker = level.getTracker();
                level.getTracker().setTotal(tileTotal);
            }
            int tileIndex = 0;
            // in quiet mode the first tile is written before the bound is checked
            boolean checkFirst = !quiet;
            while (!checkFirst || tileIndex < tileTotal) {
                checkFirst = true;
                saveTile(image, overlap, this.tileCount, rows, tileIndex, tileDir, this.prefix, strings[35], getName(), leftEdge, rightEdge);
                // The integer division happens before the share: index 5 of 18 gives 500 / 18 =
                // 27, then 27 * 0.69 = 18.63 added to progressPercent.
                float tileProgress = tileIndex * 100 / tileTotal * tileShare;
                reportProgress(progressWorker, true, this.progressPercent, tileProgress, new StringBuilder(strings[30]).append(tileIndex).append("").toString());
                if (tracker != null) {
                    // The tracker message carries a 1-based tile number and the total.
                    tracker.post(new Bound(String.format(strings[20], Integer.valueOf(tileIndex + 1), Integer.valueOf(tileTotal))));
                }
                tileIndex++;
            }
        }
        reportProgress(progressWorker, false, 0.0f, remaining * edgeShare, strings[46]);
        if (levels != null) {
            levels.post(new Bound(strings[47]));
        }

        // With 6 columns the start is 128 * 6 = 768; a source no wider than minWidth uses its own
        // width, and anything below minWidth is raised to it, so an 8000-wide source with minWidth
        // 5000 gets a 5000 x 2500 preview.
        int previewWidth = baseSize * this.tileCount;
        if (size.width <= this.minWidth) {
            previewWidth = size.width;
        }
        if (previewWidth < this.minWidth) {
            previewWidth = this.minWidth;
        }
        int previewHeight = previewWidth / 2;
        Durations.mark(true);
        this.reporter.info(strings[48]);
        BufferedImage scaled = ImageUtil.resize(image, previewWidth, previewHeight);
        this.reporter.info(strings[31]);
        Durations.mark(true);
        Runtime runtime = Runtime.getRuntime();
        runtime.freeMemory();
        runtime.gc();
        Log.logger.debug(strings[6]);
        Durations.mark(true);
        // The preview is scaled from the resized image and written with the static border, which
        // is 0 by default.
        BufferedImage bordered = ImageUtil.resizeWithBorder(scaled, previewWidth, previewHeight, border);
        // The preview name comes from ImageSource.fileName with the COLOR_Z format and takes the
        // source file's extension; the writer format is then chosen from that file.
        File file = tileDir.resolve(FileExtension.of(this.sourceFile).appendTo(ImageSource.fileName(ImageFormat2.COLOR_Z, this.name, true), true)).toFile();
        boolean written = ImageUtil.writeFile(bordered, file, ImageFormat.fromFile(file));
        this.reporter.info(new StringBuilder(strings[32]).append(written).toString());
        int startIndex = 0;
        String emptyText = "";

        // Bounds come from the three axes and the origin; with the defaults these are the unit
        // axes and a zero origin.
        Bounds fromCameraSpace = AxisAngleConverter.fromAxes(this.axisX, this.axisY, this.axisZ, this.origin);
        // imageSource is non-null here, because with a project a missing image source returned
        // false earlier; it records both the original and the resized size.
        if (this.project != null) {
            this.project.setFilter(Filter.UHD);
            this.project.setBounds(fromCameraSpace);
            imageSource.setOriginalSize(size);
            imageSource.setSize(scaledSize);
            imageSource.setTileCount(this.tileCount);
            imageSource.setOverlap(overlap);
            imageSource.setGamma(this.gamma);
            imageSource.setStartIndex(startIndex);
            this.project.setTiled(true);
            imageSource.setTag(strings[18]);
            this.project.setRotation(this.rotation);
            this.project.setZoom(this.zoom);
            this.project.setQuality(this.quality);
            this.project.setLabel(this.label);
            this.project.setPattern(new TypedValue(this.pattern, Path.class));
            this.project.setTimestamp(this.timestamp);
            this.project.setBaseName(getBaseName());
            this.project.getProperties().put(strings[27], (Object) strings[11]);
            this.project.setModified(false);
        }
        // Without a project, or in quiet mode even with one, the layout goes to a metadata file in
        // the output directory, with the bounds first passed through CoordinateConverter.
        if (this.project == null || quiet) {
            Bounds converted = CoordinateConverter.convert(fromCameraSpace);
            TileWriter.write(this.pageIndex, Filter.UHD, outputDir.resolve(Scene2.NAMING.fileName(getName(), false)), getName(), converted, size, scaledSize, this.tileCount, overlap, this.gamma, startIndex, true, emptyText, strings[14], this.rotation, this.zoom, this.quality, this.label, this.pattern, this.mode, this.title, this.timestamp, null, this.state, getBaseName(), ImageOrientation.UNDEFINED, null);
        }

        // The final target is progressPercent + 100 (plus 200 in quiet mode), which pushes the
        // worker to at least 100 from a non-negative baseline.
        reportProgress(progressWorker, true, this.progressPercent, 100.0f, strings[29]);
        if (levels != null) {
            levels.post(new Bound(strings[37]));
        }
        return true;
    }

    /**
     * Reads the whole image through readRegion; on a null result or an exception it reports an
     * error naming the file and returns null.
     */
    public BufferedImage readPage(ProgressWorker progressWorker, float share, BufferedImage bufferedImage) {
        try {
            BufferedImage readRegion = readRegion(progressWorker, share, null, false);
            if (readRegion != null) {
                this.reporter.info(new StringBuilder(strings[34]).append(getBaseName()).toString());
                return readRegion;
            }
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        this.reporter.error(new StringBuilder(strings[7]).append(getBaseName()).toString());
        return null;
    }

    @Deprecated
    public BufferedImage readHalves(ProgressWorker progressWorker, float share, Dimension dimension, BufferedImage bufferedImage) {
        try {
            int width = dimension.width;
            int height = dimension.height;
            int halfWidth = (int) (0.5d * width);
            Rectangle rectangle = new Rectangle(0, 0, halfWidth, height);
            Log.logger.info(strings[42]);
            BufferedImage readRegion = readRegion(progressWorker, share, rectangle, false);
            if (readRegion == null) {
                this.reporter.error(strings[49]);
                return null;
            }
            Durations.mark(true);
            Rectangle rectangle2 = new Rectangle(halfWidth, 0, width - halfWidth, height);
            Log.logger.debug(strings[2]);
            BufferedImage readRegion2 = readRegion(progressWorker, share, rectangle2, false);
            if (readRegion2 == null) {
                this.reporter.error(strings[25]);
                return null;
            }
            Durations.mark(true);
            Log.logger.debug(strings[9]);
            // Type 1 is BufferedImage.TYPE_INT_RGB, so the recombined image has no alpha channel
            // whatever the source type.
            BufferedImage bufferedImage3 = new BufferedImage(width, height, 1);

            Durations.mark(true);
            Graphics2D createGraphics = bufferedImage3.createGraphics();
            // Rule 2 is AlphaComposite.SRC, so the halves replace the destination pixels instead
            // of being blended into them.
            createGraphics.setComposite(AlphaComposite.getInstance(2, 1.0f));
            createGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            Log.logger.debug(strings[24]);
            createGraphics.drawImage(readRegion, 0, 0, halfWidth, height, null);
            Durations.mark(true);
            Log.logger.debug(strings[1]);
            createGraphics.drawImage(readRegion2, halfWidth, 0, width - halfWidth, height, null);
            Durations.mark(true);
            createGraphics.dispose();
            Log.logger.debug(strings[15]);
            Durations.mark(true);
            // Both halves are released before a collection is requested, so only the recombined
            // image stays referenced.
            readRegion = null;
            readRegion2 = null;
            Runtime runtime = Runtime.getRuntime();
            runtime.freeMemory();
            runtime.gc();
            Log.logger.debug(strings[6]);
            Durations.mark(true);
            return bufferedImage3;
        } catch (Exception e) {
            this.reporter.error(new StringBuilder(strings[43]).append(getBaseName()).toString());
            return null;
        }
    }

    /**
     * Cuts tile index from a grid of columns by rows and writes it as JPEG under path, named from
     * its row and column.
     */
    public void saveTile(BufferedImage image, int margin, int columns, int rows, int index, Path path, String tilePrefix, String tileKind,
            String tileName, BufferedImage leftEdge, BufferedImage rightEdge) {
        int type = image.getType();
        // Row and column come from the index, and both are mirrored: column 0 is cut from the
        // right end of the image and row 0 from the bottom.
        int tileWidth = image.getWidth() / columns;
        int row = index / columns;
        int column = index - columns * row;
        int x = (columns - 1 - column) * tileWidth;
        // With 6 columns, 3 rows and tileWidth 1024, index 7 is row 1, column 1, giving x = 4 *
        // 1024 = 4096 and y = 1024.
        int y = (rows - 1 - row) * tileWidth;
        int size = tileWidth + 2 * margin;
        boolean bottomRow = false;
        boolean sideTile;
        String side = "";
        Rectangle rectangle;
        // With a margin each tile is cut margin pixels wider on every side, except where the image
        // ends: the last column starts at x = 0 and keeps no left margin, the top row keeps no top
        // margin, and the bottom row loses the bottom margin.
        if (margin != 0) {
            if (column == columns - 1) {
                sideTile = true;
                side = strings[45];
                if (row == rows - 1) {// top
                    rectangle = new Rectangle(x, y, size - margin, size);
                } else if (row != 0) {
                    rectangle = new Rectangle(x, y - margin, size - margin, size);
                } else {// bottom
                    rectangle = new Rectangle(x, y - margin, size - margin, size - margin);
                    bottomRow = true;
                }
            } else if (column == 0) {
                sideTile = true;
                side = strings[23];
                if (row == rows - 1) {// top
                    rectangle = new Rectangle(x - margin, y, size - margin, size);
                } else if (row != 0) {
                    rectangle = new Rectangle(x - margin, y - margin, size - margin, size);
                } else {// bottom
                    rectangle = new Rectangle(x - margin, y - margin, size - margin, size - margin);
                    bottomRow = true;
                }
            } else {
                sideTile = false;
                if (row == rows - 1) {// top
                    rectangle = new Rectangle(x - margin, y, size, size);
                } else if (row != 0) {
                    rectangle = new Rectangle(x - margin, y - margin, size, size);
                } else {// bottom
                    rectangle = new Rectangle(x - margin, y - margin, size, size - margin);
                    bottomRow = true;
                }
            }
        } else {
            rectangle = new Rectangle(x, y, size, size);
            sideTile = false;
            bottomRow = false;
        }
        // Copies the cut region so later writes into the output do not touch the source image.
        BufferedImage tile = ImageUtil.copyOf(ImageUtil.crop(image, rectangle.x, rectangle.y, rectangle.width, rectangle.height));
        BufferedImage output;
        if (!sideTile && !bottomRow) {
            output = tile;
        } else {
            // clipped tiles are copied into a full-size tile; side tiles get the opposite edge strip as margin
            Object tileData = ImageUtil.dataElements(tile);
            // Side and bottom tiles are smaller than size by size, so they are copied into a blank
            // image of full size and the source's pixel type.
            output = new BufferedImage(size, size, type);
            int tileOffset = 0;
            if (side.equals(strings[39])) {
                tileOffset = margin;
            }
            output.getRaster().setDataElements(tileOffset, 0, tile.getWidth(), tile.getHeight(), tileData);
            // The strip covers the same rows as the tile: it starts one margin above y, except on
            // the top row, and is one margin shorter on the bottom row.
            int stripY = y - margin;
            if (row == rows - 1) {// top
                stripY = y;
            }
            int stripHeight = size;
            if (row == 0) {// bottom
                stripHeight = size - margin;
            }
            int stripOffset = 0;
            BufferedImage strip = null;
            // Depending on the side, the right-edge strip fills the first margin columns or the
            // left-edge strip fills the last ones; for any other side value no strip is added.
            if (side.equals(strings[39])) {
                strip = ImageUtil.crop(rightEdge, 0, stripY, margin, stripHeight);
                stripOffset = 0;
            } else if (side.equals(strings[21])) {
                strip = ImageUtil.crop(leftEdge, 0, stripY, margin, stripHeight);
                stripOffset = size - margin;
            }
            if (strip != null) {
                Object stripData = ImageUtil.dataElements(strip);
                output.getRaster().setDataElements(stripOffset, 0, margin, stripHeight, stripData);
            }
        }

        ImageUtil.writeFile(output, ImageSource.tilePath(row, column, path, tilePrefix, tileKind, tileName, ImageFormat2.COLOR_MIPMAP_MULTI).toFile(), ImageFormat.JPG);
    }

    /**
     * Advances the counter by one and logs the new value.
     */
    public void incrementProgress() {
        this.progress++;
        Log.logger.info(new StringBuilder(strings[28]).append(this.progress).toString());
    }

    /**
     * Static, so the setting applies to every instance and to the next renderPage of each.
     */
    public static void setQuietMode(boolean quiet) {
        quietMode = quiet;
    }

    public static boolean isQuietMode() {
        return quietMode;
    }

    /**
     * Always the inverse of isQuietMode.
     */
    public static boolean isVerbose() {
        return !isQuietMode();
    }

    /**
     * When false, renderPage skips edge strips and the whole tile loop, writing only the preview
     * and metadata.
     */
    public boolean blend = true;

    public String pattern = "";

    public String label = "";

    public int mode = 0;

    public String title = "";

    public Date timestamp;

    private int rotation = 0;

    private int zoom = 1;

    private int quality = 255;

    /**
     * Width in pixels from which renderPage reads the source in two halves.
     */
    public int wideLimit = 35000;

    /**
     * The three axes, together with origin, are turned into the bounds stored in the project or
     * passed to TileWriter; the constructors set them to the unit X, Y and Z axes.
     */
    private Camera axisX;

    private Camera axisY;

    private Camera axisZ;

    /**
     * Leaves name, sourceFile, rootDir and state unset, so the methods that resolve paths or read
     * the file need them assigned elsewhere first.
     */
    protected ImageTiler() {
        this.nameSuffix = strings[19];
        this.pattern = "";
        this.label = "";
        this.mode = 0;
        this.title = "";
        this.timestamp = new Date();
        this.rotation = 0;
        this.zoom = 1;
        this.quality = 255;
        this.wideLimit = 35000;
        this.gamma = -1.25d;
        this.origin = new Dimensions(0.0d, 0.0d, 0.0d);
        this.axisX = new Camera(1.0d, 0.0d, 0.0d);
        this.axisY = new Camera(0.0d, 1.0d, 0.0d);
        this.axisZ = new Camera(0.0d, 0.0d, 1.0d);
        this.minWidth = 5000;
        this.reporter = ConsoleLogSink.INSTANCE;
    }

    public ImageTiler(int pageIndex, @ShapeMarker String name, @ShapeMarker FileState state, @ShapeMarker File file, @ShapeMarker Path rootDir) {
        this.nameSuffix = strings[26];
        this.pattern = "";
        this.label = "";
        this.mode = 0;
        this.title = "";
        this.timestamp = new Date();
        this.rotation = 0;
        this.zoom = 1;
        this.quality = 255;
        this.wideLimit = 35000;
        this.gamma = -1.25d;
        this.origin = new Dimensions(0.0d, 0.0d, 0.0d);
        this.axisX = new Camera(1.0d, 0.0d, 0.0d);
        this.axisY = new Camera(0.0d, 1.0d, 0.0d);
        this.axisZ = new Camera(0.0d, 0.0d, 1.0d);
        this.minWidth = 5000;
        this.reporter = ConsoleLogSink.INSTANCE;
        this.pageIndex = pageIndex;
        // Name, file, root directory and state are required and a null one throws
        // NullPointerException; prefix is left null.
        this.name = Objects.requireNonNull(name);
        this.sourceFile = Objects.requireNonNull(file);
        this.rootDir = Objects.requireNonNull(rootDir);
        this.state = Objects.requireNonNull(state);
        if (!(ObservableBase.getFlags() == null)) {
            setQuietMode(!isVerbose());
        }
    }

    public ImageTiler(@ShapeMarker Scene2 project, @MarkerTag ItemSink reporter) {
        // The root directory is the parent of the scene path, so output lands beside the scene
        // file under the project's name.
        this(project.getPageIndex(), project.getName(), project.getState(), project.getSourcePath().toFile(), project.getScenePath().getParent());
        this.project = project;
        this.title = Scene2.titleOf(project);
        this.blend = true;
        this.saveTiles = false;
        this.resolution = 4096;
        // Project-backed runs use a smaller minimum preview width of 4096 instead of 5000.
        this.minWidth = 4096;
        // A null reporter keeps the console sink set by the delegated constructor.
        if (reporter != null) {
            this.reporter = reporter;
        }
        setOrigin(project.getOrigin());
    }


    public ImageTiler(@ShapeMarker Page pageSource, @ShapeMarker Path rootDir) {
        // Read before any field is set; when not verbose, a new four-element flag array is
        // installed in ObservableBase at the end.
        boolean verbose = isVerbose();
        this.nameSuffix = strings[26];
        this.pattern = "";
        this.label = "";
        this.mode = 0;
        this.title = "";
        this.timestamp = new Date();
        this.rotation = 0;
        this.zoom = 1;
        this.quality = 255;
        this.wideLimit = 35000;
        this.gamma = -1.25d;
        this.origin = new Dimensions(0.0d, 0.0d, 0.0d);
        this.axisX = new Camera(1.0d, 0.0d, 0.0d);
        this.axisY = new Camera(0.0d, 1.0d, 0.0d);
        this.axisZ = new Camera(0.0d, 0.0d, 1.0d);
        this.minWidth = 5000;
        this.reporter = ConsoleLogSink.INSTANCE;
        // Only the page and the root directory are checked for null; name, state and file are
        // taken from the page as returned.
        this.pageSource = Objects.requireNonNull(pageSource);
        this.pageIndex = pageSource.getIndex();
        this.name = pageSource.getName();
        this.rootDir = Objects.requireNonNull(rootDir);
        this.state = pageSource.getFileType();
        // Set to an empty prefix, unlike the other constructors, which leave it null for the tile
        // paths.
        this.prefix = "";
        this.sourceFile = this.pageSource.getFile();
        if (!verbose) {
            ObservableBase.setFlags(new int[4]);
        }
    }
}
