/*
 * Wraps two licensing back ends behind one facade: a LICENSE4J license held by a LicenseManager,
 * and a CRYPTLEX license held in one of two shared CryptlexLicense instances, HOSTED or
 * ON_PREMISE. The licenseType field picks the back end, and most queries switch on it, falling
 * back to false, empty text, null or -1 when the type is UNDEFINED or the cryptlex field is null.
 * The type is set by the constructors, by loadLicense from files in the application directory, and
 * later by activateLicense, applyTier, applyLicense and validate, so query answers change after
 * those calls. Log and user texts come from a string table decoded once in the static initializer.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.LicenseKey;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import annotations2.ShapeMarker;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class LicenseManager2
{
    /**
     * Selects the back end that queries switch on; it starts as UNDEFINED in the three-argument
     * constructor, which every other constructor runs first.
     */
    private LicenseValidator2 licenseType;
    /**
     * Created in every constructor and never reassigned here, so LICENSE4J branches use it without
     * null checks, and some methods such as getProduct and isLicenseLoaded use it whatever the
     * type.
     */
    private  LicenseManager license4j;
    /**
     * Application defaults, the source of the app name, directory and domain used for file lookups
     * and the domain check.
     */
    private Defaults app;
    /**
     * Null until a CRYPTLEX path sets it to one of the shared HOSTED or ON_PREMISE instances; most
     * CRYPTLEX branches check it for null before use.
     */
    private CryptlexLicense cryptlex;

    /**
     * Sets up a hosted CRYPTLEX manager without reading any file: the delegated constructor gets
     * read=false, so loadLicense cannot override the type set next. The type must be CRYPTLEX
     * before clearLicense runs, otherwise clearLicense would only log an error instead of
     * resetting the hosted instance.
     */
    public LicenseManager2(Defaults app, Product product, String appName)
    {
        this(app, product, false);
        this.licenseType = LicenseValidator2.CRYPTLEX;
        // Hosted server
        this.cryptlex = CryptlexLicense.HOSTED;
        this.cryptlex.init(appName, true);
        this.clearLicense(false);
    }

    /**
     * Same sequence as the hosted constructor, but for an on-premise server at the given host; the
     * product is fixed to MYSURVEYAPPLICATION, and init receives false where the hosted
     * constructor passes true.
     */
    public LicenseManager2(Defaults app, String host)
    {
        this(app, Product.MYSURVEYAPPLICATION, false);
        this.licenseType = LicenseValidator2.CRYPTLEX;
        // on-premise server
        this.cryptlex = CryptlexLicense.ON_PREMISE;
        this.cryptlex.init(host, false);
        this.clearLicense(false);
    }

    /**
     * Reads any existing license at construction time through the read=true path.
     */
    public LicenseManager2(Defaults app, Product product)
    {
        this(app, product, true);
    }

    /**
     * Base constructor run by all others. With read=true it looks for a license through
     * loadLicense, which uses app and license4j, so those assignments must come before the call.
     */
    public LicenseManager2(Defaults app, Product product, boolean read)
    {
        this.licenseType = LicenseValidator2.UNDEFINED;
        this.app = app;
        this.license4j = new LicenseManager(product);
        if (read)
        {
            this.loadLicense(product);
        }
    }

    /**
     * For CRYPTLEX, a missing instance is replaced by an initialized HOSTED one, an optional date
     * check runs, an activated license is refreshed, and the activation state after the refresh is
     * the result. Any other type, UNDEFINED included, is switched to LICENSE4J before the
     * LicenseManager check, so later queries on this object take the LICENSE4J branch.
     */
    public boolean validate(boolean checkDate)
    {
        Log.logger.info(messages[23], this.licenseType);
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex == null)
            {
                this.cryptlex = CryptlexLicense.HOSTED;
                this.cryptlex.init("", false);
            }
            if (checkDate)
            {
                LicenseChecker.check(null, this.app);
            }
            if (this.cryptlex.isActivated())
            {
                this.refreshLicense();
            }
            return this.cryptlex.isActivated();
        }
        else
        {
            this.licenseType = LicenseValidator2.LICENSE4J;
            if (this.license4j.checkLicense(this.app, checkDate))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Finds a license in three steps, stopping at the first hit: the activation file (application
     * name plus a decoded suffix in the application directory) parsed by readLicenseFile, then the
     * LICENSE4J standard file, then, for MYSURVEYAPPLICATION only, a reachable hosted server.
     * Example: for another product whose activation file parses as CRYPTLEX, the final step turns
     * the type into LICENSE4J.
     */
    private void loadLicense(Product product)
    {
        this.licenseType = LicenseValidator2.UNDEFINED;
        String appName = this.app.getAppName();
        Log.logger.debug(messages[2] + appName);
        this.licenseType = this.readLicenseFile(this.app.getAppDirectory().resolve(appName + messages[11]).toFile());
        if (this.licenseType == LicenseValidator2.UNDEFINED)
        {
            // Next, look for LICENSE4J standard file
            if (this.license4j.findLicenseFile(this.app))
            {
                this.licenseType = LicenseValidator2.LICENSE4J;
            }
            // Last chance for MySurvey users, look for Cryptlex hosted.
            else if (product == Product.MYSURVEYAPPLICATION)
            {
                // canUseHosted initializes the shared HOSTED instance as a side effect, but only
                // the type is stored here; the cryptlex field stays null until validate or
                // activateLicense sets it.
                if (this.canUseHosted())
                {
                    this.licenseType = LicenseValidator2.CRYPTLEX;
                }
            }
        }
        // for non-MySurvey products, any license found is handled as LICENSE4J
        if (product != Product.MYSURVEYAPPLICATION &&
                this.licenseType != LicenseValidator2.UNDEFINED)
        {
            this.licenseType = LicenseValidator2.LICENSE4J;
        }
    }

    /**
     * Quick check for hosted server availability
     * @return Connectivity established.
     */
    private boolean canUseHosted()
    {
        // HOSTED is the same shared instance the constructors and validate use, so this init also
        // changes the state they see.
        CryptlexLicense cl = CryptlexLicense.HOSTED;
        // initial check
        cl.init(null, false);
        return cl.isAvailable();
    }

    /**
     * Returns the type the file's content parses to, or UNDEFINED when the file is absent or
     * reading fails; an IOException is logged, not thrown, so loadLicense can go on to its next
     * lookup.
     */
    private LicenseValidator2 readLicenseFile(File licenseFile)
    {
        String contents;
        try
        {
            // check file
            if (licenseFile.exists())
            {
                // read file
                contents = FileUtils.readFileToString(licenseFile);
                // extract content, if present
                contents = this.extractLicenseBody(contents);
                // determine type
                return LicenseValidator2.parse(contents);
            }
        }
        catch (IOException e)
        {
            Log.logger.error(Log.stackTrace(e));
        }
        return LicenseValidator2.UNDEFINED;
    }

    /**
     * Extract the license body from a content with a header, if present
     * @param content input content, either the raw text or the body with a header.
     * @return The text after the last delimiter when the header is detected (empty if nothing follows),
     * the original if the header is not detected, empty string if content is null.
     */
    private String extractLicenseBody(String content)
    {
        String result = "";
        if (content == null)
        {
            return "";
        }
        else if (content.startsWith(messages[0]))
        {
            // Worked example: with the last delimiter at index 10 in a 30-character text, the body
            // is the 16 characters from index 14; a text of 14 characters or fewer leaves result
            // empty. If the delimiter is absent, lastIndexOf gives -1 and the body starts at index
            // 3.
            int idxPemEnd = content.lastIndexOf(messages[16]);
            // if nothing follows the delimiter, return ""
            if (content.length() > idxPemEnd + 4)
            {
                result = content.substring(idxPemEnd + 4);
            }
        }
        else
        {
            result = content;
        }
        return result;
    }

    /**
     * Check if a license has been loaded and (for Cryptlex) activated (or validated)
     * @return License loaded.
     */
    public boolean hasLicense()
    {
        // For CRYPTLEX a license counts as present once it is validated or activated; for
        // LICENSE4J holding any License object is enough, whatever its status.
        switch (licenseType) {
            default:
                return false;
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.isValidated() || cryptlex.isActivated();
                return false;
            case LICENSE4J:
                return license4j.getLicense() != null;
        }
    }

    /**
     * Check if license is valid
     * @return Check ok.
     */
    public boolean isLicenseValid()
    {
        // Stricter than hasLicense: only a validated CRYPTLEX license or a LICENSE4J license whose
        // status is LICENSE_VALID passes.
        switch (licenseType) {
            default:
                return false;
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.isValidated();
                return false;
            case LICENSE4J:
                final License license = license4j.getLicense();
                if (license == null)
                {
                    return false;
                }
                else
                {
                    return license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
                }
        }
    }

    /** A licence is loaded, valid and activated: the program may run. */
    public boolean isReady()
    {
        // Both checks go through the same licenseType switch, so an UNDEFINED type is never ready.
        return this.isLicenseValid() && this.isActivated();
    }

    /** Gives a floating licence back to its on-premise server, else sends the usage of an online licence. */
    public void release()
    {
        // Only an on-premise CRYPTLEX license is deactivated; the else branch reaches
        // syncCryptlex, which acts only when the type is CRYPTLEX and the instance reports online,
        // so a LICENSE4J license is left untouched.
        if (this.licenseType == LicenseValidator2.CRYPTLEX && this.cryptlex == CryptlexLicense.ON_PREMISE)
        {
            this.cryptlex.deactivate();
        }
        else
        {
            this.syncCryptlex();
        }
    }

    public boolean isActivated()
    {
        // For LICENSE4J, ACTIVATION_NOT_REQUIRED passes here as well as ACTIVATION_COMPLETED, so
        // it also satisfies the activation step of verifyLicense through this method.
        switch (licenseType) {
            default:
                return false;
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.isActivated();
                return false;
            case LICENSE4J:
                final License license = license4j.getLicense();
                if (license == null)
                {
                    return false;
                }
                else
                {
                    ActivationStatus sAct = license.getActivationStatus();
                    return sAct == ActivationStatus.ACTIVATION_COMPLETED ||
                            sAct == ActivationStatus.ACTIVATION_NOT_REQUIRED;
                }
        }
    }

    /**
     * Get current Product
     * @return the product
     */
    public Product getProduct()
    {
        return this.license4j.getProduct();
    }

    public LicenseManager getLicense4j()
    {
        return this.license4j;
    }

    public EdfMode getLicenseTier()
    {
        // For CRYPTLEX the tier is whatever the instance reports, the same value getPendingTier
        // returns for that type; for LICENSE4J it is the LicenseManager's current status.
        switch (licenseType) {
            default:
                return EdfMode.UNDEFINED;
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.getStatus();
                return EdfMode.UNDEFINED;
            case LICENSE4J:
                return this.license4j.getStatus();
        }
    }

    /**
     * For LICENSE4J the result is the tier's name, not text from the license; otherwise the
     * instance's licensee text is returned whenever the cryptlex field is set, even if the type is
     * UNDEFINED.
     */
    @ShapeMarker
    public String getLicensedTo()
    {
        if (licenseType == LicenseValidator2.LICENSE4J)
        {
            return this.getLicenseTier().getName();
        }
        else if (this.cryptlex != null)
        {
            return this.cryptlex.getLicensedTo();
        }
        else
        {
            return "";
        }
    }

    /** Display name of the tier the licence grants. */
    public String getTierName()
    {
        // Goes through getLicenseTier, so an UNDEFINED type yields the label of EdfMode.UNDEFINED.
        return this.getLicenseTier().getLabel();
    }

    /** Text of the licence: the licence file's content without its header, or the licence key. */
    public String getLicenseContent()
    {
        if (licenseType == LicenseValidator2.LICENSE4J)
        {
            return this.license4j.getLicenseContent();
        }
        return this.getLicenseKey();
    }

    /**
     * For LICENSE4J this returns the LicenseManager's licensed-to text; for any other type with a
     * set instance, the key text.
     */
    public String getLicenseKey()
    {
        if (licenseType == LicenseValidator2.LICENSE4J)
        {
            return this.license4j.getLicensedTo();
        }
        else if (cryptlex != null)
        {
            return cryptlex.getLicenseKeyText();
        }
        else
        {
            return "";
        }
    }

    /**
     * Only LICENSE4J has an activation code, taken from the LicenseManager's license source; every
     * other type gets empty text.
     */
    public String getActivationCode()
    {
        if (licenseType == LicenseValidator2.LICENSE4J)
        {
            return this.license4j.getLicenseSource();
        }
        else
        {
            return "";
        }
    }

    public boolean isLicenseLoaded()
    {
        // Reports the LicenseManager's date-checked flag for any license type.
        if (this.license4j != null)
        {
            return this.license4j.isDateChecked();
        }
        else
        {
            return false;
        }
    }

    /**
     * Get LICENSE4J ValidationStatus, to debug load issues
     * @return the validation status text, empty if not available
     */
    public String getValidationStatus()
    {
        // Empty text covers an UNDEFINED type, a missing instance, a missing License and a null
        // status, so callers can show the result without null checks.
        switch (licenseType) {
            default:
                return "";
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.getValidationStatus();
                return "";
            case LICENSE4J:
                final License license = license4j.getLicense();
                if (license == null)
                {
                    return "";
                }
                else
                {
                    final ValidationStatus vs = license.getValidationStatus();
                    if (vs == null) {
                        return "";
                    }
                    else
                    {
                        return vs.toString();
                    }
                }
        }
    }

    public String getActivationStatus()
    {
        // Same fallbacks as getValidationStatus, applied to the activation status.
        switch (licenseType) {
            default:
                return "";
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.getActivationStatus();
                return "";
            case LICENSE4J:
                final License license = license4j.getLicense();
                if (license == null)
                {
                    return "";
                }
                else
                {
                    final ActivationStatus vs = license.getActivationStatus();
                    if (vs == null) {
                        return "";
                    }
                    else
                    {
                        return vs.toString();
                    }
                }
        }
    }

    /**
     * Return the license expiry date
     * @return expiry date, null if not available
     */
    public Date getExpiryDate()
    {
        // LICENSE4J reads the date from the license text, which getLicenseText2 gives as null when
        // no License is loaded; CRYPTLEX asks the instance; UNDEFINED leaves res null, which
        // getExpiryDateText turns into empty text and isExpired into false.
        Date res = null;
        switch (licenseType) {
            case LICENSE4J:
                LicenseText txt = this.getLicenseText2();
                if (txt == null)
                {
                    return null;
                }
                else
                {
                    res = txt.getLicenseExpireDate();
                }
                break;
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    res = cryptlex.getExpiryDate();
                }
                break;
            default:
        }
        return res;
    }

    private LicenseText getLicenseText2()
    {
        // Returns null instead of throwing when no License is held, so expiry and ID lookups can
        // treat a missing license as no data.
        if (this.license4j.getLicense() == null)
        {
            return null;
        }
        else
        {
            LicenseText txt = this.license4j.getLicense().getLicenseText();
            return txt;
        }
    }
    /**
     * Return expiry date as text
     * @return nothing if not expiring, expiry date if defined
     */
    public String getExpiryDateText()
    {
        Date d = this.getExpiryDate();
        if (d == null)
        {
            return "";
        }
        else
        {
            // The pattern comes from the decoded string table, and a new formatter is made on each
            // call.
            SimpleDateFormat df = new SimpleDateFormat(messages[18]);
            return df.format(d);
        }
    }

    /**
     * Check if the expiry date is in the past
     * @return expired, false if there is no expiry date
     */
    public boolean isExpired()
    {
        Date d = this.getExpiryDate();
        if (d == null)
        {
            return false;
        }
        else
        {
            // A date equal to the current instant is not before it, so a license counts as expired
            // only strictly after its expiry instant.
            return (d.before(new Date()));
        }
    }

    /**
     * Runs all four checks even after one fails, so each failing condition logs its own warning;
     * the result is the AND of validity, activation or no activation required, not expired, and
     * the domain rule. Example: a valid, activated but expired license in an allowed domain logs
     * one warning and returns false.
     */
    public boolean verifyLicense()
    {
        // Verify, result set to false at first failed test
        boolean result = true;
        boolean tmp = this.isLicenseValid();
        result = result && tmp;
        if (!tmp)
        {
            Log.logger.warn(messages[1]);
        }
        tmp = this.isActivated() || this.isActivationNotRequired();
        if (!tmp)
        {
            Log.logger.warn(messages[9]);
        }
        result = result && tmp;
        tmp = !this.isExpired();
        if (!tmp)
        {
            Log.logger.warn(messages[22]);
        }
        result = result && tmp;
        // The domain comes from the application defaults; the static isDomainAllowed passes every
        // domain unless the TieToDomain flag is on.
        tmp = isDomainAllowed(this.app.getDomain());
        if (!tmp)
        {
            Log.logger.warn(messages[3]);
        }
        result = result && tmp;
        return result;
    }

    public String getLicenseId()
    {
        switch (licenseType) {
            case LICENSE4J:
                LicenseText text = getLicenseText2();
                if (text == null)
                {
                    return "";
                }
                else
                {
                    // LICENSE4J IDs are numeric and become decimal text; an ID of 42 gives "42".
                    return Long.toString(text.getLicenseID());
                }
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    return cryptlex.getLicenseId();
                }
                else
                {
                    return "";
                }
            default:
                return "";
        }
    }

    public String getLicenseName()
    {
        // For LICENSE4J this is the same text as getLicenseContent; for CRYPTLEX it is the full
        // key, as in getLicenseKeyString.
        switch (licenseType) {
            case LICENSE4J:
                return this.license4j.getLicenseContent();
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    return cryptlex.getLicenseKey();
                }
                else
                {
                    return "";
                }
            default:
                return "";
        }
    }

    public String getLicenseField(LicenseField field)
    {
        // Each back end maps the field itself; UNDEFINED or a missing instance yields empty text.
        switch (licenseType) {
            default:
                return "";
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    return cryptlex.getField(field);
                }
                else
                {
                    return "";
                }
            case LICENSE4J:
                return this.license4j.getUserInfo(field);
        }
    }

    private void refreshLicense()
    {
        // For LICENSE4J the loaded license's features are applied again, honoring the checkEnabled
        // flag that setOfflineFlag sets; for CRYPTLEX the instance refreshes itself.
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            License lic = this.license4j.getLicense();
            if (lic == null)
            {
                return;
            }
            else
            {
                LicenseManager3.applyAllFeatures(lic, this.license4j.checkEnabled);
            }
        }
        else if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (cryptlex != null)
            {
                cryptlex.refresh();
            }
        }
    }

    public boolean isActivationNotRequired()
    {
        // Only a loaded LICENSE4J license can report that no activation is needed; other types
        // always answer false.
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            final License license = this.license4j.getLicense();
            if (license == null)
            {
                return false;
            }
            else
            {
                return license.getActivationStatus() == ActivationStatus.ACTIVATION_NOT_REQUIRED;
            }
        }
        else
        {
            return false;
        }
    }

    public boolean isPremiumLicense()
    {
        // Only a loaded LICENSE4J license can be premium; the answer is whether its premium tier
        // is a valid EdfMode.
        if (this.licenseType != LicenseValidator2.LICENSE4J)
        {
            return false;
        }
        else if (this.license4j.getLicense() != null)
        {
            return EdfMode.isValid(this.license4j.getPremiumTier());
        }
        else
        {
            return false;
        }
    }

    public File getLicenseFile(boolean afterDeactivation)
    {
        File res = null;
        String suffix = "";
        // For LICENSE4J this is the LicenseManager's backup file; for any other type it is a file
        // in the application directory named after the application plus a decoded suffix, which
        // activateLicense deletes after a successful activation.
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            res = this.license4j.getBackupFile();
        }
        else
        {
            String appName = this.app.getAppName();
            if (afterDeactivation)
            {
                suffix = messages[13];
            }
            res = this.app.getAppDirectory().resolve(appName + messages[17]).toFile();
        }
        return res;
    }

    public File getActivationFile()
    {
        File res;
        // For non-LICENSE4J types this is the same file loadLicense reads first, so deleting it
        // after a CRYPTLEX activation means the next load no longer finds a license there.
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            res = this.license4j.getLicenseTarget();
        }
        else
        {
            String appName = this.app.getAppName();
            res = this.app.getAppDirectory().resolve(appName + messages[11]).toFile();
        }
        return res;
    }

    /**
     * Parses the key to decide the back end and switches licenseType before trying it, so the new
     * type remains even when activation fails and false is returned. A key that parses as neither
     * type changes nothing and returns false.
     */
    public boolean activateLicense(String key)
    {
        // Test if key is a valid type license
        LicenseValidator2 newLicType = LicenseValidator2.parse(key);
        if (newLicType == LicenseValidator2.LICENSE4J)
        {
            this.licenseType = newLicType;
            if (this.getActivationFile() == null)
            {
                this.license4j.setLicenseFile(null, this.app);
            }
            License newLicense = this.license4j.parseLicenseString(key);
            // Only a key whose status is LICENSE_VALID is stored and written; an invalid one
            // leaves the previous License in place.
            boolean licenseValid = (newLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID);
            if (licenseValid)
            {
                this.license4j.setLicense(newLicense);
                EdfMode newTier = LicenseManager3.parseLicenseType(newLicense);
                Log.logger.info(newTier);
                // Because licenseType is already LICENSE4J, getLicensedTo supplies the tier name
                // as the licensee text written beside the key.
                this.license4j.writeLicenseFile(this.getActivationFile(), this.getLicensedTo(), key);
                // Remove backup file, spurious after activation
                FileUtils.deleteQuietly(this.getLicenseFile(false));
                return true;
            }
        }
        else if (newLicType == LicenseValidator2.CRYPTLEX)
        {
            this.licenseType = newLicType;
            // An on-premise license is given back and dropped first, so a CRYPTLEX key is always
            // activated against the shared HOSTED instance.
            if (this.cryptlex == CryptlexLicense.ON_PREMISE)
            {
                this.cryptlex.deactivate();
                this.cryptlex = null;
            }
            if (this.cryptlex == null)
            {
                this.cryptlex = CryptlexLicense.HOSTED;
                this.cryptlex.init("", false);
            }
            cryptlex.activate(key);
            // Success is judged by validation, not activation; both local files are removed so
            // loadLicense does not read them on the next start.
            if (this.cryptlex.isValidated())
            {
                // Remove backup file, spurious after activation
                FileUtils.deleteQuietly(this.getLicenseFile(false));
                FileUtils.deleteQuietly(this.getActivationFile());
                return true;
            }
        }
        return false;
    }


    public void clearLicense(boolean force)
    {
        // CRYPTLEX resets the instance and passes force on; LICENSE4J delegates to the
        // LicenseManager's activateLicense and ignores force; an UNDEFINED type is only logged.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (cryptlex != null)
            {
                cryptlex.reset(force);
            }
        }
        else if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            this.license4j.activateLicense();
        }
        else
        {
            Log.logger.error(messages[5] + this.licenseType);
        }
    }

    public void deactivateLicense()
    {
        // Cryptlex
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (cryptlex != null)
            {
                this.cryptlex.deactivate();
            }
        }
        // LICENSE4J
        else if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            final License license = this.license4j.getLicense();
            if (license != null)
            {
                // The deactivated copy comes back from the library with its own activation status,
                // which decides below whether it replaces the stored License.
                final License deactivatedLicense = LicenseValidator.autoDeactivate(license);
                final ActivationStatus sAct = deactivatedLicense.getActivationStatus();
                Log.logger.info(messages[6] + sAct.toString());
                // isActivated still looks at the old License here, since setLicense comes later,
                // so the new one is stored when the server confirms deactivation or when the old
                // one was not activated anyway.
                if (sAct == ActivationStatus.DEACTIVATION_COMPLETED || !this.isActivated())
                {
                    // Update and be done
                    this.license4j.setLicense(deactivatedLicense);
                    File backupFile = this.license4j.getBackupFile();
                    // A backup file that cannot be deleted is logged but does not stop the re-read
                    // below, which reloads the license with no parent component.
                    if (!FileUtils.deleteQuietly(backupFile))
                    {
                        Log.logger.error(messages[8] + backupFile.toString());
                    }
                    this.license4j.readLicense((Component) null);
                }
            }
        }
    }

    public String getRemainingDays(final Date reference)
    {
        String res = null;
        if (this.license4j != null)
        {
            License l = this.license4j.getLicense();
            if (l != null)
            {
                l.getLicenseActivationDaysRemaining(reference);
            }
        }
        return res;
    }

    public String getActivationRequest()
    {
        // Returns the manual activation request text from the active back end; an UNDEFINED type
        // is logged as an error and yields empty text.
        switch (licenseType) {
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    return cryptlex.getManualActivationRequest();
                }
                return "";
            case LICENSE4J:
                License l = this.license4j.getLicense();
                if (l != null)
                {
                    return l.getManualActivationRequestString();
                }
                return "";
            default:
                Log.logger.error(messages[7] + this.licenseType);
                return "";
        }
    }

    public boolean isServerConnectionError()
    {
        // Looks only at the LICENSE4J License, whatever licenseType is, so a CRYPTLEX manager
        // reports a connection error only if a LICENSE4J License is also loaded.
        License lic = this.license4j.getLicense();
        if (lic == null)
        {
            return false;
        }
        else
        {
            return lic.getActivationStatus() == ActivationStatus.ACTIVATION_SERVER_CONNECTION_ERROR;
        }
    }

    public boolean isDeactivated()
    {
        // A license the server no longer finds is treated the same as one deactivated on purpose;
        // CRYPTLEX and UNDEFINED types always answer false.
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            final License license = this.license4j.getLicense();
            if (license != null)
            {
                Log.logger.debug(messages[14] + license.getActivationStatus().toString());
                return license.getActivationStatus() == ActivationStatus.DEACTIVATION_COMPLETED ||
                        license.getActivationStatus() == ActivationStatus.ACTIVATION_NOT_FOUND_ON_SERVER;
            }
        }
        return false;
    }

    public String getRequestString(boolean isActivation)
    {
        // Chooses between the manual activation and deactivation request texts; both give empty
        // text when no license object is available.
        if (isActivation)
        {
            return this.getActivationRequest();
        }
        else
        {
            return this.getDeactivationRequest();
        }
    }

    private String getDeactivationRequest()
    {
        // Mirrors getActivationRequest: the active back end builds the text, and an UNDEFINED type
        // is logged and yields empty text.
        switch (this.licenseType)
        {
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    return this.cryptlex.getManualDeactivationRequest();
                }
                return "";
            case LICENSE4J:
                License l = this.license4j.getLicense();
                if (l != null)
                {
                    return l.getManualDeactivationRequestString();
                }
                return "";
            default:
                Log.logger.error(messages[15] + this.licenseType);
                return "";
        }
    }

    /**
     * Get the full text key of the current license.
     * @return The license key, empty if not available.
     */
    public String getLicenseKeyString()
    {
        String res = "";
        switch (licenseType) {
            case CRYPTLEX:
                if (cryptlex != null)
                {
                    res = cryptlex.getLicenseKey();
                }
                break;
            case LICENSE4J:
                License pLic = this.license4j.getLicense();
                if (pLic == null)
                {
                    res = "";
                }
                else
                {
                    // A License may lack a key object, so both levels are checked before the key
                    // text is read.
                    LicenseKey lk = pLic.getLicenseKey();
                    if (lk == null)
                    {
                        res = "";
                    }
                    else
                    {
                        res = lk.getTheKey();
                    }
                }
                break;
            default:
        }
        return res;
    }

    /**
     * Get Product enumerator as String (null-safe).
     * @return the product name, empty if not set
     */
    public String getProductString()
    {
        String res = "";
        if (this.license4j.getProduct() == null)
        {
            res = "";
        }
        else
        {
            res = this.license4j.getProduct().toString();
        }
        return res;
    }

    /**
     * Import license file
     * @param licFile File containing the license file content
     */
    public void importLicenseFile(File licFile)
    {
        // A CRYPTLEX import needs a set instance and an existing file, otherwise nothing happens
        // and nothing is logged. For LICENSE4J the parsed License replaces the current one
        // whatever its status, but the tier, the backup file and the features change only when the
        // status is ACTIVATION_COMPLETED.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex != null)
            {
                if (licFile != null && licFile.exists())
                {
                    this.cryptlex.importFile(licFile.toPath());
                }
            }
        }
        else if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            String licString;
            try
            {
                licString = FileUtils.readFileToString(licFile);
                // Parse license
                License l = new LicenseManager3(licString, this.getProduct()).fetchLicense();
                ActivationStatus as = l.getActivationStatus();
                this.license4j.setLicense(l);
                if (as == ActivationStatus.ACTIVATION_COMPLETED)
                {
                    // Update and write activation file
                    EdfMode newMode = LicenseManager3.parseLicenseType(l);
                    this.license4j.setCurrentStatus(newMode);
                    this.license4j.writeLicenseFile(this.license4j.getBackupFile(), this.getLicensedTo(), l.getLicenseString());
                    LicenseManager3.applyAllFeatures(l, this.license4j.checkEnabled);
                }
            }
            catch (IOException e)
            {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /**
     * Check if license path is ready (always true for non-LICENSE4J licenses)
     * @return path ready
     */
    public boolean isEnabled()
    {
        if (this.licenseType == LicenseValidator2.LICENSE4J)
        {
            return this.license4j.isPathReady();
        }
        else
        {
            return true;
        }
    }

    /**
     * Set the LICENSE4J check flag
     */
    public void setOfflineFlag(boolean flag)
    {
        // checkEnabled is read by refreshLicense and importLicenseFile when they apply features,
        // so the flag takes effect on their next call.
        this.license4j.checkEnabled = flag;
    }

    /**
     * Get the requested EDF mode.
     * @return The requested status, UNDEFINED if not available.
     */
    public EdfMode getPendingTier()
    {
        // For LICENSE4J this is the requested tier, which can differ from the current one in
        // getLicenseTier; for CRYPTLEX both methods return the same instance status.
        switch (licenseType) {
            case LICENSE4J:
                return this.license4j.getRequestedStatus();
            default:
                return EdfMode.UNDEFINED;
            case CRYPTLEX:
                if (cryptlex != null)
                    return cryptlex.getStatus();
                return EdfMode.UNDEFINED;
        }
    }

    /**
     * Save a valid tier as a LICENSE4J license
     * @param mode the tier to apply
     */
    public void applyTier(EdfMode mode)
    {
        // An invalid mode changes nothing. Otherwise the type is switched first, which makes
        // getLicenseFile return the LicenseManager's backup file, and that file is written with
        // the tier's name and an empty key.
        if (EdfMode.isValid(mode))
        {
            this.licenseType = LicenseValidator2.LICENSE4J;
            this.license4j.setCurrentStatus(mode);
            // Write activation file
            this.license4j.writeLicenseFile(this.getLicenseFile(true), mode.getName(), "");
        }
    }

    /**
     * Update license state with a LICENSE4J license
     * @param license
     * @param mode
     */
    public void applyLicense(License license, EdfMode mode)
    {
        // Forces the LICENSE4J branch for all later queries; the License and mode are passed to
        // the LicenseManager without checks here.
        this.licenseType = LicenseValidator2.LICENSE4J;
        this.license4j.applyLicense(license, mode);
    }

    /**
     * Check if a LICENSE4J license, or a Cryptlex license not in online mode, is detected
     * @return licensed
     */
    public boolean isLicensed()
    {
        // A LICENSE4J type counts as licensed whatever its validity or activation; a CRYPTLEX type
        // whenever isCryptlexOnline is false, which includes a null instance.
        switch (licenseType) {
            case LICENSE4J:
                return true;
            case CRYPTLEX:
                return !isCryptlexOnline();
            default:
                return false;
        }
    }

    /**
     * Same as isLicensed
     * @return licensed
     */
    public boolean isLicensedNow()
    {
        return isLicensed();
    }

    public boolean isNotHosted()
    {
        // True for every non-CRYPTLEX type, UNDEFINED included, and false for CRYPTLEX whether the
        // instance is HOSTED or ON_PREMISE.
        return !(licenseType == LicenseValidator2.CRYPTLEX);
    }

    public LicenseValidator2 getLicenseType()
    {
        return this.licenseType;
    }

    public String getLicenseDescription()
    {
        String res;
        
        // CRYPTLEX and activated LICENSE4J licenses are described by their activation status; a
        // valid but unactivated one by a decoded prefix plus its validation status; anything else
        // by a localized text.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            res = this.getActivationStatus();
        }
        else if (this.isActivated())
        {
            res = this.getActivationStatus();
        }
        else if (this.isLicenseValid())
        {
            res = messages[10].concat(this.getValidationStatus());
        }
        else
        {
            res = Localizer.getText(messages[21]);
        }
        return res;
    }

    public boolean isCryptlexOnline()
    {
        if ((this.licenseType == LicenseValidator2.CRYPTLEX) && (cryptlex != null))
            return cryptlex.isOnline();
        else
            return false;
    }

    public void syncCryptlex()
    {
        if (this.isCryptlexOnline())
        {
            this.cryptlex.sync();
        }
    }

    /**
     * Utility accessor for any Cryptlex string value.
     * @param key Name of the string/String list
     * @param options request options
     * @return the value, empty if the license is not a Cryptlex one
     */
    public String getCryptlexString(String key, RequestOptions options)
    {
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            return this.cryptlex.getString(key, options);
        }
        return "";
    }

    /**
     * Hosted or onPremised server.
     * @return the Cryptlex server URL for Cryptlex licenses, a fixed URL otherwise;
     * null on error.
     */
    public URL getUrl(final boolean enableSearch)
    {
        // For non-CRYPTLEX types the URL is built from one of two decoded strings chosen by
        // enableSearch; a malformed string or a missing CRYPTLEX instance is logged and yields
        // null, so callers must handle null.
        URL result;
        try
        {
            switch (licenseType) {
                case CRYPTLEX:
                    if (cryptlex != null)
                    {
                        result = cryptlex.getUrl(enableSearch);
                    }
                    else
                    {
                        Log.logger.error(messages[20]);
                        result = null;
                    }
                    break;
                default:
                    if (enableSearch)
                    {
                        result = new URL(messages[19]);
                    }
                    else
                    {
                        result = new URL(messages[4]);
                    }
                    break;
            }
        }
        catch (MalformedURLException ex)
        {
            Log.logger.error(Log.stackTrace(ex));
            result = null;
        }
        return result;
    }

    /**
     * Check if domain is needed and allowed
     * @param domain
     * @return allowed
     */
    public static boolean isDomainAllowed(@ShapeMarker final String domain)
    {
        // With the TieToDomain device flag off, every domain, null included, is allowed. With it
        // on, the domain must equal DomainUtil's domain ignoring case; for example "HQ.LAN"
        // matches "hq.lan", while null is refused.
        if (DeviceFlags.TieToDomain.isEnabled())
        {
            if (domain == null)
            {
                return false;
            }
            else
            {
                if (!domain.equalsIgnoreCase(DomainUtil.getDomain()))
                {
                    Log.logger.info(messages[12]);
                    return false;
                }
            }
        }
        return true;
    }

    public boolean setCryptlexValue(String key, int value)
    {
        // False covers both a refused value and the absence of a CRYPTLEX instance, so callers
        // cannot tell those cases apart from the result alone.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex != null)
            {
                return cryptlex.setValue(key, value);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public boolean checkCryptlexValue(String key, int utility)
    {
        // Same fallback as setCryptlexValue: any non-CRYPTLEX type or missing instance answers
        // false.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex != null)
            {
                return cryptlex.checkValue(key, utility);
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    public int getCryptlexCount(String key)
    {
        // -1 is returned when no CRYPTLEX instance can be asked.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex != null)
            {
                return cryptlex.getCount(key);
            }
            else
            {
                return -1;
            }
        }
        else
        {
            return -1;
        }
    }

    public LicenseUsageMeter getCryptlexFeature(String key)
    {
        // Null means no CRYPTLEX instance can be asked, so callers must check before using the
        // meter.
        if (this.licenseType == LicenseValidator2.CRYPTLEX)
        {
            if (this.cryptlex != null)
            {
                return cryptlex.getFeature(key);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Static, so shared by every LicenseManager2; the static initializer sets it to null, and the
     * setter stores the caller's array reference, so later changes to that array show through the
     * getters.
     */
    private static int[] ordinalMapOverride;

    public static void setOrdinalMapOverride(final int[] mapOverride)
    {
        LicenseManager2.ordinalMapOverride = mapOverride;
    }

    public static int[] OrdinalMapOverride()
    {
        // Alias of getOrdinalMapOverride.
        return getOrdinalMapOverride();
    }

    public static int[] getOrdinalMapOverride()
    {
        return LicenseManager2.ordinalMapOverride;
    }

    /**
     * Decoded texts indexed by position, filled once by the static initializer; the indices used
     * across the class follow the order of segments in the encoded data.
     */
    private static final String[] messages;

    /**
     * Decodes two encoded blocks into the messages table. Each block is a series of segments;
     * after a segment is read, the character right after it gives the next segment's length, and
     * the first segment of each block has a fixed length, 2 for the first and 19 for the second.
     * Every character is XORed with the block key combined with a mask that cycles through seven
     * values by position within the segment.
     */
    static
    {
        final String[] messages1 = new String[24];
        int count = 0;
        String data = "5\031\030L\\q\001a\001o}ZwD-\001\u007f8Z{U-\036mt]p\027JQuEd\006k8@|D-\004e{QzBhHc~\024)L\\q\001a\001o}ZwD-\001\u007f8Z{U-\t`t[cDiHcv\024`Id\033,|[y@d\006\034p@`Q~R#7X}Bh\006\u007f}\032qYl\005|tQ:Bb\005#\026MZ\u007fOb\037b8X}Bh\006o}\024`X}\r68\035T]wDc\013i8Pq@n\034enU`Hb\006,k@uUx\03368*V[4@n\034enU`Hb\006,k@uUx\033,~[f\001y\000i8X}Bh\006o}\024`X}\r,)[[aMiHbw@4Eh\004ilQ4Ue\r,t]wDc\013i8VuBf\035|8R}MhH\034L\\q\001a\001o}ZwD-\001\u007f8Z{U-\tol]b@y\rh\017NUxHiH`qWqOn\r68\0046UwU6L\\q\001`\top]zD*\033,|[y@d\006,|]rGh\032\u007f8RfN`HxpQ4Md\013ivWq\006~HhwYuHc\fGPq@n\034enU`Di\033T]wDc\013i8UwUd\036ml]{O-\033xy@aR7H*V[4Wl\004e|U`Hb\006,k@uUx\033,~[f\001y\000i8X}Bh\006o}\024`X}\r,\0045\0319\f\0046X}B\naMmX %A5Pp\"p@`Q~R#7X}Bh\006\u007f}\032qYl\005|tQ:Bb\005#kQuSn\000";
        int dataLength = "5\031\030L\\q\001a\001o}ZwD-\001\u007f8Z{U-\036mt]p\027JQuEd\006k8@|D-\004e{QzBhHc~\024)L\\q\001a\001o}ZwD-\001\u007f8Z{U-\t`t[cDiHcv\024`Id\033,|[y@d\006\034p@`Q~R#7X}Bh\006\u007f}\032qYl\005|tQ:Bb\005#\026MZ\u007fOb\037b8X}Bh\006o}\024`X}\r68\035T]wDc\013i8Pq@n\034enU`Hb\006,k@uUx\03368*V[4@n\034enU`Hb\006,k@uUx\033,~[f\001y\000i8X}Bh\006o}\024`X}\r,)[[aMiHbw@4Eh\004ilQ4Ue\r,t]wDc\013i8VuBf\035|8R}MhH\034L\\q\001a\001o}ZwD-\001\u007f8Z{U-\tol]b@y\rh\017NUxHiH`qWqOn\r68\0046UwU6L\\q\001`\top]zD*\033,|[y@d\006,|]rGh\032\u007f8RfN`HxpQ4Md\013ivWq\006~HhwYuHc\fGPq@n\034enU`Di\033T]wDc\013i8UwUd\036ml]{O-\033xy@aR7H*V[4Wl\004e|U`Hb\006,k@uUx\033,~[f\001y\000i8X}Bh\006o}\024`X}\r,\0045\0319\f\0046X}B\naMmX %A5Pp\"p@`Q~R#7X}Bh\006\u007f}\032qYl\005|tQ:Bb\005#kQuSn\000".length();
        // Runs during class initialization, so the override starts null before any caller can set
        // it.
        setOrdinalMapOverride(null);
        int segmentLength = 2;
        int position = -1;
        // key is 50 for the first block and 33 for the second; the mask repeats every seven
        // characters, so the 8th character of a segment uses the same mask as the 1st.
        int key = 50;
        boolean secondBlock = false;
        // Each segment is preceded by its length; characters are XOR-decoded
        while (true)
        {
            // position starts at -1 so this increment lands on a block's first character, and
            // later steps past the length character that precedes each following segment.
            position++;
            // Example: with position 0 and segmentLength 2, the first segment is characters 0 and
            // 1; position then becomes 2, the character there sets the next length, and the next
            // segment starts at 3.
            final char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            // Interned so equal decoded texts share one String instance; count keeps running
            // across both blocks.
            messages1[count++] = new String(chars).intern();
            // When the first block runs out, the loop restarts on the second block with its own
            // first length and key; running out of the second block ends decoding.
            if ((position += segmentLength) < dataLength)
            {
                segmentLength = data.charAt(position);
            }
            else if (!secondBlock)
            {
                secondBlock = true;
                data = "EH'ql\002o\u007fKbJ>\027vhBiQ{\020EH'D\u007f\027vo\007k[}\036qhB\027_Ob\022r\022|nIdW>\023~x\007bJn\022mnC!]Fk[z\032kbI`\022j\023z+KnQ{\025|n\007hT>\017f{B'Ic";
                dataLength = "EH'ql\002o\u007fKbJ>\027vhBiQ{\020EH'D\u007f\027vo\007k[}\036qhB\027_Ob\022r\022|nIdW>\023~x\007bJn\022mnC!]Fk[z\032kbI`\022j\023z+KnQ{\025|n\007hT>\017f{B'Ic".length();
                segmentLength = 19;
                position = -1;
                key = 33;
            }
            else
            {
                break;
            }
        }
        messages = messages1;
    }
}
