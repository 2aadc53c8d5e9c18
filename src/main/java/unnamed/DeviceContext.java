package unnamed;

import annotations2.ShapeMarker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * All option state is static, so every instance and every caller shares one copy. An instance owns
 * only its Settings store and its load status.
 */
public class DeviceContext {
    /**
     * When true, currentLimitA and currentLimitB return maxLimitAlt and maxLimitBAlt instead of
     * maxLimitA and maxLimitB.
     */
    public static boolean altMode;
    public static boolean verboseLogging;
    public static boolean disableCache;
    public static boolean smoothing;
    public static boolean autoRefresh;
    public static boolean showAxes;
    public static boolean showLabels;
    public static boolean showOutlines;
    public static boolean showNormals;
    public static boolean showBounds;
    public static boolean showVertices;
    public static boolean showEdges;
    public static boolean showFaces;
    public static boolean showShadows;
    public static boolean showTextures;
    public static boolean showLights;
    public static boolean showMarkers;
    public static boolean showCompass;
    public static boolean showRuler;
    public static boolean showLegend;
    public static boolean lowDetailEnabled;
    public static boolean mediumDetailEnabled;
    public static boolean mediumExtrasEnabled;
    public static boolean showStatus;
    public static boolean showToolbar;
    public static boolean showSidebar;
    public static boolean showPreview;
    public static boolean showHighlights;
    public static boolean enabled;
    public static boolean snapToGrid;
    public static boolean showGrid;
    /**
     * Kept private so that writes go through setQuality, which rejects null. The static
     * initializer starts it at HIGH.
     */
    @ShapeMarker
    private static QualityLevel quality;
    public static boolean showHud;
    public static boolean showCursor;
    public static boolean syncSelection;
    public static boolean antialiasing;
    public static boolean wireframe;
    public static boolean showWelcome;
    public static boolean rememberLayout;
    public static boolean rememberWindow;
    public static boolean invertZoom;
    public static boolean invertPan;
    public static boolean animateCamera;
    /**
     * Defaults are 50 and 12, with alternates of 100 and 20. loadSettings passes the current value
     * as the default, so a missing key leaves a limit unchanged.
     */
    public static int maxLimitA;
    public static int maxLimitB;
    public static int maxLimitAlt;
    public static int maxLimitBAlt;
    public static boolean lockAspect;
    public static boolean fullScreen;
    public static boolean highContrast;
    public static boolean useVsync;
    public static boolean showFps;
    public static boolean mirrorView;
    /**
     * Loaded through NumberParser and stored back as its String form.
     */
    public static float verticalOffset;
    @ShapeMarker
    public static LengthUnit2 lengthUnit;
    /**
     * Level bounds for the two channels, defaulting to 0..255. They are stored and snapshotted as
     * plain integers, unlike gain, ratio and scale, which go through slider conversion.
     */
    public static int secondaryLow;
    public static int secondaryHigh;
    public static int primaryLow;
    public static int primaryHigh;
    /**
     * Gains stay within -1.0..1.0 because the slider range -100..100 maps through sliderToGain;
     * slider 50 gives 0.5.
     */
    public static float primaryGain;
    public static float secondaryGain;
    /**
     * A ratio is 1.0 plus slider/100, so it spans 0.0..2.0, except that 0.0 is replaced by 0.001.
     * The default is 1.0.
     */
    public static float primaryRatio;
    public static float secondaryRatio;
    /**
     * Equals the 2.0f factor that sliderToGain and gainToSlider write out as a literal.
     */
    public static final float MAX_GAIN = 2.0f;
    /**
     * Spans 0.0..5.0, with 1.0 at slider 0.
     */
    public static float primaryScale;
    /**
     * The value sliderToScale returns for slider 100 or above.
     */
    public static final float MAX_SCALE = 5.0f;
    /**
     * Defaults to LOOKAT. loadSettings replaces it only when a stored mode name is present.
     */
    public static CameraMode cameraMode;
    /**
     * Snapshot order is secondaryLow, secondaryHigh, primaryLow, primaryHigh. restoreSliderValues
     * reads the same indices, so the two places must change together.
     */
    private static final int[] savedLevels;
    /**
     * Index 0 holds gain, 1 holds ratio and 2 holds scale, for the primary channel.
     */
    private static final float[] savedPrimaryValues;
    /**
     * Index 0 holds gain and 1 holds ratio, for the secondary channel.
     */
    private static final float[] savedSecondaryValues;
    /**
     * One slider unit, the step adjustGain applies, written there as a literal.
     */
    private static final int GAIN_STEP = 1;
    /**
     * Three slider units, the step adjustScale applies, written there as a literal.
     */
    private static final int SCALE_STEP = 3;
    public static final boolean FIXED_FLAG = false;
    public static boolean cameraLocked;
    public static int clipDistance;
    public static float eyeHeight;
    public static float fieldOfView;
    public static boolean walkMode;
    /**
     * Filled by storeSettings and readSettingsFrom and read back by loadSettings. It lives per
     * instance, while the values it feeds are static.
     */
    private Settings settings;
    /**
     * Reset to false at the start of each load and set to true when any of the three candidate
     * files exists.
     */
    private boolean loadedFromFile;
    private boolean pendingFlag;
    /**
     * Holds the same table entry that loadSettings resolves in each of the three directories.
     */
    public static final String SETTINGS_FILE;
    /**
     * Holds the 197 entries produced by the static initializer. Every settings key, log text and
     * message here is looked up by index, so the indices must stay in step with the encoded data.
     */
    private static final String[] STRINGS;

    public static int currentLimitA() {
        if (altMode) {
            return maxLimitAlt;
        }
        return maxLimitA;
    }

    public static int currentLimitB() {
        if (altMode) {
            return maxLimitBAlt;
        }
        return maxLimitB;
    }

    /**
     * Maps a slider position linearly to a gain. 100 gives 1.0, -100 gives -1.0 and 25 gives 0.25.
     */
    public static float sliderToGain(final int n) {
        return n * 2.0f / 200.0f;
    }

    /**
     * Inverse of sliderToGain, rounded to the nearest integer. 0.333 gives round(33.3) = 33, so a
     * round trip drops fractions finer than 0.01.
     */
    public static int gainToSlider(final float n) {
        return Math.round(n * 200.0f / 2.0f);
    }

    /**
     * Slider 50 gives 1.5 and slider -30 gives 0.7.
     */
    public static float sliderToRatio(final int n) {
        final float n2 = 1.0f * (n / 100.0f) + 1.0f;
        // Only slider -100 reaches zero. Returning 0.001 keeps the ratio above zero.
        if (n2 == 0.0f) {
            return 0.001f;
        }
        return n2;
    }

    /**
     * Inverse of sliderToRatio. 1.5 gives 50, and the 0.001 substitute gives round(-99.9) = -100,
     * so it maps back to the end of the range.
     */
    public static int ratioToSlider(final float n) {
        return Math.round(100.0f * (n - 1.0f) / 1.0f);
    }

    /**
     * Piecewise linear with 1.0 at slider 0. The negative half spans 0.0..1.0, so slider -50 gives
     * 0.5. The positive half spans 1.0..5.0, so slider 50 gives 1.0 + 4 × 0.5 = 3.0. Positions
     * outside -100..100 are clamped to the ends.
     */
    public static float sliderToScale(final int n) {
        if (n >= 100) {
            return 5.0f;
        }
        if (n <= -100) {
            return 0.0f;
        }
        if (n == 0) {
            return 1.0f;
        }
        if (n < 0) {
            return 1.0f + n / 100.0f;
        }
        return 1.0f + 4.0f * (n / 100.0f);
    }

    /**
     * Inverse of sliderToScale, with a separate slope on each side of 1.0. 3.0 gives round(200 /
     * 4) = 50 and 0.5 gives round(-50) = -50. Values at or past 0.0 or 5.0 pin to -100 or 100.
     */
    public static int scaleToSlider(final float n) {
        if (n >= 5.0f) {
            return 100;
        }
        if (n <= 0.0f) {
            return -100;
        }
        if (n < 1.0f) {
            return Math.round(100.0f * (n - 1.0f));
        }
        return Math.round(100.0f * (n - 1.0f) / 4.0f);
    }

    /**
     * Delegates to QualityLevel.matches against NONE rather than comparing with ==.
     */
    public static boolean isNoneQuality() {
        return getQuality().matches(QualityLevel.NONE);
    }

    @Deprecated
    public static void setHighQualityFlag(final boolean b) {
        setQuality(b ? QualityLevel.HIGH : QualityLevel.NONE);
    }

    @Deprecated
    public static void setMediumQualityFlag(final boolean b) {
        setQuality(b ? QualityLevel.MEDIUM : QualityLevel.HIGH);
    }

    @ShapeMarker
    public static QualityLevel getQuality() {
        return DeviceContext.quality;
    }

    /**
     * A null argument makes requireNonNull throw NullPointerException with a table message,
     * leaving the previous level in place. Otherwise the level is stored and the method returns
     * true.
     */
    public static boolean setQuality(@ShapeMarker final QualityLevel quality) {
        DeviceContext.quality = Objects.requireNonNull(quality, STRINGS[169]);
        return true;
    }

    /**
     * True when the current level's key type is ORIG.
     */
    public static boolean getSimpleFlag() {
        return getQuality().keyType() == KeyType.ORIG;
    }

    /**
     * True when the current level's alternate key type is Z.
     */
    public static boolean getSimpleFlag2() {
        return getQuality().altKeyType() == KeyType.Z;
    }

    /**
     * Starts from an empty store and fills it at once from the current static values, so the store
     * holds the in-memory settings before loadSettings reads any file.
     */
    public DeviceContext(final AppContext3 appContext3) {
        this.settings = new Settings();
        this.loadedFromFile = false;
        this.pendingFlag = false;
        this.storeSettings(appContext3);
    }

    /**
     * Writes each static option into the store under its table key. Booleans and most numbers go
     * in as strings, and a few as boxed Boolean, Double, Integer or Float values. Gain, ratio and
     * scale are converted to slider positions first. The method also copies values owned by
     * Settings3, Project3, StorageConfig, Anchor, DocumentRoot, Element6, LayoutSettings and
     * Entity2, plus four doubles from the AppContext3 preferences.
     */
    public void storeSettings(final AppContext3 appContext3) {
        this.settings.putValue(STRINGS[12], "");
        this.settings.putValue(STRINGS[60], String.valueOf(verboseLogging));
        this.settings.putValue(STRINGS[164], String.valueOf(enabled));
        this.settings.putValue(STRINGS[130], String.valueOf(showHud));
        // flags is only tested for null, at the end of this method.
        final String[] flags = Defaults2.getFlags();
        this.settings.putValue(STRINGS[99], String.valueOf(showGrid));
        this.settings.putValue(STRINGS[179], String.valueOf(showAxes));
        this.settings.putValue(STRINGS[36], String.valueOf(showLabels));
        this.settings.putValue(STRINGS[170], String.valueOf(showOutlines));
        this.settings.putValue(STRINGS[42], String.valueOf(showNormals));
        this.settings.putValue(STRINGS[119], String.valueOf(showBounds));
        this.settings.putValue(STRINGS[174], String.valueOf(showVertices));
        this.settings.putValue(STRINGS[183], String.valueOf(showEdges));
        this.settings.putValue(STRINGS[83], String.valueOf(showFaces));
        this.settings.putValue(STRINGS[176], String.valueOf(showCursor));
        this.settings.putValue(STRINGS[80], String.valueOf(showShadows));
        this.settings.putValue(STRINGS[61], String.valueOf(showTextures));
        this.settings.putValue(STRINGS[0], String.valueOf(showLights));
        this.settings.putValue(STRINGS[175], String.valueOf(showMarkers));
        this.settings.putValue(STRINGS[13], String.valueOf(showCompass));
        this.settings.putValue(STRINGS[6], String.valueOf(showRuler));
        this.settings.putValue(STRINGS[193], String.valueOf(showLegend));
        this.settings.putValue(STRINGS[89], String.valueOf(showStatus));
        this.settings.putValue(STRINGS[192], String.valueOf(showPreview));
        this.settings.putValue(STRINGS[136], String.valueOf(showHighlights));
        this.settings.putValue(STRINGS[52], String.valueOf(showToolbar));
        this.settings.putValue(STRINGS[65], String.valueOf(showSidebar));
        this.settings.putValue(STRINGS[142], String.valueOf(syncSelection));
        this.settings.putValue(STRINGS[133], String.valueOf(wireframe));
        this.settings.putValue(STRINGS[29], String.valueOf(invertZoom));
        this.settings.putValue(STRINGS[2], String.valueOf(invertPan));
        this.settings.putValue(STRINGS[112], String.valueOf(animateCamera));
        this.settings.putValue(STRINGS[123], String.valueOf(snapToGrid));
        // Quality is saved by its enum name, which loadSettings parses back with parseEnum.
        this.settings.putValue(STRINGS[15], String.valueOf(getQuality().name()));
        this.settings.putValue(STRINGS[5], String.valueOf(showWelcome));
        this.settings.putValue(STRINGS[154], String.valueOf(rememberLayout));
        this.settings.putValue(STRINGS[102], String.valueOf(rememberWindow));
        // Settings3.level and both Project3 limits are saved as strings. loadSettings later parses
        // them with no default.
        this.settings.putValue(STRINGS[50], String.valueOf(Settings3.level));
        this.settings.putValue(STRINGS[68], String.valueOf(Project3.getLimit(false)));
        this.settings.putValue(STRINGS[181], String.valueOf(Project3.getLimit(true)));
        this.settings.putValue(STRINGS[110], String.valueOf(maxLimitA));
        this.settings.putValue(STRINGS[106], String.valueOf(maxLimitB));
        this.settings.putValue(STRINGS[81], String.valueOf(maxLimitAlt));
        this.settings.putValue(STRINGS[27], String.valueOf(maxLimitBAlt));
        this.settings.putValue(STRINGS[171], String.valueOf(secondaryLow));
        this.settings.putValue(STRINGS[103], String.valueOf(secondaryHigh));
        // Saved as a slider position. A secondaryGain of 0.5 is stored as "50", and a ratio of 1.2
        // as "20".
        this.settings.putValue(STRINGS[21], String.valueOf(gainToSlider(secondaryGain)));
        this.settings.putValue(STRINGS[124], String.valueOf(ratioToSlider(secondaryRatio)));
        this.settings.putValue(STRINGS[63], String.valueOf(primaryLow));
        this.settings.putValue(STRINGS[14], String.valueOf(primaryHigh));
        this.settings.putValue(STRINGS[145], String.valueOf(gainToSlider(primaryGain)));
        this.settings.putValue(STRINGS[9], String.valueOf(ratioToSlider(primaryRatio)));
        // A primaryScale of 3.0 is stored as "50", following scaleToSlider.
        this.settings.putValue(STRINGS[195], String.valueOf(scaleToSlider(primaryScale)));
        this.settings.putValue(STRINGS[194], Boolean.valueOf(lockAspect));
        this.settings.putValue(STRINGS[126], Boolean.valueOf(fullScreen));
        this.settings.putValue(STRINGS[49], Boolean.valueOf(highContrast));
        this.settings.putValue(STRINGS[70], StorageConfig.location);
        this.settings.putValue(STRINGS[162], String.valueOf(showFps));
        // The preference defaults 0.1 and 10.0 match the minimum and maximum defaults used by
        // loadSettings and writeSettingsFile.
        this.settings.putValue(STRINGS[62], Double.valueOf(appContext3.getPreferences().getDouble(STRINGS[3], 0.1)));
        this.settings.putValue(STRINGS[185], Double.valueOf(appContext3.getPreferences().getDouble(STRINGS[48], 0.1)));
        this.settings.putValue(STRINGS[22], Double.valueOf(appContext3.getPreferences().getDouble(STRINGS[147], 10.0)));
        this.settings.putValue(STRINGS[177], Double.valueOf(appContext3.getPreferences().getDouble(STRINGS[10], 10.0)));
        this.settings.putValue(STRINGS[118], Integer.valueOf(Anchor.size));
        this.settings.putValue(STRINGS[93], Float.valueOf(DocumentRoot.scale));
        this.settings.putValue(STRINGS[115], Integer.valueOf(DocumentRoot.width));
        this.settings.putValue(STRINGS[73], Integer.valueOf(DocumentRoot.height));
        this.settings.putValue(STRINGS[150], Integer.valueOf(Element6.count));
        this.settings.putValue(STRINGS[132], Integer.valueOf(LayoutSettings.spacing));
        this.settings.putValue(STRINGS[88], Boolean.valueOf(Entity2.visible));
        this.settings.putValue(STRINGS[25], String.valueOf(useVsync));
        this.settings.putValue(STRINGS[7], String.valueOf(mirrorView));
        this.settings.putValue(STRINGS[107], String.valueOf(verticalOffset));
        // lengthUnit is dereferenced here, so it must be non-null whenever the store is filled.
        this.settings.putValue(STRINGS[19], lengthUnit.name());
        // When flags is non-null, ObservableBase's flags are also replaced with a fresh array of
        // five zeros.
        if (flags != null) {
            ObservableBase.setFlags(new int[5]);
        }
    }

    /**
     * Reads settings files from the config directory, the workspace directory and the data
     * directory, in that order, into the same store. It then parses each option back into the
     * statics and their mirrors and refreshes the restore snapshot. An exception anywhere in that
     * work stops parsing at that point and shows an error dialog and log entry. Options parsed
     * before it keep their new values, and later ones keep their old values. The method ends by
     * logging every key and value in the store, whether or not loading failed.
     */
    public void loadSettings(final AppContext3 appContext3) {
        final String[] flags = Defaults2.getFlags();
        String value = null;
        int index = 0;
        // Each of the three paths resolves the same file name as SETTINGS_FILE.
        Path path = AppContext.getInstance().getConfigDirectory().resolve(STRINGS[151]);
        try {
            this.loadedFromFile = false;
            final File file = path.toFile();
            final boolean found = file.exists();
            // A file is read only if it exists. A missing file is logged but is not treated as an
            // error.
            if (found) {
                this.loadedFromFile = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[172] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[166] + path);
                    }
                } else {
                    System.out.println(STRINGS[166] + path);
                }
                // Every found file is read into this instance's single store, so entries from
                // later directories are read after this one's.
                this.readSettingsFrom(file);
            }
            // The missing-file message is logged when the file is absent, and also whenever flags
            // is non-null.
            if (!found || flags != null) {
                if (Log.logger != null) {
                    Log.logger.error(STRINGS[144] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[71] + path);
                    }
                } else {
                    System.out.println(STRINGS[71] + path);
                }
            }
            // Second candidate: the current workspace's directory.
            path = AppContext4.getInstance().getWorkspace().getDirectory().resolve(STRINGS[151]);
            Log.logger.info(STRINGS[58] + path);
            final File file2 = path.toFile();
            final boolean found2 = file2.exists();
            if (found2) {
                this.loadedFromFile = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[138] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[189] + path);
                    }
                } else {
                    System.out.println(STRINGS[189] + path);
                }
                this.readSettingsFrom(file2);
            }
            if (!found2 || flags != null) {
                if (Log.logger != null) {
                    Log.logger.warn(STRINGS[1] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[129] + path);
                    }
                } else {
                    System.out.println(STRINGS[129] + path);
                }
            }
            // Third candidate: the data directory, the same directory writeSettingsFile writes
            // into.
            path = AppContext.getInstance().getDataDirectory().resolve(STRINGS[151]);
            Log.logger.info(STRINGS[84] + path);
            final File file3 = path.toFile();
            final boolean found3 = file3.exists();
            if (found3) {
                this.loadedFromFile = true;
                if (Log.logger != null) {
                    Log.logger.info(STRINGS[190] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[121] + path);
                    }
                } else {
                    System.out.println(STRINGS[121] + path);
                }
                this.readSettingsFrom(file3);
            }
            if (!found3 || flags != null) {
                if (Log.logger != null) {
                    Log.logger.warn(STRINGS[67] + path);
                    if (flags != null) {
                        System.out.println(STRINGS[120] + path);
                    }
                } else {
                    System.out.println(STRINGS[120] + path);
                }
            }
            // A stored quality name sets the level through parseEnum, with MEDIUM passed as the
            // fallback value.
            final String storedQuality = Checks.cast(this.settings.getValue(STRINGS[108]), String.class, false);
            if (storedQuality != null) {
                setQuality(Checks.parseEnum(QualityLevel.class, storedQuality, QualityLevel.MEDIUM));
            }
            // Older files keep the quality as two boolean flags
            if (storedQuality == null || flags != null) {
                Log.logger.warn(STRINGS[66]);
                setMediumQualityFlag(Boolean.parseBoolean((String) this.settings.getValue(STRINGS[105])));
                setHighQualityFlag(Boolean.parseBoolean((String) this.settings.getValue(STRINGS[92])));
                // A String under this key is only reported in the error log. It changes no option.
                final Object value2 = this.settings.getValue(STRINGS[137]);
                if (value2 instanceof String) {
                    final String s = (String) value2;
                    Log.logger.error(STRINGS[163] + s);
                }
            }
            // Boolean.parseBoolean returns true only for a case-insensitive "true", so any other
            // text, or null, turns these options off.
            verboseLogging = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[152]));
            enabled = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[101]));
            showHud = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[117]));
            showGrid = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[186]));
            showCursor = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[82]));
            verboseLogging = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[152]));
            // Each chained assignment gives this class's copy and the AppContext3 copy the same
            // parsed value, keeping the two in step.
            showAxes = AppContext3.showAxes = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[46]));
            showLabels = AppContext3.showLabels = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[161]));
            showOutlines = AppContext3.showOutlines = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[158]));
            showNormals = AppContext3.showNormals = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[43]));
            showBounds = AppContext3.showBounds = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[180]));
            showVertices = AppContext3.showVertices = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[173]));
            showEdges = AppContext3.showEdges = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[111]));
            // Faces are forced on in both copies, whatever value is stored.
            AppContext3.showFaces = true;
            showFaces = true;
            showShadows = AppContext3.showShadows = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[122]));
            showTextures = AppContext3.showTextures = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[187]));
            showLights = AppContext3.showLights = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[87]));
            showMarkers = AppContext3.showMarkers = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[30]));
            showCompass = AppContext3.showCompass = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[16]));
            showRuler = AppContext3.showRuler = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[85]));
            showLegend = AppContext3.showLegend = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[34]));
            showStatus = AppContext3.showStatus = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[191]));
            showPreview = AppContext3.showPreview = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[47]));
            showHighlights = AppContext3.showHighlights = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[54]));
            showToolbar = AppContext3.showToolbar = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[17]));
            showSidebar = AppContext3.showSidebar = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[4]));
            // Mirrored into Settings3 in the same chained way.
            syncSelection = Settings3.syncSelection = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[153]));
            wireframe = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[125]));
            invertZoom = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[141]));
            invertPan = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[86]));
            animateCamera = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[128]));
            lockAspect = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[104]));
            // These two options change only when their key is present. Otherwise they keep their
            // current values.
            if (this.settings.containsKey(STRINGS[20])) {
                fullScreen = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[20]));
            }
            if (this.settings.containsKey(STRINGS[91])) {
                highContrast = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[91]));
            }
            snapToGrid = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[184]));
            // Each of these reads supplies a table entry as the default text when the key is
            // absent.
            showWelcome = Boolean.parseBoolean(this.settings.getString(STRINGS[148], STRINGS[156]));
            rememberLayout = Boolean.parseBoolean(this.settings.getString(STRINGS[39], STRINGS[40]));
            rememberWindow = Boolean.parseBoolean(this.settings.getString(STRINGS[37], STRINGS[40]));
            // The current limit is passed as the default text, so a missing key leaves it
            // unchanged. A non-numeric value throws NumberFormatException and ends parsing in the
            // catch.
            maxLimitA = Integer.parseInt(this.settings.getString(STRINGS[146], String.valueOf(maxLimitA)));
            maxLimitB = Integer.parseInt(this.settings.getString(STRINGS[159], String.valueOf(maxLimitB)));
            maxLimitAlt = Integer.parseInt(this.settings.getString(STRINGS[127], String.valueOf(maxLimitAlt)));
            maxLimitBAlt = Integer.parseInt(this.settings.getString(STRINGS[178], String.valueOf(maxLimitBAlt)));
            // There is no default here. A value that is not a valid integer string throws
            // NumberFormatException, and every option parsed after this point keeps its previous
            // value.
            Settings3.level = Integer.parseInt((String) this.settings.getValue(STRINGS[51]));
            Project3.setLimit(false, Integer.parseInt((String) this.settings.getValue(STRINGS[100])));
            Project3.setLimit(true, Integer.parseInt((String) this.settings.getValue(STRINGS[77])));
            // With no stored mode, the current cameraMode is kept. An unknown name makes
            // CameraMode.valueOf throw IllegalArgumentException, which the catch below handles.
            final String storedMode = this.settings.getString(STRINGS[135], null);
            if (storedMode != null) {
                final CameraMode requestedMode = CameraMode.valueOf(storedMode);
                Log.logger.warn(Checks.format(STRINGS[11], new Object[] { storedMode }));
                // The stored mode is used only when FeatureFlags is active and the mode is not
                // NOP. Otherwise, or whenever flags is non-null, the mode falls back to LOOKAT.
                final boolean accepted = FeatureFlags.isActive() && requestedMode != CameraMode.NOP;
                if (accepted) {
                    Log.logger.info(STRINGS[168]);
                    cameraMode = requestedMode;
                }
                if (!accepted || flags != null) {
                    Log.logger.info(STRINGS[57]);
                    cameraMode = CameraMode.LOOKAT;
                }
            }
            // The current location is the default, so an absent key leaves StorageConfig
            // unchanged.
            StorageConfig.location = this.settings.getString(STRINGS[18], StorageConfig.location);
            showFps = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[69]));
            secondaryLow = Integer.parseInt((String) this.settings.getValue(STRINGS[41]));
            secondaryHigh = Integer.parseInt((String) this.settings.getValue(STRINGS[56]));
            // Gain and ratio are stored as slider positions and converted back here. A stored
            // ratio of "20" gives 1.2, and a gain of "-40" gives -0.4.
            final int secondaryGainSlider = Integer.parseInt((String) this.settings.getValue(STRINGS[113]));
            final int secondaryRatioSlider = Integer.parseInt((String) this.settings.getValue(STRINGS[24]));
            secondaryGain = sliderToGain(secondaryGainSlider);
            secondaryRatio = sliderToRatio(secondaryRatioSlider);
            primaryLow = Integer.parseInt((String) this.settings.getValue(STRINGS[140]));
            primaryHigh = Integer.parseInt((String) this.settings.getValue(STRINGS[26]));
            final int primaryGainSlider = Integer.parseInt((String) this.settings.getValue(STRINGS[97]));
            final int primaryRatioSlider = Integer.parseInt((String) this.settings.getValue(STRINGS[75]));
            // A stored scale of "-50" gives 0.5, and "50" gives 3.0.
            final int primaryScaleSlider = Integer.parseInt((String) this.settings.getValue(STRINGS[196]));
            primaryGain = sliderToGain(primaryGainSlider);
            primaryRatio = sliderToRatio(primaryRatioSlider);
            primaryScale = sliderToScale(primaryScaleSlider);
            // Snapshots the freshly loaded values so that restoreSliderValues returns to them.
            // This runs only when every parse above has succeeded.
            savedLevels[0] = secondaryLow;
            savedLevels[1] = secondaryHigh;
            savedLevels[2] = primaryLow;
            savedLevels[3] = primaryHigh;
            savedPrimaryValues[0] = primaryGain;
            savedPrimaryValues[1] = primaryRatio;
            savedPrimaryValues[2] = primaryScale;
            savedSecondaryValues[0] = secondaryGain;
            savedSecondaryValues[1] = secondaryRatio;
            // The extremes come from the store with defaults of 10.0 and 0.1. Their keys are the
            // ones writeSettingsFile writes. The second argument is passed as false to each
            // setter.
            appContext3.setPrimaryMaximum(this.settings.getDouble(STRINGS[38], 10.0), false);
            appContext3.setSecondaryMaximum(this.settings.getDouble(STRINGS[114], 10.0), false);
            appContext3.setPrimaryMinimum(this.settings.getDouble(STRINGS[143], 0.1), false);
            appContext3.setSecondaryMinimum(this.settings.getDouble(STRINGS[78], 0.1), false);
            // These reads use the current value as the default, so absent keys leave the other
            // classes' fields untouched.
            Anchor.size = this.settings.getInt(STRINGS[44], Anchor.size);
            DocumentRoot.scale = this.settings.getFloat(STRINGS[157], DocumentRoot.scale);
            DocumentRoot.width = this.settings.getInt(STRINGS[131], DocumentRoot.width);
            DocumentRoot.height = this.settings.getInt(STRINGS[160], DocumentRoot.height);
            Element6.count = this.settings.getInt(STRINGS[59], Element6.count);
            LayoutSettings.spacing = this.settings.getInt(STRINGS[28], LayoutSettings.spacing);
            Entity2.visible = this.settings.getBoolean(STRINGS[188], Entity2.visible);
            useVsync = this.settings.getBoolean(STRINGS[139], useVsync);
            mirrorView = Boolean.parseBoolean((String) this.settings.getValue(STRINGS[182]));
            // The stored text goes through NumberParser.parse and is narrowed with floatValue.
            verticalOffset = NumberParser.parse(this.settings.getString(STRINGS[167], "")).floatValue();
            // An unrecognised unit name falls back to METRE, as passed to parseEnum. The resolved
            // unit is then applied to EnumSetting.PIPE_DIAM.
            lengthUnit = Checks.parseEnum(LengthUnit2.class, this.settings.getString(STRINGS[96], STRINGS[32]), LengthUnit2.METRE);
            EnumSetting.PIPE_DIAM.setUnit(lengthUnit, false);
            clipDistance = this.settings.getInt(STRINGS[76], clipDistance);
            eyeHeight = this.settings.getFloat(STRINGS[64], eyeHeight);
            fieldOfView = this.settings.getFloat(STRINGS[94], fieldOfView);
            // Unlike its neighbours, walkMode defaults to false rather than to its current value.
            walkMode = this.settings.getBoolean(STRINGS[79], false);
        }
        catch (Exception ex) {
            // The dialog text joins a localized message, the last candidate path assigned before
            // the failure, and the index and value variables.
            final String message = Messages.get(STRINGS[31], new Object[0]) + path + "\n" + STRINGS[72] + index + STRINGS[23] + value + "";
            final String title = Messages.get(STRINGS[33], new Object[0]);
            JFrame frame = null;
            // Without a current AppContext3 the dialog gets a null parent, which Swing shows over
            // a default frame.
            if (AppContext3.current() != null) {
                frame = AppContext3.current().getFrame();
            }
            // Message type 0 is JOptionPane.ERROR_MESSAGE. The call blocks until the user closes
            // the dialog.
            JOptionPane.showMessageDialog(frame, message, title, 0);
            if (Log.logger != null) {
                Log.logger.error(STRINGS[74] + path + STRINGS[155] + index + STRINGS[45] + value + "");
                Log.logger.error(Log.stackTrace(ex));
            }
        }
        // Runs after both a successful and a failed load, listing every key/value pair now in the
        // store.
        Log.logger.info(STRINGS[8]);
        Log.logger.info(STRINGS[55]);
        final Object[] keyArray = this.settings.keyArray();
        final int length = keyArray.length;
        int i = 0;
        // checkBounds starts false only when flags is non-null, which lets the first pass run
        // before the index test. Every later pass checks i < length.
        boolean checkBounds = flags == null;
        while (!checkBounds || i < length) {
            checkBounds = true;
            final Object key = keyArray[i];
            Log.logger.info(String.format(STRINGS[98], key, this.settings.getValue(key)));
            // One key gets an extra info line when its value equals a particular table entry.
            if (key.equals(STRINGS[35]) && this.settings.getValue(key).equals(STRINGS[40])) {
                Log.logger.info(STRINGS[134]);
            }
            ++i;
        }
    }

    /**
     * Writes five key, separator and value lines into the data directory. The values are the
     * primary and secondary maximum (default 10.0), the primary and secondary minimum (default
     * 0.1) and useVsync (default true), all read from the AppContext3 preferences. Their keys are
     * the ones loadSettings reads with getDouble and getBoolean, so this file feeds those values
     * back on the next load. A failure to open or write the file is only logged.
     */
    public void writeSettingsFile(final AppContext3 appContext3) {
        final Path resolve = AppContext.getInstance().getDataDirectory().resolve(STRINGS[95]);
        try (FileWriter fileWriter = new FileWriter(resolve.toFile());
             PrintWriter printWriter = new PrintWriter(fileWriter)) {
            // The separator between key and value comes from the table, so a reader must split on
            // the same entry.
            final String separator = STRINGS[53];
            printWriter.println(STRINGS[38] + separator + appContext3.getPreferences().getDouble(STRINGS[116], 10.0));
            printWriter.println(STRINGS[114] + separator + appContext3.getPreferences().getDouble(STRINGS[90], 10.0));
            printWriter.println(STRINGS[143] + separator + appContext3.getPreferences().getDouble(STRINGS[149], 0.1));
            printWriter.println(STRINGS[78] + separator + appContext3.getPreferences().getDouble(STRINGS[109], 0.1));
            printWriter.println(STRINGS[139] + separator + appContext3.getPreferences().getBoolean(STRINGS[139], true));
            printWriter.close();
        }
        catch (IOException ex) {
            Log.logger.error(STRINGS[165] + Log.stackTrace(ex));
        }
    }

    /**
     * Copies the snapshot back into the nine slider-backed statics. Before any load completes,
     * this restores the static defaults: levels 0..255, gains 0.0, and ratios and scale 1.0.
     */
    public static void restoreSliderValues() {
        secondaryLow = savedLevels[0];
        secondaryHigh = savedLevels[1];
        primaryLow = savedLevels[2];
        primaryHigh = savedLevels[3];
        primaryGain = savedPrimaryValues[0];
        secondaryGain = savedSecondaryValues[0];
        primaryRatio = savedPrimaryValues[1];
        secondaryRatio = savedSecondaryValues[1];
        primaryScale = savedPrimaryValues[2];
    }

    /**
     * Hands parsing of one file into the store to NumberParser.readInto. The callers ignore the
     * returned string.
     */
    private String readSettingsFrom(final File file) {
        return NumberParser.readInto(file, this.settings);
    }

    // Moves the gain one step and shifts the ratio by the same amount
    public static void adjustGain(final boolean b, final boolean b2) {
        final String[] flags = Defaults2.getFlags();
        int gainToSlider;
        // When flags is non-null, the primary path starts from the secondary gain instead.
        if (b2) {
            gainToSlider = gainToSlider(primaryGain);
            if (flags != null) {
                gainToSlider = gainToSlider(secondaryGain);
            }
        }
        else {
            gainToSlider = gainToSlider(secondaryGain);
        }
        final int n = gainToSlider;
        int n2;
        // When flags is non-null, an increase is cancelled and the slider stays where it was.
        if (b) {
            n2 = n + 1;
            if (flags != null) {
                --n2;
            }
        }
        else {
            n2 = n - 1;
        }
        int n3 = n2;
        // Clamping means that at gain slider 100 a further increase stays at 100.
        if (n3 < -100) {
            n3 = -100;
        }
        if (n3 > 100) {
            n3 = 100;
        }
        // When flags is non-null, the primary path writes the new value into both gains.
        if (b2) {
            primaryGain = sliderToGain(n3);
            if (flags != null) {
                secondaryGain = sliderToGain(n3);
            }
        }
        else {
            secondaryGain = sliderToGain(n3);
        }
        // The ratio moves only by the step actually applied. A clamped or cancelled step has a
        // delta of 0 and leaves the ratio alone.
        final int n4 = n3 - n;
        if (n4 != 0) {
            int n5 = (b2 ? ratioToSlider(primaryRatio) : ratioToSlider(secondaryRatio)) + n4;
            if (n5 < -100) {
                n5 = -100;
            }
            if (n5 > 100) {
                n5 = 100;
            }
            // A ratio slider that lands on 0 is replaced by the delta. For example, ratio slider
            // -1 raised by 1 becomes 1 (ratio 1.01) rather than 0 (ratio 1.0).
            if (n5 == 0.0f) {
                n5 = n4;
            }
            if (b2) {
                primaryRatio = sliderToRatio(n5);
                // With a null flags the primary path stops here. Otherwise it goes on to set the
                // secondary ratio as well.
                if (flags == null) {
                    return;
                }
            }
            secondaryRatio = sliderToRatio(n5);
        }
    }

    /**
     * Moves primaryScale three slider units up when b is true, or down otherwise. A scale of 1.0
     * is slider 0, so raising gives slider 3 and 1.0 + 4 × 0.03 = 1.12, while lowering gives
     * slider -3 and 0.97.
     */
    public static void adjustScale(final boolean b) {
        final String[] flags = Defaults2.getFlags();
        int n = scaleToSlider(primaryScale);
        final String[] array = flags;
        if (b) {
            n += 3;
            // When flags is non-null, the increase is cancelled.
            if (array != null) {
                n -= 3;
            }
        }
        else {
            n -= 3;
        }
        int sliderToScale;
        // Clamping to -100..100 pins the scale at 0.0 or 5.0 once it reaches either end.
        if ((sliderToScale = n) > 100) {
            sliderToScale = 100;
        }
        if (sliderToScale < -100) {
            sliderToScale = -100;
        }
        primaryScale = sliderToScale(sliderToScale);
    }

    static {
        // Decodes the string table: each part is preceded by its length
        final String[] decoded = new String[197];
        // count is the next free slot. Parts are stored in decoding order, so a key's index is its
        // position across both blocks.
        int count = 0;
        // Each block is a run of parts. The first part's length is given separately, and each
        // later part's length is held in the character just before it.
        String data = "\t\030D\016\0013uC\002_\021\032\036e\n\031C7\0036e\016\020C\021\037!##\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\t\002 g\036\001V\035\bh,\021\t\030D\016\0013uC\030Y\b\b x=\020Y\016\035\003^\023\f u \030Y\027\000'a\023\t\030D\016\0013uC\002_\021\032\001e\t\024U\037\037\023\t\030D\016\0013uC\002_\021\032\005i\001\022X\023\b\021\t\030D\016\0013uC\002_\021\032\000y\001\024E\022\t\030D\016\0013uC\034^\f\037=~;\030R\t\017>\024C\n\004<k\036Q[\021\f6i\t\024\t\030D\016\0013uC\001E\027\0003~\024#V\n\004=\020\036\024T\021\0036m\037\bz\037\025;a\030\034).\020Z\033\0373,\000\036S\033M)<\020QE\033\034'i\036\005R\032M;bM\005_\033M!i\031\005^\020\n!\017\t\030D\016\0013uC\022X\023\0007b\031\023\t\030D\016\0013uC\002_\021\032\021c\000\001V\r\036\023\t\030D\016\0013uC\001E\027\0003~\0249^\031\005\017\t\030D\016\0013uC\000B\037\001;x\024\023\t\030D\016\0013uC\002_\021\032\021c\000\001V\r\036\023\t\030D\016\0013uC\002_\021\032\006c\002\035U\037\037\027\t\030D\016\0013uC\002C\021\0373k\b=X\035\f&e\002\037\022\t\030D\016\0013uC\035R\020\n&d8\037^\n\022\t\030D\016\0013uC\027B\022\001\001o\037\024R\020\025\t\030D\016\0013uC\002R\035\002<h\f\003N9\f;b\016\035\003^\023\f u \020O\027\000'a\bAQA\037\001'iM\026\t\030D\016\0013uC\002R\035\002<h\f\003N,\f&e\002\b\030\002R(\036+b\016\023\t\030D\016\0013uC\001E\027\0003~\0249^\031\005\024\t\030D\016\0013uC\034V\006!;a\004\005v\022\031\020\025\t\030D\016\0013uC\035V\007\002'x>\001V\035\004<k\022\t\030D\016\0013uC\030Y\b\b x7\036X\023\023\t\030D\016\0013uC\002_\021\032\037m\037\032R\f\036!.\036B\022\trb\002\005\027\f\b3hM\005_\033M!i\031\005^\020\n!,\013\030[\033M\005 4c,(\016>\024C\n\004<k\036QR\f\037=~\022\t\030D\016\0013uC\002_\021\032\036i\n\024Y\032\026\t\030D\016\0013uC\007R\f\017=\u007f\b=X\031\n;b\n\022\t\030D\016\0013uC\002_\021\032\036m\017\024[\r\026\t\030D\016\0013uC\003R\023\b?n\b\003`\027\0036c\032\016\035\003^\023\f u \020O\027\000'a\026\t\030D\016\0013uC\003R\023\b?n\b\003{\037\024=y\031\004\031\003B\033\024\t\030D\016\0013uC\002R\035\002<h\f\003N2\002%\023\t\030D\016\0013uC\002_\021\032\034c\037\034V\022\036\023\t\030D\016\0013uC\002_\021\032\034c\037\034V\022\036\022\t\030D\016\0013uC\020Y\035\005=~>\030M\033\bAQA\037\001'iM\020\t\030D\016\0013uC\002_\021\032\023t\b\002\023\t\030D\016\0013uC\002_\021\032\002~\b\007^\033\032\020\036\024T\021\0036m\037\bz\027\003;a\030\034\024\t\030D\016\0013uC\031^\031\005\021c\003\005E\037\036&\023\t\030D\016\0013uC\025R\n\f;`!\024A\033\001\023\t\030D\016\0013uC\025R\n\f;`!\024A\033\001\023\t\030D\016\0013uC\002_\021\032\006c\002\035U\037\037\001P\026\t\030D\016\0013uC\002_\021\032\032e\n\031[\027\n:x\036\021.\004E\f\b<xM\002R\n\031;b\n\002\r\025\t\030D\016\0013uC\002R\035\002<h\f\003N6\0045d'.\020Z\033\0373,\000\036S\033M<c\031QV\b\f;`\f\023[\033Ary\036\030Y\031M\036C\":v*'!\036X\025\004<kM\027X\fM!i\031\005^\020\n!,\004\037\027\n\0057,\032\036E\025\036\"m\016\024\r^\024\t\030D\016\0013uC\024[\033\0007b\0312X\013\003&\026\t\030D\016\0013uC\007R\f\017=\u007f\b=X\031\n;b\n\024\t\030D\016\0013uC\002_\021\032\006i\025\005B\f\b!\016\035\003^\023\f u \030Y\027\000'a\022\t\030D\016\0013uC\001E\027\0003~\024=X\t\021\t\030D\016\0013uC\024N\033%7e\n\031C\023\t\030D\016\0013uC\002_\021\032\001e\t\024U\037\0379#\036\027\017\0303`\004\005N^\0367x\031\030Y\031M4c\030\037SRM i\f\025^\020\nrx\005\024\027\021\0016i\037QF\013\f>e\031\b\027\030\0013k\036%#\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\032\f&mM\027X\022\t7~WQ\r\t\030D\016\0013uC\035^\023\004&\017\t\030D\016\0013uC\002_\021\032\024|\036\027\t\030D\016\0013uC\002C\021\0373k\b=X\035\f&e\002\037.#\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\035\002<j\004\026B\f\f&e\002\037\027\030\002>h\b\003\r^\006(\037C\f\024r\026\t\030D\016\0013uC\025X\035\030?i\003\005\u007f\033\0045d\031!.\036B\022\trb\002\005\027\f\b3hM\005_\033M!i\031\005^\020\n!,\013\030[\033M\024\t\030D\016\0013uC\001E\027\0003~\024#V\n\004=\024\t\030D\016\0013uC\022[\027\035\026e\036\005V\020\0167\025\t\030D\016\0013uC\035^\023\004&_\b\035R\035\0317h\020\036\024T\021\0036m\037\bz\027\003;a\030\034\020\t\030D\016\0013uC\006V\022\006\037c\t\024\023\t\030D\016\0013uC\002_\021\032\001d\f\025X\t\036\024\t\030D\016\0013uC\034V\006!;a\004\005v\022\031\023\022\t\030D\016\0013uC\002_\021\032\021y\037\002X\f\021\t\030D\016\0013uC\002_\021\032\024m\016\024D)!\036X\025\004<kM\027X\fM!i\031\005^\020\n!,\004\037\027\n\0057,\t\020C\037M4c\001\025R\fWr\021\t\030D\016\0013uC\002_\021\032\000y\001\024E\021\t\030D\016\0013uC\030Y\b\b x=\020Y\033\t\030D\016\0013uC\002_\021\032\036e\n\031C7\0036e\016\020C\021\037!\027\t\030D\016\0013uC\024Y\n\004&e\b\002a\027\036;n\001\024\022\t\030D\016\0013uC\002_\021\032\001x\f\005B\r\020\036\024T\021\0036m\037\bz\037\025;a\030\034\024\t\030D\016\0013uC\031^\031\005\021c\003\005E\037\036&\023\t\030D\016\0013uC\031^\031\005\003y\f\035^\n\024\025\t\030D\016\0013uC\025X\035\030?i\003\005d\035\f>i\023\t\030D\016\0013uC\027^\033\0016C\013'^\033\032\n\001\030Z\027\031!\"\031\tC\022\t\030D\016\0013uC\035R\020\n&d8\037^\n\023\t\030D\016\0013uC\001E\027\0003~\0246V\027\003\tMQ\022\rMo,H\002\020\t\030D\016\0013uC\002_\021\032\025~\004\025\r\t\030D\016\0013uC\035^\023\004&\017\t\030D\016\0013uC\024Y\037\017>i\t\026\t\030D\016\0013uC\003R\023\b?n\b\003`\027\0036c\032\025\t\030D\016\0013uC\002R\035\002<h\f\003N6\0045d";
        int dataLength = "\t\030D\016\0013uC\002_\021\032\036e\n\031C7\0036e\016\020C\021\037!##\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\t\002 g\036\001V\035\bh,\021\t\030D\016\0013uC\030Y\b\b x=\020Y\016\035\003^\023\f u \030Y\027\000'a\023\t\030D\016\0013uC\002_\021\032\001e\t\024U\037\037\023\t\030D\016\0013uC\002_\021\032\005i\001\022X\023\b\021\t\030D\016\0013uC\002_\021\032\000y\001\024E\022\t\030D\016\0013uC\034^\f\037=~;\030R\t\017>\024C\n\004<k\036Q[\021\f6i\t\024\t\030D\016\0013uC\001E\027\0003~\024#V\n\004=\020\036\024T\021\0036m\037\bz\037\025;a\030\034).\020Z\033\0373,\000\036S\033M)<\020QE\033\034'i\036\005R\032M;bM\005_\033M!i\031\005^\020\n!\017\t\030D\016\0013uC\022X\023\0007b\031\023\t\030D\016\0013uC\002_\021\032\021c\000\001V\r\036\023\t\030D\016\0013uC\001E\027\0003~\0249^\031\005\017\t\030D\016\0013uC\000B\037\001;x\024\023\t\030D\016\0013uC\002_\021\032\021c\000\001V\r\036\023\t\030D\016\0013uC\002_\021\032\006c\002\035U\037\037\027\t\030D\016\0013uC\002C\021\0373k\b=X\035\f&e\002\037\022\t\030D\016\0013uC\035R\020\n&d8\037^\n\022\t\030D\016\0013uC\027B\022\001\001o\037\024R\020\025\t\030D\016\0013uC\002R\035\002<h\f\003N9\f;b\016\035\003^\023\f u \020O\027\000'a\bAQA\037\001'iM\026\t\030D\016\0013uC\002R\035\002<h\f\003N,\f&e\002\b\030\002R(\036+b\016\023\t\030D\016\0013uC\001E\027\0003~\0249^\031\005\024\t\030D\016\0013uC\034V\006!;a\004\005v\022\031\020\025\t\030D\016\0013uC\035V\007\002'x>\001V\035\004<k\022\t\030D\016\0013uC\030Y\b\b x7\036X\023\023\t\030D\016\0013uC\002_\021\032\037m\037\032R\f\036!.\036B\022\trb\002\005\027\f\b3hM\005_\033M!i\031\005^\020\n!,\013\030[\033M\005 4c,(\016>\024C\n\004<k\036QR\f\037=~\022\t\030D\016\0013uC\002_\021\032\036i\n\024Y\032\026\t\030D\016\0013uC\007R\f\017=\u007f\b=X\031\n;b\n\022\t\030D\016\0013uC\002_\021\032\036m\017\024[\r\026\t\030D\016\0013uC\003R\023\b?n\b\003`\027\0036c\032\016\035\003^\023\f u \020O\027\000'a\026\t\030D\016\0013uC\003R\023\b?n\b\003{\037\024=y\031\004\031\003B\033\024\t\030D\016\0013uC\002R\035\002<h\f\003N2\002%\023\t\030D\016\0013uC\002_\021\032\034c\037\034V\022\036\023\t\030D\016\0013uC\002_\021\032\034c\037\034V\022\036\022\t\030D\016\0013uC\020Y\035\005=~>\030M\033\bAQA\037\001'iM\020\t\030D\016\0013uC\002_\021\032\023t\b\002\023\t\030D\016\0013uC\002_\021\032\002~\b\007^\033\032\020\036\024T\021\0036m\037\bz\027\003;a\030\034\024\t\030D\016\0013uC\031^\031\005\021c\003\005E\037\036&\023\t\030D\016\0013uC\025R\n\f;`!\024A\033\001\023\t\030D\016\0013uC\025R\n\f;`!\024A\033\001\023\t\030D\016\0013uC\002_\021\032\006c\002\035U\037\037\001P\026\t\030D\016\0013uC\002_\021\032\032e\n\031[\027\n:x\036\021.\004E\f\b<xM\002R\n\031;b\n\002\r\025\t\030D\016\0013uC\002R\035\002<h\f\003N6\0045d'.\020Z\033\0373,\000\036S\033M<c\031QV\b\f;`\f\023[\033Ary\036\030Y\031M\036C\":v*'!\036X\025\004<kM\027X\fM!i\031\005^\020\n!,\004\037\027\n\0057,\032\036E\025\036\"m\016\024\r^\024\t\030D\016\0013uC\024[\033\0007b\0312X\013\003&\026\t\030D\016\0013uC\007R\f\017=\u007f\b=X\031\n;b\n\024\t\030D\016\0013uC\002_\021\032\006i\025\005B\f\b!\016\035\003^\023\f u \030Y\027\000'a\022\t\030D\016\0013uC\001E\027\0003~\024=X\t\021\t\030D\016\0013uC\024N\033%7e\n\031C\023\t\030D\016\0013uC\002_\021\032\001e\t\024U\037\0379#\036\027\017\0303`\004\005N^\0367x\031\030Y\031M4c\030\037SRM i\f\025^\020\nrx\005\024\027\021\0016i\037QF\013\f>e\031\b\027\030\0013k\036%#\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\032\f&mM\027X\022\t7~WQ\r\t\030D\016\0013uC\035^\023\004&\017\t\030D\016\0013uC\002_\021\032\024|\036\027\t\030D\016\0013uC\002C\021\0373k\b=X\035\f&e\002\037.#\036\027\r\b&x\004\037P\rM4e\001\024\027\027\003rx\005\024\027\035\002<j\004\026B\f\f&e\002\037\027\030\002>h\b\003\r^\006(\037C\f\024r\026\t\030D\016\0013uC\025X\035\030?i\003\005\u007f\033\0045d\031!.\036B\022\trb\002\005\027\f\b3hM\005_\033M!i\031\005^\020\n!,\013\030[\033M\024\t\030D\016\0013uC\001E\027\0003~\024#V\n\004=\024\t\030D\016\0013uC\022[\027\035\026e\036\005V\020\0167\025\t\030D\016\0013uC\035^\023\004&_\b\035R\035\0317h\020\036\024T\021\0036m\037\bz\027\003;a\030\034\020\t\030D\016\0013uC\006V\022\006\037c\t\024\023\t\030D\016\0013uC\002_\021\032\001d\f\025X\t\036\024\t\030D\016\0013uC\034V\006!;a\004\005v\022\031\023\022\t\030D\016\0013uC\002_\021\032\021y\037\002X\f\021\t\030D\016\0013uC\002_\021\032\024m\016\024D)!\036X\025\004<kM\027X\fM!i\031\005^\020\n!,\004\037\027\n\0057,\t\020C\037M4c\001\025R\fWr\021\t\030D\016\0013uC\002_\021\032\000y\001\024E\021\t\030D\016\0013uC\030Y\b\b x=\020Y\033\t\030D\016\0013uC\002_\021\032\036e\n\031C7\0036e\016\020C\021\037!\027\t\030D\016\0013uC\024Y\n\004&e\b\002a\027\036;n\001\024\022\t\030D\016\0013uC\002_\021\032\001x\f\005B\r\020\036\024T\021\0036m\037\bz\037\025;a\030\034\024\t\030D\016\0013uC\031^\031\005\021c\003\005E\037\036&\023\t\030D\016\0013uC\031^\031\005\003y\f\035^\n\024\025\t\030D\016\0013uC\025X\035\030?i\003\005d\035\f>i\023\t\030D\016\0013uC\027^\033\0016C\013'^\033\032\n\001\030Z\027\031!\"\031\tC\022\t\030D\016\0013uC\035R\020\n&d8\037^\n\023\t\030D\016\0013uC\001E\027\0003~\0246V\027\003\tMQ\022\rMo,H\002\020\t\030D\016\0013uC\002_\021\032\025~\004\025\r\t\030D\016\0013uC\035^\023\004&\017\t\030D\016\0013uC\024Y\037\017>i\t\026\t\030D\016\0013uC\003R\023\b?n\b\003`\027\0036c\032\025\t\030D\016\0013uC\002R\035\002<h\f\003N6\0045d".length();
        // The first block's first part is 27 characters long. offset starts at -1 because each
        // pass first skips one character, which for later parts is the length character.
        char partLength = '\u001b';
        int offset = -1;
        // Per-block key, combined with a position salt for each character.
        int key = 86;
        boolean secondBlock = false;
        while (true) {
            offset++;
            final String part = data.substring(offset, offset + partLength);
            final char[] chars = part.toCharArray();
            int n = 0;
            do {
                int salt;
                // The salt cycles through seven values by character position within the part,
                // restarting at position 0 for each part.
                switch (n % 7) {
                    case 0:
                        salt = 59;
                        break;
                    case 1:
                        salt = 39;
                        break;
                    case 2:
                        salt = 97;
                        break;
                    case 3:
                        salt = 40;
                        break;
                    case 4:
                        salt = 59;
                        break;
                    case 5:
                        salt = 4;
                        break;
                    default:
                        salt = 90;
                        break;
                }
                // Each character is XORed with key ^ salt. Applying the same XOR twice gives back
                // the input.
                chars[n] = (char) (chars[n] ^ (key ^ salt));
                n++;
            } while (n < chars.length);
            // Interning lets equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // When data remains, the character at the new offset is the next part's length, and
            // the next pass skips past it.
            if ((offset += partLength) < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            // Once the second block is used up, the loop ends.
            if (secondBlock) {
                break;
            }
            // Switches to the second block, with its own first length of 18 and key of 27, and
            // keeps filling the same array.
            data = "DU\tCL~8\016P\025PK^2PY\031G\025DU\tCL~8\016Q\037WIj,qI\033_Ik8\021DU\tCL~8\016Q\033Klv,IH8\026DU\tCL~8\016J\037ATv\"AP5UFl$T\017DU\tCL~8\016M\017RLv5Y\020SY\031\\N{ RE7ZNv,UQ\021DU\tCL~8\016Q\033Klv,IH;\021DU\tCL~8\016O\022\\WZ%GY\t\025DU\tCL~8\016]\024ZM~5E\u007f\033^Em \025DU\tCL~8\016O\037POq%AN\003tAv/\020SY\031\\N{ RE7RXv,UQ\025DU\tCL~8\016X\025PUr$NH-ZDk)\016PN\023^Am8m]\002ZMj,\017DU\tCL~8\016O\022\\WW4D\022DU\tCL~8\016]\024PHp3sU\000V\022DU\tCL~8\016O\022\\W].UR\036@%nSZ@Ek5IR\035@\000y(LYZZN?5HYZWAk \000Z\025_Dz3\032\034\"rY\033WIq&\000X\033GA?'OP\036VR?2EH\016ZNx2\000Z\b\\M?\023DU\tCL~8\016O\022\\WL)AX\025DS\022DU\tCL~8\016O\024RPK.gN\023W\026DU\tCL~8\016O\037POq%AN\003aAk(O\021DU\tCL~8\016K\023AEy3AQ\037\022DU\tCL~8\016Z\017_LL\"RY\037]\024DU\tCL~8\016Q\033Klv,IH;_T^\025DU\tCL~8\016]\024ZM~5E\u007f\033^Em #nSZ@Ek5IR\035@\000y(LYZZN?5HYZDOm*SL\033PE%a\017DU\tCL~8\016O\022\\WW4D\025DU\tCL~8\016X\025PUr$NH-ZDk)\025DU\tCL~8\016P\033JOj5sL\033PIq&\021DU\tCL~8\016K\023AEy3AQ\037\025vY\bQOl$\000P\025TGv/G\034\023@\000p/\022DU\tCL~8\016_\033^Em mS\036V\026DU\tCL~8\016O\022\\WW(GT\026ZGw5S\023DU\tCL~8\016M\017RLv5Yq\025WE rY\033WIq&\000K\025AKl1A_\037\023Sz5TU\024TS?'RS\027\023\bUO\037eSf/C\022DU\tCL~8\016L\bZM~3Yp\025D\022DU\tCL~8\016U\024EEm5zS\025^\025DU\tCL~8\016O\003]CL$LY\031GIp/\016PN\023^Am8mU\024ZMj,.nSZ@Ek5IR\035@\000y(LYZZN?5HYZPOq'I[\017AAk(ORZUOs%EN@\023\023DU\tCL~8\016L\bZM~3Y{\033ZN\021DU\tCL~8\016Q\033Klv,IH;\016PN\023^Am8m]\002ZMj,\023DU\tCL~8\016O\022\\WH$L_\025^E\016PN\023^Am8mU\024ZMj,\024DU\tCL~8\016Y\026VMz/T\u007f\025FNk\023VU\037DEmlSY\016GIq&S\022\002^L\026DU\tCL~8\016J\037ABp2Ep\025TGv/G\025DU\tCL~8\016O\003]CL$LY\031GIp/\026DU\tCL~8\016N\037^Er#EN6RYp4T\n\000]\016\023Eq5REZ\004TN\017V\025DU\tCL~8\016X\025PUr$NH)PAs$\024DU\tCL~8\016O\022\\WP4TP\023]El\021DU\tCL~8\016Q\033Klv,IH8\026DU\tCL~8\016X\025PUr$NH2VIx)T\022DU\tCL~8\016O\022\\WS BY\026@\017DU\tCL~8\016O\022\\WY1S\026uR\021]Oh/\000M\017RLv5Y\034\027\\Dz{\000\017DU\tCL~8\016Y\024RBs$D!cS\017_D?/OHZDRv5E\034\016[E?-IQ\023GS?'IP\037\t\000\026rY\033WIq&\000O\037GTv/GOZURp,\000\026DU\tCL~8\016J\037ATv\"AP5UFl$T\024c]\027VR~aMS\036V\000~\"CY\nGE{\030QI\033_Ik8\000Q\017@T?/OHZQE?/UP\026\024DU\tCL~8\016O\022\\WP4TP\023]El\024DU\tCL~8\016O\037POq%AN\003\u007fOh\026rY\033WIq&\000O\037GTv/GOZURp,\000\024DU\tCL~8\016O\022\\WI$RH\023PEl\024DU\tCL~8\016O\022\\WI$RH\023PEl\023DU\tCL~8\016O\022\\WR RW\037AS\022DU\tCL~8\016O\022\\W\\4RO\025A\020SY\031\\N{ RE7RXv,UQ\024DU\tCL~8\016Q\033Klv,IH;_T]\020DU\tCL~8\016O\022\\W^9EO\022DU\tCL~8\016O\022\\W].UR\036@\025DU\tCL~8\016P\023^Ik\022EP\037PTz%\022DU\tCL~8\016Q\023ARp3vU\037D\021DU\tCL~8\016O\022\\WZ%GY\t\022DU\tCL~8\016O\024RPK.gN\023W\020SY\031\\N{ RE7ZNv,UQ\020DU\tCL~8\016O\022\\WX3IX\024DU\tCL~8\016O\022\\WK$XH\017AEl\027DU\tCL~8\016Y\024GIk(EO,ZSv#LY rY\033WIq&\000K\025AKl1A_\037\023Sz5TU\024TS?'RS\027\023\"rY\033WIq&\000X\033GA?'OP\036VR?2EH\016ZNx2\000Z\b\\M?\022DU\tCL~8\016O\022\\WL5AH\017@\023DU\tCL~8\016O\022\\WO3EJ\023VW\022DU\tCL~8\016O\022\\WS$GY\024W\022DU\tCL~8\016P\025PK^2PY\031G\024DU\tCL~8\016L\bZM~3Yo\031RLz\024DU\tCL~8\016L\bZM~3Yo\031RLz";
            dataLength = "DU\tCL~8\016P\025PK^2PY\031G\025DU\tCL~8\016Q\037WIj,qI\033_Ik8\021DU\tCL~8\016Q\033Klv,IH8\026DU\tCL~8\016J\037ATv\"AP5UFl$T\017DU\tCL~8\016M\017RLv5Y\020SY\031\\N{ RE7ZNv,UQ\021DU\tCL~8\016Q\033Klv,IH;\021DU\tCL~8\016O\022\\WZ%GY\t\025DU\tCL~8\016]\024ZM~5E\u007f\033^Em \025DU\tCL~8\016O\037POq%AN\003tAv/\020SY\031\\N{ RE7RXv,UQ\025DU\tCL~8\016X\025PUr$NH-ZDk)\016PN\023^Am8m]\002ZMj,\017DU\tCL~8\016O\022\\WW4D\022DU\tCL~8\016]\024PHp3sU\000V\022DU\tCL~8\016O\022\\W].UR\036@%nSZ@Ek5IR\035@\000y(LYZZN?5HYZWAk \000Z\025_Dz3\032\034\"rY\033WIq&\000X\033GA?'OP\036VR?2EH\016ZNx2\000Z\b\\M?\023DU\tCL~8\016O\022\\WL)AX\025DS\022DU\tCL~8\016O\024RPK.gN\023W\026DU\tCL~8\016O\037POq%AN\003aAk(O\021DU\tCL~8\016K\023AEy3AQ\037\022DU\tCL~8\016Z\017_LL\"RY\037]\024DU\tCL~8\016Q\033Klv,IH;_T^\025DU\tCL~8\016]\024ZM~5E\u007f\033^Em #nSZ@Ek5IR\035@\000y(LYZZN?5HYZDOm*SL\033PE%a\017DU\tCL~8\016O\022\\WW4D\025DU\tCL~8\016X\025PUr$NH-ZDk)\025DU\tCL~8\016P\033JOj5sL\033PIq&\021DU\tCL~8\016K\023AEy3AQ\037\025vY\bQOl$\000P\025TGv/G\034\023@\000p/\022DU\tCL~8\016_\033^Em mS\036V\026DU\tCL~8\016O\022\\WW(GT\026ZGw5S\023DU\tCL~8\016M\017RLv5Yq\025WE rY\033WIq&\000K\025AKl1A_\037\023Sz5TU\024TS?'RS\027\023\bUO\037eSf/C\022DU\tCL~8\016L\bZM~3Yp\025D\022DU\tCL~8\016U\024EEm5zS\025^\025DU\tCL~8\016O\003]CL$LY\031GIp/\016PN\023^Am8mU\024ZMj,.nSZ@Ek5IR\035@\000y(LYZZN?5HYZPOq'I[\017AAk(ORZUOs%EN@\023\023DU\tCL~8\016L\bZM~3Y{\033ZN\021DU\tCL~8\016Q\033Klv,IH;\016PN\023^Am8m]\002ZMj,\023DU\tCL~8\016O\022\\WH$L_\025^E\016PN\023^Am8mU\024ZMj,\024DU\tCL~8\016Y\026VMz/T\u007f\025FNk\023VU\037DEmlSY\016GIq&S\022\002^L\026DU\tCL~8\016J\037ABp2Ep\025TGv/G\025DU\tCL~8\016O\003]CL$LY\031GIp/\026DU\tCL~8\016N\037^Er#EN6RYp4T\n\000]\016\023Eq5REZ\004TN\017V\025DU\tCL~8\016X\025PUr$NH)PAs$\024DU\tCL~8\016O\022\\WP4TP\023]El\021DU\tCL~8\016Q\033Klv,IH8\026DU\tCL~8\016X\025PUr$NH2VIx)T\022DU\tCL~8\016O\022\\WS BY\026@\017DU\tCL~8\016O\022\\WY1S\026uR\021]Oh/\000M\017RLv5Y\034\027\\Dz{\000\017DU\tCL~8\016Y\024RBs$D!cS\017_D?/OHZDRv5E\034\016[E?-IQ\023GS?'IP\037\t\000\026rY\033WIq&\000O\037GTv/GOZURp,\000\026DU\tCL~8\016J\037ATv\"AP5UFl$T\024c]\027VR~aMS\036V\000~\"CY\nGE{\030QI\033_Ik8\000Q\017@T?/OHZQE?/UP\026\024DU\tCL~8\016O\022\\WP4TP\023]El\024DU\tCL~8\016O\037POq%AN\003\u007fOh\026rY\033WIq&\000O\037GTv/GOZURp,\000\024DU\tCL~8\016O\022\\WI$RH\023PEl\024DU\tCL~8\016O\022\\WI$RH\023PEl\023DU\tCL~8\016O\022\\WR RW\037AS\022DU\tCL~8\016O\022\\W\\4RO\025A\020SY\031\\N{ RE7RXv,UQ\024DU\tCL~8\016Q\033Klv,IH;_T]\020DU\tCL~8\016O\022\\W^9EO\022DU\tCL~8\016O\022\\W].UR\036@\025DU\tCL~8\016P\023^Ik\022EP\037PTz%\022DU\tCL~8\016Q\023ARp3vU\037D\021DU\tCL~8\016O\022\\WZ%GY\t\022DU\tCL~8\016O\024RPK.gN\023W\020SY\031\\N{ RE7ZNv,UQ\020DU\tCL~8\016O\022\\WX3IX\024DU\tCL~8\016O\022\\WK$XH\017AEl\027DU\tCL~8\016Y\024GIk(EO,ZSv#LY rY\033WIq&\000K\025AKl1A_\037\023Sz5TU\024TS?'RS\027\023\"rY\033WIq&\000X\033GA?'OP\036VR?2EH\016ZNx2\000Z\b\\M?\022DU\tCL~8\016O\022\\WL5AH\017@\023DU\tCL~8\016O\022\\WO3EJ\023VW\022DU\tCL~8\016O\022\\WS$GY\024W\022DU\tCL~8\016P\025PK^2PY\031G\024DU\tCL~8\016L\bZM~3Yo\031RLz\024DU\tCL~8\016L\bZM~3Yo\031RLz".length();
            partLength = '\u0012';
            offset = -1;
            key = 27;
            secondBlock = true;
        }
        // STRINGS is assigned before SETTINGS_FILE and before anything else that indexes the
        // table.
        STRINGS = decoded;
        SETTINGS_FILE = STRINGS[151];
        altMode = false;
        verboseLogging = false;
        disableCache = false;
        smoothing = false;
        autoRefresh = true;
        // The view flags start as copies of AppContext3's values, so that class is initialised
        // here first.
        showAxes = AppContext3.showAxes;
        showLabels = AppContext3.showLabels;
        showOutlines = AppContext3.showOutlines;
        showNormals = AppContext3.showNormals;
        showBounds = AppContext3.showBounds;
        showVertices = AppContext3.showVertices;
        showEdges = AppContext3.showEdges;
        showFaces = AppContext3.showFaces;
        showShadows = AppContext3.showShadows;
        showTextures = AppContext3.showTextures;
        showLights = AppContext3.showLights;
        showMarkers = AppContext3.showMarkers;
        showCompass = AppContext3.showCompass;
        showRuler = AppContext3.showRuler;
        showLegend = AppContext3.showLegend;
        showStatus = AppContext3.showStatus;
        showToolbar = AppContext3.showToolbar;
        showSidebar = AppContext3.showSidebar;
        showPreview = AppContext3.showPreview;
        showHighlights = AppContext3.showHighlights;
        enabled = true;
        snapToGrid = true;
        showGrid = true;
        quality = QualityLevel.HIGH;
        showHud = true;
        showCursor = true;
        // syncSelection starts as a copy of Settings3's value.
        syncSelection = Settings3.syncSelection;
        antialiasing = true;
        wireframe = false;
        showWelcome = true;
        rememberLayout = true;
        rememberWindow = true;
        invertZoom = false;
        invertPan = false;
        animateCamera = true;
        // Normal limits are 50 and 12, and the altMode limits are 100 and 20.
        maxLimitA = 50;
        maxLimitB = 12;
        maxLimitAlt = 100;
        maxLimitBAlt = 20;
        lockAspect = false;
        fullScreen = false;
        highContrast = false;
        useVsync = true;
        showFps = true;
        mirrorView = false;
        verticalOffset = 0.0f;
        lengthUnit = LengthUnit2.METRE;
        // Neutral slider state: full 0..255 levels, zero gain, and unit ratio and scale.
        secondaryLow = 0;
        secondaryHigh = 255;
        primaryLow = 0;
        primaryHigh = 255;
        primaryGain = 0.0f;
        secondaryGain = 0.0f;
        primaryRatio = 1.0f;
        secondaryRatio = 1.0f;
        primaryScale = 1.0f;
        cameraMode = CameraMode.LOOKAT;
        // The snapshot arrays are built from the defaults just assigned, in the index order
        // restoreSliderValues reads.
        savedLevels = new int[] { secondaryLow, secondaryHigh, primaryLow, primaryHigh };
        savedPrimaryValues = new float[] { primaryGain, primaryRatio, primaryScale };
        savedSecondaryValues = new float[] { secondaryGain, secondaryRatio };
        cameraLocked = false;
        // Camera defaults. loadSettings keeps these unless stored values override them, except
        // walkMode, which it resets to false.
        clipDistance = 500;
        eyeHeight = 1.6f;
        fieldOfView = 25.0f;
        walkMode = false;
    }
}
