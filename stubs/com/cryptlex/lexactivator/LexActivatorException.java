// Stand-in for the Cryptlex LexActivator client, which no registry serves here: only the members this project calls.
// No licence, activation, validation or meter is ever valid through this stand-in.
package com.cryptlex.lexactivator;

public class LexActivatorException extends Exception {


    private final int code;

    public LexActivatorException(int code) {
        super("LexActivator error " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
