// Stand-in for the Cryptlex LexActivator client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in.
package com.cryptlex.lexactivator;

public final class LexStatusCodes {

    public static final int LA_OK = 0;
    public static final int LA_FAIL = 1;
    public static final int LA_EXPIRED = 20;
    public static final int LA_SUSPENDED = 21;
    public static final int LA_E_LICENSE_KEY = 54;
    public static final int LA_E_INET = 48;
    public static final int LA_E_LICENSE_NOT_FOUND = 71;

    private LexStatusCodes() {
    }
}
