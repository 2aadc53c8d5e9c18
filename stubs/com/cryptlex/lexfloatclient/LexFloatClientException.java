// Stand-in for the Cryptlex LexFloatClient client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in.
package com.cryptlex.lexfloatclient;

public class LexFloatClientException extends Exception {


    private final int code;

    public LexFloatClientException(int code) {
        super("LexFloatClient error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
