/*
 * Validates the application's license on a background thread, picking the source and the
 * validation mode before calling LicenseValidator. A set override license is checked in mode 1,
 * unless the worker is forced offline or getOrdinalMapOverride returns an array. Otherwise the
 * owner's saved license and saved mode are used. Each mode calls a different validate overload
 * built from the owner's product fields, and done only logs once the work ends. The static
 * initializer fills the messages that the handlers and the logs use.
 */
package unnamed;

import com.license4j.DefaultFloatingLicenseInvalidHandlerImpl;
import com.license4j.DefaultFloatingLicenseServerConnectionErrorHandlerImpl;
import com.license4j.DefaultOnlineLicenseKeyCheckTimerHandlerImpl;
import com.license4j.License;
import com.license4j.LicenseValidator;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.SwingWorker;

class LicenseCheckWorker extends SwingWorker<License, Integer> {

    final LicenseManager3 owner;
    /**
     * When true, the override license is skipped even if one is set.
     */
    private final boolean forceOffline;
    /**
     * Five entries: 0, 2 and 3 go to the license4j handlers, 1 is logged by done and 4 is the
     * error message logged with the mode.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "0#\t\000$4\033\023$\006\f$2^_.\r\f):\033\031,\f\005/5\0263$\006\f$2^_.\r\f):\033\031$\013\00099^\033";
        int packedLength = "0#\t\000$4\033\023$\006\f$2^_.\r\f):\033\031,\f\005/5\0263$\006\f$2^_.\r\f):\033\031$\013\00099^\033".length();
        // The first segment's length is preset here; each later segment's length is the char right
        // after the previous segment.
        char partLength = '\u001b';
        int pos = -1;
        int key = 22;
        boolean lastBlock = false;
        while (true) {
            // pos starts at -1 and otherwise rests on a length char, so this step moves it to the
            // first char of the segment.
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 127;
                        break;
                    case 4:
                        mask = 92;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                // Each char is XORed with the block key combined with a mask that cycles through
                // seven values by position within the segment.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // More data means the char at pos gives the next segment's length.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // Only after the second block has been read does the array become visible as strings.
            if (lastBlock) {
                strings = decoded;
                break;
            }
            // The second block is decoded with another key
            packed = ">0\025\\9(A\013,\031\0228dB\003;\025\022<!\016\003+P\02512O\0061\024\\06\016\0029\003\\=!K\004x\002\0313!O\031=\024.)9\036\02200\016\t7\036\022:'ZJ,\037\\+,KJ>\034\023>0G\004?P\0206'K\004;\025\\,!\\\034=\002R\032?6\033\02203@J4\031\037:*]\0036\027\\2+J\017bP\007\"";
            packedLength = ">0\025\\9(A\013,\031\0228dB\003;\025\022<!\016\003+P\02512O\0061\024\\06\016\0029\003\\=!K\004x\002\0313!O\031=\024.)9\036\02200\016\t7\036\022:'ZJ,\037\\+,KJ>\034\023>0G\004?P\0206'K\004;\025\\,!\\\034=\002R\032?6\033\02203@J4\031\037:*]\0036\027\\2+J\017bP\007\"".length();
            // Char '4' has code 52, so the second block's first segment is 52 chars long.
            partLength = '4';
            pos = -1;
            key = 3;
            lastBlock = true;
        }
    }

    LicenseCheckWorker(LicenseManager3 owner, boolean forceOffline) {
        super();
        this.owner = owner;
        this.forceOffline = forceOffline;
    }

    @Override
    protected void done() {
        // Runs on the event thread after doInBackground and leaves the returned license unread.
        Log.logger.info(strings[1]);
    }

    @Override
    protected License doInBackground() {
        int[] ordinalMapOverride = LicenseManager2.getOrdinalMapOverride();
        License toolLicense = null;
        String licenseFileOrText;
        int licensingMode;

        // All three conditions are needed for the override; the override is always validated in
        // mode 1, whatever savedMode holds.
        if (owner.overrideLicense != null && !this.forceOffline && ordinalMapOverride == null) {
            licenseFileOrText = owner.overrideLicense;
            licensingMode = 1;
        } else {
            licenseFileOrText = owner.savedLicense;
            licensingMode = owner.savedMode;
        }

        // A mode with no case, for example 0 or 5, leaves toolLicense null and only logs
        // strings[4] with the mode.
        switch (licensingMode) {
            case 1:
                toolLicense = LicenseValidator.validate(
                        licenseFileOrText, owner.product.publicKey, owner.product.productId, owner.product.edition,
                        owner.product.version, LicenseManager3.currentDate, owner.product.releaseDate);
                break;
            case 2:
                try {
                    // If the host can't be resolved, the exception is logged and the worker
                    // returns null.
                    InetAddress address = InetAddress.getByName(owner.serverHost);
                    // Floating license check against the server at serverHost and serverPort; both
                    // handlers are built with true as their second argument.
                    toolLicense = LicenseValidator.validate(owner.product.publicKey,
                            owner.product.productId,
                            owner.product.edition,
                            owner.product.version,
                            LicenseManager3.currentDate,
                            owner.product.releaseDate,
                            address, owner.serverPort, null,
                            new DefaultFloatingLicenseInvalidHandlerImpl(strings[2], true),
                            new DefaultFloatingLicenseServerConnectionErrorHandlerImpl(strings[3], true));
                } catch (UnknownHostException ex) {
                    Log.logger.error(Log.describe(ex));
                }
                break;
            case 3:
                // Mode 3 checks the hardware ID selection plus the validation name and company,
                // and skips product id, edition, version and dates.
                toolLicense = LicenseValidator.validate(licenseFileOrText,
                        owner.product.publicKey,
                        owner.product.internalString,
                        owner.product.nameForValidation,
                        owner.product.companyForValidation,
                        LicenseManager3.hardwareIdSelection);
                break;
            case 4:
                // Same arguments as mode 1 plus checkInterval and a check timer handler built from
                // strings[0].
                toolLicense = LicenseValidator.validate(
                        licenseFileOrText, owner.product.publicKey, owner.product.productId, owner.product.edition,
                        owner.product.version, LicenseManager3.currentDate, owner.product.releaseDate,
                        owner.checkInterval,
                        new DefaultOnlineLicenseKeyCheckTimerHandlerImpl(strings[0], false));
                // falls through to the error log
            default:
                Log.logger.error(strings[4], licensingMode);
                break;
        }
        // Null when no case matched or the host lookup failed; otherwise whatever LicenseValidator
        // returned.
        return toolLicense;
    }
}
