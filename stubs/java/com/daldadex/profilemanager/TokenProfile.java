/*
 * Stand-in for the bank SDK's com.daldadex.profilemanager.TokenProfile (which cannot be had): a
 * token profile's current password, its period (duration) and the seconds left in it (offset).
 * Not the vendor's code.
 */
package com.daldadex.profilemanager;

public class TokenProfile {

    private final OneTimeToken token;

    TokenProfile(OneTimeToken token) {
        this.token = token;
    }

    public long getDuration() {
        return token.getPeriod();
    }

    public long getOffset() {
        return token.getRemainingSeconds();
    }

    public String getOtp() {
        return token.getTokenValue();
    }
}
