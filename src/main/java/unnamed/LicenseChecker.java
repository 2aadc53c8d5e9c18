/*
 * Decides whether a project may be used under a license key file, and shows a Swing message dialog
 * for each check that fails. The main constructor finds a key file in the project folder and reads
 * it through readLicense into a LicenseManager. It then checks, in order, the customer name, the
 * expiry date, the validation status, the days left, the volume serial and the activation code,
 * and finally prompts for user info when the license is forced. Any failure shows a dialog and
 * returns with licensed still false. The static methods work on the settings' LicenseManager2
 * instead, and all dialog text comes from the string table that the static initializer fills
 * before product and nameFilter are set.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations2.MarkerTag;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
	/**
	 * An expiry this many days away or fewer gets a warning, though the check still passes.
	 */
	private final long warningDays = 10;
	private static final Product product;
	/**
	 * When true, a license with no licensed-to name skips the early error and falls through to the
	 * mismatch message below.
	 */
	public static final boolean debugMode = false;
	/**
	 * Stays false until the main constructor reaches its final line.
	 */
	private boolean licensed = false;

	private LicenseManager licenseHolder;

	public boolean isLicensed() {
	    return licensed;
	}

	private void setLicensed(boolean licensed) {
	    this.licensed = licensed;
	}

	public LicenseManager getLicenseHolder() {
	    return licenseHolder;
	}

	public void setLicenseHolder(LicenseManager licenseHolder) {
	    this.licenseHolder = licenseHolder;
	}

	/**
	 * Runs every license check at construction; callers read the outcome through isLicensed
	 * afterwards.
	 */
	public LicenseChecker(Window parent, AppContext appCtx, Pack projectPack) {
	    setLicensed(false);
	    // A null parent is replaced by a new frame so every dialog below has an owner.
	    if (parent==null) parent=new JFrame();
	    // When the pack is not ready, all checks are skipped and the constructor falls through to
	    // setLicensed(true).
	    if (projectPack.isReady()) {

	    	Path prjPath = projectPack.getProjectPath();
	    	File licenseFile = findLicenseFile(prjPath.toFile());
	    	// With no key file in the project folder, an error is shown and licensed stays false.
	    	if (licenseFile==null) {
	    		String warnMsg = strings[29] + strings[5] + prjPath + strings[16] + strings[44];
	    		JOptionPane.showMessageDialog(parent, warnMsg, strings[0], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    		return;
	    	}

	    	//read license	    	
	    	licenseHolder = readLicense(parent, licenseFile);
	    	// readLicense has already shown its own dialog when it returns null, so this only
	    	// stops.
	    	if (licenseHolder==null) return;

	    	//the company/customer info in license should match the one of project. checking.
	    	if (licenseHolder.getLicensedTo()==null || !licenseHolder.getLicensedTo().equals( projectPack.getCustomer() )) {
	    		String warnMsg = strings[37] + strings[41];
	    		// A missing name stops here unless debugMode is on; with debugMode the message
	    		// below is shown instead.
	    		if (licenseHolder.getLicensedTo()==null) {
	    			warnMsg += strings[39];
	    			if (!debugMode) {
	    				JOptionPane.showMessageDialog(parent, warnMsg, strings[7], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    				return;
	    			}
	    		}
	    		warnMsg += licenseHolder.getLicensedTo() + strings[24];
	    		JOptionPane.showMessageDialog(parent, warnMsg, strings[7], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    		return;
	    	}

	    	License generalLicense  = licenseHolder.getLicense();

	    	// The expiry date is needed by daysUntil further down, so a license without license
	    	// text or date is rejected first.
	    	if (generalLicense.getLicenseText()==null || generalLicense.getLicenseText().getLicenseExpireDate()==null) {
	    		String errorMsg = strings[10] + strings[18];
	    		JOptionPane.showMessageDialog(parent, errorMsg, strings[3], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    		return;
	    	}
	    	long licenseId = generalLicense.getLicenseText().getLicenseID();
	    	ValidationStatus vsLoc = generalLicense.getValidationStatus();
	    	// Any validation status other than LICENSE_VALID rejects the license.
	    	if (!vsLoc.equals(ValidationStatus.LICENSE_VALID)) {
	    		String erro = strings[19] + licenseId + strings[30] + strings[36] + strings[36] + strings[26];
	    		JOptionPane.showMessageDialog(parent, erro, strings[38], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    		return;
	    	}

	    	//check expiration date 

	    	Date latd = generalLicense.getLicenseText().getLicenseExpireDate();
	    	// daysUntil rounds up: an expiry 36 hours ahead gives ceil(1.5) = 2, and 12 hours
	    	// ahead gives 1. An expiry 12 hours past gives ceil(-0.5), which casts to 0, so it
	    	// still counts as about to expire rather than expired.
	    	int  dala = daysUntil(new Date(), latd);
	    	// From 0 to warningDays days the user is warned and checking goes on, a negative count
	    	// rejects, and anything larger passes silently.
	    	if (dala<=warningDays) {
	    		//warning days to expire
	    		if (dala>=0) {
	    			//about to expire
	    			String warnMsg = strings[15] + licenseId + strings[11] + strings[36] + strings[36];
	    			// Exactly one day uses its own message; any other count is written into the
	    			// text.
	    			if (dala==1) warnMsg+=strings[8];
	    			else warnMsg+=strings[33]+dala+strings[40]+strings[36];
	    			JOptionPane.showMessageDialog(parent, warnMsg, strings[4], JOptionPane.WARNING_MESSAGE, ResourceLocator2.getSplashIcon());
	    		} else {
	    			String errorMsg = strings[27] + licenseId + strings[21] + strings[36] + strings[36];
		    		errorMsg += strings[17];
		    		JOptionPane.showMessageDialog(parent, errorMsg, strings[6], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
		    		return;
	    		}
	    	}

	    	//check the machine Id with the Id stored in File
	    	String sn = licenseHolder.getSerialNumber();
	    	// The machine check runs only when the license holds a serial that is not null, not
	    	// empty and not equal to table entry 32.
	    	if (sn!=null && !sn.equals("") && !sn.equals(strings[32])) {		    		
	    		//serial-number
	    		projectPack.getProjectCode().substring(0, 2);
	    		// getVolumeSerial formats the serial as at least eight uppercase hex digits,
	    		// matching the stored form; a null result (unsupported path or read error)
	    		// rejects.
	    		String machSn = getVolumeSerial(projectPack.getRootPath());
	    		if (machSn==null || !licenseHolder.getSerialNumber().equals( machSn )) {
	    			String error = strings[12] + strings[1];
	    			JOptionPane.showMessageDialog(parent, error, strings[14], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    			return;
	    		}
	    	}
	    	String acode = licenseHolder.getActivationCode();
	    	// The activation code is checked under the same rules, against table entry 45. The
	    	// comparison with the application's code ignores case, and a missing application code
	    	// counts as empty.
	    	if (acode!=null && !acode.equals("") && !acode.equals(strings[45])) {		    		
	    		//activation-code
	    		String activCode = appCtx.getActivationCode();
	    		if (activCode==null) activCode = "";
	    		if (!licenseHolder.getActivationCode().equalsIgnoreCase( activCode )) {
	    			String error = strings[28] + strings[22];
	    			JOptionPane.showMessageDialog(parent, error, strings[25], JOptionPane.ERROR_MESSAGE, ResourceLocator2.getSplashIcon());
	    			return;
	    		}
	    	}

	    	//ask for the user/company info when the license requires it
	    	boolean csout = licenseHolder.isForced();
	    	// A forced license asks for input through HwidPrompt; cancelled or empty input leaves
	    	// the check unlicensed.
	    	if (csout) {
	    		String askFor = "";
	    		askFor = new HwidPrompt(parent).readInput();
	    		if (askFor==null || askFor.equals("")) return;
	    		licenseHolder.setUserCompanyInfo( askFor );

	    	}		

	    }
	    // Reached only when every applicable check passed, or when the pack was not ready.
	    setLicensed(true);
	}

	/** Opens the licence dialog of the settings' licence manager, where a licence can be loaded or activated. */
	public static void check(Window parent, Defaults defaults) {
		// Without a display, settings or license manager, only a warning is logged and no dialog
		// opens.
		if (GraphicsEnvironment.isHeadless() || defaults == null || defaults.getLicenseManager() == null) {
			Log.logger.warn(Localizer.translate("No valid license"));
			return;
		}
		new LicenseDialog2(parent, defaults).setVisible(true);
	}

	/** Whether the licence of the settings is in force and the feature is switched on for it. */
	public static boolean isAllowed(Defaults defaults, DeviceFlags feature) {
		LicenseManager2 manager = defaults == null ? null : defaults.getLicenseManager();
		// False for null settings, a null manager, a manager that is not ready, or a null or
		// disabled feature.
		return manager != null && manager.isReady() && feature != null && feature.isEnabled();
	}

	/** Whether the licence of the settings is in force and the licence switches the feature on. */
	public static boolean check(Defaults defaults, CheckStatus feature) {
		LicenseManager2 manager = defaults == null ? null : defaults.getLicenseManager();
		return manager != null && manager.isReady() && feature != null && feature.isEnabled();
	}

	/** Tells the user that no valid licence is present. */
	public static void check(Window parent) {
		// In a headless environment the message goes to the log instead of a dialog.
		if (GraphicsEnvironment.isHeadless()) {
			Log.logger.warn(Localizer.translate("No valid license"));
			return;
		}
		JOptionPane.showMessageDialog(parent, Localizer.translate("No valid license"), Localizer.translate("License"),
				JOptionPane.ERROR_MESSAGE);
	}

	/** Asks the user for a licence key and activates it with the settings' licence manager; true if activated. */
	public static boolean activate(Window parent, Defaults defaults) {
		LicenseManager2 manager = defaults == null ? null : defaults.getLicenseManager();
		if (manager == null) {
			return false;
		}
		// With no display, or with non-interactive settings, nothing is asked and false is
		// returned.
		if (GraphicsEnvironment.isHeadless() || !defaults.isInteractive()) {
			// no window to ask in: the user reads it on the console
			System.out.println(Localizer.translate("No valid license"));
			return false;
		}
		String key = JOptionPane.showInputDialog(parent, Localizer.translate("License key"),
				Localizer.translate("License activation"), JOptionPane.QUESTION_MESSAGE);
		// Cancelling (null) or blank input returns false without an error dialog; otherwise the
		// key is passed on trimmed.
		if (key == null || key.trim().isEmpty()) {
			return false;
		}
		if (manager.activateLicense(key.trim())) {
			return true;
		}
		JOptionPane.showMessageDialog(parent, Localizer.translate("The license could not be activated"),
				Localizer.translate("License activation"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Reads the license from the given key-file without validating it.
	 * @param file the license key-file
	 */
	public LicenseChecker(File file) {
		// Dialogs from readLicense get no owner here, and licensed stays false because no check
		// runs.
		licenseHolder = readLicense(null, file);
	}

	/**
	 * Return the difference, rounded up to the next integer, between d1 to d2 in days. 
	 */
	public int daysUntil(Date d1, Date d2) {		
		// Divides by 86,400,000 ms per day as a double, so ceil sees the fraction; d2 before d1
		// gives zero or a negative count.
		return (int) (Math.ceil((d2.getTime() - d1.getTime()) / (double) (1000 * 60 * 60 * 24)));
	}

	/**
	 * Returns the first license file found in the given folder, or null if there is none.
	 */
	private static File findLicenseFile(File prjPath) {
		// Only the first file in the list Lookup returns is used; any further key files in the
		// folder are ignored.
		List<File> filz = Lookup.findFiles(
				prjPath, 
				nameFilter, 
				false
		);
		if (filz.isEmpty()) return null;
		return filz.get(0);
	}

	/**
	 * Reads the key file's text and builds the License through LicenseManager3 for this product.
	 * Only the activation statuses COMPLETED and NOT_REQUIRED are accepted, and the license's
	 * feature fields are then copied into a new LicenseManager. It returns null after a dialog on
	 * an IOException, any other exception or a rejected status, and also returns null when the
	 * license has no license text.
	 */
	public static LicenseManager readLicense(Component parent, File licenseFile) {
		License generalLicense = null;
		if (licenseFile!=null) {

			// info keeps this table default when fetchLicense returns null, and that default is
			// what the status check below compares.
			String  info = strings[20];
			String filecontent = "";
			try {
				filecontent = FileUtils.readFileToString(licenseFile);
				generalLicense = new LicenseManager3(filecontent, product).fetchLicense();
				if (generalLicense!=null) info = generalLicense.getActivationStatus().toString();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(parent, strings[46], strings[42], JOptionPane.ERROR_MESSAGE);
				return null;
			} catch (Exception e) {
				String errormsg = strings[9] + Log.describe(e);
				JOptionPane.showMessageDialog(parent, errormsg, strings[34], JOptionPane.ERROR_MESSAGE);
				return null;
			}

			// Statuses are compared through their toString forms, since info holds either a status
			// string or the default.
			if (!info.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) && !info.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
				String errormsg = strings[43] + info + strings[36];
				JOptionPane.showMessageDialog(parent, errormsg, strings[13], JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		// Field mapping: PROJECTID becomes the machine id, LICCODE decides forced, LICDNS becomes
		// the serial number, LICHWID becomes the activation code, and KEYSTRING becomes the padded
		// activation token.
		String minimumVolumeLength = LicenseManager3.readFeature(generalLicense, LicenseField.PROJECTID.name() );
		String customerEmail = LicenseManager3.readFeature(generalLicense, LicenseField.LICCODE.name() );
		String serialNo      = LicenseManager3.readFeature(generalLicense, LicenseField.LICDNS .name() );
		String customerKey   = LicenseManager3.readFeature(generalLicense, LicenseField.LICHWID.name() );
		String inventSecurityKey = LicenseManager3.readFeature(generalLicense, LicenseField.KEYSTRING.name() );
		generalLicense.getValidationStatus().toString();

		LicenseManager holder = null;
		if (generalLicense.getLicenseText()!=null){

			holder = new LicenseManager(product, generalLicense, licenseFile);
			holder.setMachineId( minimumVolumeLength );
			boolean forced = false;
			// The license is forced when LICCODE matches table entry 31 or 2, ignoring case.
			if (customerEmail.equalsIgnoreCase(strings[31])) forced = true;
			else if (customerEmail.equalsIgnoreCase(strings[2])) forced = true;

			holder.setForced(forced);

			// Null fields leave the holder's activation code or serial unset, and the
			// constructor's null checks then skip those tests.
			if (customerKey!=null) holder.setActivationCode( customerKey );								
			if (serialNo!=null) holder.setSerialNumber( serialNo );
			holder.setActivationToken( padKey( inventSecurityKey ) );

		}
		// Runs after every read that gets this far, including reads whose holder stays null.
		LicenseManager3.applyAllFeatures(generalLicense, false);

		return holder;

	}

	public static String padKey(String volumeKey)
	{
		// A null key is returned as null; a key of 44 characters or more comes back unchanged.
		if (volumeKey == null) return null;
		while (volumeKey.length() < 44)
		{
			StringBuilder volKey = new StringBuilder();
			volKey.append(volumeKey);
			volKey.append("");
			volumeKey = volKey.toString();
		}
		return volumeKey;
	}

	@MarkerTag
	public static String getVolumeSerial(Path rootPathOfProject) {
		String vsno = null;
		if (CompUtils.isUnsupportedPath(rootPathOfProject)) return null;
		try {
			FileStore fileStore = Files.getFileStore(rootPathOfProject.getRoot());
			if (fileStore==null) return null;
			vsno = fileStore.getAttribute(strings[35]).toString();
			if (vsno==null) return null;
			int    intTzno = Integer.parseInt(vsno.trim());
			vsno = Integer.toHexString(intTzno).toUpperCase();
			while (true) {
				if (vsno.length()>=8) break;
				vsno = "0"+vsno;
			}
		} catch (IOException e) {
			Log.logger.error( e);
			return null;
		}			
		return vsno;
	}

	/**
	 * Extension filter built from table entry 23, used by findLicenseFile to pick the key file.
	 */
	public static final Extension nameFilter;

	private static final String[] strings;
	// decodes the string table, then sets up the fields that depend on it
	static {
		// The table holds 47 entries taken from two blocks, the first with seed 19 and a first
		// chunk length of 36, the second with seed 29 and a first length of 5. Each chunk's
		// characters are XORed with seed ^ sliderSeed[i % 7], and after each chunk the next
		// character gives the length of the following chunk and is itself skipped.
		String[] tokens = new String[47];
		int    index    = 0;
		String encoded  = "c>\021o\021,%\0171\033f\032o-F$\001c\021(`I8\000*\013'%\017'\000e\025*#[\"\017#\032k\021o4G2Re\021*`G8\036n\026!'\017#\032o_?2@=\027i\013a";
		int length = encoded.length();
		char delim_char    = (char) 36;
		int cursorPosition = -1;
		int seed = 19;
		boolean firstBlock = true;
		int[] sliderSeed = {60, 68, 97, 25, 108, 92, 83};
		while (true) {
			cursorPosition++;
			String cache = encoded.substring(cursorPosition, cursorPosition+delim_char);
			char[] buffer = cache.toCharArray();
			int btrg = 0;
			do {
				buffer[btrg] = (char) (buffer[btrg] ^ (seed ^ sliderSeed[btrg % 7]));
				btrg++;
			} while (btrg < buffer.length);
			tokens[index++] = new String(buffer).intern();
			cursorPosition = cursorPosition + delim_char;
			if (cursorPosition < length) {
				delim_char = encoded.charAt(cursorPosition);
				continue;
			}
			// The loop ends after the second block; the first block's end swaps in the second
			// encoded string and resets the cursor.
			if (!firstBlock) break;
			encoded = "G6\016g\024\017h7\ne\035(*\0015\025g\024/-D\020m0\037a\037\"+\001<\004t\0303'O>\017\0010\022$\005)+\001?\023h\025$<\001\017m0\037a\037\"+\001<\004t\0303+E\021b,\017p\036,+Sy\021m\002,/U:\024\024h-\\a\t1'S<\017$\005.#N+\016k\006o\037u1\031$\035(-D7\037aQ\"!T5\030$\037.:\001;\031$\003$/Ec\\\036u1\031$\035(-D7\037aQ)/Ry\022kQ$6Q0\016}Q%/U<\016\001<\004t\0303+Ry\017k\036/`#u1\031$\035(-D7\037aQ(=\001-\025a\025a:Ny\035j\0365&D+\\`\0302%\025m0\037a\037\"+\0017\023pQ -U0\ne\005$*\nv+\023j\026a*H*\027\rx6\tvQ-'B<\022g\024a\001\017\032q5\031e\002$nS<\022a\006a7N,\016$\035(-D7\037a_\024\0018\022`Q\"/O7\023pQ#+\001,\017a\025o\bm0\037a\037\"+\001\no6\\h\030\"+O:\031\r\0011\035wQ$6Q0\016a\025o\036\001=\023a\002a N-\\i\0205-Iy\bl\0302nB6\021t\0045+Sw\003M0\037\033\0010\017$\005)+\0015\025g\024/-D~\017$\0224=U6\021a\003o\025v+\023j\026a/B-\025r\0205'N7\\g\036%+-q5\031e\002$nB6\022p\020\":\001 \023q\003a8D7\030k\003a(N+\\eQ/+Vy\020m\022$ B<R\fu1\031$\035(-D7\037aQ\"u1\031$\020\":H/\035p\030. \001:\023`\024a!Gy\bl\024a\"H:\031j\022$!o6\\t\003.$D:\b$\035(-D7\037aQ''M<\\s\0202nG6\tj\025\016\0010\017$\037.:\001/\035h\030%`\006G6\016g\024%\003`\027%\016h-\\a\t1'S<\017$\030/n\rm0\037a\037\"+\001<\016v\0363\nW6\020q\034$tW*\022\001+%u1\031$\0013!K<\037pV2nB,\017p\036,+Sy\030k\0242nO6\b$\034 :B1\021m0\037a\037\"+\0017\023pQ7/M0\030\036u1\031$\035(-D7\037aQ//L<\017$\037.nB,\017p\036,+Sw\006\001=\035}\002o\036\001-\024aQ\";R-\023i\0243nN?\\p\031$nM0\037a\037\"+\017y\ns<\035`Q$<S6\016\036u1\031$\035(-D7\037aQ(=\0017\023pQ -U0\ne\005$*\033y.\001\t\020a\0202+\001:\023t\ba:I<\\t\003.$D:\b#\002a\"H:\031j\022$nG0\020aQ5&D+\031*\001\013#u1\031$\035(-D7\037aQ''M<\\g\0364\"Ey\022k\005a,Dy\016a\020%`"; length = encoded.length(); delim_char = (char) 5; cursorPosition = -1;
			seed = 29;
			firstBlock = false;
		}
		strings = tokens;
		// Assigned after the table because nameFilter reads strings[23]; moving these lines above
		// the loop would read a null table.
		product = Product.MYSURVEYPROJECT;
		nameFilter = new FileExtension( strings[23] );
	}

}
