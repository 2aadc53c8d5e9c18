/*
 * Finds, reads, validates and stores a product licence, and passes the resulting mode to the rest
 * of the application. At class load, the static initializer rebuilds a table of string constants.
 * File names, suffixes, the build date and every log and dialog text come from that table.
 * loadLicense has to run first, because it sets the data directory and the target and backup file
 * paths that readLicense dereferences. readLicense tries the user-home file, then the backup file,
 * then the target file, parses the text through LicenseManager3, and records the mode through
 * setStatus. checkLicense chains these steps and reports validation results in Swing dialogs,
 * while writeLicenseFile and activateLicense write a header and the licence text to the backup
 * file.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {

    /**
     * Holds up to 64 strings built by the static initializer. Every text this class logs, shows or
     * writes is looked up here by index, so any change to the encoded data shifts the meaning of
     * every index.
     */
    private static final String[] MESSAGES;

    /**
     * These four public constants are taken from fixed table slots (6, 26, 46 and 21) once the
     * table has been built.
     */
    public static final String vendorName;
    public static final String licenseFileName;
    public static final String storageDirName;
    public static final String productKey;
    /**
     * Appended to the user home directory in findLicenseFile to form the path of a user-home
     * licence.
     */
    private static String licenseFileSuffix;
    /**
     * Parsed with DateFormatter in readLicense and compared against the licence generation date.
     */
    private static String buildDate;
    /**
     * Shown on the licence-type dialogs in readLicense.
     */
    private static Icon dialogIcon;

    static {
        // The table has 64 slots, so decoding more pieces than that would throw
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[64];
        int count = 0;
        String data = "_f]\rj#-s}\b\026|j7y)\\\tk#/ujM\017mfcz`D\004\"#+yhL\004|9c";
        int dataLength = data.length();
        // The first piece of the first block has a fixed length of 42, the value of the char '*'.
        // Each later length is read from the character that follows the previous piece.
        int pieceLength = '*';
        // Starts at -1 so that the increment at the top of the loop lands on index 0. After each
        // piece, offset sits on the next length character, and the next increment steps past it.
        int offset = -1;
        int key = 46;
        boolean lastBlock = false;
        // each piece is prefixed by its length; the strings come in two blocks with different keys
        while (true) {
            // For example, the first piece is data.substring(0, 42). Then offset becomes 42, the
            // length is read from charAt(42), and the next piece starts at 43.
            offset++;
            strings[count++] = decode(data.substring(offset, offset + pieceLength), key);
            offset += pieceLength;
            // More pieces remain in the current block as long as offset is inside it. At the end
            // of the first block the loop switches to the second block, and at the end of the
            // second it stops.
            if (offset < dataLength) {
                pieceLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            // The second block uses its own key (97) and a fixed first piece length of 3, and its
            // strings keep filling the table after the first block's.
            data = "26\027\006s \025A,l\037\020)\022B%lb<2G^ >\u007f6f\023F$ln&/\013Ja(m'#G$\020)\022B%lb<2GM3)m'#GZ)),?/\004K//is \bB%)~s\032\037/\004K//is2\036^$lo;'\tI$(,54\bCa\021\036?4[3:i*f4A'8{24\002\022\037/\004K//is2\036^$lb<1]\016\023\037/\004K//is#\037^(>i7f\b@a\035\035)GB(/i=%\002\0165)t'f\016@a8d6f\003O5-6s=\007.\002\01628m!2GG2lb<2GO- c$#\003\024a\"cs0\006B((,?/\004K//is5\023O59\u007fs)\025\0162)x'/\tI2\r|+\036]4>z6?IB(/%\037/\004K//is \016B$l{!/\023Z$\",$/\023Fa8d6f\017K (i!fF\007.\002\016\" c0-G]$)a f\023Aa$m%#GL$)bs5\002Za.m0-]\016-%o6(\004Ka8u##GUq1,0.\006@&)hs2\b\016:}q#\007.\002\016-%o6(\004Ka/c&*\003\016/#xs$\002\0167-`:\"\006Z$(\"\036\007.\002\016-%o6(\004Ka!y 2GL$lm02\016X 8i7h\004}*\016M\004peD\r\004peD\r\027\037/\004K//is2\036^$la:5\nO5/dif\030\007.\002\016-%o6(\004Ka%\u007fs(\bZa:m?/\003\b\036\0374{\023\032I\n\004peD\r\002')\004peD\r\017\037/\004K//is#\037^(>i7\013?/\004K/?i}*\016M\004peD\r\027\n)\022\\a e0#\tM$li+6\016\\$(,<(\004}+\020B&\007.\002\016-%o6(\004Ka*e?#GM.9`7f\tA5ln6f\020\\(8x6(]\034Y\026\013K ?is%\b@5-o'f\036A4>,%#\tJ.>\"\017\037/\004K//is5\023O59\u007fs\035\007.\002\016-%o6(\004Ka8u##GY ?,&6\003O5)h}\025\037/\004K//is!\002@$>m'#\003\016.\",\005\f3\024K3\r\020*\bM*l|!)\005B$!\006s/\tZ.l\f\025)\013J$>,64\025A3\024\037/\004K//is \016B$l\u007f''\023[2l\rs*\bO%)hs \025A,lV\007.\002\016\" c0-GA'lx;/\024\016\"#a#3\023K3l\u007f6#\n]a8cs$\002\0166>c=!I\016\025$is*\016M$\"o6f\023W1),(v\032\0166-\u007fs%\017O/+i7f\023Aa7=.h\001}\013\0044\016Z$li!4\b\\\026s$\022Za8d6f\013G\")b0#G] 5\u007fs$\007.\002\016-%o6(\004Ka$m f\tAa:m?/\003O5%c=f\024Z 8y \b?/\004K/?i !\007.\002\016-%o6(\004Ka\"i6\"\024\0165#,1#GO\"8e%'\023K%\t\037/\004K//iif\032\007.\002\016-%o6(\004Ka%\u007fs(\bZa:m?/\003\024a\023avU\030l|=~vV\016q|6cv]\036q\027\007.\002\016-%o6(\004Ka$m f\tAa8u##\n*?\036Wl\001A~\"\003\r\035\t3\016\000\017X\032\020&z\004\b\007\037/\004K//i\026\037/\004K//is2\006\\&)xs5\023O59\u007fs\017\035)GB(/i=%\002\0165)t'\021\022%\023G7-x:)\t\016/)i7#\003\004s2\b\016\021\037/\004K//is(\bZa:m?/\003\rs2\b\0165$is \016B$l\r\037/\004K//is#\025\\.>\004peD\r\005:%\b@2";
            dataLength = data.length();
            pieceLength = 3;
            offset = -1;
            key = 97;
        }
        MESSAGES = strings;
        vendorName = MESSAGES[6];
        licenseFileName = MESSAGES[26];
        storageDirName = MESSAGES[46];
        productKey = MESSAGES[21];
        licenseFileSuffix = MESSAGES[11];
        buildDate = MESSAGES[50];
        // Loads the dialog icon from two entries of the finished table, so this has to run after
        // MESSAGES is assigned.
        dialogIcon = IconLoader.loadIcon(MESSAGES[63], MESSAGES[1], 24);
    }

    /**
     * Each character is XORed with key ^ mask, where the mask cycles through seven values by
     * position. Applying decode twice with the same key therefore restores the input. The loop
     * writes before it checks the length, so a piece must not be empty.
     */
    private static String decode(String piece, int key) {
        char[] chars = piece.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 32;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 109;
                    break;
            }
            // For example, index 8 gives 8 % 7 = 1, so that character is XORed with key ^ 39.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning means that equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Set by checkLicense and loadLicense. writeLicenseFile uses it as the parent of its error
     * dialog, and it is null until one of those methods runs.
     */
    private Component parentComponent = null;
    /**
     * Passed to LicenseManager3.applyAllFeatures whenever a licence is applied.
     */
    public boolean checkEnabled = true;
    private License license;
    private File licenseFile = null;
    private Product product;

    /**
     * The mode last applied through setStatus. checkLicense refuses to launch while it is null or
     * UNDEFINED.
     */
    EdfMode status = EdfMode.UNDEFINED;

    /**
     * True after loadLicense unless the data directory could not be created.
     */
    private boolean pathReady = false;
    private File licenseFileTarget = null;
    private File backupFile = null;
    private String licenseFilePath = null;

    /**
     * Filled only when the licence text splits into more than four space-separated words and the
     * second word matches a table entry; it is then words three and four joined.
     */
    private String licensedTo = "";
    private String licenseSource = ""; // identifies the source location of the license file
    /**
     * The mode read from the header of the backup or target file.
     */
    private EdfMode loadedStatus = null;
    /**
     * Reset to UNDEFINED by loadLicense. findLicenseFile sets it to EDFSTANDARD when a user-home
     * licence exists, and that makes readLicense read that file first.
     */
    private EdfMode requestedStatus = null;
    /**
     * The mode readLicense settles on. It becomes the licence's own tier when that tier differs
     * and clockTampered is set.
     */
    private EdfMode currentStatus = null;
    private boolean dateChecked = false; // set when the generation date was compared with the build date
    private boolean clockTampered = false; // set when the license was generated after the build date

    // license text without its header
    private String licenseContent;

    private boolean forced = false;
    private String serialNumber = null;
    private String machineId = null;
    private String userCompanyInfo = null;
    private String activationCode = null;
    private String activationToken = null;
    /**
     * Set by applyLicense; while it is set, writeLicenseFile writes nothing and reports success.
     */
    private boolean overridden = false;

    public void setLicense(License license) {

        this.license = license;
    }

    public License getLicense() {

        return license;
    }

    public void setLicenseFile(File licenseFile) {

        this.licenseFile = licenseFile;
    }

    /** Sets up the licence file locations of the given settings. */
    public boolean setLicenseFile(Component parent, Defaults defaults) {
        return loadLicense(parent, defaults);
    }

    public File getLicenseFile() {

        return licenseFile;
    }

    public Product getProduct() {

        return product;
    }

    /** The tier the loaded licence grants; null if no licence is loaded. */
    public EdfMode getPremiumTier() {
        return LicenseManager3.parseLicenseType(license);
    }

    public EdfMode getStatus() {

        return status;
    }

    /**
     * Every status change that goes through here is also handed to DomainUtil.apply. readLicense,
     * applyLicense and activateLicense all use this method rather than assigning the field
     * directly.
     */
    public void setStatus(EdfMode status) {

        this.status = status;

        DomainUtil.apply(status);
    }

    public boolean isPathReady() {

        return pathReady;
    }

    public File getLicenseTarget() {

        return licenseFileTarget;
    }

    public File getBackupFile() {

        return backupFile;
    }

    public String getLicensedTo() {

        return (licensedTo);
    }

    public String getLicenseSource() {

        return (licenseSource);
    }

    public EdfMode getRequestedStatus() {

        return (requestedStatus);
    }

    public EdfMode getCurrentStatus() {

        return (currentStatus);
    }

    /**
     * Unlike setStatus, this does not update status or call DomainUtil.
     */
    public void setCurrentStatus(EdfMode status) {

        currentStatus = status;
    }

    public boolean isDateChecked() {

        return (dateChecked);
    }

    public String getLicenseContent() {

        return licenseContent;
    }

    /**
     * This constructor sets no file paths, so loadLicense must be called before readLicense, which
     * dereferences the backup and target files.
     */
    public LicenseManager(Product product, License license, File licenseFile) {

        this.product = product;

        this.license = license;
        this.licenseFile = licenseFile;
    }

    public LicenseManager(Product product) {

        this.product = product;
    }

    /**
     * Opens a fresh JFrame as the parent for every dialog, loads the paths, reads the licence and
     * reports its validation state. It returns false at once if the domain is not allowed.
     * Otherwise it returns true only when a status was set and the settings are valid.
     */
    public boolean checkLicense(Defaults defaults, boolean showInvalid) {

        // When this override map is non-null, the labelled block is not left after each warning,
        // so the later checks and dialogs also run.
        int[] ordinalMap = LicenseManager2.getOrdinalMapOverride();
        JFrame parent = new JFrame();
        this.parentComponent = parent;

        boolean launchStatus = true;

        // The path result is ignored here; readLicense runs even if the data directory could not
        // be created.
        this.loadLicense(parent, defaults);

        this.license = readLicense(parent);

        // Breaking out of this block skips straight to the step that may run LicenseChecker.
        licenseCheck:
        {
            if (this.license != null) {
                String tlfn = this.license.getLicenseString();
                if (tlfn == null) {
                    tlfn = MESSAGES[56];

                    if (ordinalMap != null) {
                        if(tlfn.indexOf("") > -1) {
                            tlfn = tlfn.substring(0, tlfn.indexOf("") + 1);
                        }

                    }
                } else if (tlfn.indexOf("") > -1) {
                    tlfn = tlfn.substring(0, tlfn.indexOf("") + 1);
                }
                Log.logger.info(new StringBuilder(MESSAGES[48]).append(tlfn).toString());

                // A disallowed domain ends the check before LicenseChecker or the status test is
                // reached.
                if(!LicenseManager2.isDomainAllowed(defaults.getDomain())){
                	return false;
                }

                if (this.license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                    // A valid licence that needs no activation and has activation days remaining
                    // leaves the block silently, with showInvalid as passed in. Otherwise a
                    // warning is shown and the checker is forced.
                    if (!this.license.isActivationRequired() && (this.license.getLicenseActivationDaysRemaining(null) != 0)) {
                        break licenseCheck;
                    }
                    showInvalid = true;
                    Log.logger.info(MESSAGES[47]);
                    JOptionPane.showMessageDialog(parent, Localizer.text(MESSAGES[15]),
                            Localizer.text(MESSAGES[57]), JOptionPane.WARNING_MESSAGE);

                    if (ordinalMap == null) {
                        break licenseCheck;
                    }
                }

                if (this.license.getValidationStatus() == null) {
                    Log.logger.info(MESSAGES[45]);
                    JOptionPane.showMessageDialog(parent, Localizer.text(MESSAGES[14]),
                            Localizer.text(MESSAGES[61]), JOptionPane.ERROR_MESSAGE);
                    showInvalid = true;
                    if (ordinalMap == null) {
                        break licenseCheck;
                    }
                }

                String licenceExpireDate = "";
                String title = "";
                ValidationStatus validationStatus = this.license.getValidationStatus();
                // Expired licences show their expiry date, formatted with a pattern from the
                // table. Any other status shows the status itself.
                if (validationStatus == ValidationStatus.LICENSE_EXPIRED || validationStatus == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
                    licenceExpireDate = new SimpleDateFormat(MESSAGES[52]).format(this.license.getLicenseText().getLicenseExpireDate());
                    tlfn = Localizer.text(MESSAGES[28]) + " " + licenceExpireDate + MESSAGES[42];
                    title = Localizer.text(MESSAGES[25]);
                    Log.logger.info(MESSAGES[8] + licenceExpireDate);
                    if (ordinalMap != null) {
                        tlfn = Localizer.text(MESSAGES[49]) + this.license.getValidationStatus() + "";
                        title = Localizer.text(MESSAGES[59]);
                        Log.logger.info(tlfn);
                    }
                } else {
                    tlfn = Localizer.text(MESSAGES[49]) + this.license.getValidationStatus() + "";
                    title = Localizer.text(MESSAGES[59]);
                    Log.logger.info(tlfn);
                }
                Log.logger.info(MESSAGES[20]);
                JOptionPane.showMessageDialog(parent, tlfn + Localizer.text(MESSAGES[31]), title, JOptionPane.WARNING_MESSAGE);
                showInvalid = true;
                if (ordinalMap == null) {
                    break licenseCheck;
                }
            }
            // Reached only when no licence was read, or when the override map kept the block
            // running. Offline defaults then force the checker.
            if (defaults.isOffline()) {
                showInvalid = true;
            }
        }

        if (showInvalid) {
            LicenseChecker.check(parent, defaults);
        }
        // Launch also fails when LicenseChecker or readLicense left the status null or UNDEFINED.
        boolean settingsValid = defaults.getSettings().isValid();
        if (this.getStatus() == null || this.getStatus() == EdfMode.UNDEFINED
                || !settingsValid) {
            launchStatus = false;
            Log.logger.info(MESSAGES[10]);
        }

        return launchStatus;
    }

    /**
     * Resets requestedStatus so that an earlier findLicenseFile result does not carry over. It
     * then picks a base name and directory, creates the directory if needed, and derives the
     * target and backup file paths from them.
     */
    public boolean loadLicense(Component parent, Defaults defaults) {

        int[] ordinalMap = LicenseManager2.getOrdinalMapOverride();
        parentComponent = parent;
        this.requestedStatus = EdfMode.UNDEFINED;
        String fileBaseName;
        Path fileDirPath;

        String appendToLicenseFile = "";
        Path mysurveyapplicationPath = Lookup.root;
        // MYSURVEYADMIN takes its base name from the product and skips findLicenseFile unless the
        // override falls through to the default branch. Other products take the base name from the
        // defaults.
        switch (this.getProduct()) {
                case MYSURVEYADMIN:
                    fileBaseName = Product.MYSURVEYADMIN.getFileName();
                    fileDirPath = defaults.getDataDir();
                    if (ordinalMap == null) {
                        break;
                    }
                    // fall through
                default:
                    fileBaseName = defaults.getFileBaseName();
                    fileDirPath = defaults.getDataDir();
                    // When a user-home licence exists, a table suffix is added to both file names,
                    // so they differ from the names used without one.
                    if (this.findLicenseFile(defaults)) {
                        appendToLicenseFile = MESSAGES[35];
                    }
                    break;
        }

        File srcPath = fileDirPath.toFile();
        // The paths below are still computed when mkdirs fails. Only pathReady and the error
        // dialog record the failure.
        this.pathReady = true;
        if ( !srcPath.exists()) {
            if ( !srcPath.mkdirs()) {
                JOptionPane.showMessageDialog(parent,
                        Localizer.text(MESSAGES[4]) + fileDirPath, Localizer.text(MESSAGES[38]), JOptionPane.ERROR_MESSAGE);
                this.pathReady = false;
            }
        }

        this.licenseFileTarget = fileDirPath.resolve(fileBaseName + appendToLicenseFile + MESSAGES[16]).toFile();
        this.backupFile = fileDirPath.resolve(fileBaseName + appendToLicenseFile + MESSAGES[29]).toFile();

        return this.isPathReady();

    }

    public boolean findLicenseFile(Defaults defaults) {

        // Stores the path even when no file exists there; readLicense reads it only if
        // requestedStatus was set valid.
        this.licenseFilePath = defaults.getUserHome() + licenseFileSuffix;

        if (new File(licenseFilePath).exists()) {
            this.requestedStatus = EdfMode.EDFSTANDARD;
            return (true);
        }
        return (false);
    }

    /**
     * Tries the sources in order: the requested user-home file, the backup file, and finally the
     * target file. It parses whichever text it gets, checks the licence tier against the recorded
     * mode, applies the result and returns the licence, or null.
     */
    public License readLicense(Component parent) {

        int[] ordinalMap = LicenseManager2.getOrdinalMapOverride();
        try {
            // Becomes 1 once any source file has been read. While it stays 0, control falls
            // through to the target-file fallback.
            int sourceFlag = 0;
            boolean fromLicenseFile = false;
            boolean useBackupFile = true;
            String licenseData = "";
            this.licenseSource = "";
            if (EdfMode.isValid(this.requestedStatus)) {
                fromLicenseFile = true;
                sourceFlag = 1;
                this.licenseSource = this.licenseFilePath;
                licenseData = FileUtils.readFileToString(new File(this.licenseFilePath));
                this.currentStatus = this.requestedStatus;
                useBackupFile = false;
                // if we had an MWL check it vs. the candidate
                if (this.backupFile.exists()) {
                    String mwlData = FileUtils.readFileToString(this.backupFile);
                    this.loadedStatus = EdfMode.EDFSTANDARD;
                    if (mwlData.startsWith(MESSAGES[18])) {
                        this.loadedStatus = EdfMode.fromString(mwlData);
                        if ( !EdfMode.isValid(this.loadedStatus)) {
                            this.loadedStatus = EdfMode.EDFSTANDARD;
                            if (ordinalMap != null) {
                                licenseData = mwlData;
                            }
                        }
                    } else {
                        licenseData = mwlData;
                    }
                    this.currentStatus = this.loadedStatus;
                    Log.logger.info(MESSAGES[39] + this.currentStatus.getCode() + MESSAGES[40] + this.licenseSource);
                    // The backup is not read a second time below unless the override map is
                    // non-null.
                    useBackupFile = ordinalMap != null;
                }
            }
            if (useBackupFile) {
                this.loadedStatus = EdfMode.UNDEFINED;
                this.licenseSource = this.backupFile.getAbsolutePath();
                if (this.backupFile.exists()) {
                    sourceFlag = 1;
                    String mwlData = FileUtils.readFileToString(this.backupFile);
                    if (mwlData.startsWith(MESSAGES[18])) {
                        this.loadedStatus = EdfMode.fromString(mwlData);
                        // The licence starts four characters after the last header marker. For
                        // example, with the marker at index 10 in a 14-character file, 14 > 14 is
                        // false, so the data is empty.
                        int b = mwlData.lastIndexOf(MESSAGES[18]);
                        // if there was no license appended
                        if (mwlData.length() > (b + 4)) {
                            licenseData = mwlData.substring(b + 4);
                        } else {
                            licenseData = "";
                        }
                        if (ordinalMap != null) {
                            licenseData = mwlData;
                        }
                    } else {
                        licenseData = mwlData;
                    }
                    this.currentStatus = this.loadedStatus;
                    Log.logger.info(MESSAGES[32] + this.currentStatus.getCode() + MESSAGES[2] + this.licenseSource);
                }
            }

            // if we have license data we need to check it
            if (sourceFlag != 0) {
                if (licenseData.startsWith("")) {
                    String words[] = licenseData.split(" ");
                    if (words.length > 4) {
                        if (words[1].equals(MESSAGES[23])) {
                            this.licensedTo = words[2] + " " + words[3];
                        }
                    }

                }

                // Without the override, empty licence data means no licence.
                if (licenseData.equals("") && ordinalMap == null) {
                    this.license = null;
                } else {
                    this.license = new LicenseManager3(licenseData, product).fetchLicenseVerbose(false);
                    // check that the type of license is adequate.
                    if (!fromLicenseFile) {
                        EdfMode licenseModeCheck = LicenseManager3.parseLicenseType(this.license);
                        if (licenseModeCheck != this.currentStatus) {
                            if (licenseModeCheck != null) {
                                Log.logger.error(MESSAGES[19] + this.currentStatus.getCode() + MESSAGES[44] + licenseModeCheck.getCode() + "");
                            }
                            if (licenseModeCheck == null || ordinalMap != null) {
                                Log.logger.error(MESSAGES[51]);
                            }
                            boolean hasLicenseText = this.license != null && this.license.getLicenseText() != null;
                            if (!hasLicenseText) {
                                Log.logger.error(MESSAGES[9] + licenseData);
                            }
                            if (hasLicenseText || ordinalMap != null) {
                                Long genDate;
                                genDate = this.license.getLicenseText().getLicenseGenerationDateTime();
                                if (genDate != null) {
                                    Date generationDate = new Date(genDate.longValue());

                                    Log.logger.error(MESSAGES[34] + generationDate);
                                    Date compilationDate = new Date();
                                    try {
                                        // If buildDate cannot be parsed, compilationDate stays at
                                        // the current time, and the comparison uses that instead.
                                        compilationDate = DateFormatter.getFormatter().parse(buildDate);
                                    } catch (ParseException e) {
                                        Log.logger
                                                .error(MESSAGES[3] + buildDate);
                                    }
                                    this.dateChecked = true;
                                    // The flag is set only when the licence was generated after
                                    // the build date and there is no override; otherwise it is
                                    // cleared.
                                    if (generationDate.compareTo(compilationDate) > 0 && ordinalMap == null) {
                                        this.clockTampered = true;
                                    } else {
                                        this.clockTampered = false;
                                    }

                                }

                                // When the flag is set, the user is warned, the licence's own tier
                                // becomes the current mode, and the backup is rewritten with that
                                // tier in its header. Otherwise an informational dialog is shown.
                                if (this.clockTampered) {
                                    String dialogTitle = Localizer.text(MESSAGES[36]);
                                    JOptionPane.showMessageDialog(parent,
                                            MessageFormat.format(
                                                    Localizer.text(MESSAGES[41]),
                                                    this.currentStatus, licenseModeCheck),
                                                    dialogTitle, JOptionPane.WARNING_MESSAGE, dialogIcon);

                                    Log.logger
                                    .error(MessageFormat
                                            .format(
                                                    MESSAGES[13],
                                                    this.currentStatus, licenseModeCheck));
                                    this.currentStatus = licenseModeCheck;

                                    this.writeLicenseFile(this.backupFile, this.currentStatus
                                            .getCode(), this.license.getLicenseString());

                                    if (ordinalMap != null) {
                                        JOptionPane.showMessageDialog(parent,
                                                Localizer.text(MESSAGES[33]),
                                                Localizer.text(MESSAGES[54]),
                                                JOptionPane.INFORMATION_MESSAGE, dialogIcon);
                                    }

                                } else {
                                    JOptionPane.showMessageDialog(
                                            parent,
                                            Localizer.text(MESSAGES[33]),
                                            Localizer.text(MESSAGES[54]),
                                            JOptionPane.INFORMATION_MESSAGE, dialogIcon);
                                }
                            }
                        }
                    }

                    // keep the license text without its header
                    if (licenseFileTarget.exists()) {

                        this.licenseContent =
                                stripHeader(FileUtils.readFileToString(licenseFileTarget));

                    }
                }

                // now it's time to finalize the license result for return
                if (license == null) {
                    this.setLicense(null);
                    if (requestedStatus != EdfMode.UNDEFINED) {
                        this.requestedStatus = EdfMode.UNDEFINED;
                        this.currentStatus = EdfMode.UNDEFINED;
                    }
                    this.setStatus(currentStatus);
                    if (ordinalMap != null) {
                        this.setStatus(currentStatus);
                        LicenseManager3.applyAllFeatures(license, checkEnabled);
                        this.setLicense(license);
                    }
                } else {
                    this.setStatus(currentStatus);
                    LicenseManager3.applyAllFeatures(license, checkEnabled);
                    this.setLicense(license);
                }

                return (license);
            }

        } catch (IOException ex) {
            Log.logger.warn(ex);
        }

        // no license source was read, fall back to the license target file
        try {
            if (licenseFileTarget.exists()) {
                String targetData = FileUtils.readFileToString(licenseFileTarget);
                this.loadedStatus = EdfMode.fromString(targetData);
                this.currentStatus = this.loadedStatus;
                this.licenseContent = stripHeader(targetData);
                Log.logger
                        .info(MESSAGES[55] + this.currentStatus.getCode() + MESSAGES[2] + licenseFileTarget);
                this.license =
                        new LicenseManager3(this.licenseContent,
                                3, LicenseManager3.flags,
                                getProduct()).fetchLicense();
                this.setStatus(currentStatus);
            }
            return (license);
        } catch (IOException ex) {
            Log.logger.error(ex);
            return null;
        }

    }

    /**
     * Sets all three mode fields and the status at once, and marks the licence as overridden so
     * that later file writes are skipped.
     */
    public void applyLicense(License license, EdfMode status) {

        this.license = license;
        this.requestedStatus = status;
        this.currentStatus = status;
        this.loadedStatus = status;

        this.setStatus(status);
        this.overridden = true;
    }

    /**
     * Overwrites the file with the wrapped header on its first line and the licence text after it.
     * It returns false after logging and showing a dialog if an IOException occurs, and returns
     * true without writing when the licence is overridden.
     */
    public boolean writeLicenseFile(File file, String headerString, String licenseData) {

        if (overridden) {
            return true;
        }
        Component parent = parentComponent;

        try (FileWriter sourceWriter = new FileWriter(file, false)) {
            // Closing the PrintWriter also closes the FileWriter, which flushes the text before
            // the success log line.
            PrintWriter out = new PrintWriter(sourceWriter);
            out.println(wrapWithHeader(headerString));
            out.print(licenseData);
            out.close();
            Log.logger.info(MESSAGES[12] + headerString
                    + MESSAGES[37] + file.getAbsolutePath());
        } catch (IOException e) {
            Log.logger.error(MESSAGES[0] + headerString
                    + MESSAGES[60] + file.getAbsolutePath());
            Log.logger.error(e);
            String errorMessage = Localizer.text(MESSAGES[30]) + "\n"
                    + file.getAbsolutePath();
            JOptionPane.showMessageDialog(parent, errorMessage,
                    Localizer.text(MESSAGES[43]), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Surrounds the text with two table entries. writeLicenseFile prints the result on its own
     * line.
     */
    public static String wrapWithHeader(String licenseText) {

        return MESSAGES[24] + licenseText + MESSAGES[27];
    }

    /**
     * Returns the text between the end of the prefix and the first end marker after it. If the end
     * marker is missing, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String unwrapLicenseText(String licenseFileText) {

        int headerLen = MESSAGES[17].length();
        int tail = licenseFileText.indexOf(MESSAGES[62], headerLen);
        String licenseText = licenseFileText.substring(headerLen, tail);
        return licenseText;
    }

    /**
     * Null gives "". Text that starts with the header prefix gives whatever follows four
     * characters past the last marker, or "" if nothing follows. Any other text, and any text at
     * all when the override is set, is returned whole.
     */
    public String stripHeader(String licenseText) {

        int[] ordinalMap = LicenseManager2.getOrdinalMapOverride();
        String fallbackString = "";

        if (licenseText == null) {
            return (fallbackString);
        }
        if (licenseText.startsWith(MESSAGES[22])) {
            int b = licenseText.lastIndexOf(MESSAGES[18]);
            if (licenseText.length() <= (b + 4)) {
                return (fallbackString);
            }
            fallbackString = licenseText.substring(b + 4);
            if (ordinalMap == null) {
                return (fallbackString);
            }
        }
        fallbackString = licenseText;
        return (fallbackString);
    }

    public boolean isForced() {

        return forced;
    }

    public void setForced(boolean forced) {

        this.forced = forced;
    }

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public String getActivationCode() {

        return activationCode;
    }

    public void setActivationCode(String activationCode) {

        this.activationCode = activationCode;
    }

    public String getActivationToken() {

        return activationToken;
    }

    public void setActivationToken(String activationToken) {

        this.activationToken = activationToken;
    }

    public String getMachineId() {

        return machineId;
    }

    public void setMachineId(String machineId) {

        this.machineId = machineId;
    }

    public String getUserCompanyInfo() {

        return userCompanyInfo;
    }

    public void setUserCompanyInfo(String userCompanyInfo) {

        this.userCompanyInfo = userCompanyInfo;
    }

    /** The licence file of a project licence. */
    public File getSourceFile() {
        return licenseFile;
    }

    /** The project feature of the licence with the field's name; null if the licence has none. */
    private String getProjectFeature(LicenseField field) {
        // Uses the enum constant's name as the feature key, so renaming a LicenseField constant
        // changes which feature is read.
        return license == null ? null : LicenseManager3.readFeature(license, field.name());
    }

    public String getTitle() {
        return getProjectFeature(LicenseField.TITLE);
    }

    public String getRegion() {
        return getProjectFeature(LicenseField.REGION);
    }

    public String getLocale() {
        return getProjectFeature(LicenseField.LOCALE);
    }

    public String getVariant() {
        return getProjectFeature(LicenseField.VARIANT);
    }

    public boolean isFlagged() {
        // parseBoolean turns null into false, so a missing licence or missing feature reads as
        // false, and only "true" in any letter case reads as true.
        return Boolean.parseBoolean(getProjectFeature(LicenseField.FLAGGED));
    }

    /**
     * Returns "" when there is no licence, no licence text, a null field, or an option other than
     * the three user fields.
     */
    public String getUserInfo(LicenseField option) {

        if (this.license == null) {
            return "";
        }
        LicenseText licenseText = this.license.getLicenseText();
        if (licenseText == null) {
            return "";
        }
        switch (option) {
            case USER_MAIL:
                return (licenseText.getUserEMail() != null) ? licenseText.getUserEMail() : "";

            case USER_NAME:
                return (licenseText.getUserFullName() != null) ? licenseText.getUserFullName() : "";

            case USER_COMPANY:
                return (licenseText.getUserCompany() != null) ? licenseText.getUserCompany() : "";

            default:
                return "";
        }
    }

    public License parseLicenseString(String licenseString) {

        // Clears the date check and the current mode, but neither stores the parsed licence nor
        // calls setStatus. A null argument throws NullPointerException at trim.
        this.dateChecked = false;
        this.currentStatus = EdfMode.UNDEFINED;
        licenseString = licenseString.trim();
        // parse the string
        return new LicenseManager3(licenseString,
                3, LicenseManager3.flags, getProduct())
                .fetchLicense();
    }

    /**
     * Activates the stored licence online. If activation completes or is not required, it stores
     * the result, aligns the current mode with the licence tier, applies that mode, records it in
     * the backup file and enables the licence features. If there is no licence, or activation is
     * still pending, nothing changes.
     */
    public void activateLicense() {

        License licenseStatus = getLicense();
        if (licenseStatus != null) {
            licenseStatus = LicenseValidator.autoActivate(licenseStatus);

            if (licenseStatus.isActivationCompleted()
                    || !licenseStatus.isActivationRequired()) {
                setLicense(licenseStatus);
                EdfMode licenseModeCheck = LicenseManager3.parseLicenseType(licenseStatus);
                if (licenseModeCheck != this.getCurrentStatus()) {
                    Log.logger.error(MESSAGES[5] + this.getCurrentStatus().getCode() + MESSAGES[58] + licenseModeCheck.getCode() + "");
                    Log.logger.error(MESSAGES[7] + licenseModeCheck.getCode());
                    this.setCurrentStatus(licenseModeCheck);
                }
                this.setStatus(this.getCurrentStatus());
                // A table placeholder is written instead of the licence string unless activation
                // actually completed.
                String licenseText = MESSAGES[53];
                if (licenseStatus.isActivationCompleted()) {
                    // Reads the field, which setLicense has just set to the activated licence.
                    licenseText = license.getLicenseString();
                }
                this.writeLicenseFile(this.getBackupFile(),
                        getCurrentStatus().getCode(), licenseText);
                LicenseManager3.applyAllFeatures(license, checkEnabled);
            }
        }
    }
}
