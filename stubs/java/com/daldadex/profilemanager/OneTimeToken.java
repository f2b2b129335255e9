/*
 * Stand-in for the bank SDK's com.daldadex.profilemanager.OneTimeToken (which cannot be had): one
 * one-time password with its period and the seconds it still holds. Not the vendor's code.
 */
package com.daldadex.profilemanager;

public class OneTimeToken {

    private final String value;
    private final int period;
    private final int remainingSeconds;

    OneTimeToken(String value, int period, int remainingSeconds) {
        this.value = value;
        this.period = period;
        this.remainingSeconds = remainingSeconds;
    }

    public String getTokenValue() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public int getPeriod() {
        return period;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }
}
