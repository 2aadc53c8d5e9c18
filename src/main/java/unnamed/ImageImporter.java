package unnamed;

import annotations2.ShapeMarker;

import imaging.ComparisonResult;
import imaging.Grid;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/**
 * Imports an image or locator file and writes the derived images.
 * <p>
 * Result codes of {@link #importFile(File, File)}:
 * <br>
 * {@link #STATUS_SUCCESS} <br>
 * {@link #STATUS_FAILURE} <br>
 * {@link #STATUS_VERIFY_FAILED} <br>
 * {@link #STATUS_UNSUPPORTED} <br>
 * {@link #STATUS_PATH_INVALID} <br>
 */
public class ImageImporter {
    public static final String toolName;

    /** Successful result code */
    private static final int STATUS_SUCCESS = 0;

    /** Failed import result code */
    private static final int STATUS_FAILURE = -1;

    /** Verification failed result code */
    private static final int STATUS_VERIFY_FAILED = -2;

    /** Invalid file type result code */
    private static final int STATUS_UNSUPPORTED = -3;

    /** Invalid output path result code */
    private static final int STATUS_PATH_INVALID = -4;

    private FileChecks locator;
    private File sourceFile;
    private File targetFile;

    @ShapeMarker
    private ItemSink reporter = ConsoleLogSink.INSTANCE;

    private static final String[] messages;

    // The messages are stored as length-prefixed, XOR-masked pieces in two blobs.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String blob = "}z\017@-.\030\n}z\030{05\035ZpH\037zxH}/ \023Q7\007fb%\021Dc\0004& \000U;Hg)(\004Dr\f!`\u007f\r41.\001Ft\r42 \000\\7\005a15TZx\0344 $TQz\030`;\004\024c\0074\031ay\033a21\033Fc\rpb2\033Ae\013qb'\035XrR4";
        int blobLength = "}z\017@-.\030\n}z\030{05\035ZpH\037zxH}/ \023Q7\007fb%\021Dc\0004& \000U;Hg)(\004Dr\f!`\u007f\r41.\001Ft\r42 \000\\7\005a15TZx\0344 $TQz\030`;\004\024c\0074\031ay\033a21\033Fc\rpb2\033Ae\013qb'\035XrR4".length();
        char pieceLength = '\u0007';
        int index = -1;
        int key = 63;
        boolean lastBlob = false;
        while (true) {
            index++;
            char[] chars = blob.substring(index, index + pieceLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += pieceLength) < blobLength) {
                pieceLength = blob.charAt(index);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "\027\022\u007f\005Q\r\"\013\f\u007f\005Q~o2\016l\026QE\"~\022q\027FTgb\007w\016Q\t\"~\025\u007f\020SRvb\007w\016Q\t8b\bs\022[Ev1Aj\nQ\027q-\024l\001Q\027k/\000y\007\024^l6\016>\026\\R\"6\000l\005QC\b+\fn\rFCg&";
            blobLength = "\027\022\u007f\005Q\r\"\013\f\u007f\005Q~o2\016l\026QE\"~\022q\027FTgb\007w\016Q\t\"~\025\u007f\020SRvb\007w\016Q\t8b\bs\022[Ev1Aj\nQ\027q-\024l\001Q\027k/\000y\007\024^l6\016>\026\\R\"6\000l\005QC\b+\fn\rFCg&".length();
            pieceLength = 'Z';
            index = -1;
            key = 73;
            lastBlob = true;
        }
        messages = decoded;
        toolName = messages[0];
    }

    @Deprecated
    public static void main(String... args) {
        if (args.length < 2) {
            throw new IllegalArgumentException(messages[6]);
        }
        String sourcePath = args[0];
        String targetPath = args[1];

        if (Checks.isBlank(sourcePath)) {
            throw new IllegalArgumentException(messages[3]);
        }

        ImageImporter importer = new ImageImporter();
        importer.importFile(new File(sourcePath), (targetPath == null) ? null : new File(targetPath));
    }

    /**
     * Imports the given source file.
     *
     * @param sourceFile the input file to import
     * @param targetFile the output location (optional)
     *
     * @return {@code 0} if successful;
     *         {@code -1} on internal error;
     *         {@code -2} if generated files could not be verified;
     *         {@code -3} if the input file type was invalid;
     *         {@code -4} if the output path was invalid.
     */
    public int importFile(File sourceFile, File targetFile) {

        StateToken[] tokens = QuadTile.getTokens();
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;

        boolean admissable = Element4.STANDARD.accepts(this.sourceFile);
        boolean isLocator = FileChecks.isLocator(this.sourceFile);

        if (!admissable && !isLocator) {
            Log.LOGGER.error(new StringBuilder(messages[5]).append(sourceFile).toString());
            return STATUS_UNSUPPORTED;
        }

        // Derive the target when none was given, then pick the output path
        Path outputPath = null;
        resolve: {
            if (Checks.isMissing(this.targetFile)) {
                if (!admissable) {
                    if (this.sourceFile.isDirectory()) {
                        this.targetFile = this.sourceFile.toPath()
                                .resolve(this.sourceFile.getName() + Element4.STANDARD.extension())
                                .toFile();
                        if (tokens != null) {
                            break resolve;
                        }
                    }
                    this.targetFile = this.sourceFile;
                    outputPath = resolveOutputPath(true);
                    this.targetFile = outputPath.toFile();
                    break resolve;
                }
                this.targetFile = this.sourceFile.toPath().toAbsolutePath().getParent().toFile();
                if (tokens != null) {
                    break resolve;
                }
            }

            if (admissable) {
                Lookup.prepare(this.sourceFile, true);
                if (tokens != null) {
                    break resolve;
                }
            }

            if (isLocator) {
                if (FileExtension.NONE.matches(this.targetFile)) {
                    outputPath = this.targetFile.toPath();
                } else {
                    outputPath = resolveOutputPath(false);
                }
            }
        }

        if (outputPath != null && !Lookup.isUsable(outputPath, false)) {
            return STATUS_PATH_INVALID;
        }

        Log.LOGGER.debug(new StringBuilder(messages[1]).append(this.sourceFile).append(messages[4]).append(this.targetFile)
                .toString());

        if (importWithLocator(admissable) != SyncResult.SUCCESS)
            return STATUS_FAILURE;

        if (!admissable || isAlreadyImported()) {
            return STATUS_SUCCESS;
        }
        return STATUS_VERIFY_FAILED;
    }

    /**
     * Resolves the output path in the target's parent directory, or in the
     * directory above it.
     *
     * @param overwrite whether to resolve one directory level higher
     * @return the output path
     */
    public Path resolveOutputPath(boolean overwrite) {
        Path p = targetFile.toPath().getParent();
        if (overwrite) {
            p = p.getParent();
        }
        return p.resolve(messages[7]);
    }

    protected boolean isAlreadyImported() {
        LocatorEntry node = NodeEntry.find(locator.getTree().getRoot(), SearchMode.CHILD_DIRECT);
        if (node == null || node.getTarget() == null)
            return false;

        return FileChecks.isSameLocation(node.getTarget(), targetFile.toPath().getParent().getParent());
    }

    private SyncResult importWithLocator(boolean importMeta) {
        if (importMeta) {
            FileChecks fk = new FileChecks(targetFile.toPath(), sourceFile.toPath(), null, true, LocatorVersion.LOCATOR_LEGACY);
            locator = FileChecks.relocate(fk, targetFile.toPath());
            if (locator.export((List) null)) {
                return SyncResult.SUCCESS;
            }
            return SyncResult.FAIL;
        }
        Path outputPath = resolveOutputPath(false);
        FileChecks fk = new FileChecks(sourceFile.toPath(), null, null, false, LocatorVersion.LOCATOR_V1);

        if (!fk.load())
            return SyncResult.FAIL;

        NodeEntry root = fk.getRootEntry();

        LocatorEntry entry = (LocatorEntry) root.findByType(NodeType.LOCATOR, SearchMode.DFS);

        if (!entry.getTarget().isSet()) {
            entry.getBinding().bind(sourceFile.toPath());
        }

        Log.LOGGER.debug(root.describe());
        return processItems(outputPath, fk, root);
    }

    private SyncResult processItems(@ShapeMarker Path outputPath, @ShapeMarker FileChecks fk, @ShapeMarker NodeEntry root) {

        // Formats still missing after the walk below are written afterwards
        RootNode info = (RootNode) root.getNode();
        List<ImageFormat2> formats = info.isValid() ? Checks.listOf(new ImageFormat2[0])
                : Checks.listOf(new ImageFormat2[] { SizedImageFormat.STANDARD, SizedImageFormat.PREVIEW,
                        SizedImageFormat.THUMBNAIL, SizedImageFormat.ICON });

        root.forEach(item -> {
            StateToken[] tokens = QuadTile.getTokens();
            BaseNode n = item.getNode();

            if (n instanceof ImageNode) {
                ImageNode node = (ImageNode) n;
                if (tokens == null)
                    return;
                if (node.isExternal())
                    return;

                SizedImageFormat format = node.getFormat();
                formats.remove(format);
                node.setFile(outputPath.resolve(format.toString().trim() + node.getFileType().getSuffix()).toFile());
            }
        });

        return writeImages(fk, formats);
    }

    private SyncResult writeImages(@ShapeMarker FileChecks fk, @ShapeMarker List<ImageFormat2> formats) {
        StateToken[] tokens = QuadTile.getTokens();
        Handler2 h = fk.getHandler();
        if (h instanceof ImageSource) {
            ImageSource src = (ImageSource) h;
            if (tokens == null)
                return SyncResult.SKIP;
            if (formats.isEmpty())
                return SyncResult.SUCCESS;
            SyncResult result = SyncResult.SUCCESS;
            for (ImageFormat2 f : formats) {
                ImageFormat2 baseFormat = f.derive(false);

                ComparisonResult img = src.loadImage(baseFormat);

                Grid depthField = src.loadGrid(baseFormat.withColorMode(ColorMode.DEPTH));
                try {
                    if (!img.isAvailable() || depthField == null) {
                        reporter.warn(messages[2]);
                        continue;
                    }
                    src.write(f, img.getImage(), depthField, ImageFormat.JPG);
                } catch (IOException e) {
                    reporter.error(e);
                    result = SyncResult.FAIL;
                }
            }
            return result;
        }
        return SyncResult.SKIP;
    }
}
