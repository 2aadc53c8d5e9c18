// Stand-in for the Cryptlex LexActivator client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in: every call that would read or
// grant a licence fails with LexActivatorException (no licence found / no connection).
package com.cryptlex.lexactivator;

public final class LexActivator {

    public static final int LA_USER = 1;
    public static final int LA_IN_MEMORY = 4;

    private LexActivator() {
    }

    private static LexActivatorException refused() {
        return new LexActivatorException(LexStatusCodes.LA_E_LICENSE_NOT_FOUND);
    }

    /** Only names the product the client works for (it reads or grants no licence): accepted, as by the client. */
    public static void SetProductId(String productId, int flags) throws LexActivatorException {
    }

    public static void SetLicenseKey(String licenseKey) throws LexActivatorException {
        throw refused();
    }

    public static int ActivateLicense() throws LexActivatorException {
        throw new LexActivatorException(LexStatusCodes.LA_E_INET);
    }

    public static int ActivateLicenseOffline(String filePath) throws LexActivatorException {
        throw refused();
    }

    public static int IsLicenseGenuine() throws LexActivatorException {
        throw refused();
    }

    public static int DeactivateLicense() throws LexActivatorException {
        throw refused();
    }

    public static void GenerateOfflineActivationRequest(String filePath) throws LexActivatorException {
        throw refused();
    }

    public static int GenerateOfflineDeactivationRequest(String filePath) throws LexActivatorException {
        throw refused();
    }

    public static String GetLicenseKey() throws LexActivatorException {
        throw refused();
    }

    public static String GetLicenseUserName() throws LexActivatorException {
        throw refused();
    }

    public static String GetLicenseUserEmail() throws LexActivatorException {
        throw refused();
    }

    public static String GetLicenseUserCompany() throws LexActivatorException {
        throw refused();
    }

    public static String GetLicenseMetadata(String key) throws LexActivatorException {
        throw refused();
    }

    public static String GetActivationMetadata(String key) throws LexActivatorException {
        throw refused();
    }

    public static String GetProductMetadata(String key) throws LexActivatorException {
        throw refused();
    }

    public static long GetLicenseExpiryDate() throws LexActivatorException {
        throw refused();
    }

    public static LicenseMeterAttribute GetLicenseMeterAttribute(String name) throws LexActivatorException {
        throw refused();
    }

    public static int GetActivationMeterAttributeUses(String name) throws LexActivatorException {
        throw refused();
    }

    public static void IncrementActivationMeterAttributeUses(String name, int increment) throws LexActivatorException {
        throw refused();
    }

    public static void Reset() throws LexActivatorException {
        throw refused();
    }
}
