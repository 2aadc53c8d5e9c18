// Stand-in for the Cryptlex LexFloatClient client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in.
package com.cryptlex.lexfloatclient;

public final class LexFloatStatusCodes {

    public static final int LF_E_NO_LICENSE = 45;
    public static final int LF_E_SERVER = 52;

    private LexFloatStatusCodes() {
    }
}
