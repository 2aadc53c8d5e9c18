// Stand-in for the Cryptlex LexFloatClient client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in: no floating licence is ever
// held, and every call that would read or lease one fails with LexFloatClientException.
package com.cryptlex.lexfloatclient;

public final class LexFloatClient {

    private LexFloatClient() {
    }

    private static LexFloatClientException refused() {
        return new LexFloatClientException(LexFloatStatusCodes.LF_E_NO_LICENSE);
    }

    public static void SetHostProductId(String productId) throws LexFloatClientException {
        throw refused();
    }

    public static void SetHostUrl(String hostUrl) throws LexFloatClientException {
        throw new LexFloatClientException(LexFloatStatusCodes.LF_E_SERVER);
    }

    public static void RequestFloatingLicense() throws LexFloatClientException {
        throw refused();
    }

    public static void DropFloatingLicense() throws LexFloatClientException {
        throw refused();
    }

    public static boolean HasFloatingLicense() throws LexFloatClientException {
        return false;
    }

    public static String GetFloatingLicenseMetadata(String key) throws LexFloatClientException {
        throw refused();
    }

    public static long GetHostLicenseExpiryDate() throws LexFloatClientException {
        throw refused();
    }

    public static HostLicenseMeterAttribute GetHostLicenseMeterAttribute(String name) throws LexFloatClientException {
        throw refused();
    }

    public static int GetFloatingClientMeterAttributeUses(String name) throws LexFloatClientException {
        throw refused();
    }

    public static void IncrementFloatingClientMeterAttributeUses(String name, int increment)
            throws LexFloatClientException {
        throw refused();
    }
}
