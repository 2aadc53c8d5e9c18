/*
 * Launches the desktop application: it builds a UI context, reads build metadata, parses
 * command-line switches into a keyword map and runs a fixed start-up sequence. That sequence takes
 * a per-process lock file, checks admin permission and the installation, picks the language,
 * obtains a license, loads and vets a project, writes answer data, and finally hands control to
 * the context's run. All literal texts (argument spellings, map keys, log and message texts,
 * resource names) come from keyTable, which the static initializer fills before anything else
 * runs. Shared static state (lock file, remote-mode switch, server holder, last constructed
 * instance) links the static helpers to the instance methods, so the order in runProject matters.
 */
package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;
import app.bench.BufferUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

public class Launcher extends LauncherBase {

    /**
     * Public key texts are assigned from keyTable at the end of the static initializer, so they
     * are only valid once class initialization has finished.
     */
    public static final String projectKey;
    public static final String optionOutputKey;
    public static final String versionKey;
    public static final String nameKey;
    public static final String pathKey;
    public static final String modeKey;
    public static final String localeKey;
    public static final String dirKey;
    public static final String userKey;
    public static final String licenseKey;
    public static final String debugKey;
    public static final String helpKey;
    public static final String tempKey;
    public static final String valueKey;
    public static final String outputKey;

    /**
     * Appended directly to the install directory in checkInstallation, and also searched for
     * inside a system property when that first path does not exist.
     */
    private static String executableSuffix;

    /**
     * Set from the keyword map in runProject before runTask reads it; when true runTask skips
     * writing answers.
     */
    private static boolean projectSecurityFlag;

    /**
     * Created lazily by getServer and shared by waitForServer, runProject (attaching the context
     * handle) and shutdown.
     */
    protected static RemoteInstance serverHolder;

    /**
     * Written by the constructor, so it points to the most recently constructed Launcher;
     * setCurrentCallback and shutdown dispatch their hooks through it.
     */
    private static Launcher instance;

    /**
     * Only parseArgsDetailed sets it, and parseOptions reads it afterwards, so arguments must be
     * parsed before options are checked.
     */
    private static boolean remoteMode;

    /**
     * Supplies the suffix that both names new lock files and filters existing ones in
     * cleanOldFiles.
     */
    public static final Extension fileExtension;

    /**
     * Set by acquireLock and read by releaseLock; remains null if acquireLock never ran.
     */
    protected static File lockFile;

    /**
     * Holds every decoded text; members refer to entries only by index, so the index order fixed
     * by the encoded data must stay unchanged.
     */
    private static final String[] keyTable;

    static {
        // Decodes the string table from two blocks of length-prefixed chunks
        String[] table = new String[164];
        // Next free slot in table; the two blocks must together yield exactly 164 chunks or the
        // array store fails during class initialization.
        int index = 0;
        String encoded = "K\\^'k\u007fTkVNl$\u007f\035n]N8*w^b@\0358#xI'RO)kwR'_R\",|O'AH\"%pS`\023J)9|\035uVP#=|Y=\023I$.9Qf@Il9lS'WT(kwRs\023^ $jX)\030TG\\>?|Y'DT8#9\\uTH!.wIt\t\035\004*VE)?S[Xl$iIn\\S?knXuV\035$*wYbW\0358$9IoV\035>>wSn]Zl\"wNsRS/.\"\035s[T?kvSb\023N8$iN\027UVL9\"kXc\023[#'}Xu\023[#>wY=\023\nFcm\023\003VpB\t\035\003\"\001\r+D\\H /9ShG\035 \"jI'GU)k\u007fTkVNl$\u007f\035s[Xl'v^l\023[#'}Xu\007tPO%;mN\033D[X/ pS`\023I$.9QnPX\"(|\035uZZ$?j\004sAH)\rD\\Y)kjRrA^)q9\005*G\\? \023WAR&.zI']R8kxQk\\J)/\007w_H+\"wN\013K\\^'k\u007fTkV\007l\bf]N;.kNX\005aRQ?.\007*\\O%,pS\"KZ^)%zX'XX5kkXfW\035*9vP'GU)krX~\023[%'|\036S[Xl'v^l\023[#'}Xu\023Y#.j\035i\\Il.aTtG\rTG\\>?4Hw\023I#$r\021KZ^)%zX']R8ko\\kZY>S[T?kiOhYX/?9Tt\023Q#(rXc\023\\\"/9^f]S#?9_b\023R<.wXc\023J%?q\035~\\H>kuTdVS/.7\001'\004*WT>\025KZ^)%zX']R8kx^sZK-?|Y\bTJN8.t\007'-S[Xl8m\\uG\035%89ShG\035-'uRpVYl)`\035s[Xl*}Pn]T??k\\s\\O\fwAR&.zIA_\\+8\005cV_9,\nI\\\035<9vWbPI\005*UT .\007*AX!$mX-I\\\035>>wSn]Zl\"wNsRS/.9[hFS(q9NsRO8\"wZ'R\035\".n\035h]X\006k\\^-'|\022+\023\\\"8nXu@\035*$uYbA\007l\034PAT8\"wZ'GU)kxStDX>89Ra\023I-8r\035PI\\\035-(mTqRI)/9QnPX\"(|\035pRNl-vHiW\023l\033uXf@Xl*zInE\\8.9DhFOl'p^b]^)kmR'FN)kmUb\023M>$~Of^\023\bFcm\023\003VpB\026DAX-?vO'_T/.w^b\023S).}Xc\004sVP<\022FCM \"z\\sZR\"k\u007fTkV\007l\013wAR&.zIWRI$\006d[R#8|\025R]X4;|^sVYl.kOhA\007l0)@\002*C\002*^\005*FN)9=S[Xl;kRmV^8kq\\t\023S#kjXdFO%?`\035n][#9t\\sZR\"kxSc\023^-%wRs\023_)kvMb]X(eAS[T?kiOhYX/?9Tt\023M>$mXdGX(kxSc\023^-%wRs\023_)kvMb]X(knTs[\0355$lO'_T/.w^b\035\005*AR#?\bk\\^-?pRi\013kZ^)%jX)XX5\b*AH\"&vYb\026Fctl;xOf^X8.k\035n]\03598|\007'\021FCM \"z\\sZR\"krX~\t\035\006i\\I-8r\005*[X ;\007eF[*.kN\017Fctl;xOf^X8.k\007'\006hFI<>m\030N]K-'pY'RS?<|Ot\023[#'}Xu\t\035\025UVQ)*jX'GU)kuRdX\035*\"uX\006*WX.>~\005*^R(.\004j\\Y)\007*TQ#)xQ\030HCI%$w\035|\003@l%|Xc@\035-ko\\kFX\007*]R8*jV\b*_T/.wNb3S[Xl;kR`A\\!kjIhCM)/9_bP\\98|\035hU\035-%9HiVE<.zIbW\035)9kRu\035\nKRS+>xZb\t\0356F]R8#|O'ZS??xSdV\035%89Or]S%%~\007'[\\\"/pS`\023I$.9RwGT#%j\035s\\\035%?$<\023I$.9YbU\\9'm\035f]N;.kN'UR /|O'ZNl>jXc\033WAR+9xP'UT .9ShG\035*$lSc\t\0357{d\027HCI%$w\035|\003@l%|Xc@\035-ktRcV1WAR&.zI'TT:.w\035h]\0358#|\035d\\P!*wY'_T\".#\035i\\\0358*jV'ZNl9lS\035UVP#=pS`\023I$.9NsRQ)kuRdX\035*\"uX'\006i\\I-8r\004j\\Y)\004sAH)(S[Xl;kR`A\\!kz\\i]R8k~R'\\Sl*wY'DT '9^k\\N)e\006'UO#&9\022qVO?\"vS)CO#;|OsZX?AS[Xl\"wNsRQ *mTh]\035%89TiPR!;uXsV\023l\033uXf@Xl\"wNsRQ kmUb\023M>$~Of^\035-,xTi\035\021d_T)%m\023wAR<.kInVN\036D\\H /9ShG\035/9|\\sV\0358#|\035k\\^'k\u007fTkV\004r@X>\b*\\[*'pSb\016WAR&.zI'_R/ |YES[Xl;kR`A\\!k}Tc\023S#?9^k\\N)kiOhCX>'`\035s[Xl'xNs\023I%&|\023'`I-9m\035n]\035?*\u007fX'^R(.&\b*_T/.wNb\004'GRl\020WAR&.zI'@X/>kTsJ\017F]N;.kN'DO%?mXi\002*\f\031KZ^)%zX'XX5k\u007fTkV\035>.xY=\023F1\005uVN)?)D\\H /9ShG\035<9|MfAXl?qX'RS?<|Ot\023R*kmUb\023I-8r\006hAT+\"w\004wRI$\002+\0236S[T?kiOhYX/?9SbVY?kx\035kZ^)%zX'DT8#9IoV\035/9|\\s\\Ol-|\\sFO)e\004iRP)$D\\H /9ShG\035/9|\\sV\0358#|\035f]N;.kN'UR /|O'\022WAX:\"vHt\023\\\"8nXu@\007l";
        int encodedLength = encoded.length();
        // Length of the first chunk; every later chunk length is read from the character just
        // before that chunk. The first block's first chunk is 92 characters, since that is the
        // value of the backslash character.
        char chunkOffset = '\\';
        int decodedLength = -1;
        // Salt mixed into each character's mask; the first block uses one value and the second
        // block switches to another.
        int salt = 95;
        boolean lastBlock = false;
        // Each pass decodes one chunk: skip the length character, XOR each character, store the
        // result, then read the next length. Once one block is used up the second block is loaded,
        // and after it the loop ends.
        while (true) {
            decodedLength++;
            // decodedLength now points just past the length character (starting at -1 makes the
            // first pass begin at 0, because the first block's initial length is given in code
            // rather than stored in the text).
            char[] chunkCharArray = encoded.substring(decodedLength, decodedLength + chunkOffset).toCharArray();
            for (int chunkIndex = 0; chunkIndex < chunkCharArray.length; chunkIndex++) {
                int currentKey;
                // The key repeats every 7 characters of a chunk, restarting at position 0 for each
                // chunk, so identical plain characters at different positions encode differently.
                switch (chunkIndex % 7) {
                case 0:
                    currentKey = 88;
                    break;
                case 1:
                    currentKey = 108;
                    break;
                case 2:
                    currentKey = 98;
                    break;
                case 3:
                    currentKey = 19;
                    break;
                case 4:
                    currentKey = 20;
                    break;
                case 5:
                    currentKey = 70;
                    break;
                default:
                    currentKey = 98;
                }
                // Mask is salt XOR position key; applying the same XOR again restores the stored
                // character, so the operation is its own inverse.
                chunkCharArray[chunkIndex] = (char) (chunkCharArray[chunkIndex] ^ (salt ^ currentKey));
            }
            // Interned so the decoded texts share identity with equal string literals elsewhere in
            // the program.
            table[index++] = new String(chunkCharArray).intern();
            // Move past the chunk body to the next length character; reaching or passing the end
            // means the current block is finished.
            decodedLength += chunkOffset;
            if (decodedLength < encodedLength) {
                chunkOffset = encoded.charAt(decodedLength);
                continue;
            }
            // A second arrival at the end of data means both blocks are done; otherwise the second
            // block is loaded below.
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            // Resetting decodedLength to -1 again lets the loop's increment start at index 0, and
            // the first chunk length of this block is 8.
            encoded = "JYB !nM~\n4ZL >tSxNF\0034_N\017sLU3{dOx^P|%fWq-UD@7;dF9_J5=sP9NL<3nQtHGhuhS|CJ<2'WqH\003\"'hI|NW\b4]Q=?b@m\0034ZP\0044]L1\0024K\007jHP!<hM ZBV>1'MvY\003%'nW|\rW:0'Bw^T7't\003\u007fDO7.MEJ!uwQvGF1!'NxT\003<:s\003{H\003=%bM|I\003=;'WqDPr1bUpNF|\016~DW|%uLiHQ&<bP\004\u007fDO7\t4AL14sJvC\007kXM\037:cF\024MLP9&'BkH\003& uM|I\003=3a\030I_L5'fN9KJ>0'MvY\0034:rM}\027\003\bOHQ!<hM9\0024E\013uD@7;tF7AJ1\t4^B40jL}H\0137]Q=%bQmDF!\r\\CU;'hMtHM&o'\024I_L80dW9LO 0fG`\rL\"0i\016ZBN?4iG9AJ<0=\003\013MLP9uaJuH\031r\0054BS7;\0079OV;9c\003\037ZBV>1'MvY\00360kFmH\003&=b\003uB@9uaJuH\003\0024B\005<^\017w&\021I_L80dW9]Q=!b@mHG\007oHQ!<hM\tnBQ9&wBzH\0044FF+\022i_L:<eJmHG\0240fWl_F!\b<^\017w&+\006j\004qHO\")WB\003\"'hI|NWr6oLjHMhusK|\rP&4uW9DPr6fMzHO>0c0PCW7'uViYF6upKpAFr\"fJmDM5uaLk\rW:0'LmEF unMjYB<6b\013iAV5<iP4IF$\032UBB6<iD9YK7uwQvGF1!'ExDO71\b4[F &nLw&I_L5'fN9]B&='Dp[F<uhM9YK7udLt@B<1'OpCF\tJLE7ujL}H\0074NK=:tF\bl^F \033fN| MEFr%uLsH@&udLlAGr;hW9OFr9hB}HG|\007xCP%0uP\tl^F {oLtH\030KHO74tJwJ\003&=b\003uB@9uaJuH\003\007vKE><iF\031KHR'<uF}\rE=9cFk\rN;&tJwJ\031r\032WB\003\"'hI|NWr6hVuI\00300'OvLG71\005}HA'2\0024Z";
            encodedLength = encoded.length();
            chunkOffset = '\b';
            decodedLength = -1;
            salt = 65;
        }
        // Named keys are pulled from fixed indices only after the whole table exists, because
        // table is filled strictly in order.
        keyTable = table;
        helpKey = keyTable[145];
        modeKey = keyTable[122];
        versionKey = keyTable[140];
        userKey = keyTable[154];
        valueKey = keyTable[66];
        pathKey = keyTable[101];
        localeKey = keyTable[35];
        projectKey = keyTable[112];
        nameKey = keyTable[104];
        outputKey = keyTable[92];
        dirKey = keyTable[44];
        debugKey = keyTable[162];
        licenseKey = keyTable[57];
        optionOutputKey = keyTable[61];
        tempKey = keyTable[41];
        // Computed once at class load, so later changes behind ResourceLocator2 are not seen by
        // checkInstallation.
        executableSuffix = ResourceLocator2.getBasePath();
        projectSecurityFlag = false;
        // Lock files are named and filtered using this extension's suffix, so it has to be ready
        // before acquireLock runs.
        fileExtension = new FileExtension(keyTable[116]);
    }

    /**
     * Lazily creates the shared server object on first use; every later call returns the same
     * object, including from shutdown, which therefore creates one if none existed.
     */
    protected static RemoteInstance getServer() {
        if (serverHolder == null) {
            serverHolder = new RemoteInstance();
        }
        return serverHolder;
    }

    /**
     * Records itself as the static instance so static hooks such as setCurrentCallback and
     * shutdown can reach the subclass overrides.
     */
    protected Launcher() {
        instance = this;
    }

    public static void main(String[] args) {
        // Hands a fresh Launcher and the raw arguments to LauncherBase.launch, which drives
        // createContext, execute and exitWith.
        launch(new Launcher(), args);
    }

    @Override
    protected void exitWith(ExitCode result) {
        if (result != ExitCode.SUCCESS) {
            if (result == ExitCode.USER_ABORT ||
                result == ExitCode.LICENCE_REJECTED ||
                result == ExitCode.NOTALLOAWED_BYADMIN) {
                releaseLock();
            }
            System.exit(result.ordinal());
        }
    }

    @Override
    protected DefaultContext createContext(String[] args) {
        Supplier<DefaultContext> fileSupplier;
        Supplier<?> fileSupplier2;
        if (AlternativeContext.matches(args)) {
            return new AlternativeContext();
        }
        fileSupplier = DefaultContext::new;
        fileSupplier2 = ConsoleSession.forArgs(args);
        if (fileSupplier2 != null) {
            return (DefaultContext) fileSupplier2.get();
        }
        return fileSupplier.get();
    }

    @Override
    protected ExitCode execute(AppContext3 context, String[] args) {
        context.initialize();
        Path instance = null;
        if (FeatureFlags.isDevMode()) {
            try {
                Properties properties = new Properties();
                properties.load(getClass().getClassLoader().getResourceAsStream(keyTable[84]));
                Properties clientProperties = new Properties();
                clientProperties.load(AppContext3.class.getClassLoader().getResourceAsStream(keyTable[86]));
                Properties buildProperties = new Properties();
                buildProperties.load(getClass().getClassLoader().getResourceAsStream(keyTable[119]));
                BuildInfo.readProperties(clientProperties, properties, buildProperties);
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        } else {
            try {
                // Finds the jar or directory this class was loaded from; a URI that cannot be
                // parsed is only logged and the manifest is not read.
                URI uri = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(keyTable[11] + uri);
                File appFile = Paths.get(uri).toFile();
                System.out.println(keyTable[42] + appFile + "");
                try (JarFile jarFile = new JarFile(appFile)) {
                    BuildInfo.readManifest(jarFile.getManifest());
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            } catch (URISyntaxException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        System.out.println(keyTable[132] + String.join(keyTable[24], args));
        // First pass over the raw arguments: one switch takes the next argument as a path whose
        // absolute form is passed to runProject, and another prints version and build and returns
        // SUCCESS at once, so nothing else starts.
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; ++i) {
                String key = args[i].toLowerCase();
                if (key.equals(keyTable[2])) {
                    System.out.println(keyTable[151]);
                    instance = Paths.get(args[++i]).toAbsolutePath();
                } else if (key.equals(keyTable[150])) {
                    System.out.println(keyTable[125] + BuildInfo.getVersion() + keyTable[135] + BuildInfo.getBuild());
                    return ExitCode.SUCCESS;
                }
            }
        }
        System.out.println(keyTable[107]);
        Log.startTime = Log.now();
        try {
            // Any exception from the whole start-up sequence ends up in the catch below;
            // Log.logger may still be null if failure came before logging was set up, so stderr is
            // used instead.
            return runProject(context, args, instance);
        }
        catch (Exception e2) {
            if (Log.logger != null) {
                Log.logger.error(Log.stackTrace(e2));
            } else {
                System.err.println(Log.stackTrace(e2));
            }
            context.showMessage(new Messages(keyTable[45], Log.stackTrace(e2)), new Messages(keyTable[71]), Level2.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    private ExitCode runProject(AppContext3 context, String[] args, Path instance) {
        // Every path after a license manager exists returns through finish so the manager is
        // released, except the final success path, which keeps it for the running session.
        ExitCode result;
        Map<String, String> keyword = parseArgs(args);
        Defaults defaults = Defaults.getInstance();
        // Presence is tested under one key while the mode value is read under another, so the
        // value may be null when only the first key was put in the map.
        if (keyword.containsKey(keyTable[80])) {
            defaults.setMode(keyword.get(keyTable[66]));
        }
        Localizer.init();
        // A false result means a running server instance accepted the request or waiting was
        // interrupted; this launch then stops with SUCCESS before taking any lock.
        if (!parseOptions(keyword)) {
            Log.logger.info(keyTable[3]);
            return ExitCode.SUCCESS;
        }
        // Taken before the admin and installation checks, so exitWith releases it for the
        // admin-denial code, but a FAILED installation check leaves the file in place.
        acquireLock(defaults, context);
        ThemeManager.logThemeSelection(ThemeManager.getThemeName());
        prepareProject(instance, defaults);
        defaults.addPath(defaults.getDataDir(), keyTable[14]);
        if (FeatureFlags.isDevMode()) {
            defaults.addPath(defaults.getDataDir(), keyTable[148]);
        }
        if (!this.isAllowedByAdmin(context, defaults)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }
        if (!this.checkInstallation(context, defaults)) {
            return ExitCode.FAILED;
        }
        defaults.loadSettings();
        // Only when no language is stored: interactive sessions show a dialog preselected from the
        // operating system language, and a cancelled dialog leaves the language unset;
        // non-interactive sessions take the selector's automatic choice.
        if (Checks.isEmpty(AppContext.getLanguage())) {
            String osLocale = Locale.getDefault().getLanguage();
            if (defaults.isInteractive()) {
                LanguageDialog splashScreen = new LanguageDialog(null, null, osLocale);
                splashScreen.setVisible(true);
                if (splashScreen.confirmed) {
                    AppContext.setLanguage(splashScreen.selectedLanguage);
                }
            } else {
                LanguageSelector languageSelector = new LanguageSelector();
                languageSelector.preselect(osLocale);
                AppContext.setLanguage(languageSelector.getSelection());
            }
        }
        // The chosen language is pushed to the JVM default, Localizer and EventBus so later
        // messages and number formats follow it.
        Locale locale = new Locale(Defaults.getLanguageCode());
        Locale.setDefault(locale);
        Localizer.setLocale(locale);
        EventBus.updateLocale(locale);
        EventBus.applyLocale(locale);
        System.out.println(keyTable[72] + locale.getLanguage());
        String lowerKeyApp = defaults.getAppKey();
        System.out.println(keyTable[56] + lowerKeyApp);
        System.out.println(keyTable[130] + defaults.getEnvironmentInfo());
        String apiParamValue = defaults.getApiParam();
        System.out.println(keyTable[60] + apiParamValue);
        System.out.println(keyTable[5] + System.getenv(keyTable[39]));
        System.out.println(keyTable[55] + defaults.getApiParam());
        Profile profile = new Profile(lowerKeyApp, defaults.getDeviceId());
        this.initLicense(defaults, profile);
        LicenseManager2 security = this.findLicense(defaults, keyword);
        // A missing or not-ready license manager skips everything below and returns
        // LICENCE_REJECTED.
        if (security != null && security.isReady()) {
            Project project = context.selectProject(keyword, defaults, profile);
            if (project == null) {
                Log.logger.warn(keyTable[146]);
                result = ExitCode.USER_ABORT;
                return this.finish(result, security);
            }
            if (keyword.containsKey(keyTable[79])) {
                projectSecurityFlag = Boolean.valueOf(keyword.get(keyTable[57]));
            }
            // The loaded project must be a Pack; anything else, null included, fails the
            // instanceof pattern and ends with NO_PROJECT.
            if (!(AppContext4.loadProject(project, defaults, profile) instanceof Pack pack)) {
                Log.logger.info(keyTable[149]);
                Log.logger.error(keyTable[161]);
                context.showMessage(new Messages(keyTable[31]), new Messages(keyTable[155]), Level2.ERROR, null);
                result = ExitCode.NO_PROJECT;
                return this.finish(result, security);
            }
            Flags2 flags = pack.getFlags();
            if (flags == null) {
                context.showMessage(new Messages(keyTable[94]), new Messages(keyTable[49]), Level2.ERROR, ResourceLocator2.getDefaultIcon());
                result = ExitCode.PROJECT_SECURITY;
                return this.finish(result, security);
            }
            // Project flags restrict which devices may open it; the device id from defaults must
            // be accepted, otherwise PROJECT_SECURITY is returned.
            if (!flags.allows(defaults.getDeviceId())) {
                context.showMessage(new Messages(keyTable[13]), new Messages(keyTable[118]), Level2.ERROR, ResourceLocator2.getSplashIcon());
                result = ExitCode.PROJECT_SECURITY;
                return this.finish(result, security);
            }
            defaults.setFlags(keyTable[29], flags);
            List<?> prohibitedList = flags.getEntries();
            defaults.setList(keyTable[143], prohibitedList);
            defaults.addPath(pack.getProjectDir(), keyTable[8]);
            ProjectInfo projectInfo = profile.findForm(apiParamValue, pack);
            projectInfo.setPath(pack.getPath());
            projectInfo.refresh();
            pack.setDate(projectInfo.getDate());
            Level logLevel = Level.INFO;
            // The debug-level switch is a key whose value, or the fallback entry when absent, must
            // equal one specific table entry; only then are debug mode and DEBUG logging enabled
            // before the system report is written.
            if (keyword.getOrDefault(keyTable[30], keyTable[17]).equals(keyTable[81])) {
                AppContext3.debugMode = true;
                logLevel = Level.DEBUG;
            }
            AppContext3.setLogLevel(logLevel);
            Path reportPath = SystemReport.writeReport(profile, defaults, pack, logLevel);
            Log.logger.info(keyTable[1] + String.join(keyTable[102], args));
            Log.logger.info(keyTable[27] + AppContext3.getSystemInfo().toString());
            this.checkOption(keyword);
            this.prepareOutput(defaults, profile, pack, reportPath);
            Path runtimeDir = defaults.getRuntimeDir();
            profile.save(pack, false, defaults.getApiParam(), runtimeDir);
            ExtendedFileChooser.setDefaultDirectory(defaults.getProjectDir(pack, false).toFile());
            this.runTask(args, defaults, profile, pack);
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');
            String resultXml = defaults.getProjectFile(false);
            // Refuses a project file that another process already has open, returning
            // DUPLICATE_PROJECT before the license rights are checked.
            if (Defaults.isAlreadyOpen(resultXml)) {
                context.showMessage(new Messages(keyTable[131]), new Messages(keyTable[82]), Level2.ERROR, ResourceLocator2.getDefaultIcon());
                result = ExitCode.DUPLICATE_PROJECT;
                return this.finish(result, security);
            }
            result = this.checkLicenseRights(context, defaults, security, pack);
            if (result != ExitCode.SUCCESS) {
                return this.finish(result, security);
            }
            Log.logger.info(keyTable[111]);
            Log.logElapsed(keyTable[21], Log.startTime);
            Log.startTime = Log.now();
            // Startup timing is logged and restarted right before the context runs, so the next
            // elapsed measurement covers only the run itself.
            ExitCode runResult = context.run(defaults, project, keyword);
            // The handle is attached to the shared server only for a successful run of a
            // DefaultContext, so other context kinds never register.
            if (runResult == ExitCode.SUCCESS &&
                context instanceof DefaultContext) {
                Launcher.getServer().attach(((DefaultContext) context).getHandle());
            }
            return runResult;
        }
        return ExitCode.LICENCE_REJECTED;
    }

    private LicenseManager2 findLicense(Defaults defaults, Map<String, String> keyword) {
        // Tries three sources in turn: the license file in the data directory, then a value from
        // the arguments or a second data-directory file, then a freshly created and validated
        // manager. The first source only wins when its manager reports ready; a string from the
        // second source is wrapped without a readiness check, which runProject then does.
        LicenseManager2 s = null;
        String licenseFileContent = this.readLicenseFile(defaults);
        if (!Checks.isEmpty(licenseFileContent)) {
            s = new LicenseManager2(defaults, licenseFileContent);
            defaults.setLicense(s);
        }
        if (s == null || !s.isReady()) {
            String argsContent = this.readLicenseFromArgs(defaults, keyword);
            if (argsContent != null) {
                return this.createLicenseFromString(defaults, argsContent);
            }
            s = this.createLicense(defaults);
        }
        return s;
    }

    /**
     * Returns the license file text from the data directory, or null when defaults is null or the
     * file cannot be read (the reason is logged at debug level).
     */
    private String readLicenseFile(Defaults defaults) {
        if (defaults != null) {
            String key_file_content;
            Path key_file_path = defaults.getDataDir().resolve(keyTable[127]);
            try {
                key_file_content = PathUtil.readString(key_file_path);
                // The key itself is not written to the log
                Log.logger.info(keyTable[97], "****");
                return key_file_content;
            } catch (IOException ex) {
                Log.logger.debug(ex.getMessage());
                return null;
            }
        }
        return null;
    }

    private ExitCode finish(ExitCode result, LicenseManager2 s) {
        // Releases the license manager when one exists and passes the exit code through unchanged,
        // letting callers write return finish(code, manager).
        if (s != null) {
            s.release();
        }
        return result;
    }

    /**
     * When the argument map holds one key, the value under a different key is returned, which is
     * null if that key was not given; otherwise a second file in the data directory is read, with
     * null on any read failure.
     */
    private String readLicenseFromArgs(Defaults defaults, Map<String, String> keyword) {
        if (keyword.containsKey(keyTable[70])) {
            return keyword.get(keyTable[92]);
        }
        Path key_file_path = defaults.getDataDir().resolve(keyTable[53]);
        try {
            String key_file_content = PathUtil.readString(key_file_path);
            Log.logger.info(keyTable[19]);
            return key_file_content;
        } catch (IOException ex) {
            Log.logger.debug(ex.getMessage());
            return null;
        }
    }

    private void prepareProject(@MarkerTag Path instance, @ShapeMarker Defaults defaults) {
        // Registers this class as the main class; with a path from the command line the working
        // directory becomes that path's parent folder.
        defaults.setMainClass(Launcher.class);
        if (instance != null) {
            defaults.setWorkingDir(instance.getParent().toString());
        }
    }

    private boolean checkInstallation(AppContext3 context, Defaults defaults) {
        // Because executableSuffix is concatenated without a separator, the install directory
        // value must already end with one for the first probe to match.
        String fullPath = defaults.getInstallDir() + executableSuffix;
        File exe = new File(fullPath);
        boolean result = exe.exists();
        if (!result) {
            System.err.println(keyTable[124] + fullPath);
            // Fallback: the named system property, with one text replaced by spaces, is searched
            // for the suffix; the text before it minus one separator character becomes the folder.
            // If the suffix were bin/run and the value /opt/app/bin/run/x, indexOf gives 9,
            // substring(0, 8) is /opt/app, and /opt/app/bin/run is probed.
            String javaLauncherExecutablePath = System.getProperty(keyTable[110]).replace(keyTable[6], " ");
            if (javaLauncherExecutablePath.contains(executableSuffix)) {
                String fullPathToExeCandidateDir = javaLauncherExecutablePath.substring(0, javaLauncherExecutablePath.indexOf(executableSuffix) - 1);
                String fullPathToExeCandidate = fullPathToExeCandidateDir + "/" + executableSuffix;
                exe = new File(fullPathToExeCandidate);
                result = exe.exists();
            }
        }
        // Neither candidate exists, so an alert shows the last path tried and the launch stops.
        if (!result) {
            context.showAlert(new Messages(keyTable[75], exe.getAbsolutePath()), new Messages(keyTable[85]), Level2.ERROR, null);
            return false;
        }
        return true;
    }

    private void checkOption(Map<String, String> keyword) {
        // The buffer singleton is reset whenever the option's value, or the fallback used when the
        // option is absent, differs from the compared table entry.
        String sort = keyword.getOrDefault(keyTable[59], keyTable[98]);
        if (!sort.equals(keyTable[17])) {
            BufferUtils.getInstance().reset();
        }
    }

    private void prepareOutput(Defaults defaults, Profile profile, Pack pack, Path outputDirectory) {
        // Order matters: the profile is set and the pack opened as an item before layout and
        // components are built, and the report path is set before the pack is selected and setup
        // finishes.
        defaults.setProfile(profile);
        if (!defaults.hasActiveItem()) {
            defaults.openItem((DockableItem) pack);
        }
        defaults.initLayout();
        defaults.initComponents();
        ThemeManager.logThemeSelection(defaults.getTheme());
        defaults.setReportPath(outputDirectory);
        defaults.selectItem((DockableItem) pack);
        defaults.finishSetup();
    }

    private ExitCode checkLicenseRights(AppContext3 context, Defaults defaults, LicenseManager2 security, Pack pack) {
        // Checks run in a fixed order and the first failure shows its alert and returns
        // LICENCE_REJECTED: activation, the smart-only flag, protected packs, locked packs, then
        // whether the context needs the creator feature.
        Log.logger.info(keyTable[9]);
        if (DeviceFlags.EVAL.isEnabled()) {
            DeviceFlags.EVAL.setEnabled(true);
        }
        if (!this.checkLicense(security, pack, defaults)) {
            context.showAlert(new Messages(keyTable[26]), new Messages(keyTable[38]), Level2.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }
        if (DeviceFlags.SMART_ONLY.isEnabled()) {
            context.showAlert(new Messages(keyTable[22]), new Messages(keyTable[82]), Level2.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }
        if (!DeviceFlags.ProtectedProjectReading.isEnabled() && pack.isProtected()) {
            context.showAlert(new Messages(keyTable[139]), new Messages(keyTable[50]), Level2.ERROR, ResourceLocator2.getSplashIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        if (!DeviceFlags.ProtectedProjectReading.isEnabled() && pack.isLocked()) {
            context.showAlert(new Messages(keyTable[90]), new Messages(keyTable[23]), Level2.ERROR, ResourceLocator2.getSplashIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        if (!DeviceFlags.MSCREATOR.isEnabled() && context.requiresCreator()) {
            context.showAlert(new Messages(keyTable[40]), new Messages(keyTable[103]), Level2.ERROR, ResourceLocator2.getSplashIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        return ExitCode.SUCCESS;
    }

    /**
     * Overridable rule for license acceptance; this version accepts any manager that reports
     * activation, whatever the pack or defaults.
     */
    protected boolean checkLicense(LicenseManager2 security, Pack pack, Defaults defaults) {
        return security.isActivated();
    }

    protected LicenseManager2 createLicense(Defaults defaults) {
        // The manager is registered in defaults before validation, so defaults keeps it even when
        // this method returns null.
        LicenseManager2 security = new LicenseManager2(defaults, Product.MYSURVEYAPPLICATION);
        defaults.setLicense(security);
        security.validate(false);
        if (security.isActivated()) {
            return security;
        }
        // Only managers of this one validator type get an activation attempt; after it, activation
        // is checked again, and null means no usable license was obtained.
        if (security.getLicenseType() == LicenseValidator2.CRYPTLEX) {
            LicenseChecker.activate(null, defaults);
        }
        if (security.isActivated()) {
            return security;
        }
        return null;
    }

    /**
     * Wraps the given text without validating it, so readiness is decided later by runProject's
     * isReady check.
     */
    private LicenseManager2 createLicenseFromString(Defaults defaults, String key_file_content) {
        LicenseManager2 security = new LicenseManager2(defaults, Product.MYSURVEYAPPLICATION, key_file_content);
        defaults.setLicense(security);
        return security;
    }

    /**
     * Overridable hook run before license lookup; this version only copies settings from defaults
     * into the profile.
     */
    protected void initLicense(Defaults defaults, Profile profile) {
        profile.importFrom(defaults);
    }

    private boolean isAllowedByAdmin(AppContext3 ctx, Defaults defaults) {
        // Access is denied only when a required folder is configured and does not exist; no
        // configured folder, or one that exists, allows the launch.
        Path requiredFolder = defaults.getRequiredFolder();
        if (Checks.isMissing(requiredFolder) || requiredFolder.toFile().exists()) {
            if (Checks.isMissing(requiredFolder)) {
                return true;
            }
            Log.logger.info(keyTable[4] + requiredFolder);
            return true;
        }
        Log.logger.info(keyTable[160] + requiredFolder);
        ctx.showNotice(new Message(defaults.getDeniedTitle()), new Message(defaults.getDeniedMessage()), Level2.WARNING, null);
        Log.logger.info(keyTable[28]);
        return false;
    }

    private void runTask(String[] args, Defaults defaults, Profile profile, Pack pack) {
        // Writing answer data is skipped in dev mode, when the project security flag was set from
        // the arguments, and when defaults disables the task.
        if (FeatureFlags.isDevMode()) {
            return;
        }
        if (projectSecurityFlag) {
            Log.logger.info(keyTable[77]);
            return;
        }
        if (!defaults.isTaskEnabled()) {
            Log.logger.info(keyTable[123]);
            return;
        }
        String taskFileName = defaults.getTaskFileName();
        Path instance = Paths.get(defaults.getInstallDir(), taskFileName);
        try {
            // taskFileName is reused here to hold a system property value, which together with a
            // fixed folder name forms the fallback answers folder.
            String answerFileName = keyTable[16] + pack.getName() + keyTable[129];
            taskFileName = System.getProperty(keyTable[157]);
            String folderName = keyTable[156];
            Path defaultAnswersFolder = Paths.get(taskFileName, folderName);
            Path answersFolder = null;
            boolean answersFolderCreated = false;
            // A failure building the configured answers path is only logged, leaving answersFolder
            // null, which makes the code below use the fallback folder.
            try {
                answersFolder = Paths.get(defaults.getAnswersDir(pack));
            } catch (Exception ex) {
                Log.logger.error(keyTable[62] + defaults.getAnswersDir(pack));
            }
            // The configured folder counts as usable if it already exists or mkdirs succeeds;
            // otherwise the fallback folder is used without being created.
            if (!Checks.isMissing(answersFolder)) {
                answersFolderCreated = true;
                if (!answersFolder.toFile().exists()) {
                    answersFolderCreated = answersFolder.toFile().mkdirs();
                }
            }
            if (!answersFolderCreated) {
                Log.logger.error(keyTable[105] + answersFolder + keyTable[74]);
                answersFolder = defaultAnswersFolder;
            }
            // A switch followed by a value replaces the task file path from the install directory;
            // if it appears more than once, the last occurrence wins.
            for (int i = 0; i < args.length; ++i) {
                if (keyTable[12].equals(args[i]) &&
                    i < args.length - 1) {
                    instance = Paths.get(args[++i]);
                }
            }
            Log.logger.info(keyTable[133] + instance + keyTable[36] + answersFolder);
            Path answersFilePath = answersFolder.resolve(answerFileName);
            // The task file is read, given its own folder as base, the pack path under a fixed
            // key, and its source, then written over the answers file; the previous answers file
            // is read first only to log its name and timestamp.
            BufferReader taskReader = BufferReader.open(instance.toFile());
            taskReader.setBaseDir(instance.getParent());
            taskReader.put(keyTable[43], pack.getPath().toString());
            taskReader.setSource(instance);
            BufferReader answersReader = BufferReader.read(answersFilePath);
            Log.logger.info(keyTable[37] + instance + keyTable[93] + answersFilePath);
            if (answersReader != null) {
                Log.logger.info(keyTable[106] + answersReader.getName() + keyTable[83] + answersReader.getTimestamp());
            }
            if (taskReader.writeTo(answersFilePath)) {
                Log.logger.info(keyTable[95]);
            } else {
                Log.logger.error(keyTable[117]);
            }
        }
        catch (IOException ex) {
            Log.logger.error(keyTable[99]);
            Log.logger.error(Log.stackTrace(ex));
        }
    }

    public static File lockFileFor(Path path) {
        // Names the lock after the current process id, so process 4242 gets 4242 followed by the
        // extension suffix inside the given folder.
        return path.resolve(String.valueOf(ProcessUtils.currentPid()) + fileExtension.getSuffix()).toFile();
    }

    public static boolean cleanOldFiles(Path pathToLockFolder) {
        // Removes lock files whose process is no longer running and reports whether any such file
        // was found; a missing folder, or a listing that returns null, logs a warning and returns
        // false.
        if (Checks.isMissing(pathToLockFolder) || !pathToLockFolder.toFile().exists()) {
            Log.logger.warn(keyTable[20]);
            return false;
        }
        File[] fileList = pathToLockFolder.toFile().listFiles((File dir, String name) ->
                name.toLowerCase().endsWith(fileExtension.getSuffix()));
        if (fileList == null) {
            Log.logger.warn(keyTable[7]);
            return false;
        }
        boolean hadLockWithoutProcess = false;
        for (File file : fileList) {
            // A lock file is named after the process that created it
            if (ProcessUtils.isRunning(FilenameUtils.getBaseName(file.getName()))) continue;
            Log.logger.warn(keyTable[78] + file);
            if (!file.delete()) {
                Log.logger.error(keyTable[136] + file);
            }
            // Set even when deletion fails, because the lock was left by a dead process either
            // way.
            hadLockWithoutProcess = true;
        }
        // Outside dev mode the result is whether a dead lock was found; in dev mode a found lock
        // logs an error and false is returned, so dev mode always returns false.
        if (!FeatureFlags.isDevMode() || !hadLockWithoutProcess) return hadLockWithoutProcess;
        Log.logger.error(keyTable[0]);
        return false;
    }

    private static boolean acquireLock(Defaults defaults, AppContext3 context) {
        // The runtime directory doubles as the lock folder; dead locks are cleaned first so the
        // question below only concerns files from processes that have ended.
        Path pathToLockFolder = defaults.getRuntimeDir();
        boolean hadLockWithoutProcess = Launcher.cleanOldFiles(pathToLockFolder);
        // Offers safe mode only when a dead lock hints at an earlier crash, safe mode is not
        // already on, and the user agrees.
        if (hadLockWithoutProcess &&
            !DeviceFlags.SafeMode.isEnabled() &&
            context.ask(new Messages(keyTable[152]), new Messages(keyTable[91]), Level2.QUESTION)) {
            DeviceFlags.SafeMode.setEnabled(true);
        }
        lockFile = Launcher.lockFileFor(pathToLockFolder);
        Log.logger.debug(keyTable[15] + lockFile);
        if (!PathUtil.createFile(lockFile)) {
            Log.logger.error(keyTable[87]);
            return false;
        }
        // The exit listener deletes the lock when the context exits, matching the explicit release
        // done by exitWith on some failure codes.
        AppContext3.addExitListener(event -> Launcher.releaseLock(), new Bound(keyTable[63]));
        return true;
    }

    public static boolean releaseLock() {
        // The lock path is logged before the null check, so the log can show null when no lock was
        // taken; an already deleted file counts as released.
        Log.logger.info(String.valueOf(keyTable[158]) + lockFile);
        if (lockFile == null) {
            return false;
        }
        if (!lockFile.exists()) {
            return true;
        }
        return lockFile.delete();
    }

    /**
     * Overridable gate before locking; only remote mode, set while parsing arguments, can stop the
     * launch here.
     */
    protected boolean parseOptions(Map<String, String> keyword) {
        if (remoteMode) {
            return this.waitForServer(keyword);
        }
        return true;
    }

    private boolean waitForServer(Map<String, String> keyword) {
        try {
            // When a server is running the keyword map is forwarded; true means the running
            // instance took over and this launch stops. Otherwise this call polls every 500 ms
            // until that server stops, then proceeds.
            if (Launcher.getServer().isRunning()) {
                System.out.println(keyTable[73]);
                if (Launcher.getServer().call(keyword)) {
                    return false;
                }
                do {
                    Thread.sleep(500L);
                } while (Launcher.getServer().isRunning());
                return true;
            }
            System.out.println(keyTable[34]);
            return true;
        }
        catch (RemoteException ex) {
            return true;
        }
        catch (InterruptedException ex2) {
            // Restores the interrupt status cleared by sleep before reporting failure, so callers
            // can still see the interruption.
            Thread.currentThread().interrupt();
            Log.logger.error(keyTable[147]);
            return false;
        }
    }

    private static Map<String, String> parseArgs(String[] args) {
        // No arguments gives an empty map, and a single argument naming an existing file is stored
        // under one fixed key without any switch parsing, so switches such as remote mode are
        // never set on that path.
        HashMap<String, String> argKeyVal = new HashMap<String, String>();
        if (Checks.isEmptyArray(args)) {
            return argKeyVal;
        }
        if (args.length == 1 && Paths.get(args[0]).toFile().exists()) {
            argKeyVal.put(keyTable[120], args[0]);
            return argKeyVal;
        }
        return Launcher.parseArgsDetailed(args);
    }

    private static Map<String, String> parseArgsDetailed(String[] args) {
        // Arguments are matched case-insensitively against table entries. Options that need a
        // value consume the next argument only if one exists, several spellings write the same map
        // key, later duplicates overwrite earlier ones, and unrecognized arguments are ignored.
        HashMap<String, String> argKeyVal = new HashMap<String, String>();
        for (int i = 0; i < args.length; ++i) {
            String arg = args[i];
            String key = arg.toLowerCase();
            // Any of these five spellings stores the next argument under the project key and also
            // sets a second key to the shared flag value; with no following argument nothing is
            // stored.
            if (key.equals(keyTable[112]) || key.equals(keyTable[46]) || key.equals(keyTable[134])
                    || key.equals(keyTable[32]) || key.equals(keyTable[115])) {
                if (i < args.length - 1) {
                    argKeyVal.put(keyTable[112], args[++i]);
                    argKeyVal.put(keyTable[57], keyTable[10]);
                }
            } else if (key.equals(keyTable[69])) {
                argKeyVal.put(keyTable[57], keyTable[10]);
            } else if (key.equals(keyTable[108]) || key.equals(keyTable[113]) || key.equals(keyTable[163])
                    || key.equals(keyTable[51]) || key.equals(keyTable[25])) {
                if (i < args.length - 1) {
                    argKeyVal.put(keyTable[141], args[++i]);
                }
            } else if (key.equals(keyTable[48])) {
                if (i < args.length - 1) {
                    argKeyVal.put(keyTable[88], args[++i]);
                }
            } else if (key.equals(keyTable[33])) {
                remoteMode = true;
            } else if (key.equals(keyTable[114])) {
                DeviceFlags.POCFeatures.setEnabled(true);
            } else if (key.equals(keyTable[128])) {
                DeviceFlags.SafeMode.setEnabled(true);
            } else if (key.equals(keyTable[67])) {
                GlobalSwitch.set(true);
            } else if (key.equals(keyTable[121])) {
                try {
                    // Needs two following arguments (i < length - 2); both are parsed, rounded to
                    // 5 places and formatted with a table format. A parse failure prints a stack
                    // trace and parsing continues, possibly with i already advanced past the
                    // consumed values.
                    if (i < args.length - 2) {
                        double first = Checks.parseDouble(args[++i].replace("", ""));
                        double second = Checks.parseDouble(args[++i].replace("", ""));
                        argKeyVal.put(keyTable[52], String.format(keyTable[138], Checks.round(first, 5), Checks.round(second, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.stackTrace(e));
                    System.err.println();
                }
            } else if (key.equals(keyTable[153])) {
                argKeyVal.put(keyTable[44], keyTable[10]);
            } else if (key.equals(keyTable[64])) {
                argKeyVal.put(keyTable[162], keyTable[10]);
            } else if (key.equals(keyTable[18])) {
                try {
                    // Same scheme as the two-number option, but needs three following arguments;
                    // with args [opt, 1, 2, 3] and i = 0, 0 < 4 - 3 holds and all three are
                    // consumed.
                    if (i < args.length - 3) {
                        double first = Checks.parseDouble(args[++i].replace("", ""));
                        double second = Checks.parseDouble(args[++i].replace("", ""));
                        double third = Checks.parseDouble(args[++i].replace("", ""));
                        argKeyVal.put(keyTable[100], String.format(keyTable[144], Checks.round(first, 5), Checks.round(second, 5), Checks.round(third, 5)));
                    }
                } catch (Throwable e) {
                    System.err.print(Log.stackTrace(e));
                    System.err.println();
                }
            } else if (key.equals(keyTable[65]) || key.equals(keyTable[47])) {
                // A value-taking switch given as the last argument prints a formatted message
                // naming the switch instead of storing anything.
                if (i < args.length - 1) {
                    argKeyVal.put(keyTable[66], "" + args[++i]);
                } else {
                    System.out.println(Checks.format(keyTable[76], new Object[]{arg}));
                }
            } else if (key.equals(keyTable[54]) || key.equals(keyTable[109])) {
                if (i < args.length - 1) {
                    argKeyVal.put(keyTable[66], args[++i]);
                } else {
                    System.out.println(Checks.format(keyTable[68], new Object[]{arg}));
                }
            } else if (key.equals(keyTable[89]) || key.equals(keyTable[137])) {
                argKeyVal.put(keyTable[159], keyTable[10]);
            } else if (key.equals(keyTable[58]) || key.equals(keyTable[126]) || key.equals(keyTable[96])) {
                argKeyVal.put(keyTable[145], keyTable[10]);
            } else if (key.equals(keyTable[92]) || key.equals(keyTable[142])) {
                // Unlike the other value options, a trailing occurrence still stores an empty
                // string, so containsKey checks on this key succeed even without a value.
                argKeyVal.put(keyTable[92], i < args.length - 1 ? args[++i] : "");
            }
        }
        return argKeyVal;
    }

    public static void setCurrentCallback(DefaultContext callback) {
        // Needs a Launcher to have been constructed first, since it forwards through the static
        // instance set by the constructor.
        Launcher.instance.onStarted(callback);
    }

    /**
     * Empty hook that subclasses may override to react once a context is started.
     */
    protected void onStarted(DefaultContext callback) {
    }

    public static void shutdown() {
        // Stops the shared server (creating it first if it never existed) and then runs the
        // shutdown hook of the last constructed Launcher, if any.
        Launcher.getServer().stop();
        if (instance != null) {
            instance.onShutdown();
        }
    }

    /**
     * Empty hook that subclasses may override to add their own shutdown work.
     */
    protected void onShutdown() {
    }
}
