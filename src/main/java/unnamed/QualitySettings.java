/*
 * Holds one set of display quality settings (level, detail, vsync, width, height) and moves them
 * between live device state, a settings file and two static copies, saved and active. load fills
 * both copies from detectSettings, overlays file lines onto the active copy through
 * readSettingsFile and parseLine, lowers the static fallback caps by heap size in
 * applyMemoryLimits, then applies the active copy unless the lock flag is set. apply pushes
 * fallback-adjusted values into DeviceContext and Project3, and detectSettings reads them back, so
 * the two form a round trip. writeSettings emits only values that differ from the saved copy.
 * Keys, log text and the file name come from a label table built once in the static initializer.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Preference model for graphical quality settings with helpers for detection, persistence, and
 * runtime application.
 */
public class QualitySettings
{
    private static final String cacheKey;
    private static final String presetKey;
    private static final String detailKey;
    private static final String sizeKey;
    private static final String modeKey;
    private static final String textureKey;
    public static final QualityLevel defaultLevel;
    /**
     * Instance initializers run after the static block, so defaultLevel is already set here.
     */
    @ShapeMarker private QualityLevel level = defaultLevel;
    public static QualityLevel fallbackLevel;
    private DetailLevel quality = DetailLevel.VERY_LOW;
    public static DetailLevel fallbackQuality;
    private static DetailLevel lightFallbackQuality;
    /**
     * Read from the static lightFallbackQuality when each instance is built, so a later change by
     * applyMemoryLimits only reaches objects created afterwards; setAll and copyFrom never touch
     * it.
     */
    private DetailLevel lightQuality = lightFallbackQuality;
    /**
     * Only applyMemoryLimits changes these two after the static initializer, and it only clears
     * them.
     */
    private static boolean particlesEnabled;
    private static boolean reflectionsEnabled;

    public QualityLevel getLevel()
    {
        // Returns the static fallbackLevel whenever level.isSupported(fallbackLevel) is true,
        // otherwise the stored level; apply uses this adjusted value, not the raw field.
        return level.isSupported(fallbackLevel) ? fallbackLevel : level;
    }

    public DetailLevel getQuality()
    {
        // Same choice for detail, against fallbackQuality, which applyMemoryLimits can lower to
        // LOW or VERY_LOW.
        return quality.isSupported(fallbackQuality) ? fallbackQuality : quality;
    }

    public DetailLevel getLightQuality()
    {
        return lightQuality.isSupported(lightFallbackQuality) ? lightFallbackQuality : lightQuality;
    }

    public static boolean getParticlesEnabled()
    {
        return particlesEnabled;
    }

    public static boolean getReflectionsEnabled()
    {
        return reflectionsEnabled;
    }

    /**
     * Every constructor overwrites these through setAll, so this read of the current dimension is
     * replaced before construction finishes.
     */
    public int width = Project3.getDimension(false);
    public int height = Project3.getDimension(true);
    public boolean vsync = false;
    /**
     * savedSettings is the baseline that writeSettings compares against; activeSettings receives
     * file values and is what load and getActiveSettings apply. Both stay null until load or reset
     * runs.
     */
    private static QualitySettings savedSettings;
    private static QualitySettings activeSettings;
    /**
     * Atomic so a lock set on one thread is seen by apply and load on another.
     */
    private static final AtomicBoolean lockedFlag = new AtomicBoolean(false);
    /**
     * Entries are used by fixed index throughout the class, so the order in which the static block
     * fills them must not change.
     */
    private static final String[] labels = new String[34];

    static
    {
        int labelIndex = 0;
        String dataString = "cc\006)v<]gi\0208{\007au\025 z&[\fAU5\000Z\006{\036M;\bV0aU5\000Z\006{\020S1\030G\033lWSt\rA\027\"\\O7\007V\026\"QN0LD\027pU\000:\003GRc@P8\005V\026\022`A&\030Z\021nUSt\bZ\001cRL1\b\rAU5\000Z\006{\036C5\017[\027\n|E'\037\023\006jQNt\016AU5\000Z\006{\036D1\030R\033n\005|e\002)\u007f\007\020B-\030V\001+\016AU5\000Z\006{\036P&\t@\027v\rcc\006)v<]xe\035+{&\024bE2\000V\021vYO:\037\023\026kCA6\000V\026\016cc\006)v<]xe\035+{&?\002\020\b\020}A,\005^\007o\020M1\001\\\000{\n\000\013AU5\000Z\006{\036C2\013\rcc\006)v<]gi\0208{O\006fs\r\"pO\032tE \rZ\036\"\\I9\005G\027f\020T;LE\027pI\0008\003D\bau\025 z&[\r\004\000\016d\\\001\r\032\023\000\005\031R\036kDYt\037V\006vYN3\037\037RqQV1\b\023\006|e\002)\u007fO\005fs\r\"p\fAU5\000Z\006{\036S=\026V\017AU5\000Z\006{\036T1\024G\007pU\025tE \rZ\036\"\\I9\005G\027f\020T;L_\035u&\020g\026L\\\024\"]E9\003A\0138\020Q!\r_\033vI\0008\005^\033vUDt\030\\RjYG<\037aU5\000Z\006{\020L1\032V\036\"\\I9\005G\027f\020T;L^\027fYU9!|I3\004GRsEA8\005G\013\"\\I9\005G\027f\020T;LE\027pI\0008\003D";
        int iLength = "cc\006)v<]gi\0208{\007au\025 z&[\fAU5\000Z\006{\036M;\bV0aU5\000Z\006{\020S1\030G\033lWSt\rA\027\"\\O7\007V\026\"QN0LD\027pU\000:\003GRc@P8\005V\026\022`A&\030Z\021nUSt\bZ\001cRL1\b\rAU5\000Z\006{\036C5\017[\027\n|E'\037\023\006jQNt\016AU5\000Z\006{\036D1\030R\033n\005|e\002)\u007f\007\020B-\030V\001+\016AU5\000Z\006{\036P&\t@\027v\rcc\006)v<]xe\035+{&\024bE2\000V\021vYO:\037\023\026kCA6\000V\026\016cc\006)v<]xe\035+{&?\002\020\b\020}A,\005^\007o\020M1\001\\\000{\n\000\013AU5\000Z\006{\036C2\013\rcc\006)v<]gi\0208{O\006fs\r\"pO\032tE \rZ\036\"\\I9\005G\027f\020T;LE\027pI\0008\003D\bau\025 z&[\r\004\000\016d\\\001\r\032\023\000\005\031R\036kDYt\037V\006vYN3\037\037RqQV1\b\023\006|e\002)\u007fO\005fs\r\"p\fAU5\000Z\006{\036S=\026V\017AU5\000Z\006{\036T1\024G\007pU\025tE \rZ\036\"\\I9\005G\027f\020T;L_\035u&\020g\026L\\\024\"]E9\003A\0138\020Q!\r_\033vI\0008\005^\033vUDt\030\\RjYG<\037aU5\000Z\006{\020L1\032V\036\"\\I9\005G\027f\020T;L^\027fYU9!|I3\004GRsEA8\005G\013\"\\I9\005G\027f\020T;LE\027pI\0008\003D".length();
        int iChunkSize = 12;
        int iOffset = -1;
        int chunkKey = 6;
        boolean lastString = false;

        // Decodes length-prefixed chunks of two packed strings into the label table.
        while (true)
        {
            // Each pass steps past the length character at iOffset and takes the next iChunkSize
            // characters; the first chunk has no leading length, and starting at -1 makes the
            // first step land on index 0 with the preset size 12.
            iOffset++;
            String dataChunk = dataString.substring(iOffset, iOffset + iChunkSize);
            char[] charArray = dataChunk.toCharArray();
            int charIndex = 0;

            do
            {
                // Each character's mask is chunkKey XOR a constant chosen by position modulo 7;
                // with chunkKey 6, position 0 uses 6 ^ 54 = 48 and position 8 uses 6 ^ 38 = 32.
                int cor = switch (charIndex % 7)
                {
                    case 0 -> 54;
                    case 1 -> 38;
                    case 2 -> 82;
                    case 3 -> 106;
                    case 4 -> 53;
                    case 5 -> 116;

                    default -> 4;
                };
                charArray[charIndex] = (char) (charArray[charIndex] ^ (chunkKey ^ cor));
                charIndex++;
            }
            while (charIndex < charArray.length);

            labels[labelIndex++] = new String(charArray).intern();
            iOffset += iChunkSize;

            // After a chunk, iOffset sits on the next length character, whose char value becomes
            // the next chunk size.
            if (iOffset < iLength)
            {
                iChunkSize = dataString.charAt(iOffset);
                continue;
            }

            // Without this flag, the second string would be reloaded and decoded again without
            // end.
            if (lastString)
                break;

            // The second string keeps filling labels from the current labelIndex, with its own
            // starting chunk size 3 and key 9.
            dataString = "\037h\031\004\032\001j\005";
            iLength = "\037h\031\004\032\001j\005".length();
            iChunkSize = 3;
            iOffset = -1;
            chunkKey = 9;
            lastString = true;
        }

        sizeKey = labels[26];
        cacheKey = labels[5];
        textureKey = labels[27];
        detailKey = labels[7];
        modeKey = labels[2];
        presetKey = labels[10];

        // Default values.
        defaultLevel = QualityLevel.MEDIUM;
        // These are starting caps only; applyMemoryLimits may replace fallbackLevel,
        // lightFallbackQuality and fallbackQuality during load.
        fallbackLevel = QualityLevel.HIGH;
        fallbackQuality = DetailLevel.MEDIUM;
        lightFallbackQuality = DetailLevel.MEDIUM;
        particlesEnabled = true;
        reflectionsEnabled = true;
    }

    public QualitySettings()
    {
        // Starts from whatever the device state reports right now.
        this.copyFrom(detectSettings());
    }

    public QualitySettings(QualityLevel level, DetailLevel quality, boolean vsync, int width,
        int height)
    {
        this.setAll(level, quality, vsync, width, height);
    }

    public QualitySettings(QualitySettings other)
    {
        this.copyFrom(other);
    }

    public final void setAll(QualityLevel level, DetailLevel quality, boolean vsync, int width,
        int height)
    {
        this.level = level;
        this.quality = quality;
        this.vsync = vsync;
        this.width = width;
        this.height = height;
    }

    public final void copyFrom(QualitySettings other)
    {
        // lightQuality is not copied; the new object keeps the lightFallbackQuality that was
        // current when it was built.
        this.setAll(other.level, other.quality, other.vsync, other.width, other.height);
    }

    /**
     * The values (level, quality, vsync and size) as one interned text: settings with equal values give the same one.
     */
    public String getValues()
    {
        return (this.level + ";" + this.quality + ";" + this.vsync + ";" + this.width + ";" + this.height).intern();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof QualitySettings)
        {
            QualitySettings that = (QualitySettings)other;
            // Uses the same five fields that hashCode hashes; lightQuality is left out of both, so
            // objects that differ only there are equal.
            return this.quality == that.quality &&
                this.level == that.level &&
                this.vsync == that.vsync &&
                this.width == that.width &&
                this.height == that.height;
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(quality, level, vsync, width, height);
    }

    /**
     * Applies the active settings, then returns freshly detected settings.
     */
    public static QualitySettings getActiveSettings()
    {
        // The result is built after apply runs, so it reflects the device state the active
        // settings just produced and is a new object, not activeSettings itself.
        if (activeSettings != null)
            activeSettings.apply(false);

        return detectSettings();
    }

    /**
     * Applies the saved settings, then returns freshly detected settings.
     */
    public static QualitySettings getSavedSettings()
    {
        if (savedSettings != null)
            savedSettings.apply(false);

        return detectSettings();
    }

    /**
     * Reloads quality settings without reading a settings file.
     */
    public static void reset()
    {
        load(null);
    }

    /**
     * Loads quality settings from the given source.
     *
     * @param configDirectory directory containing settings file
     */
    public static void load(Path configDirectory)
    {
        // Both copies start from device state. The order matters: readSettingsFile writes into
        // activeSettings, so it must exist first, and the fallbacks must be updated before apply
        // reads them through getLevel and getQuality.
        savedSettings = detectSettings();
        activeSettings = detectSettings(); // current
        readSettingsFile(configDirectory);
        applyMemoryLimits();

        // When locked, file values still land in activeSettings but are not pushed to the device.
        if (!isLocked())
            activeSettings.apply(false);
    }

    protected static boolean readSettingsFile(Path configDirectory)
    {
        final boolean testMode = PreferencesDialog2.isTestMode();

        // A null directory, as passed by reset, reads nothing and returns false; a missing file
        // returns true and leaves activeSettings as detected.
        if (configDirectory == null)
            return false;

        // Index 16 holds the settings file name, resolved inside configDirectory.
        File file = configDirectory.resolve(labels[16]).toFile();

        if (file.exists())
        {
            try (final Scanner scanner = new Scanner(file))
            {
                // In test mode the first line is read without checking for it.
                if (testMode)
                    activeSettings.parseLine(scanner.nextLine());

                // Lines are parsed in order, so a later line for the same key overwrites an
                // earlier one.
                while (scanner.hasNextLine())
                    activeSettings.parseLine(scanner.nextLine());
            }
            catch (final FileNotFoundException | NumberFormatException e)
            {
                // A number that Integer.parseInt rejects, including one with spaces around it,
                // ends the read here; lines already parsed keep their effect and the rest of the
                // file is skipped.
                Log.logger.debug(Log.format(e));
                return false;
            }
        }

        return true;
    }

    /**
     * Applies memory-based caps and device overrides.
     */
    protected static void applyMemoryLimits()
    {
        final float memoryGB = getMaxMemoryGb();
        final float HIGH_THRESHOLD = MemoryThreshold.HIGH.getValue();
        // The byte count is the float GB value times 1073741824, cast to long; 2.0 GB logs
        // 2147483648.
        Log.logger.info(labels[15] + new DecimalFormat(labels[21]).format(memoryGB) + labels[32] +
            labels[14] + (long)(memoryGB * 1024f * 1024f * 1024f) + labels[9]);

        // Each threshold check is independent, so low heap can trigger several blocks and later
        // ones overwrite earlier ones; below the VERYLOW threshold with the LOW check also met,
        // fallbackQuality ends as VERY_LOW.
        if (memoryGB < HIGH_THRESHOLD)
        {
            Log.logger.info(labels[6] +
                String.format(labels[33], MemoryThreshold.HIGH.getValue()) +
                labels[29]);
            fallbackLevel = QualityLevel.HIGH;
            Log.logger.info(labels[31]);
            lightFallbackQuality = DetailLevel.VERY_LOW;
        }

        if (memoryGB < MemoryThreshold.MEDIUM.getValue())
        {
            Log.logger.info(labels[30]);
            fallbackLevel = QualityLevel.MEDIUM;
            Log.logger.info(labels[4]);
            particlesEnabled = false;
            Log.logger.info(labels[12]);
            reflectionsEnabled = false;
        }

        if (memoryGB < MemoryThreshold.LOW.getValue())
        {
            Log.logger.info(labels[28]);
            fallbackQuality = DetailLevel.LOW;
        }

        if (memoryGB < MemoryThreshold.VERYLOW.getValue())
        {
            Log.logger.info(labels[19]);
            fallbackQuality = DetailLevel.VERY_LOW;
        }

        // altMode is true exactly when the first block did not run.
        DeviceContext.altMode = memoryGB >= HIGH_THRESHOLD;
    }

    /**
     * Returns maximum heap memory in gigabytes.
     */
    public static float getMaxMemoryGb()
    {
        // The 1.0f factor makes the division floating point; with integer division a heap of
        // 1610612736 bytes would give 1 instead of 1.5.
        return 1.0f * Runtime.getRuntime().maxMemory() / (1024 * 1024 * 1024);
    }

    /**
     * Returns available CPU processor count.
     */
    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Returns the current frame rate.
     */
    public static float getFrameRate()
    {
        return BufferUtils.instance.getMetrics().getFrameRate();
    }

    /**
     * Returns the amount of used memory.
     */
    public static long getUsedMemory()
    {
        return BufferUtils.instance.getMetrics().getUsedMemory();
    }

    /**
     * Returns the total amount of memory.
     */
    public static long getTotalMemory()
    {
        return BufferUtils.instance.getMetrics().getTotalMemory();
    }

    /**
     * Builds quality settings from {@link DeviceContext} and display state.
     */
    public static QualitySettings detectSettings()
    {
        final boolean normal = PreferencesDialog2.isNormalMode();
        QualityLevel level = DeviceContext.getQuality();
        DetailLevel quality = DetailLevel.VERY_LOW;

        // LOW needs all three of these flags; MEDIUM also needs mediumExtrasEnabled and normal
        // mode; anything less yields VERY_LOW.
        if (DeviceContext.mediumDetailEnabled && DeviceContext.showHud
            && DeviceContext.lowDetailEnabled)
        {
            quality = DetailLevel.LOW;

            if (DeviceContext.mediumExtrasEnabled && normal)
                quality = DetailLevel.MEDIUM;
        }

        int width = Project3.getDimension(false);
        int height = Project3.getDimension(true);
        boolean vsync = AudioDevice.vsync;
        return new QualitySettings(level, quality, vsync, width, height);
    }

    /**
     * Applies settings to runtime/device globals.
     *
     * @param capture afterwards copy the detected settings into the active settings
     */
    public void apply(boolean capture)
    {
        final boolean normal = PreferencesDialog2.isNormalMode();
        final boolean locked = isLocked();

        if (locked)
            Log.logger.warn(labels[3]);

        // Outside normal mode the lock only produces the warning, and the values are still
        // applied.
        if (!locked || !normal)
        {
            DetailLevel effective = this.getQuality();
            // LOW sets showHud and lowDetailEnabled, MEDIUM also sets both medium flags, and
            // detectSettings reads these four back; a MEDIUM value therefore reads back as LOW
            // outside normal mode.
            DeviceContext.showHud = effective.isAtLeast(DetailLevel.LOW);
            DeviceContext.lowDetailEnabled = DeviceContext.showHud;
            DeviceContext.mediumExtrasEnabled = effective.isAtLeast(DetailLevel.MEDIUM);
            DeviceContext.mediumDetailEnabled = DeviceContext.mediumExtrasEnabled;
            DeviceContext.setQuality(this.getLevel());
            Project3.setDimension(false, this.width);
            Project3.setDimension(true, this.height);
        }

        // Needs load or reset to have run first, since activeSettings is null until then.
        if (capture) // update backing values
            activeSettings.copyFrom(detectSettings());
    }

    void parseLine(String line)
    {
        final boolean testMode = PreferencesDialog2.isTestMode();
        String[] data = line.split(labels[22]);
        if (data.length != 2)
            return;

        String value = data[1];
        // The key is trimmed and uppercased before matching, but the value is used exactly as
        // split.
        String key = data[0].trim().toUpperCase();
        int entry;

        if (key.equals(labels[0]))
            entry = 0;
        else if (key.equals(labels[11]))
            entry = 1;
        else if (key.equals(labels[8]))
            entry = 2;
        else if (key.equals(labels[1]))
            entry = 3;
        else if (key.equals(labels[25]))
            entry = 4;
        else
            return;

        // In test mode each entry also sets the ones that follow it.
        switch (entry)
        {
            case 0:
                this.width = Integer.parseInt(value);
                if (!testMode)
                    return;

            case 1:
                this.height = Integer.parseInt(value);
                if (!testMode)
                    return;

            case 2:
                // parseEnum is given defaultLevel as the value to use for text it cannot map.
                this.level = CollectionUtil.parseEnum(QualityLevel.class, value, defaultLevel);
                if (!testMode)
                    return;

            case 3:
                this.quality = CollectionUtil.parseEnum(DetailLevel.class, value,
                    DetailLevel.VERY_LOW);
                if (!testMode)
                    return;

            default:
                // Boolean.parseBoolean gives true only for "true" in any letter case; anything
                // else, blank included, gives false.
                this.vsync = Boolean.parseBoolean(value);
                break;
        }
    }

    void writeSettings(@ShapeMarker PrintWriter settingsWriter)
    {
        // Header line: labels[23] followed by the current time in the default locale's short
        // date-time pattern.
        settingsWriter.println(labels[23] + new SimpleDateFormat().format(new Date()));

        // With no saved baseline every value is written; otherwise only values that changed since
        // load, so the file holds just the overrides.
        if (savedSettings == null || savedSettings.level != this.level)
            settingsWriter.println(labels[24] + this.level.name());

        if (savedSettings == null || this.quality != savedSettings.quality)
            settingsWriter.println(labels[20] + this.quality);

        if (savedSettings == null || this.vsync != savedSettings.vsync)
            settingsWriter.println(labels[18] + this.vsync);

        // Blank line separates the level, quality and vsync entries from the width and height
        // entries.
        settingsWriter.println();

        if (savedSettings == null || savedSettings.width != this.width)
            settingsWriter.println(labels[17] + this.width);

        if (savedSettings == null || savedSettings.height != this.height)
            settingsWriter.println(labels[13] + this.height);
    }

    public static boolean isLocked()
    {
        // Checked by load and apply; lock and unlock below are its only writers.
        return lockedFlag.get();
    }

    /**
     * Clears the lock flag.
     */
    public static void unlock()
    {
        lockedFlag.set(false);
    }

    /**
     * Sets the lock flag.
     */
    public static void lock()
    {
        lockedFlag.set(true);
    }
}
