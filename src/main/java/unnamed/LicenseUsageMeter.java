/*
 * Usage meter built from a name and total, allowed and gross use counts, given directly or taken
 * from a LexActivator or LexFloatClient meter attribute. It keeps the gross uses itself and works
 * out the remaining uses once, in the constructor.
 */
package unnamed;

import com.cryptlex.lexactivator.LicenseMeterAttribute;
import com.cryptlex.lexfloatclient.HostLicenseMeterAttribute;

public class LicenseUsageMeter extends UsageMeter {

    private int grossUses;
    /**
     * Uses left, floored at zero: allowed 10 with total 12 gives 0, and allowed 10 with total 4
     * gives 6; a negative allowance gives Integer.MAX_VALUE.
     */
    private final int usesCount;

    public LicenseUsageMeter(String name, int totalUses, int allowedUses, int grossUses) {
        super(name, totalUses, allowedUses);
        this.grossUses = grossUses;
        // a negative allowance is no limit
        this.usesCount = allowedUses < 0 ? Integer.MAX_VALUE : Math.max(0, allowedUses - totalUses);
    }

    public LicenseUsageMeter(LicenseMeterAttribute meter) {
        this(meter.name, meter.totalUses, meter.allowedUses, meter.grossUses);
    }

    public LicenseUsageMeter(HostLicenseMeterAttribute meter) {
        this(meter.name, meter.totalUses, meter.allowedUses, meter.grossUses);
    }

    public int getGrossUses() {
        return grossUses;
    }

    /** The uses left on the meter. */
    public int getUsesCount() {
        return usesCount;
    }
    private static String[] cachedStrings = null;

    public static void setCachedStrings(String[] cachedStrings) {
        LicenseUsageMeter.cachedStrings = cachedStrings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    static {
        if (LicenseUsageMeter.getCachedStrings() != null) {
            setCachedStrings(new String[2]);
        }
    }

}
