// Stand-in for the Cryptlex LexFloatClient client, which no registry serves here: only the members this project reads.
// No licence, activation or meter is ever valid through this stand-in.
package com.cryptlex.lexfloatclient;

public class HostLicenseMeterAttribute {

    public String name;
    public int allowedUses;
    public int totalUses;
    public int grossUses;

    public HostLicenseMeterAttribute(String name, int allowedUses, int totalUses, int grossUses) {
        this.name = name;
        this.allowedUses = allowedUses;
        this.totalUses = totalUses;
        this.grossUses = grossUses;
    }
}
